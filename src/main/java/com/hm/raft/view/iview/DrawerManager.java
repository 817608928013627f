/*
 * Lets callers push the currently selected city, as a plain String, to whatever implements it.
 */
package com.hm.raft.view.iview;

public interface DrawerManager {
    void setCurrentSelectedCity(String city);
}
