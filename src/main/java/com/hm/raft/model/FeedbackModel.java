package com.hm.raft.model;

import com.hm.raft.common.Constants;
import com.hm.raft.common.ExceptionTracker;
import com.hm.raft.model.dto.requestdto.FeedbackRequest;
import com.hm.raft.model.dto.responsedto.APIStatusDto;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.APIRequestDTO;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.model.webservice.ITaskListener;
import com.hm.raft.model.webservice.RequestPopulateHandler;
import com.hm.raft.model.webservice.SyncType;
import com.hm.raft.model.webservice.TaskManager;

/**
 * {@link FeedbackModel} is a part of the Model Layer and is used to send the feedback
 * through the API and communicate the result with the respective View through
 * {@link IModelListener Model Listener}
 */
public class FeedbackModel extends BaseModel implements ITaskListener<APIStatusDto>
{
    /**
     * The Id of the running task initiated through this object
     */
    private int resultTaskId = -1;

    /**
     * Supporting Model Listener used to communicate with the View respectively the API is getting called on.
     */
    private IModelListener<String> mModelListener;

    /**
     * Online sync type. The listener receives the server's status message on success, or a
     * CustomException on failure.
     */
    public FeedbackModel(IModelListener<String> modelListener)
    {
        super(SyncType.ONLINE);
        mModelListener = modelListener;
    }

    public void callFeedbackApi(String comments, String city)
    {
        APIRequestDTO<APIStatusDto> requestDTO = RequestPopulateHandler.getHandler().getFeedbackRequest(new
                                                                                                                FeedbackRequest(comments, city));
        // The task id is kept in resultTaskId. A second call overwrites it without dequeuing the
        // earlier task.
        resultTaskId = TaskManager.getTaskManager().enqueueTask(this, requestDTO);
    }

    @Override
    public void onProgressUpdate(int progress)
    {
    }

    @Override
    public void onCompletedTask(int taskId, APIStatusDto response)
    {
        // A response that is not ok goes through onFailureTask with code 3 and the server's
        // message, so the listener sees a single failure path.
        if(response.isResultOk()) {
            mModelListener.onSuccessfulApi(response.getStatusMessage());
        } else {
            onFailureTask(taskId, new CustomException(Constants.ErrorConstants.ERROR, response.getStatusMessage()));
        }
    }

    @Override
    public void onFailureTask(int taskId, CustomException exception)
    {
        // This is tracked for every failure, including those built from a not-ok response above.
        ExceptionTracker.track("ClassName : FeedbackModel\nResponse : null\nWhile sending the feedback to the server using the " +
                                       "feedback API, the response is null");
        mModelListener.onFailureApi(exception);
    }
}
