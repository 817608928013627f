/*
 * Two no-argument callbacks, each asking for one list to be refreshed.
 */
package com.hm.raft.presenter.ipresenter;

public interface INearByListener {

	void refreshNearByList();

	void refreshMyStopList();

}
