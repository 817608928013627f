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

/**
 * Draws a circle at the top, a filled rect under it, and a solid or dashed vertical line down the
 * centre. Its height follows the parent's measured height.
 */
public class CustomTrack extends View {
	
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
	
	private void init(AttributeSet attrs, int defStyle) {
		// Load attributes
		final TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.CustomTrack, defStyle, 0);

		// Indices are positional in the CustomTrack styleable. Reordering its attributes changes
		// which value each line reads.
		mCircleRadius = a.getDimension(0, mCircleRadius);
		mCircleFillColor = a.getColor(1, mCircleFillColor);
		mCircleBorderWidth = a.getDimension(2, mCircleBorderWidth);
		mCircleBorderColor = a.getColor(3, mCircleBorderColor);
		mRectWidth = a.getDimension(4, mRectWidth);
		mRectHeight = a.getDimension(5, mRectHeight);
		mRectFillColor = a.getColor(6, mRectFillColor);
		mLineWidth = a.getDimension(7, mLineWidth);
		mLineColor = a.getColor(8, mLineColor);
		mShowDottedLine = a.getBoolean(9, false);
		// The TypedArray must be recycled after the last read.
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		float diameter = 2 * mCircleRadius;
		float cx = mCircleRadius, cy = mCircleRadius;
		cx += getPaddingLeft();
		cy += getPaddingTop();
		// Despite the names, rectX and rectY are the rect's left and right x, and rectX1 and
		// rectY1 its top and bottom y. For example, radius 10, rect width 10 and no padding give
		// cx 10, left 5, right 15, top 20.
		float rectX = cx - (mRectWidth / 2);
		float rectY = (cx - (mRectWidth / 2)) + mRectWidth;
		float rectX1 = cy + mCircleRadius;
		float rectY1 = ((View)this.getParent()).getMeasuredHeight();
		// A non-zero rect height is replaced by the parent's measured height
		if(mRectHeight != 0) {
			// This overwrites the field on every draw, so after the first draw getmRectHeight
			// returns the parent height. A height of 0 collapses both the rect and the track line
			// below the circle.
			mRectHeight = rectY1;
		}
		// Bottom is top plus the height, e.g. 20 + 300 = 320.
		rectY1 = rectX1 + mRectHeight;
		
        Paint mPaint = new Paint();
        mPaint.setColor(mCircleFillColor);
		canvas.drawCircle(cx, cy, mCircleRadius, mPaint);
		
        mPaint.setColor(mRectFillColor);
        RectF rectF = new RectF(rectX, rectX1, rectY, rectY1);
        canvas.drawRect(rectF, mPaint);
        
        //Overlay Circle Border
        mPaint.setColor(mCircleBorderColor);
        // STROKE style stays set on this paint, so the track line below is stroked too.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mCircleBorderWidth);
		canvas.drawCircle(cx, cy, mCircleRadius, mPaint);
		
        //Track line
        mPaint.setColor(mLineColor);
        mPaint.setStrokeWidth(mLineWidth);
        
        if(mShowDottedLine) {
	        Path mPath = new Path();
	        // The dashed path starts 3 px below the rect top and 0.5 px left of centre. The solid
	        // line starts 2 px below.
	        mPath.moveTo(cx - 0.5f, 3 + rectX1);
	        mPath.lineTo(cx - 0.5f, rectY1);
	        
	        // Dash lengths are in pixels.
	        mPaint.setPathEffect(new DashPathEffect(new float[] {20, 4, 4, 4 }, 0));
	        canvas.drawPath(mPath, mPaint);
        } else {
        	canvas.drawLine(cx, 2 + rectX1, cx, rectY1, mPaint);
        }
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {		
		int mHeight = 0;
		// The measure specs are ignored. Width is the diameter plus horizontal padding, and height
		// is padding plus diameter plus the parent's last measured height. For example, radius 10,
		// no padding and a parent of 300 give 20 x 320.
		int mWidth = (int)(2 * mCircleRadius);		
		mWidth += getPaddingLeft() + getPaddingRight();
		mHeight += getPaddingTop() + (int)(2 * mCircleRadius);
		mHeight += getPaddingBottom() + ((View)this.getParent()).getMeasuredHeight();
		setMeasuredDimension(mWidth, mHeight);
	}
	
	public float getmCircleRadius() {
		return mCircleRadius;
	}
	public void setmCircleRadius(float mCircleRadius) {
		this.mCircleRadius = mCircleRadius;
	}
	public int getmCircleFillColor() {
		return mCircleFillColor;
	}
	public void setmCircleFillColor(int mCircleFillColor) {
		this.mCircleFillColor = mCircleFillColor;
	}
	public float getmCircleBorderWidth() {
		return mCircleBorderWidth;
	}
	public void setmCircleBorderWidth(float mCircleBorderWidth) {
		this.mCircleBorderWidth = mCircleBorderWidth;
	}
	public int getmCircleBorderColor() {
		return mCircleBorderColor;
	}
	public void setmCircleBorderColor(int mCircleBorderColor) {
		this.mCircleBorderColor = mCircleBorderColor;
	}
	public float getmRectWidth() {
		return mRectWidth;
	}
	public void setmRectWidth(float mRectWidth) {
		this.mRectWidth = mRectWidth;
	}
	public float getmRectHeight() {
		return mRectHeight;
	}
	public void setmRectHeight(float mRectHeight) {
		this.mRectHeight = mRectHeight;
	}
	public int getmRectFillColor() {
		return mRectFillColor;
	}
	public void setmRectFillColor(int mRectFillColor) {
		this.mRectFillColor = mRectFillColor;
	}
	public float getmLineWidth() {
		return mLineWidth;
	}
	public void setmLineWidth(float mLineWidth) {
		this.mLineWidth = mLineWidth;
	}
	public int getmLineColor() {
		return mLineColor;
	}
	public void setmLineColor(int mLineColor) {
		this.mLineColor = mLineColor;
		// Only this setter and setmShowDottedLine call invalidate. The other setters show on the
		// next redraw.
		invalidate();
	}
	public void setmShowDottedLine(boolean mShowDottedLine) {
		this.mShowDottedLine = mShowDottedLine;
		invalidate();
	}
}
