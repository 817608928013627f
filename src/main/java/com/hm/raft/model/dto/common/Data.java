/*
 * Carries two boxed counts, trials and results; each stays null until its setter runs.
 */
package com.hm.raft.model.dto.common;

public class Data {

    private Integer trials;

    private Integer results;

    public Integer getTrials() {
        return trials;
    }

    public void setTrials(Integer trials) {
        this.trials = trials;
    }

    public Integer getResults() {
        return results;
    }

    public void setResults(Integer results) {
        this.results = results;
    }

}
