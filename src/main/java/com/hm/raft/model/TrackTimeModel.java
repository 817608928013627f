/*
 * Sends a time-tracking request to the server and tells a String listener only when the result is
 * ok. trackTime builds the API request from the given TrackTimeRequest and enqueues it with this
 * model as the task listener.
 */
package com.hm.raft.model;

import com.hm.raft.common.ExceptionTracker;
import com.hm.raft.model.dto.requestdto.TrackTimeRequest;
import com.hm.raft.model.dto.responsedto.TrackTimeResponse;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.APIRequestDTO;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.model.webservice.ITaskListener;
import com.hm.raft.model.webservice.RequestPopulateHandler;
import com.hm.raft.model.webservice.SyncType;
import com.hm.raft.model.webservice.TaskManager;

public class TrackTimeModel extends BaseModel implements ITaskListener<TrackTimeResponse> {
    private int resultTaskId = -1;
    private IModelListener<String> trackTimeListener;

    public TrackTimeModel(IModelListener<String> modelListener) {
        super(SyncType.ONLINE);
        trackTimeListener = modelListener;
    }


    public void trackTime(TrackTimeRequest request){
        APIRequestDTO<TrackTimeResponse> apiRequestDTO = RequestPopulateHandler.getHandler().getTrackTimeRequest(request);
        resultTaskId = TaskManager.getTaskManager().enqueueTask(this, apiRequestDTO);
    }

    @Override
    public void onProgressUpdate(int progress) {
    }

    @Override
    public void onCompletedTask(int taskID, TrackTimeResponse response) {
        // A completed response that is not ok is dropped: the listener is not called and
        // onFailureTask is not reached.
        if(response.isResultOk()) trackTimeListener.onSuccessfulApi(response.getStatusMessage());
    }

    @Override
    public void onFailureTask(int taskID, CustomException exception) {
        // Failures are only recorded with ExceptionTracker; the listener gets no callback.
        ExceptionTracker.track("ClassName : TrackTimeModel\nException : " + exception.getMessage());

    }
}
