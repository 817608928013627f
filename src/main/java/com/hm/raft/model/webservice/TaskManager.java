/*
 * Runs network requests and routes their results back to listeners by integer task id, through one
 * lazily created instance. Each enqueue call picks an unused id, stores a TaskDTO with the network
 * task, listener, expected result count and response class, then starts the task with itself as
 * callback. The callbacks look the id up, notify the listener, and remove the entry through
 * dequeueTask, so a callback for an id no longer tracked is ignored. Batched requests collect
 * results into a list until all have arrived.
 */
package com.hm.raft.model.webservice;

import android.graphics.Bitmap;

import com.hm.raft.common.Constants;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;

public class TaskManager implements ITaskManager, OnNetworkCallListener, Constants {

    private static final String TAG = "TaskManager";

    private static TaskManager taskManager;
    /**
     * Tracked tasks keyed by id; an entry exists from enqueue until success, failure or
     * dequeueTask removes it.
     */
    private Map<Integer, TaskDTO> mTaskList;
    private Random random;

    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static ITaskManager getTaskManager() {
        if (taskManager == null) {
            taskManager = new TaskManager();
        }
        return taskManager;
    }

    private TaskManager() {
        mTaskList = new HashMap<>();
        random = new Random();
    }

    /**
     * The entry is stored before startTask so that a callback for this id finds it.
     */
    @Override
    public <T> int enqueueTask(ITaskListener taskListener, APIRequestDTO<T> apiRequestDTO) {
        int taskId = generateTaskId();
        NetworkTask<APIRequestDTO<T>, T> task = NetworkTaskFactory.getNetworkTask(NetworkTaskFactory.TaskType.API);
        putTask(taskId, new TaskDTO<>(task, taskListener, 1, apiRequestDTO.getClassType()));
        task.startTask(this, taskId, apiRequestDTO);
        return taskId;
    }

    /**
     * Bypasses ids, the task map and listeners; the result of APINetworkTask.startTask is returned
     * directly to the caller.
     */
    @Override
    public <T> T enqueueNonAsyncTask(APIRequestDTO<T> apiRequestDTO) {
        APINetworkTask<T> task = new APINetworkTask<>();
        return task.startTask(apiRequestDTO);
    }

    /**
     * Records the array length as the expected result count and the first request's class type, so
     * an empty array throws ArrayIndexOutOfBoundsException; each request runs on its own network
     * task under the same id.
     */
    @Override
    public <T> int enqueueTask(ITaskListener taskListener, APIRequestDTO<T>[] apiRequestDTO) {
        int taskId = generateTaskId();
        final NetworkTask<APIRequestDTO<T>, T> task = NetworkTaskFactory.getNetworkTask(NetworkTaskFactory.TaskType.API);
        putTask(taskId, new TaskDTO<>(task, taskListener, apiRequestDTO.length, apiRequestDTO[0].getClassType()));
        for (APIRequestDTO<T> request : apiRequestDTO) {
            NetworkTaskFactory.getNetworkTask(NetworkTaskFactory.TaskType.API).startTask(this, taskId, request);
        }
        return taskId;
    }

    /**
     * Same flow as a single API request, with a URL string as input and Bitmap as the result type.
     */
    @Override
    public int enqueueBitmapTask(ITaskListener taskListener, String url) {
        int taskId = generateTaskId();
        NetworkTask<String, Bitmap> task = NetworkTaskFactory.getNetworkTask(NetworkTaskFactory.TaskType.BITMAP);
        putTask(taskId, new TaskDTO<>(task, taskListener, 1, Bitmap.class));
        task.startTask(this, taskId, url);
        return taskId;
    }

    /**
     * Cancels then removes the entry; an unknown id does nothing. The callbacks also call it after
     * delivering a result.
     */
    @Override
    public void dequeueTask(int taskId) {
        TaskDTO taskDTO = getTask(taskId);
        if (taskDTO != null) {
            taskDTO.getNetworkTask().cancelTask();
            removeTask(taskId);
        }
    }

    @Override
    public <T> void onSuccess(int taskId, T response) {
        TaskDTO taskDTO = getTask(taskId);
        if (taskDTO != null) {
            if (response == null) {
                taskDTO.getTaskListener().onFailureTask(taskId, new CustomException(ErrorCodes.DATA_NOT_FOUND, ErrorMessages.DATA_NOT_FOUND));
                dequeueTask(taskId);
            } else {
                int urlCount = taskDTO.getUrlCount();
                int resultCount = taskDTO.getResultCount();

                // For a batch of 3, results arrive with counts 0, 1, 2; on the third, 2 + 1 equals
                // 3, so the listener gets the three-item list in arrival order and the task is
                // removed.
                if(urlCount > 1) {
                    taskDTO.setResultCount(resultCount + 1);
                    List<T> resultArray = taskDTO.getResult();
                    if(resultArray == null) {
                        resultArray = new ArrayList<>();
                        taskDTO.setResult(resultArray);
                    }
                    resultArray.add(response);
                    if(resultCount+1 == urlCount) {
                        taskDTO.getTaskListener().onCompletedTask(taskId, resultArray);
                        dequeueTask(taskId);
                    }

                } else {
                    taskDTO.getTaskListener().onCompletedTask(taskId, response);
                    dequeueTask(taskId);
                }
            }
        }
    }

    @Override
    public void onProgress(int taskId, int progress) {
        TaskDTO taskDTO = getTask(taskId);
        if (taskDTO != null) {
            taskDTO.getTaskListener().onProgressUpdate(progress);
        }
    }

    @Override
    public void onFailure(int taskId, Exception exception) {
        TaskDTO taskDTO = getTask(taskId);
        if (taskDTO != null) {
            CustomException customException;

            // Maps the failure to a CustomException: timeouts and JSON errors get their own codes,
            // a CustomException with code 500 or above becomes BAD_GATEWAY (503 does, 404 passes
            // unchanged), and anything else becomes SERVICE_UNAVAILABLE.
            if (exception instanceof SocketTimeoutException) {
                customException = new CustomException(ErrorCodes.TIME_OUT, ErrorMessages.TIME_OUT);
            } else if (exception instanceof JSONException) {
                customException = new CustomException(ErrorCodes.JSON_PARSING, ErrorMessages.JSON_PARSING);
            } else if (exception instanceof CustomException) {
                customException = (CustomException) exception;
                if(customException.getCode() >= 500) {
                    customException = new CustomException(ErrorCodes.BAD_GATEWAY, ErrorMessages.BAD_GATEWAY);
                }
            } else {
                customException = new CustomException(ErrorCodes.SERVICE_UNAVAILABLE, ErrorMessages.SERVICE_UNAVAILABLE);
            }
            exception.printStackTrace();
            taskDTO.getTaskListener().onFailureTask(taskId, customException);
            dequeueTask(taskId);
        }
    }

    @Override
    public SyncType getSyncType(int taskId) {
        return getTask(taskId).getTaskListener().getSyncType(taskId);
    }

    /**
     * Draws from 0 to 99 and draws again while the id is already in the map, so ids are unique
     * among tracked tasks.
     */
    private int generateTaskId() {
        int taskId = random.nextInt(100);
        if (mTaskList.containsKey(taskId)) {
            taskId = generateTaskId();
        }
        return taskId;
    }

    private void putTask(int taskId, TaskDTO taskDTO) {
        mTaskList.put(taskId, taskDTO);
    }

    /**
     * Returns null when the id is absent.
     */
    private TaskDTO getTask(int taskId) {
        return mTaskList.containsKey(taskId) ? mTaskList.get(taskId) : null;
    }

    private void removeTask(int taskId) {
        mTaskList.remove(taskId);
    }

}
