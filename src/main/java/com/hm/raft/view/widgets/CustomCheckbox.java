/*
 * A CheckBox that applies a font chosen by its customFont XML attribute and adds 2 dp of extra
 * compound padding on every side. Both constructors skip the font step in the layout editor. The
 * padding overrides are what the CheckBox uses when placing its button and text.
 */
package com.hm.raft.view.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.hm.raft.R;

public class CustomCheckbox extends CheckBox {

	public CustomCheckbox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// In the layout editor, init is skipped, so the font lookup and CustomFont.setFont never
		// run there.
		if (isInEditMode())
			return;
		init(context, attrs);
	}

	public CustomCheckbox(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode())
			return;
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {

		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.CustomCheckbox);
		// Reads the customFont attribute, with -1 when it is absent, and hands it to
		// CustomFont.setFont as is.
		int font = array.getInt(R.styleable.CustomCheckbox_customFont, -1);
		CustomFont.setFont(context, this, font);
	}

	@Override
    public int getCompoundPaddingLeft() {
        float scale = getResources().getDisplayMetrics().density;
        // 2 * density turns 2 dp into pixels, and the added 0.5f rounds the sum before the int
        // cast drops the fraction. For example, density 2.0 and a base padding of 10 give (int)(4
        // + 10 + 0.5) = 14. The other three overrides use the same formula.
        return (int) (2 * scale + super.getCompoundPaddingLeft() + 0.5f);
    }
    @Override
    public int getCompoundPaddingBottom() {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (2 * scale + super.getCompoundPaddingBottom() + 0.5f);
    }
    @Override
    public int getCompoundPaddingTop() {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (2 * scale + super.getCompoundPaddingTop() + 0.5f);
    }
    @Override
    public int getCompoundPaddingRight() {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (2 * scale + super.getCompoundPaddingRight() + 0.5f);
    }	
}
