package com.hm.raft.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.hm.raft.R;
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
        mSplashPresenter.onCreateSplash(getIntent().getData());
    }

    @Override
    public void navigateToLaunch(Bundle mExtras) {
        Intent launchIntent = new Intent(this, LaunchActivityNew.class);
        if (mExtras != null) {
            launchIntent.putExtras(mExtras);
        }
        startActivity(launchIntent);
        finish();
    }

    @Override
    public void navigateToAppTour(Bundle mExtras) {
        startActivity(new Intent(this, AppTourActivity.class));
        finish();
    }

    @Override
    public void setReferrerAnalytics(String campaign) {
    }

    @Override
    public void setCampaignAnalytics(String campaign) {
    }

    @Override
    public void callGeoAPI() {
    }

    @Override
    public void setAlarm() {
    }
}
