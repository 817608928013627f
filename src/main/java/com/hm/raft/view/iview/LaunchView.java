/*
 * Contract for the launcher host. The presenter sets the city name and opens feedback or the store
 * page. It shows the city, location and update dialogs and toggles inside and message progress.
 */
package com.hm.raft.view.iview;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.hm.raft.presenter.LauncherPresenter;

public interface LaunchView extends IView {
    void setCityName(String cityName);

    void navigateToFeedBack(Bundle data);

    void navigateToPlayStore();

    void showDialogBox();

    /**
     * Takes the concrete LauncherPresenter, whereas showUserLocationAlertDialog below takes a
     * LaunchView.
     */
    void showSelectCityDialog(boolean cancelButton, boolean SelectLater, LauncherPresenter presenter);

    void showUserLocationAlertDialog(boolean cancelButton, boolean SelectLater, LaunchView presenter);

    void checkMessage();

    void hideProgressMessage();

    void showInsideProgress();

    void dismissInsideProgress();

    /**
     * Widest of the four update-dialog overloads: positive, negative and a third button, each with
     * its own click listener, plus the cancelable and dismissEnabled flags.
     */
    void showUpdateDialog(
            String title,
            String message,
            String positiveText,
            View.OnClickListener positiveListener,
            String negativeText, View.OnClickListener negativeListener,
            String button1Text,
            View.OnClickListener button1Listener,
            boolean cancelable,
            boolean dismissEnabled
    );

    /**
     * Same as the overload above, without the third button.
     */
    void showUpdateDialog(
            String title,
            String message,
            String positiveText,
            View.OnClickListener positiveListener,
            String negativeText, View.OnClickListener negativeListener,
            boolean cancelable,
            boolean dismissEnabled
    );

    /**
     * The checkbox text comes fifth, after the positive listener, with the checkbox's listener.
     */
    void showUpdateDialog(
            String title,
            String message,
            String positiveText,
            View.OnClickListener positiveListener,
            String checkboxText, CompoundButton.OnCheckedChangeListener onCheckedChangeListener
    );

    /**
     * Only a positive button, with the same cancelable and dismissEnabled flags as the other
     * overloads.
     */
    void showUpdateDialog(
            String title,
            String message,
            String positiveText,
            View.OnClickListener positiveListener,
            boolean cancelable,
            boolean dismissEnabled
    );
}
