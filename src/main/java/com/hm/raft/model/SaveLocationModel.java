/*
 * Sends the user's saved places to the server through the save location API and reports the
 * outcome to an IModelListener. callSaveLocationApi wraps the arguments in a SaveLocationRequest
 * and queues it on TaskManager with this object as listener. An ok reply passes its status message
 * on, and any other reply becomes a CustomException handled by onFailureTask.
 */
package com.hm.raft.model;

import com.hm.raft.common.Constants;
import com.hm.raft.common.ExceptionTracker;
import com.hm.raft.model.dto.common.Locations;
import com.hm.raft.model.dto.requestdto.SaveLocationRequest;
import com.hm.raft.model.dto.responsedto.APIStatusDto;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.APIRequestDTO;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.model.webservice.ITaskListener;
import com.hm.raft.model.webservice.RequestPopulateHandler;
import com.hm.raft.model.webservice.SyncType;
import com.hm.raft.model.webservice.TaskManager;

import java.util.List;

/**
 *
 * The Model class handling save place on the server with its
 * save location api.
 *
 */
public class SaveLocationModel extends BaseModel implements ITaskListener<APIStatusDto> {

	private IModelListener<String> mModelListener ;
    private int resultTaskId = -1;

	public SaveLocationModel(IModelListener<String> modelListener) {
		super(SyncType.ONLINE);
        mModelListener = modelListener;
	}

    public void callSaveLocationApi(int userId, String version, String network, List<Locations> locations) {
        APIRequestDTO<APIStatusDto> requestDTO = RequestPopulateHandler.getHandler().getSaveLocationRequest(new SaveLocationRequest(userId, version, network, locations));
        // The id of the queued task is kept; the reply comes back through onCompletedTask or
        // onFailureTask.
        resultTaskId = TaskManager.getTaskManager().enqueueTask(this, requestDTO);
    }

    @Override
    public void onCompletedTask(int taskId, APIStatusDto results) {
        if(results.isResultOk()){
        	mModelListener.onSuccessfulApi(results.getStatusMessage());
        }else{
        	// A non-ok reply always uses the generic ERROR code together with the server's
        	// message; the server's own status code is not passed on.
        	onFailureTask(taskId, new CustomException(Constants.ErrorConstants.ERROR, results.getStatusMessage()));
        }
    }

    @Override
    public void onProgressUpdate(int current) {

    }

    @Override
    public void onFailureTask(int taskId, CustomException customException) {
        ExceptionTracker.track("ClassName : SaveLocationModel\nResponse : null"
                + "\nWhile Saving location to the server using the saveLocation API, the response is null");

        mModelListener.onFailureApi(customException);
    }

}
