/*
 * Nearby-stop results, held as a list of NearStopsResult added to APIStatusDto's status. The list
 * has package access and starts null.
 */
package com.hm.raft.model.dto.responsedto;

import com.hm.raft.model.dto.common.NearStopsResult;

import java.io.Serializable;
import java.util.List;

public class NearStopsResponse extends APIStatusDto  implements Serializable {

    List<NearStopsResult> result;

    public List<NearStopsResult> getResult() {
        return result;
    }

    public void setResult(List<NearStopsResult> result) {
        this.result = result;
    }
}
