package com.hm.raft.model.dto.responsedto;

import com.hm.raft.model.dto.common.Departure;

import java.io.Serializable;
import java.util.List;

public class DeparturesResponse extends APIStatusDto implements Serializable {
    List<Departure> result;

    public List<Departure> getResult() {
        return result;
    }

    /**
     * Stores the list that getResult returns. There is no setter named setResult.
     */
    public void setData(List<Departure> result)
    {
        this.result = result;
    }
}
