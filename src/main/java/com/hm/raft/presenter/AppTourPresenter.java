/*
 * Presenter for the app tour screen: newInstance binds the view, and moveToLandingPage only
 * forwards to the view's landing-page navigation, passing null.
 */
package com.hm.raft.presenter;

import com.hm.raft.presenter.ipresenter.IAppTourPresenter;
import com.hm.raft.view.iview.AppTourView;

public class AppTourPresenter implements IAppTourPresenter {

    private AppTourView mAppTourView;
    private IAppTourPresenter iAppTourPresenter;


    public static AppTourPresenter newInstance(AppTourView iAppTourView) {

        AppTourPresenter appTourPresenter = new AppTourPresenter();
        appTourPresenter.mAppTourView = iAppTourView;
        return appTourPresenter;
    }

    public void moveToLandingPage() {
        mAppTourView.navigateToLandingPage(null);
    }
}
