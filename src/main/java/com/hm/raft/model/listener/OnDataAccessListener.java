/*
 * Callbacks reporting a data result or a CustomException, each tagged with an int method code.
 */
package com.hm.raft.model.listener;

import com.hm.raft.model.webservice.CustomException;

public interface OnDataAccessListener {
    void onSuccessfulData(int method, Object object);

    void onFailureData(int method, CustomException e);
}
