package com.hm.raft.presenter;

import android.os.Bundle;

import com.hm.raft.R;
import com.hm.raft.common.Constants;
import com.hm.raft.common.event_tracking.CueCategory;
import com.hm.raft.common.event_tracking.SearchCategory;
import com.hm.raft.model.FeedbackModel;
import com.hm.raft.model.SuggestRouteModel;
import com.hm.raft.model.dto.requestdto.SearchRequest;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.presenter.ipresenter.IFeedbackPresenter;
import com.hm.raft.util.CodeSnippet;
import com.hm.raft.view.iview.FeedbackView;

/**
 * FeedbackPresenter
 * <p>Responsive to FeedbackView view action. Uses {@link FeedbackModel} and
 * {@link SuggestRouteModel} for Model communication.</p>
 *
 */
public class FeedbackPresenter implements IFeedbackPresenter, IModelListener, Constants {

    public static final String APP = "app";
    public static final String ROUTE = "result";

    public static final String ISSUE = "What went wrong?";

	private FeedbackView mFeedbackView;
	
	/**
	 * Feedback subject; when it is ROUTE the comments are sent as a route suggestion
	 */
    private String mFeedbackSuffix;
    private SearchRequest mSearchRequest;

    /**
     * newInstance function is to create the instance of Presenter by initializing a property
     * @param feedbackView
     *          View class object
     * @return
     *          FeedbackPresenter instance
     */
	public static IFeedbackPresenter newInstance(FeedbackView feedbackView){
		FeedbackPresenter presenter=new FeedbackPresenter();
        presenter.mFeedbackView = feedbackView;
		return presenter;
	}

    /**
     * Interface method to do some initial settings, like, setting title, fetching search request variables
     * @param savedInstanceState
     */
	@Override
	public void onCreateFeedback(Bundle savedInstanceState) {

		// savedInstanceState must be non-null; it is read without a check.
		if (savedInstanceState.containsKey("feedbackSuffix")) {

            mFeedbackSuffix =savedInstanceState.getString("feedbackSuffix");
			mFeedbackView.setSuggestTitle("How can we improve the "+ mFeedbackSuffix +"?");
		}

        // Checked second, so a report title overrides a suffix when both keys are present.
        if (savedInstanceState.containsKey("feedbackReport")) {

            mFeedbackSuffix =savedInstanceState.getString("feedbackReport");
            mFeedbackView.setSuggestTitle(mFeedbackSuffix);
        }

        if (savedInstanceState.containsKey("searchRequest")) {

            mSearchRequest = (SearchRequest) savedInstanceState.getSerializable("searchRequest");
        }
	}

    /**
     * Submits the feedback, or the route suggestion when the subject is ROUTE.
     */
	@Override
	public void onClickSubmit(String feedback, String city) {
		
		if (feedback.isEmpty()) {
			mFeedbackView.showMessage("Please enter the feedback");
            } else {

                if(CodeSnippet.hasNetworkConnection()){
                    mFeedbackView.showProgressbar();
                    // mFeedbackSuffix must be set by one of the keys above, or this throws; the
                    // ROUTE path also needs searchRequest.
                    if(mFeedbackSuffix.compareTo(ROUTE) == 0){
                        mSearchRequest.setSuggestion(feedback);
                        new SuggestRouteModel(this).suggestRoute(mSearchRequest);
                    }else{
                        new FeedbackModel(this).callFeedbackApi(feedback, city);
                    }
                }else{
                    mFeedbackView.showMessage("Unable to connect to the internet. Please check the internet connection settings");
                    SearchCategory.getInstance().trackToast(R.string.a_no_internet);
                }
            // Recorded for every non-empty submission, even when there is no connection.
            CueCategory.getInstance().trackFeedBack(R.string.a_submit_feedback);
        }
	}

    @Override
    public void onSuccessfulApi(Object object) {
        // The progress bar shown in onClickSubmit is dismissed on both success and failure.
        mFeedbackView.dismissProgressbar();
        mFeedbackView.sendSavedResult();
    }

    @Override
    public void onFailureApi(CustomException ex) {
        mFeedbackView.dismissProgressbar();
        mFeedbackView.showMessage(ex.getException());
    }

}
