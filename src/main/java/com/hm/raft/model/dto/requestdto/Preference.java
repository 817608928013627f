/*
 * Serializable set of routing preferences, all kept as strings: a maximum walk value and the
 * metro, train, BUSAC and BUSGEN entries. Nothing here parses or validates them, so their format
 * is whatever the caller sets. SearchRequest carries one as its pref.
 */
package com.hm.raft.model.dto.requestdto;

import java.io.Serializable;

public class Preference implements Serializable {
    private String maxwalk;
    private String metro;
    private String train;
    private String BUSAC;
    private String BUSGEN;

    public String getMaxwalk() {
        return maxwalk;
    }

    public void setMaxwalk(String maxwalk) {
        this.maxwalk = maxwalk;
    }

    public String getMetro() {
        return metro;
    }
     public void setTrain(String train) {
        this.train = train;
    }

    public String getTrain() {
        return train;
    }

    public void setMetro(String metro) {
        this.metro = metro;
    }

    public String getBUSAC() {
        return BUSAC;
    }

    public void setBUSAC(String BUSAC) {
        this.BUSAC = BUSAC;
    }

    public String getBUSGEN() {
        return BUSGEN;
    }

    public void setBUSGEN(String BUSGEN) {
        this.BUSGEN = BUSGEN;
    }
}
