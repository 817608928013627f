package com.hm.raft.model;

import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.model.listener.OnDataAccessListener;
import com.hm.raft.model.webservice.APIRequestDTO;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.model.webservice.ITaskListener;
import com.hm.raft.model.webservice.RequestPopulateHandler;
import com.hm.raft.model.webservice.SyncType;
import com.hm.raft.model.webservice.TaskManager;

/**
 * Offline data access for places. Each request method returns the task id that the listener later
 * receives with the result or the exception.
 */
public class PlaceModel extends BaseModel implements ITaskListener<Object>
{
    /**
     * Supporting Model Listener used to communicate with the
     * View respectively depending upon the API calls.
     */
    private OnDataAccessListener mDataAccessListener;


    public PlaceModel(OnDataAccessListener dataAccessListener)
    {
        // Offline sync type, as in MyStopModel.
        super(SyncType.OFFLINE);
        mDataAccessListener = dataAccessListener;
    }


    /**
     * Used to make the API call and receive results accordingly
     *
     * @param placeDto the object containing details of the request to be made
     */
    public int addPlace(PlaceDto placeDto)
    {

        //Creating add place api request, enqueue it added to task manager for processing

        APIRequestDTO<Object> requestDTO = RequestPopulateHandler
                .getHandler().getAddPlaceApiRequest(placeDto);
        // The id is returned, not stored. Telling concurrent requests apart is left to the caller.
        int taskId = TaskManager.getTaskManager().enqueueTask(this, requestDTO);

        return taskId;

    }

    /**
     * Used to make the API call to get all places of a user
     */
    public int getAllPlaces()
    {

        //Creating all place api request, enqueue it added to task manager for processing

        APIRequestDTO<Object> requestDTO = RequestPopulateHandler
                .getHandler().getAllPlaceApiRequest();
        int taskId = TaskManager.getTaskManager().enqueueTask(this, requestDTO);

        return taskId;

    }

    /**
     * Used to make the API call to get the user's own places
     */
    public int getMyPlaces()
    {

        //Creating my place Api Request, enqueue it added to task manager for processing

        APIRequestDTO<Object> requestDTO = RequestPopulateHandler
                .getHandler().getMyPlaceApiRequest();
        int taskId = TaskManager.getTaskManager().enqueueTask(this, requestDTO);

        return taskId;

    }

    /**
     * Used to make the API call to get the recent places of a user
     */
    public int getRecentPlaces()
    {

        //Creating recent place api request, enqueue it added to task manager for processing

        APIRequestDTO<Object> requestDTO = RequestPopulateHandler
                .getHandler().getRecentPlacesApiRequest();
        int taskId = TaskManager.getTaskManager().enqueueTask(this, requestDTO);

        return taskId;

    }


    /**
     * Used to make the API call and receive results accordingly
     *
     * @param placeDto the object containing details of the request to be made
     */
    public int updatePlace(PlaceDto placeDto)
    {
        APIRequestDTO<Object> requestDTO = RequestPopulateHandler
                .getHandler().getUpdatePlaceApiRequest(placeDto);
        int taskId = TaskManager.getTaskManager().enqueueTask(this, requestDTO);

        return taskId;

    }

    /**
     * Used to make the API call and receive results accordingly
     *
     * @param placeId the id of the place to delete
     */
    public int deletePlace(long placeId)
    {
        APIRequestDTO<Object> requestDTO = RequestPopulateHandler
                .getHandler().getDeletePlaceApiRequest(placeId);
        int taskId = TaskManager.getTaskManager().enqueueTask(this, requestDTO);

        return taskId;

    }

    /**
     * getHomeData and getWorkData return task ids like the other request methods and finish
     * through the same callbacks.
     */
    public int getHomeData()
    {
        APIRequestDTO<Object> requestDTO = RequestPopulateHandler
                .getHandler().getHomeDataApiRequest();
        int taskId = TaskManager.getTaskManager().enqueueTask(this, requestDTO);

        return taskId;

    }


    public int getWorkData()
    {
        APIRequestDTO<Object> requestDTO = RequestPopulateHandler
                .getHandler().getWorkDataApiRequest();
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

        // Every request type arrives here untyped. The listener must dispatch on task id to know
        // which request finished.
        mDataAccessListener.onSuccessfulData(taskId, response);

    }

    @Override
    public void onFailureTask(int taskId, CustomException exception)
    {

        // Notify the listener about the failed task

        mDataAccessListener.onFailureData(taskId, exception);
    }
}
