/*
 * Draws a vertical timeline marker: a filled, bordered circle in the top-left corner inside the
 * padding, a filled rect below it, and a solid or dashed line down the rect's centre. init reads
 * every size and colour from XML attributes and keeps the field defaults for any that are missing.
 * onMeasure and onDraw both use the parent's measured height, so the view must sit in a View
 * parent, and the track stretches as tall as that parent.
 */
package com.hm.raft.view.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hm.raft.R;

public class CustomTrack extends View {
	
	/**
	 * Defaults are in pixels, because getDimension returns the default value unchanged when the
	 * attribute is missing.
	 */
	private float mCircleRadius = 10, mCircleBorderWidth = 2, mRectWidth = 10, mRectHeight = 10, mLineWidth = 1;
	private int mCircleFillColor = Color.WHITE, mCircleBorderColor = Color.BLACK, mRectFillColor = Color.WHITE, mLineColor = Color.BLACK;
	private boolean mShowDottedLine;

	public CustomTrack(Context context) {
		super(context);
		init(null, 0);
	}

	public CustomTrack(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CustomTrack(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}
	
	/**
	 * The one-argument constructor passes null attrs, and then every read falls back to the field
	 * default.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		// Load attributes
		final TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.CustomTrack, defStyle, 0);

		mCircleRadius = a.getDimension(R.styleable.CustomTrack_circleRadius, mCircleRadius);
		mCircleFillColor = a.getColor(R.styleable.CustomTrack_circleFillColor, mCircleFillColor);
		mCircleBorderWidth = a.getDimension(R.styleable.CustomTrack_circleBorderWidth, mCircleBorderWidth);
		mCircleBorderColor = a.getColor(R.styleable.CustomTrack_circleBorderColor, mCircleBorderColor);
		mRectWidth = a.getDimension(R.styleable.CustomTrack_rectWidth, mRectWidth);
		mRectHeight = a.getDimension(R.styleable.CustomTrack_rectHeight, mRectHeight);
		mRectFillColor = a.getColor(R.styleable.CustomTrack_rectFillColor, mRectFillColor);
		mLineWidth = a.getDimension(R.styleable.CustomTrack_lineWidth, mLineWidth);
		mLineColor = a.getColor(R.styleable.CustomTrack_lineColor, mLineColor);
		mShowDottedLine = a.getBoolean(R.styleable.CustomTrack_showDottedLine, false);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		float diameter = 2 * mCircleRadius;
		// Offsetting the centre by the radius makes the circle touch the padded top-left corner.
		float cx = mCircleRadius, cy = mCircleRadius;
		cx += getPaddingLeft();
		cy += getPaddingTop();
		// The rect's left and right x and its top and bottom y. For example, radius 10, rect width
		// 10 and no padding give cx 10, left 5, right 15, top 20.
		float rectLeft = cx - (mRectWidth / 2);
		float rectRight = (cx - (mRectWidth / 2)) + mRectWidth;
		float rectTop = cy + mCircleRadius;
		float rectBottom = ((View)this.getParent()).getMeasuredHeight();
		// A non-zero rect height is replaced by the parent's measured height
		if(mRectHeight != 0) {
			// This overwrites the field on every draw, so after the first draw getRectHeight
			// returns the parent height. A height of 0 collapses both the rect and the track line
			// below the circle.
			mRectHeight = rectBottom;
		}
		// With radius 10, no padding and a parent height of 100, the rect runs from 20 to 120,
		// which is exactly where onMeasure's height ends when the bottom padding is 0.
		rectBottom = rectTop + mRectHeight;
		
        // A single Paint is reused for every shape, so each colour, style and width change applies
        // to everything drawn after it.
        Paint mPaint = new Paint();
        mPaint.setColor(mCircleFillColor);
		canvas.drawCircle(cx, cy, mCircleRadius, mPaint);
		
        mPaint.setColor(mRectFillColor);
        RectF rectF = new RectF(rectLeft, rectTop, rectRight, rectBottom);
        canvas.drawRect(rectF, mPaint);
        
        //Overlay Circle Border
        mPaint.setColor(mCircleBorderColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mCircleBorderWidth);
		// The border is drawn after the rect. Its stroke is centred on the outline, so half of it
		// would otherwise be covered where the rect's top meets the circle.
		canvas.drawCircle(cx, cy, mCircleRadius, mPaint);
		
        //Track line
        mPaint.setColor(mLineColor);
        mPaint.setStrokeWidth(mLineWidth);
        
        if(mShowDottedLine) {
	        Path mPath = new Path();
	        // The dashed line starts 3 px below the circle's bottom, while the solid line starts 2
	        // px below it, leaving room under the border stroke.
	        mPath.moveTo(cx - 0.5f, 3 + rectTop);
	        mPath.lineTo(cx - 0.5f, rectBottom);
	        
	        // The intervals alternate between on and off: 20 px drawn, 4 px gap, 4 px drawn, 4 px
	        // gap, repeating every 32 px. The STROKE style set for the border is still active, and
	        // drawPath needs it to outline the path.
	        mPaint.setPathEffect(new DashPathEffect(new float[] {20, 4, 4, 4 }, 0));
	        canvas.drawPath(mPath, mPaint);
        } else {
        	canvas.drawLine(cx, 2 + rectTop, cx, rectBottom, mPaint);
        }
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {		
		int mHeight = 0;
		// The measure specs are ignored. Width is the diameter plus the horizontal padding, so a
		// radius of 10 with 4 px padding on each side gives 28.
		int mWidth = (int)(2 * mCircleRadius);		
		mWidth += getPaddingLeft() + getPaddingRight();
		mHeight += getPaddingTop() + (int)(2 * mCircleRadius);
		// With a top padding of 0, a radius of 10 and a parent measured at 100, the height is 0 +
		// 20 + 0 + 100 = 120.
		mHeight += getPaddingBottom() + ((View)this.getParent()).getMeasuredHeight();
		setMeasuredDimension(mWidth, mHeight);
	}
	
	public float getCircleRadius() {
		return mCircleRadius;
	}
	public void setCircleRadius(float mCircleRadius) {
		this.mCircleRadius = mCircleRadius;
	}
	public int getCircleFillColor() {
		return mCircleFillColor;
	}
	public void setCircleFillColor(int mCircleFillColor) {
		this.mCircleFillColor = mCircleFillColor;
	}
	public float getCircleBorderWidth() {
		return mCircleBorderWidth;
	}
	public void setCircleBorderWidth(float mCircleBorderWidth) {
		this.mCircleBorderWidth = mCircleBorderWidth;
	}
	public int getCircleBorderColor() {
		return mCircleBorderColor;
	}
	public void setCircleBorderColor(int mCircleBorderColor) {
		this.mCircleBorderColor = mCircleBorderColor;
	}
	public float getRectWidth() {
		return mRectWidth;
	}
	public void setRectWidth(float mRectWidth) {
		this.mRectWidth = mRectWidth;
	}
	public float getRectHeight() {
		return mRectHeight;
	}
	public void setRectHeight(float mRectHeight) {
		this.mRectHeight = mRectHeight;
	}
	public int getRectFillColor() {
		return mRectFillColor;
	}
	public void setRectFillColor(int mRectFillColor) {
		this.mRectFillColor = mRectFillColor;
	}
	public float getLineWidth() {
		return mLineWidth;
	}
	public void setLineWidth(float mLineWidth) {
		this.mLineWidth = mLineWidth;
	}
	public int getLineColor() {
		return mLineColor;
	}
	public void setLineColor(int mLineColor) {
		this.mLineColor = mLineColor;
		// Only this setter and setShowDottedLine call invalidate. The other setters show on the
		// next redraw.
		invalidate();
	}
	public void setShowDottedLine(boolean mShowDottedLine) {
		this.mShowDottedLine = mShowDottedLine;
		invalidate();
	}
}
