/*
 * Fetches the app configuration from the server and stores it in the Raft singleton when it is
 * newer. callAppConfigApi builds an AppConfigRequest, turns it into an API request through
 * RequestPopulateHandler and enqueues it with TaskManager, with this model as the callback.
 * TaskManager then calls onCompletedTask or onFailureTask. A response whose result is not OK is
 * wrapped in a CustomException and routed through onFailureTask, so each completed response
 * reaches the listener through either onSuccessfulApi or onFailureApi.
 */
package com.hm.raft.model;

import com.hm.library.Log;
import com.hm.raft.common.Constants;
import com.hm.raft.common.ExceptionTracker;
import com.hm.raft.common.Raft;
import com.hm.raft.model.dto.common.Location_Config;
import com.hm.raft.model.dto.requestdto.AppConfigRequest;
import com.hm.raft.model.dto.responsedto.AppConfigResponse;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.APIRequestDTO;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.model.webservice.ITaskListener;
import com.hm.raft.model.webservice.RequestPopulateHandler;
import com.hm.raft.model.webservice.SyncType;
import com.hm.raft.model.webservice.TaskManager;

public class AppConfigModel extends BaseModel implements ITaskListener<AppConfigResponse> {

    /**
     * Holds the id TaskManager returned for the latest enqueue; it stays -1 until callAppConfigApi
     * runs.
     */
    private int resultTaskId = -1;
    private IModelListener<AppConfigResponse> mModelListener;

    public AppConfigModel(IModelListener<AppConfigResponse> modelListener){
        super(SyncType.ONLINE);
        mModelListener = modelListener;

    }

    public void callAppConfigApi(int app_config_version,String app_config_type, int userId, String version) {

        Log.w("ConfigAPP","" + app_config_type);

        // A null type falls back to "GENERIC" so the request always carries a config type.
        if(app_config_type == null)
            app_config_type = "GENERIC";

        AppConfigRequest request = new AppConfigRequest(app_config_version,app_config_type,userId, version);
        APIRequestDTO<AppConfigResponse> reqDtoConfig = RequestPopulateHandler.getHandler().getAppConfigRequest(request);
        resultTaskId = TaskManager.getTaskManager().enqueueTask(this, reqDtoConfig);
    }

    @Override
    public void onCompletedTask(int taskId, AppConfigResponse response) {
        if (response.isResultOk()) {
            Log.e("TAG", "AppConfigModel");
            Raft raft = Raft.getRaft();
            int currentAppConfig = raft.getAppConfigVersion();

            // Settings are copied only when the server version is strictly higher. If the stored
            // version is 3, a response with version 3 or lower leaves every stored setting
            // unchanged, while version 4 overwrites all of them. The listener is notified in both
            // cases.
            if (currentAppConfig < response.getApp_config_version()) {
                raft.setAppConfigVersion(response.getApp_config_version());
                raft.setAppConfigType(response.getApp_config_type());
                raft.setAppConfigInterval(response.getGet_app_config_interval());
                Location_Config appConfigResponse = response.getLocation_config();

                // Both branches store the same result as passing isEnable_passive() directly: true
                // when enabled, false otherwise.
                if(appConfigResponse.isEnable_passive())
                    raft.setEnablePassive(appConfigResponse.isEnable_passive());
                else
                    raft.setEnablePassive(false);

                raft.setAccuracy(appConfigResponse.getAccuracy());
                raft.setDefaultInterval(appConfigResponse.getDefault_interval());
                raft.setFastInterval(appConfigResponse.getFast_interval());

                raft.setInTransitInterval(appConfigResponse.getIn_transit_interval());
                raft.setInMotionInterval(appConfigResponse.getIn_motion_interval());
                raft.setStationaryInterval(appConfigResponse.getStationary_interval());

                raft.setIntervalChangeRate(appConfigResponse.getInterval_change_rate());
                raft.setMinDisplacement(appConfigResponse.getMin_displacement());

                raft.setWifiUploadInterval(appConfigResponse.getWifi_upload_interval());
                raft.setCellularUploadInterval(appConfigResponse.getCellular_upload_interval());

                Log.e("AppConfigModel",""+Raft.getRaft().getAppConfigVersion());



            }

            Log.e("AppConfigModel","Hello world");

            // Reached for every OK response, whether or not the config was newer, so this call
            // alone does not tell the listener whether the settings changed.
            mModelListener.onSuccessfulApi(response);
        } else {
            onFailureTask(taskId, new CustomException(Constants.ErrorConstants.ERROR, response.getStatusMessage()));
        }
    }

    @Override
    public void onProgressUpdate(int value) {

    }

    @Override
    public void onFailureTask(int taskId, CustomException exception) {
        ExceptionTracker.track("ClassName : NotifyMeModel\nResponse : null\nWhile notifying to the server using the notifyme API, the response is null");
        mModelListener.onFailureApi(exception);
    }
}
