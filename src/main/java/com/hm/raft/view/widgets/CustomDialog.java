/*
 * A dialog built from a fixed layout, with a title, an HTML message, a positive button and an
 * optional checkbox. The constructor sets the content view, so each setter can find its view
 * through findViewById at any time after construction. The dialog is the positive button's click
 * listener. On a click it dismisses itself, unless setDismissEnabled(false) was called, and then
 * calls the listener stored by setPositiveButton.
 */
package com.hm.raft.view.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.hm.raft.R;

public class CustomDialog extends Dialog implements View.OnClickListener {

	private View.OnClickListener mPositiveButtonClickListener;
	private View.OnClickListener mNegativeButtonClickListener;
	private View.OnClickListener mButton1ClickListener;
	/**
	 * Defaults to true. When false, a positive click leaves the dialog open but still runs the
	 * listener.
	 */
	private boolean dismissEnabled = true;

	public CustomDialog(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.inflater_dialog_box, null);
		view.findViewById(R.id.dialog_btn_positive).setOnClickListener(this);

		// A transparent window, so only the inflated layout's own background shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The window feature has to be requested before setContentView adds content, which is why
		// this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}

	public void setTitle(String message) {
		TextView tv = (TextView) findViewById(R.id.dialog_tv_title);
		tv.setText(message);
	}

	public void setMessage(String message) {
		TextView tv = (TextView) findViewById(R.id.dialog_tv_message);
		// The message is parsed as HTML, so tags such as <b> are rendered and a literal '<' has to
		// be escaped.
		tv.setText(Html.fromHtml(message));
	}

	public void setPositiveButton(String message,
			View.OnClickListener onClickListener) {
		// onClick reads this field without a null check, so this method has to be called before
		// the positive button can be clicked.
		this.mPositiveButtonClickListener = onClickListener;
		Button btn = (Button) findViewById(R.id.dialog_btn_positive);
		btn.setText(message);
		btn.setVisibility(View.VISIBLE);
	}

	public void setNegativeButton(String message,
			View.OnClickListener onClickListener) {
		this.mNegativeButtonClickListener = onClickListener;
	}

	public void setButton1(String message, View.OnClickListener onClickListener) {
		this.mButton1ClickListener = onClickListener;
	}
	
	public void setCheckBox(String message,
			CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {

		CheckBox checkBox = (CheckBox) findViewById(R.id.dialog_chk_dont_show);
		checkBox.setText(message);
		checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
		checkBox.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_btn_positive:
			// The dialog is dismissed first, so the listener runs after it has closed.
			dismissDialog();
			mPositiveButtonClickListener.onClick(v);
			break;
		}
	}

	private void dismissDialog() {
		if (dismissEnabled)
			this.dismiss();
	}

	public void setDismissEnabled(boolean flag) {
		dismissEnabled = flag;
	}

	public boolean isDismissEnabled() {
		return dismissEnabled;
	}
	
}
