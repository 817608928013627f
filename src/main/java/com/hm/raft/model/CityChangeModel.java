/*
 * Reports a user's move from one city to another to the server. callCityChangeApi fills a
 * CityChangeRequest with the user, source city and target city, converts it through
 * RequestPopulateHandler and enqueues it with TaskManager, naming this model as the callback. The
 * server replies with a bare status, so on success the listener receives only the status message
 * string and not the response object.
 */
package com.hm.raft.model;

import com.hm.raft.common.Constants;
import com.hm.raft.common.ExceptionTracker;
import com.hm.raft.model.dto.requestdto.CityChangeRequest;
import com.hm.raft.model.dto.responsedto.APIStatusDto;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.APIRequestDTO;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.model.webservice.ITaskListener;
import com.hm.raft.model.webservice.RequestPopulateHandler;
import com.hm.raft.model.webservice.SyncType;
import com.hm.raft.model.webservice.TaskManager;

public class CityChangeModel extends BaseModel implements ITaskListener<APIStatusDto> {

    private int resultTaskId = -1;

    /**
     * Typed to String rather than APIStatusDto because onCompletedTask passes on only the status
     * message.
     */
    private IModelListener<String> mModelListener;

    public CityChangeModel(IModelListener<String> modelListener) {
        super(SyncType.ONLINE);
        mModelListener = modelListener;
    }

    public void callCityChangeApi(String userId, String fromCity, String toCity) {
        CityChangeRequest cityChangeRequest = new CityChangeRequest();
        cityChangeRequest.setUserId(userId);
        cityChangeRequest.setFromCity(fromCity);
        cityChangeRequest.setToCity(toCity);
        APIRequestDTO<APIStatusDto> reqDTO = RequestPopulateHandler.getHandler().getChangeCityRequest(cityChangeRequest);
        resultTaskId = TaskManager.getTaskManager().enqueueTask(this, reqDTO);
    }

    @Override
    public void onCompletedTask(int taskId, APIStatusDto response) {
        if (response.isResultOk()) {
            mModelListener.onSuccessfulApi(response.getStatusMessage());
        } else {
            // A failed status carries the same message, wrapped in a CustomException and sent
            // through onFailureTask, so the listener receives it through onFailureApi instead.
            onFailureTask(taskId, new CustomException(Constants.ErrorConstants.ERROR, response.getStatusMessage()));
        }
    }

    @Override
    public void onProgressUpdate(int value) {

    }

    @Override
    public void onFailureTask(int taskId, CustomException exception) {
        ExceptionTracker.track("ClassName : FeedbackModel\nResponse : null\nWhile sending changed city to the server using the changeCity API, the response is null");
        mModelListener.onFailureApi(exception);
    }

}
