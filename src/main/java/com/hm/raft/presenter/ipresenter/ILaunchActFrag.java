/*
 * Single callback through which a selected city name arrives as a string.
 */
package com.hm.raft.presenter.ipresenter;

public interface ILaunchActFrag {

	void changeCitySelected(String city);
}
