/*
 * A dialog for saving a location as a favourite, either under a typed nickname or as Home or Work.
 * The listener given to the constructor receives the result. Each of the three buttons dismisses
 * the dialog and then calls its matching callback. The nickname button first checks the text: an
 * empty name or a reserved one shows a toast and leaves the dialog open.
 */
package com.hm.raft.view.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.hm.raft.R;

public class FavouriteDialog extends Dialog implements View.OnClickListener {

	private OnFavouriteDialogListener onFavouriteDialogListener;
	private EditText etName;

	public FavouriteDialog(Context context,
			OnFavouriteDialogListener onFavouriteDialogListener) {
		super(context);
		setOnFavouriteDialogListener(onFavouriteDialogListener);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_favourite, null);
		
		etName = (EditText)view.findViewById(R.id.dialog_favourite_et_name);

		view.findViewById(R.id.dialog_favourite_btn_save).setOnClickListener(
				this);
		view.findViewById(R.id.dialog_favourite_btn_save_home)
				.setOnClickListener(this);
		view.findViewById(R.id.dialog_favourite_btn_save_work)
				.setOnClickListener(this);

		// A transparent window background means only the layout's own background shows, and the
		// title feature is requested before setContentView as required.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);

	}
	
	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}
	
	public void setOnFavouriteDialogListener(OnFavouriteDialogListener onFavouriteDialogListener) {
		this.onFavouriteDialogListener = onFavouriteDialogListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_favourite_btn_save:
			// The text is not trimmed, so a name made only of spaces passes the empty check.
			String name = etName.getText().toString();
			if(name.isEmpty()) {
				CustomToast.getToast(FavouriteDialog.this.getContext()).show("Please give a nickname to the location");
			} else if(name.compareTo("Home") == 0 || name.compareTo("Work") == 0) {
				CustomToast.getToast(FavouriteDialog.this.getContext()).show("Please give a different name");
			} else {
				// The dialog closes before the callback runs. The listener must be non-null, from
				// the constructor or the setter.
				dismiss();
				onFavouriteDialogListener.onSaveName(name);
			}
			break;
		case R.id.dialog_favourite_btn_save_home:
			dismiss();
			onFavouriteDialogListener.onSaveAsHome();
			break;
		case R.id.dialog_favourite_btn_save_work:
			dismiss();
			onFavouriteDialogListener.onSaveAsWork();
			break;
		}
	}

	public static interface OnFavouriteDialogListener {

		public void onSaveName(String name);

		public void onSaveAsHome();

		public void onSaveAsWork();
	}
}
