/*
 * Contract for building from a Bundle, three click handlers, and forwarding activity results as
 * request code, result code and Intent.
 */
package com.hm.raft.presenter.ipresenter;

import android.content.Intent;
import android.os.Bundle;

public interface IExpandedPresenter {

	void onCreateExpandedResult(Bundle bundle);

	void onClickSuggest();

	void onClickShareTrip();

	void onClickToggle(Bundle bundle);

	void onGetResults(int requestCode, int resultCode, Intent data);
}
