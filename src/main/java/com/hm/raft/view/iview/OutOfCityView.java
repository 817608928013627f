/*
 * Shows or hides the out-of-city layout and sets its title text.
 */
package com.hm.raft.view.iview;

public interface OutOfCityView extends IView {

    void outOfCityLayoutVisibility(boolean visible);

    void setTitle(String message);
}
