/*
 * Drives the splash screen. On the first start in the process it fills initial data, then fades
 * the logo for two seconds; when the fade ends, it opens either the launch screen or the app tour,
 * depending on the launch count. Alongside this, it records campaign or referrer details from an
 * incoming link and, when there is a connection, syncs data; a successful sync triggers time
 * tracking, the referrer report and the geo lookup. Navigation waits only on the animation, not on
 * the sync.
 */
package com.hm.raft.presenter;

import android.net.Uri;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.hm.library.Log;
import com.hm.raft.R;
import com.hm.raft.common.Raft;
import com.hm.raft.common.event_tracking.LaunchCategory;
import com.hm.raft.model.DataSyncModel;
import com.hm.raft.model.TrackTimeModel;
import com.hm.raft.model.dto.requestdto.TrackTimeRequest;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.presenter.ipresenter.ISplashPresenter;
import com.hm.raft.util.CodeSnippet;
import com.hm.raft.view.iview.SplashView;

public class SplashPresenter implements ISplashPresenter, IModelListener<String> {
    private String TAG = getClass().getSimpleName();
    private SplashView mSplashView;

    private DataSyncModel mDataSyncModel;
    /**
     * A link's referrer, reported once the sync has given the user id its install report carries.
     */
    private String mReferrer;

    public static ISplashPresenter newInstance(SplashView splashView) {
        SplashPresenter splashPresenter = new SplashPresenter();
        splashPresenter.mSplashView = splashView;
        return splashPresenter;
    }

    @Override
    public void onCreateSplash(Uri data) {

        // The started flag in the Raft singleton means initial data is filled once, even if the
        // splash is created again.
        if (!Raft.getRaft().isAppStarted()) {
            DataSyncModel dataSyncModel = new DataSyncModel(null);
            dataSyncModel.fillInitialData(mSplashView.getActivity());
            Raft.getRaft().setAppStarted(true);
        }

        Animation alphaAnimation = AnimationUtils.loadAnimation(mSplashView.getActivity(), R.anim.alpha_anim);
        // Overrides the duration from the animation resource; the end of the animation is what
        // triggers navigation.
        alphaAnimation.setDuration(2000); // animation duration
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                navigateToNext();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        ImageView splashImageView = (ImageView) mSplashView.getActivity().findViewById(R.id.activity_splash_img_logo);
        splashImageView.startAnimation(alphaAnimation);

        // A utm_source parameter takes precedence: the whole link then goes to campaign analytics
        // and any referrer parameter is ignored.
        if (data != null) {
            if (data.getQueryParameter("utm_source") != null)
                mSplashView.setCampaignAnalytics(data.toString());
            else if (data.getQueryParameter("referrer") != null)
                mReferrer = data.getQueryParameter("referrer");
        }
        // Started after the animation begins, so the sync runs while the logo fades.
        callDataSyncApi();

    }

    private void navigateToNext() {
        // Any earlier launch goes to the launch screen with an install event named from the
        // current location, so "X" becomes "X Install"; a first launch goes to the app tour.
        if (Raft.getRaft().getLaunchCount() >= 1) {
            //view launch screen
            if (Raft.getRaft().getUserCurrentLocation() != null) {
                String installCity=Raft.getRaft().getUserCurrentLocation()+" Install";
                Log.e(TAG,installCity);
                LaunchCategory.getInstance().trackOnInstall(installCity);
            }
            mSplashView.navigateToLaunch(null);
        } else {
            if (Raft.getRaft().getUserCurrentLocation() != null)
                Log.e(TAG,"Current City "+ Raft.getRaft().getUserCurrentLocation());
            mSplashView.navigateToAppTour(null);
        }
    }

    private void callDataSyncApi() {
        // Without a connection nothing is synced, so the referrer is never reported and the geo
        // lookup is not requested.
        if (CodeSnippet.hasNetworkConnection()) {
            // On sync success, time tracking, the referrer report and the geo lookup follow; a failure
            // is ignored.
            DataSyncModel dataSyncModel = new DataSyncModel(new IModelListener<TrackTimeRequest>() {
                @Override
                public void onSuccessfulApi(TrackTimeRequest data) {
                    callTrackTimeApi(data);
                    if (mReferrer != null)
                        mSplashView.setReferrerAnalytics(mReferrer);
                    mSplashView.callGeoAPI();
                }

                @Override
                public void onFailureApi(CustomException customException) {
                }
            });
            dataSyncModel.syncData(mSplashView.getActivity());
        }
    }

    /**
     * Runs in the background: both callbacks are empty, so the timing report never affects the
     * splash.
     */
    private void callTrackTimeApi(TrackTimeRequest trackTimeRequest) {
        if (CodeSnippet.hasNetworkConnection()) {
            TrackTimeModel trackTimeModel = new TrackTimeModel(new IModelListener<String>() {
                @Override
                public void onSuccessfulApi(String data) {
                }

                @Override
                public void onFailureApi(CustomException customException) {
                }
            });
            trackTimeModel.trackTime(trackTimeRequest);
        }
    }

    @Override
    public void onSuccessfulApi(String data) {

    }

    @Override
    public void onFailureApi(CustomException customException) {

    }
}
