/*
 * Contract for building from a Bundle, four click handlers, and five lifecycle callbacks from
 * start to destroy.
 */
package com.hm.raft.presenter.ipresenter;

import android.os.Bundle;

public interface IExpandedMapPresenter {

	void onCreateExpandedMap(Bundle bundle);

	void onClickNext();

	void onClickPrevious();

	void onClickTakeThisRoute();

	void onClickToggle();

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

}
