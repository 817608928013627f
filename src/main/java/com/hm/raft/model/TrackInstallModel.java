/*
 * Reports an app install to the server, with user id, referrer code, device time and app version,
 * and passes the result to a String listener. trackInstall fills a TrackInstallRequest and hands
 * it to callTrackInstallAPI, which enqueues it with this model as the task listener. Completed
 * responses that are not ok are routed into onFailureTask, which records the error before
 * notifying the listener.
 */
package com.hm.raft.model;

import com.hm.raft.common.Constants;
import com.hm.raft.common.ExceptionTracker;
import com.hm.raft.common.Raft;
import com.hm.raft.model.dto.requestdto.TrackInstallRequest;
import com.hm.raft.model.dto.responsedto.TrackInstallResponse;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.APIRequestDTO;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.model.webservice.ITaskListener;
import com.hm.raft.model.webservice.RequestPopulateHandler;
import com.hm.raft.model.webservice.SyncType;
import com.hm.raft.model.webservice.TaskManager;

public class TrackInstallModel extends BaseModel implements ITaskListener<TrackInstallResponse> {

    private int trackInstallId = -1;
    private IModelListener<String> trackInstallListener;


    public TrackInstallModel(IModelListener<String> modelListener) {

        super(SyncType.ONLINE);
        trackInstallListener = modelListener;
    }

    public void trackInstall(String uid, String referrerCode) {

        TrackInstallRequest  trackInstallRequest = new TrackInstallRequest();
        trackInstallRequest.setUserId(uid);
        // Device time in whole seconds, from integer division of the millisecond clock by 1000, so
        // 5999 ms becomes 5.
        trackInstallRequest.setMobileTime((System.currentTimeMillis() / 1000L));
        trackInstallRequest.setReferrerCode(referrerCode);
        trackInstallRequest.setVersion(Raft.getRaft().getAppVersion());
        trackInstallRequest.setVersionCode(Raft.getRaft().getAppCurrentVersionCode());

        callTrackInstallAPI(trackInstallRequest);
    }


    private void callTrackInstallAPI(TrackInstallRequest trackInstallRequest) {

        APIRequestDTO<TrackInstallResponse> trackInstallRequestDTO = RequestPopulateHandler.getHandler().getTrackInstallRequest(trackInstallRequest);
        trackInstallId = TaskManager.getTaskManager().enqueueTask(this, trackInstallRequestDTO);
    }

    @Override
    public void onProgressUpdate(int progress) {
    }

    @Override
    public void onCompletedTask(int taskID, TrackInstallResponse trackInstallResponse) {
        if (trackInstallResponse.isResultOk()) {
            trackInstallListener.onSuccessfulApi(trackInstallResponse.getStatusMessage());
        } else {
            // Unlike a server status code, a fixed ERROR code from Constants is used here; only
            // the message comes from the response.
            onFailureTask(taskID, new CustomException(Constants.ErrorConstants.ERROR, trackInstallResponse.getStatusMessage()));
        }
    }

    @Override
    public void onFailureTask(int taskID, CustomException exception) {

        // Records the failure before the listener is told, for task errors and for not-ok
        // responses alike.
        ExceptionTracker.track("Class: " + TrackInstallModel.class.toString() + "Message: " + exception.getException());
        trackInstallListener.onFailureApi(exception);
    }
}
