/*
 * Popup menu offering start and end actions for a location. The constructor inflates the option
 * layout, routes both entries to onClick and shows them in a focusable popup with a transparent
 * background. A tap dismisses the popup and then calls onClickStart or onClickEnd on the listener;
 * hideRemove collapses the end entry and the view under the divider id so that only start remains.
 */
package com.hm.raft.view.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.hm.raft.R;

public class LocationOption extends PopupWindow implements View.OnClickListener {
    private OnLocationOptionClickListener mClickListener;

    public LocationOption(Context context, int width, int height, OnLocationOptionClickListener clickListener) {
        super(width,height);

        mClickListener = clickListener;

        View view = LayoutInflater.from(context).inflate(R.layout.option_location, null);
        view.findViewById(R.id.option_location_tv_start).setOnClickListener(this);
        view.findViewById(R.id.option_location_tv_end).setOnClickListener(this);

        setContentView(view);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
    }

    @Override
    public void onClick(View v) {
        // The listener is not null-checked, so it must be supplied before either entry can be
        // tapped.
        switch (v.getId()) {
            case R.id.option_location_tv_start:
                dismiss();
                mClickListener.onClickStart();
                break;
            case R.id.option_location_tv_end:
                dismiss();
                mClickListener.onClickEnd();
                break;
        }
    }

    public void hideRemove() {
        View view = getContentView();
        view.findViewById(R.id.option_favourite_v_divider).setVisibility(View.GONE);
        view.findViewById(R.id.option_location_tv_end).setVisibility(View.GONE);
    }

    public interface OnLocationOptionClickListener {
        void onClickStart();
        void onClickEnd();
    }

}
