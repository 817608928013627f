package com.hm.raft.model.dto.responsedto;

import java.io.Serializable;
import java.util.List;

/**
 * One leg of a trip: its mode (walk, bus, train or metro), start and end times and names,
 * distance and duration, its path as an encoded polyline with end nodes or as points, and the
 * options that serve it. The chosen bus number and option are set by the app.
 */
public class ExpandData implements Serializable {

    private String mode;

    private String start;

    private String end;

    private String startName;

    private String endName;

    private String distance;

    private String time;

    private String geoCode;

    private Nodes nodes;

    private List<Point> points;

    private List<Option> options;

    private String selectedBusNumber;

    private int selectedIdentifier;

    public String getMode() {
        return mode;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getStartName() {
        return startName;
    }

    public String getEndName() {
        return endName;
    }

    public String getDistance() {
        return distance;
    }

    public String getTime() {
        return time;
    }

    public String getGeoCode() {
        return geoCode;
    }

    public Nodes getNodes() {
        return nodes;
    }

    public List<Point> getPoints() {
        return points;
    }

    public List<Option> getOptions() {
        return options;
    }

    public String getSelectedBusNumber() {
        return selectedBusNumber;
    }

    public void setSelectedBusNumber(String selectedBusNumber) {
        this.selectedBusNumber = selectedBusNumber;
    }

    public int getSelectedIdentifier() {
        return selectedIdentifier;
    }

    public void setSelectedIdentifier(int selectedIdentifier) {
        this.selectedIdentifier = selectedIdentifier;
    }
}
