/*
 * Feedback screen hooks: toggle the form, set the suggestion title, and report the saved result.
 */
package com.hm.raft.view.iview;

public interface FeedbackView extends IView {

    void feedbackLayoutVisibility(boolean visibility);

    void sendSavedResult();

    void setSuggestTitle(String title);
}
