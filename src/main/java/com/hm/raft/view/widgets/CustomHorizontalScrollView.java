/*
 * A horizontal scroll view that tells a row-click listener about a tap at its stored position. It
 * separates taps from drags by how far the finger travels. oldX, oldY and isDragged carry state
 * between the events of one gesture and are reset on ACTION_DOWN. Events are only tracked while a
 * listener is set, and every event is still passed to the superclass so scrolling works.
 */
package com.hm.raft.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.hm.raft.presenter.ResultCardPresenter;

public class CustomHorizontalScrollView extends HorizontalScrollView {

	private ResultCardPresenter.OnResultRowClickListener clickListener;
	
	private float oldX, oldY;
	private boolean isDragged = false;
	/**
	 * These thresholds are compared with MotionEvent coordinates, which are in pixels. A small
	 * amount of vertical movement is enough to turn the gesture into a drag.
	 */
	private static final float X_ACCURACY = 5, Y_ACCURACY = 3;
	
	/**
	 * Stays -1 until setPosition is called, and is passed to onResultClick unchanged.
	 */
	private int position = -1;
	
	public CustomHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		if(clickListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				oldX = ev.getX();
				oldY = ev.getY();
				System.out.println("Action Down: " + oldX + " " + oldY);
				isDragged = false;
				break;
			case MotionEvent.ACTION_UP:
				System.out.println("Action Up: " + ev.getX() + " " + ev.getY());
				if(!isDragged) {
					clickListener.onResultClick(position);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if(!isDragged) {
					float xDiff = Math.abs(ev.getX() - oldX);
					float yDiff = Math.abs(ev.getY() - oldY);
					System.out.println("Action Move Delta: " + xDiff + " " + yDiff);
					// Passing either threshold makes a drag. A move of 40 px in x and 2 px in y
					// ends as a scroll, not a click, on ACTION_UP.
					if(xDiff > X_ACCURACY || yDiff > Y_ACCURACY) {
						isDragged = true;
					}
				}
				break;
			}
		}
		
		// Runs for taps and drags alike, so a tap that reports a click also reaches the scroll
		// view.
		return super.onTouchEvent(ev);
	}
	
	public void setOnExpandRowClickListener(ResultCardPresenter.OnResultRowClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public int getPosition() {
		return position;
	}
	
}
