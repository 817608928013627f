/*
 * Asks the server for stops near a position, or for a given list of stop ids, and hands the
 * NearStopsResponse to an IModelListener. Both entry points build a NearStopsRequest stamped with
 * the current time and the user's selected city, then queue it on TaskManager. Only one such task
 * is tracked at a time through nearStopsTaskId, which is cleared when a result or failure arrives.
 * A response without a result becomes a failure carrying the server's status code and message.
 */
package com.hm.raft.model;

import android.content.Context;

import com.hm.library.gps.GPSTracker;
import com.hm.raft.common.Constants;
import com.hm.raft.common.ExceptionTracker;
import com.hm.raft.common.Raft;
import com.hm.raft.model.database.QueryManager;
import com.hm.raft.model.dto.common.Location;
import com.hm.raft.model.dto.common.StopLocation;
import com.hm.raft.model.dto.requestdto.NearStopsRequest;
import com.hm.raft.model.dto.responsedto.NearStopsResponse;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.APIRequestDTO;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.model.webservice.ITaskListener;
import com.hm.raft.model.webservice.RequestPopulateHandler;
import com.hm.raft.model.webservice.SyncType;
import com.hm.raft.model.webservice.TaskManager;

import java.text.SimpleDateFormat;
import java.util.List;

public class NearStopsModel extends BaseModel implements ITaskListener<NearStopsResponse>, QueryManager
{

    /**
     * The application instance
     */
    private Raft raft;

    /**
     * The Id of the near stops task which is currently running
     */
    private int nearStopsTaskId = -1;

    /**
     * Wall-clock milliseconds when the latest request was built; its time of day is sent with the
     * request.
     */
    private long nearStopsApiStart, nearStopsApiEnd;

    /**
     * Supporting Model Listener used to communicate with the
     * View respectively the API is getting called on.
     */
    private IModelListener<NearStopsResponse> mModelListener;
    /**
     * The last request built, readable and replaceable through the getter and setter below.
     */
    private NearStopsRequest mNearStopsRequest;


    public NearStopsModel(IModelListener<NearStopsResponse> modelListener)
    {
        super(SyncType.ONLINE);
        mModelListener = modelListener;
        raft = Raft.getRaft();
    }

    public void nearStopsModel(Context context, Double lat, Double lng)
    {

        // A task still pending is taken off the queue first, so only the newest request's result
        // is delivered.
        if (nearStopsTaskId != -1)
        {
            TaskManager.getTaskManager().dequeueTask(nearStopsTaskId);
            nearStopsTaskId = -1;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        mNearStopsRequest = new NearStopsRequest();


        StopLocation mLocation = new StopLocation();
        mLocation.setLat(lat);
        mLocation.setLon(lng);

        mNearStopsRequest.setLocation(mLocation);
        nearStopsApiStart = System.currentTimeMillis();
        // Only the time of day is sent: a start at 14:05:09 local time goes out as "14:05:09".
        mNearStopsRequest.setTime(formatter.format(nearStopsApiStart));
        mNearStopsRequest.setCity(Raft.getRaft().getUserSelectedLocation());
        callNearByStops(mNearStopsRequest);

    }

    public void myStopsModel(Context context, Double lat, Double lng, List<String> stop_id_list)
    {

        if (nearStopsTaskId != -1)
        {
            TaskManager.getTaskManager().dequeueTask(nearStopsTaskId);
            nearStopsTaskId = -1;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        mNearStopsRequest = new NearStopsRequest();

        // Position is optional for this request; if lat or lng is null, it carries only the stop
        // ids, time and city.
        if (lat != null && lng != null)
        {
            StopLocation mLocation = new StopLocation();
            mLocation.setLat(lat);
            mLocation.setLon(lng);

            mNearStopsRequest.setLocation(mLocation);
        }
        nearStopsApiStart = System.currentTimeMillis();
        mNearStopsRequest.setTime(formatter.format(nearStopsApiStart));
        mNearStopsRequest.setCity(Raft.getRaft().getUserSelectedLocation());
        mNearStopsRequest.setStop_list(stop_id_list);
        // Uses the my-stops request builder instead of the near-by one; both report back through
        // onCompletedTask.
        callMyStops(mNearStopsRequest);

    }

    public NearStopsRequest getNearStopsRequest()
    {
        return mNearStopsRequest;
    }

    public void setNearStopsRequest(NearStopsRequest mNearStopsRequest)
    {
        this.mNearStopsRequest = mNearStopsRequest;
    }

    /**
     * Used to make the API call and receive results accordingly
     *
     * @param mNearStopsRequest the object containing details of the request to be made
     */

    private void callNearByStops(NearStopsRequest mNearStopsRequest)
    {

        APIRequestDTO<NearStopsResponse> requestDTO = RequestPopulateHandler
                .getHandler().getNearByStopsApiRequest(mNearStopsRequest);
        // Stored so a following request can dequeue this one if it has not finished.
        nearStopsTaskId = TaskManager.getTaskManager().enqueueTask(this, requestDTO);

    }

    private void callMyStops(NearStopsRequest mNearStopsRequest)
    {

        APIRequestDTO<NearStopsResponse> requestDTO = RequestPopulateHandler
                .getHandler().getMyStopsApiRequest(mNearStopsRequest);
        nearStopsTaskId = TaskManager.getTaskManager().enqueueTask(this, requestDTO);

    }

    @Override
    public void onCompletedTask(int taskId, NearStopsResponse response)
    {
        // Notify the user about the completion of the near by stops API call and retrieve the resulting data

        if (response.getResult() != null)
        {
            if (response != null)
            {
                nearStopsApiEnd = System.currentTimeMillis();

                // The whole response, not just its result, is passed to the listener.
                mModelListener.onSuccessfulApi(response);
            }
        }
        else
        {
            //no result, handled as error
            onFailureTask(taskId, new CustomException(response.getStatusCode(), response.getStatusMessage()));

        }
        //reset so that a new request can be made
        nearStopsTaskId = -1;
    }

    @Override
    public void onProgressUpdate(int progress)
    {

    }

    @Override
    public void onFailureTask(int taskId, CustomException exception)
    {
        // Only DATA_NOT_FOUND is logged to the tracker; every failure code is still forwarded to
        // the listener below.
        if (exception.getCode() == Constants.ErrorCodes.DATA_NOT_FOUND)
        {
            ExceptionTracker.track("ClassName : NearStopsModel\nResponse : null\n" +
                    "While searching the result cards using the nearstops API, the response is null");
        }
        else if (exception.getCode() == Constants.ErrorCodes.BAD_GATEWAY)
        {
            // nothing is tracked for this code
        }


        // Notify the User about the completion of the Near by stops
        // API call by calling the method of the supporting
        // IModelListener object
        mModelListener.onFailureApi(exception);

        // Stop the Task Queued Status
        nearStopsTaskId = -1;

    }


    /**
     * Builds a Location from the tracker's last known fix, or returns null when the tracker has
     * none.
     */
    private Location getLocation(Context context)
    {
        GPSTracker mGpsTracker = GPSTracker.getInstance(context);
        android.location.Location loc = mGpsTracker.getLastKnownLocation();
        Location raftLocation = null;
        if (loc != null)
        {
            raftLocation = new Location();
            raftLocation.setLatitude(loc.getLatitude());
            raftLocation.setLongitude(loc.getLongitude());
            raftLocation.setAccuracy(loc.getAccuracy());

            long currentTime = System.currentTimeMillis();
            long locationTime = loc.getTime();

            // Age in whole seconds, truncated: a fix taken 9,500 ms ago gives 9.
            long locationAge = (currentTime - locationTime) / 1000;

            raftLocation.setAge(locationAge);

        }
        return raftLocation;
    }


}
