/*
 * Requests live departures for a transit stop. departuresModel removes any pending departures
 * task, builds a DeparturesRequest from the stop id, the current time and the user's selected
 * city, and enqueues it through TaskManager with this object as the listener. onCompletedTask
 * passes a response with a non-null result to the listener and sends any other response to
 * onFailureTask, which reports the error to the same listener. departuresTaskId holds the pending
 * task until either callback resets it to -1.
 */
package com.hm.raft.model;

import android.content.Context;
import android.util.Log;

import com.hm.raft.common.Constants;
import com.hm.raft.common.ExceptionTracker;
import com.hm.raft.common.Raft;
import com.hm.raft.model.database.QueryManager;
import com.hm.raft.model.dto.requestdto.DeparturesRequest;
import com.hm.raft.model.dto.responsedto.DeparturesResponse;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.APIRequestDTO;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.model.webservice.ITaskListener;
import com.hm.raft.model.webservice.RequestPopulateHandler;
import com.hm.raft.model.webservice.SyncType;
import com.hm.raft.model.webservice.TaskManager;
import com.hm.raft.util.CodeSnippet;

import java.text.SimpleDateFormat;

/**
 * This class is used to handle all the model operations related to the departures API
 * This class has a method for populating the request details and calling the departures API for a stop
 */
public class DeparturesModel extends BaseModel implements ITaskListener<DeparturesResponse>,QueryManager {

    private DeparturesRequest mDeparturesRequest;
    private IModelListener<DeparturesResponse> mModelListener;
    private long departuresApiStart;
    private long departuresApiEnd;
    private int departuresTaskId = -1;
    private Raft raft;

    public DeparturesModel(IModelListener<DeparturesResponse> modelListener) {
        super(SyncType.ONLINE);
        this.mModelListener = modelListener;
        raft=Raft.getRaft();
    }

    public void departuresModel(Context context, String stopId) {
        // Removes an earlier pending request, for example for a previously tapped stop, before the
        // new one is queued.
        if (departuresTaskId != -1) {
            TaskManager.getTaskManager().dequeueTask(departuresTaskId);
            departuresTaskId = -1;
        }
        SimpleDateFormat formatTime =  new SimpleDateFormat("HH:mm:ss");
        mDeparturesRequest=new DeparturesRequest();

        departuresApiStart=System.currentTimeMillis();
        mDeparturesRequest.setStop_id(stopId);
        // The request carries only the time of day in the device's default time zone, for example
        // "14:05:09", with no date.
        mDeparturesRequest.setTime(formatTime.format(departuresApiStart));
        mDeparturesRequest.setCity(Raft.getRaft().getUserSelectedLocation());
        callDepartures(mDeparturesRequest);
    }
    /**
     * Returns the last request built, or null before departuresModel has been called.
     */
    public DeparturesRequest getDeparturesRequest() {
        return mDeparturesRequest;
    }

    /**
     * Method which calls the departures API of the web service
     *
     * @param mDeparturesRequest
     */
    private void callDepartures(DeparturesRequest mDeparturesRequest) {
        APIRequestDTO<DeparturesResponse> apiRequestDTO = RequestPopulateHandler.getHandler().getDeparturesApiRequest(mDeparturesRequest);
        departuresTaskId = TaskManager.getTaskManager().enqueueTask(this, apiRequestDTO);
    }

    @Override
    public void onCompletedTask(int taskId, DeparturesResponse response) {
        String json = CodeSnippet.getJsonStringFromObject(response,DeparturesResponse.class);
        Log.i("DM","onCompletedTask "+json);
        // A missing result counts as a failure and is reported with the response's own status code
        // and message.
        if( response.getResult()!= null) {
            if (response != null) {
                departuresApiEnd=System.currentTimeMillis();
                mModelListener.onSuccessfulApi(response);
            }
        } else{
            // When there is no result in the response
            onFailureTask(taskId, new CustomException(response.getStatusCode(), response.getStatusMessage()));
        }
        departuresTaskId = -1;
    }

    @Override
    public void onProgressUpdate(int progress) {

    }

    @Override
    public void onFailureTask(int taskId, CustomException customException) {
        // Only DATA_NOT_FOUND is logged to ExceptionTracker; every code, including BAD_GATEWAY, is
        // still passed to the listener.
        if (customException.getCode()== Constants.ErrorCodes.DATA_NOT_FOUND){
            String exceptionString = "ClassName : NearStopsModel\nResponse : null\nWhile searching the result cards using the nearstops API, the response is null";
            ExceptionTracker.track(exceptionString);
        } else if (customException.getCode()== Constants.ErrorCodes.BAD_GATEWAY){
        }

        mModelListener.onFailureApi(customException);
        departuresTaskId = -1;
    }

}
