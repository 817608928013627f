/*
 * Row view for a place with an icon, a title, a name line and an optional edit button. The owner
 * sets the positions and a listener, then calls setPlace, setPrefixImage and setEditVisibility,
 * which look up children by id and attach this row as click listener. onClick maps the clicked
 * view to a PlaceRowType and forwards it with both positions, this row and the view.
 */
package com.hm.raft.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.raft.R;
import com.hm.raft.view.iview.IPlaceRow;

public class PlaceRow extends RelativeLayout implements IPlaceRow ,View.OnClickListener{
    public PlaceRow(Context context) {
        super(context);
    }

    public PlaceRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaceRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // ===========================================================
    // Constants
    // ===========================================================

    public enum PlaceRowType {CHECKBOX,NAME,EDIT}

    // ===========================================================
    // Fields
    // ===========================================================

    private int categoryPos;
    /**
     * categoryPos and placePos are only echoed back to the listener, so one listener can serve
     * many rows.
     */
    private int placePos;

    private OnPlaceClickListener placeClickListener;

    @Override
    public void setCategoryPosition(int categoryPos) {
        this.categoryPos = categoryPos;
    }

    @Override
    public void setPlacePosition(int placePos) {
        this.placePos = placePos;
    }

    @Override
    public void setOnPlaceClickListener(OnPlaceClickListener placeClickListener) {
        this.placeClickListener = placeClickListener;
    }

    @Override
    public void setPlace(String description) {
        TextView tvTitle = (TextView) findViewById(R.id.inflater_favourite_row_tv_title);
        TextView tvName = (TextView) findViewById(R.id.inflater_favourite_row_tv_name);

        // Text before the first comma becomes the title and the rest, trimmed, the name: "Central
        // Park, 5th Ave, NY" gives "Central Park" and "5th Ave, NY". Without a comma, indexOf
        // yields -1, so both title and name show the whole string.
        String title = description.split(",")[0];
        tvTitle.setText(title);

        String name = description.substring(description.indexOf(',')+1);
        tvName.setText(name.trim());

        // Taps on the row reach onClick as NAME only when this row carries the id
        // inflater_favourite_row_pr.
        setOnClickListener(this);
    }

    @Override
    public void setPrefixImage(boolean isClickAction, int imageResource) {
        ImageView imgStar = (ImageView) findViewById(R.id.inflater_favourite_row_img_star);
        imgStar.setImageResource(imageResource);
        // A later call with false does not remove a listener attached by an earlier call with
        // true.
        if (isClickAction) {
            imgStar.setOnClickListener(this);
        }
    }

    @Override
    public void setEditVisibility(boolean shouldEdit) {
        ImageButton imgEdit = (ImageButton) findViewById(R.id.inflater_favourite_row_ibtn_edit);
        if (shouldEdit) {
            imgEdit.setVisibility(View.VISIBLE);
            imgEdit.setOnClickListener(this);
        } else {
            imgEdit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inflater_favourite_row_pr:
                sendClickAction(PlaceRowType.NAME, v);
                break;
            case R.id.inflater_favourite_row_ibtn_edit:
                sendClickAction(PlaceRowType.EDIT, v);
                break;
            case R.id.inflater_favourite_row_img_star:
                sendClickAction(PlaceRowType.CHECKBOX, v);
                break;
        }
    }

    /**
     * The listener must be set before any click, since it is called without a null check.
     */
    private void sendClickAction(PlaceRowType type, View v) {
        placeClickListener.onPlaceClick(categoryPos, placePos, type, this, v);
    }

    public interface OnPlaceClickListener {
        void onPlaceClick(int category, int place, PlaceRowType type, PlaceRow row, View v);
    }
}
