/*
 * Adds, lists and deletes the user's saved stops. Each method builds a request through
 * RequestPopulateHandler and queues it on TaskManager with this object as the callback. The
 * queue's task id is returned, and results for all three operations arrive through the same
 * OnDataAccessListener tagged with that id, so the caller tells them apart by matching ids.
 */
package com.hm.raft.model;

import com.hm.raft.model.dto.requestdto.MyStopDto;
import com.hm.raft.model.listener.OnDataAccessListener;
import com.hm.raft.model.webservice.APIRequestDTO;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.model.webservice.ITaskListener;
import com.hm.raft.model.webservice.RequestPopulateHandler;
import com.hm.raft.model.webservice.SyncType;
import com.hm.raft.model.webservice.TaskManager;

/**
 * In charge of all the data-access functionalities for My Stop
 */
public class MyStopModel extends BaseModel implements ITaskListener<Object>
{
    /**
     * Supporting Model Listener used to communicate with the
     * View respectively the API is getting called on.
     */
    private OnDataAccessListener mDataAccessListener;

    public MyStopModel(OnDataAccessListener dataAccessListener)
    {
        // Passes SyncType.OFFLINE to BaseModel, unlike the online models in this package.
        super(SyncType.OFFLINE);
        mDataAccessListener = dataAccessListener;
    }

    public int addMyStop(MyStopDto myStopDto)
    {
        APIRequestDTO<Object> requestDTO = RequestPopulateHandler.getHandler().getAddMyStopApiRequest(myStopDto);
        // Returned so the caller can match the later callback, which carries the same id.
        int taskId = TaskManager.getTaskManager().enqueueTask(this, requestDTO);

        return taskId;
    }

    public int getMyStopList()
    {
        APIRequestDTO<Object> requestDTO = RequestPopulateHandler.getHandler().getMyStopsApiRequest();
        int taskId = TaskManager.getTaskManager().enqueueTask(this, requestDTO);

        return taskId;
    }

    public int deleteMyStop(String id)
    {
        APIRequestDTO<Object> requestDTO = RequestPopulateHandler.getHandler().getDeleteMyStopApiRequest(id);
        int taskId = TaskManager.getTaskManager().enqueueTask(this, requestDTO);

        return taskId;
    }

    @Override
    public void onProgressUpdate(int progress)
    {

    }

    @Override
    public void onCompletedTask(int taskId, Object response)
    {
        // The response passes through untouched as Object; the listener decides how to read it
        // from the task id.
        mDataAccessListener.onSuccessfulData(taskId, response);
    }

    @Override
    public void onFailureTask(int taskId, CustomException exception)
    {
        // Failures are forwarded with their task id in the same way, with no logging here.
        mDataAccessListener.onFailureData(taskId, exception);
    }
}
