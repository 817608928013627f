/*
 * One search result: start, total time and walk strings, a list of Label, transfer and stop-id
 * string lists, via, transfer-info, mode-info and weather strings, and an ExpandResponse with
 * expanded detail. It does not extend APIStatusDto, so it has no status of its own, though its
 * nested ExpandResponse does. Because it is Serializable, a populated instance serializes only if
 * Label is serializable too; ExpandResponse already is.
 */
package com.hm.raft.model.dto.responsedto;

import java.io.Serializable;
import java.util.List;

public class SearchList implements Serializable  {

    /**
     * Start, total time and walk are kept as text, so any arithmetic or comparison on them has to
     * parse them first.
     */
    private String start;
    private String totaltime;
    private String walk;
    private List<Label> labels;
    private List<String> transfers;
    private String via;
    /**
     * Nothing in this class ties the size or order of stopIds to labels or transfers.
     */
    private List<String> stopIds;
    /**
     * Stays null until a caller stores an expansion through setExpandedResult.
     */
    private ExpandResponse expandedResult;
    private String transferInfo;
    private String modeInfo;
    private String weatherType;

    public String getVia() {
        return via;
    }

    public void setVia(String via) {
        this.via = via;
    }


    public String getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getTotaltime() {
        return totaltime;
    }

    public void setTotaltime(String totaltime) {
        this.totaltime = totaltime;
    }

    public String getWalk() {
        return walk;
    }

    public void setWalk(String walk) {
        this.walk = walk;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    public List<String> getTransfers() {
        return transfers;
    }

    public void setTransfers(List<String> transfers) {
        this.transfers = transfers;
    }

    public List<String> getStopIds() {
        return stopIds;
    }

    public void setStopIds(List<String> stopIds) {
        this.stopIds = stopIds;
    }

    public ExpandResponse getExpandedResult() {
        return expandedResult;
    }

    public void setExpandedResult(ExpandResponse expandedResult) {
        this.expandedResult = expandedResult;
    }

    public String getTransferInfo() {
        return transferInfo;
    }

    public void setTransferInfo(String transferInfo) {
        this.transferInfo = transferInfo;
    }

    public String getModeInfo() {
        return modeInfo;
    }

    public void setModeInfo(String modeInfo) {
        this.modeInfo = modeInfo;
    }
}
