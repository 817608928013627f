/*
 * Asks the server whether a newer app version exists. checkVersion sends the current version code
 * held by Raft through RequestPopulateHandler and enqueues the request with TaskManager, with this
 * model as the callback. On completion an OK response goes whole to the listener. Any other
 * response becomes a CustomException carrying the server's status message and goes through
 * onFailureTask, which records it with ExceptionTracker before telling the listener.
 */
package com.hm.raft.model;

import com.hm.raft.common.Constants;
import com.hm.raft.common.ExceptionTracker;
import com.hm.raft.common.Raft;
import com.hm.raft.model.dto.requestdto.CheckVersionRequest;
import com.hm.raft.model.dto.responsedto.CheckVersionResponse;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.APIRequestDTO;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.model.webservice.ITaskListener;
import com.hm.raft.model.webservice.RequestPopulateHandler;
import com.hm.raft.model.webservice.SyncType;
import com.hm.raft.model.webservice.TaskManager;

public class CheckVersionModel extends BaseModel implements ITaskListener<CheckVersionResponse> {

    /**
     * Stays -1 until checkVersion enqueues a request, then holds the id TaskManager returned.
     */
    private int resultTaskId = -1;

    private IModelListener<CheckVersionResponse> mModelListener;

    public CheckVersionModel(IModelListener<CheckVersionResponse> modelListener) {
        super(SyncType.ONLINE);
        mModelListener = modelListener;
    }

    public void checkVersion() {
        CheckVersionRequest request = new CheckVersionRequest(Raft.getRaft().getAppCurrentVersionCode());
        APIRequestDTO checkVersionRequestDTO = RequestPopulateHandler.getHandler().getCheckVersionRequest(request);
        resultTaskId = TaskManager.getTaskManager().enqueueTask(this, checkVersionRequestDTO);
    }

    @Override
    public void onCompletedTask(int taskId, CheckVersionResponse response) {
        if (response.isResultOk()) {
            mModelListener.onSuccessfulApi(response);
        } else {
            // Reusing onFailureTask keeps a single failure path, so server-side errors and task
            // failures are both tracked and reported the same way.
            onFailureTask(taskId, new CustomException(Constants.ErrorConstants.ERROR, response.getStatusMessage()));
        }
    }

    @Override
    public void onProgressUpdate(int value) {

    }

    @Override
    public void onFailureTask(int taskId, CustomException exception) {
        ExceptionTracker.track("ClassName : CheckVersionModel\nResponse : null\nWhile checking latest version from the server using the checkVersion API, the response is null");
        mModelListener.onFailureApi(exception);
    }

}
