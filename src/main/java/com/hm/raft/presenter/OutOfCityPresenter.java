/*
 * Takes a city name and email from the out-of-city feedback screen, validates them and sends a
 * notify-me request through NotifyMeModel, which reports back to this presenter. The progress bar
 * appears only once a request is sent and is dismissed in both callbacks.
 */
package com.hm.raft.presenter;

import android.os.Bundle;

import com.hm.raft.R;
import com.hm.raft.common.Constants;
import com.hm.raft.common.event_tracking.SearchCategory;
import com.hm.raft.model.NotifyMeModel;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.presenter.ipresenter.IOutOfCityPresenter;
import com.hm.raft.util.CodeSnippet;
import com.hm.raft.util.Validation;
import com.hm.raft.view.iview.FeedbackView;

/**
 * OutOfCity Presenter Class
 * 
 */
public class OutOfCityPresenter implements IOutOfCityPresenter, IModelListener, Constants {

    private FeedbackView mOutOfCityView;
    private NotifyMeModel mNotifyMeModel;
    /**
     * To obtain OutOfCityPresenter Instance
     * @param view to communicate
     * @return the presenter instance
     */
    public static IOutOfCityPresenter newInstance(FeedbackView view) {
        OutOfCityPresenter presenter = new OutOfCityPresenter();
        presenter.mOutOfCityView = view;
        presenter.mNotifyMeModel = new NotifyMeModel(presenter);
        return presenter;
    }

    @Override
    public void onCreateOutOfCity(Bundle bundle) {

    }

    /**
     * Validates the input and calls notifyMe API for notifying current city
     * @param cityName
     * @param emailId
     */
    @Override
    public void onClickNotify(String cityName, String emailId) {
        // Checks run in order: city empty, email empty, email format, then network. Only the first
        // failure's message is shown.
        if (cityName.isEmpty()) {
            mOutOfCityView.showMessage("Please enter your City Name");
        } else if (emailId.isEmpty()) {
            mOutOfCityView.showMessage("Please enter your Email ID");
        }  else if (!Validation.isValidMailId(emailId)) {
            mOutOfCityView.showMessage("Invalid Email ID");
        }  else if(CodeSnippet.hasNetworkConnection()) {
            mOutOfCityView.showProgressbar();
            // The model takes the email first, then the city.
            mNotifyMeModel.callNotifyMeApi( emailId, cityName);
        } else {
            mOutOfCityView.showMessage("Unable to connect to the internet. Please check the internet connection settings");
            // A missing connection is also recorded as a tracked toast event.
            SearchCategory.getInstance().trackToast(R.string.a_no_internet);
        }
    }

    @Override
    public void onSuccessfulApi(Object data) {
        // On success the view is told to return the saved result to the screen that opened it.
        mOutOfCityView.dismissProgressbar();
        // send back
        mOutOfCityView.sendSavedResult();
    }

    @Override
    public void onFailureApi(CustomException customException) {
        mOutOfCityView.dismissProgressbar();
        // On failure the screen stays open with the error text, and no result is sent back.
        mOutOfCityView.showMessage(customException.getException());
    }
}
