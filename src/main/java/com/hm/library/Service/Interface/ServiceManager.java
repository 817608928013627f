package com.hm.library.Service.Interface;

import android.location.Location;

/**
 * Schedules long-interval alarms and stores each obtained location in the database.
 */
public interface ServiceManager {

    /**
     * To set the alarm for long intervals
     */

    void setAlarms();

    /**
     * Update the Location Obtained to data base accordingly
     *
     * @param mLocation Location obtained from service frequently
     */

    void doUpdateDataBase(Location mLocation);


}
