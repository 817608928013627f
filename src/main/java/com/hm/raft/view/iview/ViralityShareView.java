/*
 * One-method share contract: the chosen medium arrives as a String.
 */
package com.hm.raft.view.iview;

public interface ViralityShareView extends IView {

    void shareViaMedium(String medium);
}
