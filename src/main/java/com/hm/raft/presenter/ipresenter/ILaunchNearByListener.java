/*
 * Two no-argument callbacks, each asking the implementer to refresh one set of stop data.
 */
package com.hm.raft.presenter.ipresenter;

public interface ILaunchNearByListener {

	void refreshNearByStop();

	void refreshMyStop();

}
