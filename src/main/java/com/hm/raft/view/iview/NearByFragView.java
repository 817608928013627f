/*
 * Marker contract that adds nothing to IView, so implementers need only the base methods.
 */
package com.hm.raft.view.iview;

public interface NearByFragView extends IView {

}
