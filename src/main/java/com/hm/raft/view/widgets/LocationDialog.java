/*
 * Untitled dialog that offers to switch the user's city to their current location. The constructor
 * reads that location from Raft once, writes it twice into the message text and wires both buttons
 * to onClick. Declining just closes the dialog; accepting hands the city captured at construction
 * to the launch view's setCity and then closes it.
 */
package com.hm.raft.view.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.library.Log;
import com.hm.raft.R;
import com.hm.raft.common.Raft;
import com.hm.raft.presenter.LauncherPresenter;
import com.hm.raft.view.iview.LaunchFragView;

public class LocationDialog extends Dialog implements View.OnClickListener {

    private String TAG = "LocationDialog";
    private boolean dismissEnabled = true;

    Context context;
    LaunchFragView mLaunchView;

    ListView lSelectCity;
    TextView tvMessage;
    Button btnDont;
    Button btnLetme;
    String currentCity;

    LauncherPresenter launcherPresenter;

    public LocationDialog(Context context, LaunchFragView launchFragView) {
        super(context);
        Log.e(TAG,"showUserLocationAlertDialog");
        this.context = context;
        this.mLaunchView = launchFragView;

        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_location_alert, null);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Window features must be requested before setContentView, otherwise Android throws, so
        // keep this order.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(rootView);

        // Read only here, so both the message and the value passed on accept reflect the location
        // at construction time.
        currentCity= Raft.getRaft().getUserCurrentLocation();
        tvMessage = (TextView) rootView.findViewById(R.id.dialog_location_tv_message);

        tvMessage.setText("We noticed that you're in " + currentCity + ". Would you like to change your city to " + currentCity + "?");
        btnDont=(Button)rootView.findViewById(R.id.dialog_dont_change);
        btnDont.setOnClickListener(this);
        btnLetme=(Button)rootView.findViewById(R.id.dialog_change);
        btnLetme.setOnClickListener(this);

    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    /**
     * Closes only while dismissEnabled is true; onClick calls dismiss() directly, so the flag does
     * not affect the two buttons.
     */
    private void dismissDialog() {
        if (dismissEnabled) {
            dismiss();
        }
    }

    public void setDismissEnabled(boolean enabled) {
        dismissEnabled = enabled;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_dont_change:
                dismiss();
                break;
            case R.id.dialog_change:
                mLaunchView.setCity(currentCity);
                dismiss();

        }
    }

}
