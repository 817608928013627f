/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.hm.raft.presenter.ipresenter;

public interface IAppTourPresenter {
}
