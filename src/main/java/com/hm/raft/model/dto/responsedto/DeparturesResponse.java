/*
 * Departure results, held as a list of Departure on top of APIStatusDto's status; the list has
 * package access and is null, not empty, until set.
 */
package com.hm.raft.model.dto.responsedto;

import com.hm.raft.model.dto.common.Departure;

import java.io.Serializable;
import java.util.List;

public class DeparturesResponse extends APIStatusDto implements Serializable {
    List<Departure> result;

    public List<Departure> getResult() {
        return result;
    }

    public void setResult(List<Departure> result)
    {
        this.result = result;
    }
}
