/*
 * Wraps a list of MyStopDto entries. The list starts as an empty ArrayList, so a new instance
 * returns an empty list rather than null, unless null is later passed to the setter.
 */
package com.hm.raft.model.dto.responsedto;

import com.hm.raft.model.dto.requestdto.MyStopDto;

import java.util.ArrayList;
import java.util.List;

public class AllMyStop {

    private List<MyStopDto> myStopDtoList = new ArrayList<>();

    public List<MyStopDto> getMyStopDtoList() {
        return myStopDtoList;
    }

    public void setMyStopDtoList(List<MyStopDto> myStopDtoList) {
        this.myStopDtoList = myStopDtoList;
    }
}
