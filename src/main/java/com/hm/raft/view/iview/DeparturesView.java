package com.hm.raft.view.iview;

import com.hm.raft.adapter.DeparturesAdapter;
import com.hm.raft.model.dto.common.StopDetails;

/**
 * Extends IView, so an implementation also supplies the shared progress and message methods.
 */
public interface DeparturesView extends IView {

    void setActionBarBackground(int drawableBackground);

    void setTitle(String title);

    void navigateToWalkDirections(StopDetails stopDetails);

    void showRouteSearch();

    void hideRouteSearch();

    void hideNavButton();

    void showDeparturesList();

    /**
     * The caller builds the whole adapter and hands it over, rather than passing row data.
     */
    void setDeparturesList(DeparturesAdapter departuresAdapter);

    void hideDeparturesList();

    void showDeparturesMessage(String message);

    void showInsideProgress();

    /**
     * Unlike the other views' dismissInsideProgress, this one takes whether the route search was
     * shown: 1 brings it back.
     */
    void dismissInsideProgress(int routeSearchShown);
}
