/*
 * Holds one location sample in Serializable form: position, accuracy, speed, provider, a text
 * timestamp, an activity label, a battery value and a geotag. It can be built empty, copied field
 * by field from a locationsDB record, or taken from an Android Location plus the extra values the
 * platform object does not carry.
 */
package com.hm.raft.model.dto.common;

import android.location.Location;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Locations implements Serializable {

    private double latitude;

    private double longitude;

    private float accuracy;

    private double speed;

    private String provider;

    private String timestamp;

    private String activitys;

    private int battery;

    private String geotag;

    public String getGeotag() {
        return geotag;
    }

    public void setGeotag(String geotag) {
        this.geotag = geotag;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public Locations() {
        super();
    }

    /**
     * Copies all nine fields from the locationsDB record; a field added to this class must be
     * added here too, or it is lost in the conversion.
     */
    public Locations(locationsDB locations_db) {
        super();

        this.latitude = locations_db.getLatitude();
        this.longitude = locations_db.getLongitude();
        this.accuracy = locations_db.getAccuracy();
        this.speed = locations_db.getSpeed();
        this.provider = locations_db.getProvider();
        this.timestamp = locations_db.getTimestamp();
        this.activitys = locations_db.getActivitys();
        this.battery = locations_db.getBattery();
        this.geotag = locations_db.getGeotag();
    }

    public Locations(Location location, String geotag, String activity, int battery) {
        super();

        // Location.getTime() gives milliseconds since the epoch, which the format below renders in
        // the device's default time zone.
        Date d = new Date(location.getTime());
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. The
        // fixed-width, zero-padded fields make the text sort in time order when all samples share
        // one time zone, and millisecond precision is kept.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
        String dateText = dateFormat.format(d);

        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.accuracy = location.getAccuracy();
        // Location.getSpeed returns a float, which widens to double here.
        this.speed = location.getSpeed();
        this.provider = location.getProvider();
        this.timestamp = dateText;
        this.activitys = activity;
        this.battery = battery;
        this.geotag = geotag;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    /**
     * Reads the activitys field; the accessors use the singular name.
     */
    public String getActivity() {
        return activitys;
    }

    public void setActivity(String activity) {
        this.activitys = activity;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

}
