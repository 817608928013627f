/*
 * Shows the first screen and lets SplashPresenter drive it: onCreate passes the launch intent's
 * data URI to the presenter, which can then use the SplashView callbacks here to record referral
 * or campaign analytics, fetch the location config and move on. A successful config fetch leads to
 * setAlarm, which schedules the passive location service. Both navigation methods finish the
 * splash so back does not return to it.
 */
package com.hm.raft.view.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.analytics.HitBuilders;
import com.hm.library.Service.PassiveLocationService;
import com.hm.raft.R;
import com.hm.raft.common.Raft;
import com.hm.raft.model.AppConfigModel;
import com.hm.raft.model.TrackInstallModel;
import com.hm.raft.model.dto.responsedto.AppConfigResponse;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.presenter.SplashPresenter;
import com.hm.raft.presenter.ipresenter.ISplashPresenter;
import com.hm.raft.view.iview.SplashView;

/**
 * Launcher screen: shows the logo while the presenter fills the first-run data, then opens the
 * app tour or the launch screen and closes itself.
 */
public class SplashActivity extends BaseActivity implements SplashView {

    private ISplashPresenter mSplashPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mSplashPresenter = SplashPresenter.newInstance(this);
        // getData is null for a plain launcher start, which carries no URI; the presenter receives
        // it either way.
        mSplashPresenter.onCreateSplash(getIntent().getData());
    }

    @Override
    public void navigateToLaunch(Bundle mExtras) {
        Intent launchIntent = new Intent(this, LaunchActivityNew.class);
        // Extras are copied only when the presenter supplied some.
        if (mExtras != null) {
            launchIntent.putExtras(mExtras);
        }
        startActivity(launchIntent);
        finish();
    }

    @Override
    public void navigateToAppTour(Bundle mExtras) {
        // mExtras is not passed on, so nothing the presenter gathered travels with the tour.
        startActivity(new Intent(this, AppTourActivity.class));
        finish();
    }

    @Override
    public void setReferrerAnalytics(String campaign) {
        // The code is kept in Raft before the network call, so it stays stored even if install
        // tracking fails; neither callback acts on the result.
        Raft.getRaft().setReferrerCode(campaign);
        TrackInstallModel trackInstallModel = new TrackInstallModel(new IModelListener<String>() {
            @Override
            public void onSuccessfulApi(String data) {
            }

            @Override
            public void onFailureApi(CustomException e) {
            }
        });
        trackInstallModel.trackInstall(Raft.getRaft().getRaftUserId(), campaign);
    }

    @Override
    public void setCampaignAnalytics(String campaign) {
        // setCampaignParamsFromUrl takes the campaign fields from the string's query parameters
        // and attaches them to this single screen-view hit.
        Raft.getRaft().getTracker(Raft.TrackerName.APP_TRACKER)
                .send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(campaign).build());
    }

    /**
     * Fetches the location-tracking config; AppConfigModel stores it in Raft. Called after the
     * sync, so the user id is known.
     */
    @Override
    public void callGeoAPI() {
        Raft raft = Raft.getRaft();
        AppConfigModel appConfigModel = new AppConfigModel(new IModelListener<AppConfigResponse>() {
            @Override
            public void onSuccessfulApi(AppConfigResponse data) {
                // The alarm is set only after a successful config fetch; a failure schedules
                // nothing here.
                setAlarm();
            }

            @Override
            public void onFailureApi(CustomException e) {
            }
        });
        // Integer.parseInt throws NumberFormatException when the stored user id is null or not a
        // whole number.
        appConfigModel.callAppConfigApi(raft.getAppConfigVersion(), raft.getAppConfigType(),
                Integer.parseInt(raft.getRaftUserId()), raft.getAppVersion());
    }

    @Override
    public void setAlarm() {
        // Starts the passive location service now and again every hour, in case it was stopped.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0,
                new Intent(this, PassiveLocationService.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // One PendingIntent, with request code 0 and FLAG_UPDATE_CURRENT, means a later setAlarm
        // call replaces the existing alarm instead of adding another; inexact repeating lets the
        // system shift the hourly runs.
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime(), AlarmManager.INTERVAL_HOUR, pendingIntent);
    }
}
