/*
 * Popup menu with edit and remove entries for a favourite. The constructor inflates the option
 * layout, points both entries at this class's onClick, and makes the popup focusable on a
 * transparent background. onClick closes the popup and then calls the matching listener method.
 * hideRemove collapses the remove entry and its divider so that only edit is offered.
 */
package com.hm.raft.view.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.hm.raft.R;

public class FavouriteOption extends PopupWindow implements View.OnClickListener {
    private OnFavouriteOptionClickListener mClickListener;

    public FavouriteOption(Context context, int width, int height, OnFavouriteOptionClickListener clickListener) {
        super(width,height);

        // Called on every edit or remove tap with no null check, so a null listener throws at that
        // point.
        mClickListener = clickListener;

        View view = LayoutInflater.from(context).inflate(R.layout.option_favourite, null);
        view.findViewById(R.id.option_favourite_tv_edit).setOnClickListener(this);
        view.findViewById(R.id.option_favourite_tv_remove).setOnClickListener(this);

        setContentView(view);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.option_favourite_tv_edit:
                // Dismissing before the callback means the popup is already closed when the
                // listener runs.
                dismiss();
                mClickListener.onClickEdit();
                break;
            case R.id.option_favourite_tv_remove:
                dismiss();
                mClickListener.onClickRemove();
                break;
        }
    }

    public void hideRemove() {
        View view = getContentView();
        view.findViewById(R.id.option_favourite_v_divider).setVisibility(View.GONE);
        view.findViewById(R.id.option_favourite_tv_remove).setVisibility(View.GONE);
    }

    public interface OnFavouriteOptionClickListener {
        void onClickEdit();
        void onClickRemove();
    }

}
