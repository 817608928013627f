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
     * Takes a LauncherPresenter, while showUserLocationAlertDialog below takes a LaunchView.
     */
    void showSelectCityDialog(boolean cancelButton, boolean SelectLater, LauncherPresenter presenter);

    void showUserLocationAlertDialog(boolean cancelButton, boolean SelectLater, LaunchView presenter);

    void checkMessage();

    void hideProgressMessage();

    void showInsideProgress();

    void dismissInsideProgress();

    /**
     * Four overloads by button set: three buttons, two buttons, a checkbox dialog, and one button.
     */
    void showUpdateDialog(
            String title,
            String message,
            String positiveText,
            View.OnClickListener positiveListener,
            String nuetalText, View.OnClickListener neutralListener,
            String negativeText,
            View.OnClickListener negative,
            boolean flag,
            boolean flag1
    );

    void showUpdateDialog(
            String title,
            String message,
            String positiveText,
            View.OnClickListener positiveListener,
            String nuetalText, View.OnClickListener nutral,
            boolean flag,
            boolean flag1
    );

    /**
     * Argument order differs from the other overloads: the third string is the checkbox text and
     * positiveText comes fifth, after the listener.
     */
    void showUpdateDialog(
            String title,
            String message,
            String checkbox,
            View.OnClickListener positiveListener,
            String positiveText, CompoundButton.OnCheckedChangeListener oncheckedchanged
    );

    /**
     * Same six-argument count as the checkbox overload; the two booleans keep the calls distinct.
     */
    void showUpdateDialog(
            String title,
            String message,
            String positiveText,
            View.OnClickListener positiveListener,
            boolean flag,
            boolean flag1
    );
}
