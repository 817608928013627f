/*
 * APIStatusDto status plus a list of ExpandData. SearchList embeds one of these as its expanded
 * result.
 */
package com.hm.raft.model.dto.responsedto;

import java.io.Serializable;
import java.util.List;

public class ExpandResponse extends APIStatusDto implements Serializable {

    private List<ExpandData> data;

    public List<ExpandData> getData() {
        return data;
    }

    public void setData(List<ExpandData> data) {
        this.data = data;
    }

}
