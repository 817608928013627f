/*
 * Sends a route suggestion to the server and reports the result to a listener that takes a String.
 * suggestRoute turns the SearchRequest into an API request and enqueues it with this model as the
 * task listener. The task manager then calls back onCompletedTask or onFailureTask, and both paths
 * end at the listener.
 */
package com.hm.raft.model;

import com.hm.raft.model.dto.requestdto.SearchRequest;
import com.hm.raft.model.dto.responsedto.APIStatusDto;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.APIRequestDTO;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.model.webservice.ITaskListener;
import com.hm.raft.model.webservice.RequestPopulateHandler;
import com.hm.raft.model.webservice.SyncType;
import com.hm.raft.model.webservice.TaskManager;

public class SuggestRouteModel extends BaseModel implements ITaskListener<APIStatusDto> {

    /**
     * Starts at -1 and holds the id that enqueueTask returned for the latest suggestRoute call.
     */
    private int searchTaskId = -1;
    private IModelListener<String> mModelListener;


    public SuggestRouteModel(IModelListener<String> modelListener) {
        super(SyncType.ONLINE);
        mModelListener = modelListener;
    }

    public void suggestRoute(SearchRequest request){
        APIRequestDTO<APIStatusDto> suggestRouteRequestDTO = RequestPopulateHandler.getHandler().getSuggestRouteApiRequest(request);
        searchTaskId = TaskManager.getTaskManager().enqueueTask(this, suggestRouteRequestDTO);
    }

    @Override
    public void onProgressUpdate(int progress) {
    }

    @Override
    public void onCompletedTask(int taskID, APIStatusDto suggestRouteResponse) {
        // A response that is not ok becomes a CustomException with the server's status code and
        // message, so the listener gets it through the same failure path as a task error.
        if(suggestRouteResponse.isResultOk())
            mModelListener.onSuccessfulApi(suggestRouteResponse.getStatusMessage());
        else
            onFailureTask(taskID, new CustomException(suggestRouteResponse.getStatusCode(),suggestRouteResponse.getStatusMessage() ) );
    }

    @Override
    public void onFailureTask(int taskID, CustomException exception) {
        mModelListener.onFailureApi(exception);
    }
}
