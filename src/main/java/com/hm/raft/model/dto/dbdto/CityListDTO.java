package com.hm.raft.model.dto.dbdto;

/**
 * A row of the citylist table: a city with its code, name, the number and letters of the modes
 * served there, its centre, its bounding box and its radius.
 */
public class CityListDTO {

    private int id;

    private String code;

    private String name;

    private int modescount;

    private String modes;

    private double centrelat;

    private double centrelon;

    private double maxlat;

    private double maxlon;

    private double minlat;

    private double minlon;

    private int radius;

    public CityListDTO() {
    }

    public CityListDTO(int id, String code, String name, int modescount, String modes, double centrelat, double centrelon, double maxlat, double maxlon, double minlat, double minlon, int radius) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.modescount = modescount;
        this.modes = modes;
        this.centrelat = centrelat;
        this.centrelon = centrelon;
        this.maxlat = maxlat;
        this.maxlon = maxlon;
        this.minlat = minlat;
        this.minlon = minlon;
        this.radius = radius;
    }

    public String getName() {
        return name;
    }

    public int getModescount() {
        return modescount;
    }

    public String getModes() {
        return modes;
    }

    public double getCentrelat() {
        return centrelat;
    }

    public double getCentrelon() {
        return centrelon;
    }

    public double getMaxlat() {
        return maxlat;
    }

    public double getMaxlon() {
        return maxlon;
    }

    public double getMinlat() {
        return minlat;
    }

    public double getMinlon() {
        return minlon;
    }
}
