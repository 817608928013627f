/*
 * Contract for sign-in through two providers, choosing an account by position, and forwarding
 * activity results.
 */
package com.hm.raft.presenter.ipresenter;

import android.content.Intent;

public interface ISignInPresenter {

	void onCreateSignIn();

	void onClickFacebook();

	void onClickGooglePlus();

	void onAccountSelected(int position);

	void handleActivityResult(int requestCode, int resultCode, Intent data);
}
