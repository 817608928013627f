package com.hm.raft.model;

import com.hm.raft.common.Constants;
import com.hm.raft.common.ExceptionTracker;
import com.hm.raft.model.dto.requestdto.ExpandRequest;
import com.hm.raft.model.dto.requestdto.SearchRequest;
import com.hm.raft.model.dto.responsedto.ExpandResponse;
import com.hm.raft.model.dto.responsedto.SearchList;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.APIRequestDTO;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.model.webservice.ITaskListener;
import com.hm.raft.model.webservice.RequestPopulateHandler;
import com.hm.raft.model.webservice.SyncType;
import com.hm.raft.model.webservice.TaskManager;

/**
 * This class is used for handling all the operations related to the expand API. In this class, a method for
 * populating the request object is there. The request reference is passed to the server with the help of the Task Manager
 */

public class ExpandedResultModel extends BaseModel implements ITaskListener<ExpandResponse>{




    private IModelListener<ExpandResponse> mModelListener;
    /**
     * Assigned on each request, but never reset in this class.
     */
    private int resultTaskId = -1;

    /**
     * The Constructor method has a reference to the Model Listener for sending server responses to the listeners (Controllers)
     *
     * @param modelListener reference is used to callback the API responses to the Controller
     */
    public ExpandedResultModel(IModelListener<ExpandResponse> modelListener) {
        super(SyncType.ONLINE);
        this.mModelListener = modelListener;
    }

    /**
     * The export method which is called to initiate the expand request call
     * @param searchRequest contains the search request object
     * @param searchList has the selected card
     */
    public void getResultDetails(SearchRequest searchRequest, SearchList searchList) {

        ExpandRequest expandRequest = new ExpandRequest();

        expandRequest.setOrigin(searchRequest.getOrigin());
        expandRequest.setDest(searchRequest.getDest());
        expandRequest.setStarttime(searchRequest.getStarttime());
        expandRequest.setStopIds(searchList.getStopIds());
        expandRequest.setTransfers(searchList.getTransfers());

        APIRequestDTO<ExpandResponse> expandResponseAPIRequestDTO = RequestPopulateHandler.getHandler().getExpandApiRequest(expandRequest);
        // The response arrives through onCompletedTask or onFailureTask.
        resultTaskId =  TaskManager.getTaskManager().enqueueTask(this,expandResponseAPIRequestDTO);

    }

    @Override
    public void onCompletedTask(int taskId, ExpandResponse object) {
        if(object.isResultOk()) {
            mModelListener.onSuccessfulApi(object);
        } else{
            // A response that is not OK is reported with code 3 and the server's message. The
            // server status code is dropped.
            onFailureTask(taskId, new CustomException(Constants.ErrorConstants.ERROR, object.getStatusMessage()));
        }
    }

    @Override
    public void onProgressUpdate(int progress) {

    }

    @Override
    public void onFailureTask(int taskId, CustomException customException) {
        // Every failure is tracked with the same fixed message, then forwarded to the listener.
        String exceptionString = "ClassName : ExpandedResultModel\nResponse : null\nWhile searching the expanded data using the expand API, the response is null";
        ExceptionTracker.track(exceptionString);
        mModelListener.onFailureApi(customException);
    }

}
