/*
 * Generic callback receiving either a typed result or a CustomException.
 */
package com.hm.raft.model.listener;

import com.hm.raft.model.webservice.CustomException;

public interface IModelListener<T> {
    void onSuccessfulApi(T data);

    void onFailureApi(CustomException e);
}
