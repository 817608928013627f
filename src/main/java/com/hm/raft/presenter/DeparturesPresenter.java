/*
 * Loads and shows the departures for one stop. newInstance wires the view and a model whose
 * results come back through the private listener. onCreateDepartures must run first: it reads the
 * stop from the bundle, styles the action bar by transport mode and then starts the request. The
 * listener's success path builds the adapter that getDeparturesAdapter returns, so that getter
 * yields null until a response arrives. The failure path clears the progress and shows the error
 * text instead.
 */
package com.hm.raft.presenter;

import android.os.Bundle;
import android.util.Log;

import com.hm.raft.R;
import com.hm.raft.adapter.DeparturesAdapter;
import com.hm.raft.model.DeparturesModel;
import com.hm.raft.model.dto.common.Departure;
import com.hm.raft.model.dto.common.StopDetails;
import com.hm.raft.model.dto.responsedto.DeparturesResponse;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.presenter.ipresenter.IDeparturesPresenter;
import com.hm.raft.util.CodeSnippet;
import com.hm.raft.view.iview.DeparturesView;

import java.util.List;

public class DeparturesPresenter implements IDeparturesPresenter {

    private DeparturesAdapter mDeparturesAdapter;

    private DeparturesView mDeparturesView;

    private DeparturesModel mDeparturesModel;

    private StopDetails mStopDetails;

    /**
     * Set to 1 only for modes "B" and "A", and passed to dismissInsideProgress on success.
     */
    private int mShowRouteSearch = 0;

    public static IDeparturesPresenter newInstance(DeparturesView iDeparturesView) {
        DeparturesPresenter departuresPresenter = new DeparturesPresenter();
        departuresPresenter.mDeparturesView = iDeparturesView;
        // The listener field is already set at this point, because field initialisers run in the
        // constructor before newInstance continues.
        departuresPresenter.mDeparturesModel = new DeparturesModel(departuresPresenter.mModelListener);
        return departuresPresenter;
    }

    @Override
    public void onCreateDepartures(Bundle bundle) {
        // The bundle must carry a StopDetails under this key; without it the calls below
        // dereference null.
        mStopDetails = (StopDetails) bundle.getSerializable("nearStopsData");
        mDeparturesView.setTitle(mStopDetails.getName());
        int actionBarBg = R.drawable.bus_dep_title_bg;
        // Codes B and A share the bus background and turn on route search, while T and M pick
        // their own backgrounds. Any other code keeps the bus default set above, and a null mode
        // throws because a String switch calls hashCode.
        switch (mStopDetails.getMode()) {
            case "B":
                actionBarBg = R.drawable.bus_dep_title_bg;
                mShowRouteSearch = 1;
                break;

            case "A":
                actionBarBg = R.drawable.bus_dep_title_bg;
                mShowRouteSearch = 1;
                break;
            case "T":
                actionBarBg = R.drawable.train_dep_title_bg;
                break;
            case "M":
                actionBarBg = R.drawable.metro_dep_title_bg;
                break;
        }
        mDeparturesView.setActionBarBackground(actionBarBg);
        // A stop without a line gets no navigate button.
        if (mStopDetails.getLine() == null){
            mDeparturesView.hideNavButton();
        }
        callDeparturesApi();
    }

    @Override
    public DeparturesAdapter getDeparturesAdapter() {
        return mDeparturesAdapter;
    }

    @Override
    public void onClickNavigate() {
        mDeparturesView.navigateToWalkDirections(mStopDetails);
    }

    @Override
    public void callDeparturesApi() {
        // Without a connection no request is sent and no progress is shown, so neither listener
        // callback runs for this attempt.
        if (CodeSnippet.hasNetworkConnection()) {
            mDeparturesView.showInsideProgress();
            mDeparturesModel.departuresModel(mDeparturesView.getActivity(), mStopDetails.getId());
        } else {
            mDeparturesView.showMessage("Unable to connect to the internet. Please check the internet connection settings");
        }

    }

    private IModelListener<DeparturesResponse> mModelListener = new IModelListener<DeparturesResponse>() {

        @Override
        public void onSuccessfulApi(DeparturesResponse response) {

            mDeparturesView.dismissInsideProgress(mShowRouteSearch);
            List<Departure> departuresRequestList = response.getResult();
            // Each success replaces the adapter with a new one over the response list, so
            // getDeparturesAdapter returns the latest result.
            mDeparturesAdapter = new DeparturesAdapter(mDeparturesView.getActivity(), departuresRequestList);

            Log.e("DP", "onSuccessfulApi");
            mDeparturesView.setDeparturesList(mDeparturesAdapter);
        }

        @Override
        public void onFailureApi(CustomException customException) {
            Log.i("DP", "onFailureApi - " + customException.getException());
            // No list to filter, so the route search stays hidden.
            mDeparturesView.dismissInsideProgress(0);
            mDeparturesView.showDeparturesMessage(customException.getException());
        }

    };

}
