/*
 * Holds the share view passed to newInstance, and its create callback has an empty body, so no
 * work happens at creation.
 */
package com.hm.raft.presenter;

import android.os.Bundle;

import com.hm.raft.common.Constants;
import com.hm.raft.presenter.ipresenter.IViralitySharePresenter;
import com.hm.raft.view.iview.ViralityShareView;

public class ViralitySharePresenter implements IViralitySharePresenter, Constants {

	private ViralityShareView	mViralityShareView;

	/**
	 * Construct through this factory so the view field is set; a plain new leaves it null.
	 */
	public static IViralitySharePresenter newInstance(ViralityShareView viralityShareView) {
		ViralitySharePresenter viralitySharePresenter = new ViralitySharePresenter();
		viralitySharePresenter.mViralityShareView = viralityShareView;
		return viralitySharePresenter;
	}

	/**
	 * This method will be called during on create of activity.
	 */
	@Override
	public void onCreateViralityShare(Bundle bundle) {
	}

}
