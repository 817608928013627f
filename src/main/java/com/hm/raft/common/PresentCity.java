/*
 * Holds one process-wide static city name, null until assigned.
 */
package com.hm.raft.common;

public class PresentCity {
    public static String currentCity = null;
}
