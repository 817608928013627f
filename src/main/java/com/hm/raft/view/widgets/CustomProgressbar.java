package com.hm.raft.view.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.hm.library.Log;

public class CustomProgressbar extends Dialog {

	/**
	 * One shared instance. dismiss() clears it, so the next getProgressbar builds a new one; so
	 * does a call after the activity it was built for is destroyed.
	 */
	private static CustomProgressbar customProgressbar;

	public CustomProgressbar(Context context) {
		super(context);
		if(context instanceof Activity)
			setOwnerActivity((Activity) context);
		createProgressBar(context);
	}
	
	/**
	 * Returns the existing instance whatever context is passed, unless its activity is destroyed.
	 * Returns null if construction throws.
	 */
	public static CustomProgressbar getProgressbar(Context context) {
		if(customProgressbar == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
				&& customProgressbar.getOwnerActivity() != null && customProgressbar.getOwnerActivity().isDestroyed()) {
			try {
				customProgressbar = new CustomProgressbar(context);
			} catch(Exception e) {			
				Log.w(CustomProgressbar.class.getSimpleName(), ""+e.toString());
			}
		}
		return customProgressbar;
		
	}
	
	private void createProgressBar(Context context) {
		// Must precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getSmallProgressbar(context));
		
		Window window = getWindow();
		window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		
		setCanceledOnTouchOutside(false);
		// Neither back nor an outside touch closes it. Only dismiss() does.
		setCancelable(false);
	}
	
	private View getSmallProgressbar(Context context){
		ProgressBar mProgressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleSmall);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mProgressBar.setLayoutParams(layoutParams);
		return mProgressBar;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		customProgressbar = null;
	}
}
