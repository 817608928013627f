package com.hm.raft.model;

import com.hm.raft.common.Constants;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.model.webservice.ITaskListener;
import com.hm.raft.model.webservice.SyncType;

/**
 * ITaskListener is used raw, so responses arrive as Object and reach the listener unchanged.
 */
public class GoogleOAuthUserProfileModel extends BaseModel implements ITaskListener, Constants {

    /** The TaskId that is currently running */
    private int userProfileTaskId =-1;

    /**
     * Listener notified with the result.
     */
    private IModelListener apiListener;

    /**
     * The Constructor of the user profile model.
     *  @param apiListener object used to listen to the details
     *                   fetched by the model
     */
    public GoogleOAuthUserProfileModel(IModelListener apiListener)
    {
        super(SyncType.ONLINE);
        this.apiListener = apiListener;
    }

    /**
     * Does nothing at present.
     */
    public void getUserProfile(String accessToken){
    }

    @Override
    public void onProgressUpdate(int progress) {

    }

    @Override
    public void onCompletedTask(int taskId, Object response) {
        // A null response becomes a code 3 failure, so onSuccessfulApi only ever receives non-null
        // data.
        if (response != null) {
            apiListener.onSuccessfulApi(response);
        } else {
            onFailureTask(taskId, new CustomException(ErrorConstants.ERROR, "Failed! Retry."));
        }
    }

    @Override
    public void onFailureTask(int taskId, CustomException exception) {
        apiListener.onFailureApi(exception);
    }
}
