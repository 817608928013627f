/*
 * Sign-in contract: exposes the AccountManager, shows accounts, starts a recovery Intent with a
 * request code, and goes back or on to launch.
 */
package com.hm.raft.view.iview;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

public interface SignInView extends IView {

    void navigateToLaunch(Bundle extras);

    void goBack();

    void showAccounts(Bundle extras);

    AccountManager getAccountManager();

    void startUserRecoverable(Intent recoverIntent, int requestCode);
}
