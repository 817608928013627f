/*
 * Supplies the IView operations its screens share: showing and hiding a progress dialog, showing
 * toasts, returning itself as the FragmentActivity, and closing the screen on goBack.
 */
package com.hm.raft.view.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;

import com.hm.raft.view.iview.IView;
import com.hm.raft.view.widgets.CustomProgressbar;
import com.hm.raft.view.widgets.CustomToast;

/**
 * Base for the splash and the screens that hand an outside link on to the search screen:
 * progress dialog, toasts and closing.
 */
public abstract class BaseActivity extends AppCompatActivity implements IView {

    @Override
    public void showProgressbar() {
        CustomProgressbar.getProgressbar(this).show();
    }

    @Override
    public void dismissProgressbar() {
        // runOnUiThread runs the dismissal at once when already on the main thread and posts it
        // there otherwise, so this may be called from a worker thread; showProgressbar makes no
        // such hop.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomProgressbar.getProgressbar(BaseActivity.this).dismiss();
            }
        });
    }

    @Override
    public void showMessage(String message) {
        CustomToast.getToast(this).show(message);
    }

    @Override
    public void showMessage(String message, int duration) {
        CustomToast.getToast(this).show(message, duration);
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void updateProgressbar() {
    }

    public void goBack() {
        finish();
    }
}
