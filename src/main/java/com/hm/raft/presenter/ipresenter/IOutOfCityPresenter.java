/*
 * Contract for building from a Bundle and for submitting a name and mail string.
 */
package com.hm.raft.presenter.ipresenter;

import android.os.Bundle;

public interface IOutOfCityPresenter {

	void onCreateOutOfCity(Bundle bundle);
	void onClickNotify(String name, String mail);

}
