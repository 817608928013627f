/*
 * Popup menu for a history entry offering add-to-favourites and delete. The constructor inflates
 * the layout, routes both entries to onClick and makes the popup focusable on a transparent
 * background; a tap first dismisses the popup, then calls the listener method for that entry.
 */
package com.hm.raft.view.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.hm.raft.R;

public class HistoryOption extends PopupWindow implements View.OnClickListener {
    private OnHistoryOptionClickListener mClickListener;

    public HistoryOption(Context context, int width, int height, OnHistoryOptionClickListener clickListener) {
        super(width,height);

        mClickListener = clickListener;

        View view = LayoutInflater.from(context).inflate(R.layout.option_history, null);
        view.findViewById(R.id.option_history_tv_add_fav).setOnClickListener(this);
        view.findViewById(R.id.option_history_tv_delete).setOnClickListener(this);

        setContentView(view);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two entries fall through with no effect, and the listener must be
        // non-null by the time an entry is tapped.
        switch (v.getId()) {
            case R.id.option_history_tv_add_fav:
                dismiss();
                mClickListener.onClickAddFavourite();
                break;
            case R.id.option_history_tv_delete:
                dismiss();
                mClickListener.onClickDelete();
                break;
        }
    }

    public interface OnHistoryOptionClickListener {
        void onClickAddFavourite();
        void onClickDelete();
    }

}
