/*
 * Lists saved and recent places, grouped by category, inside nested LinearLayouts that
 * PlacesPresenter fills and edits by position. Each child of llPlaceCategory is a category row,
 * and its inner list holds one view per place. Category and place indices map straight onto child
 * indices, and after every insert or removal the row dividers and edit buttons are redrawn. Clicks
 * on a place, edits and the my-location action go to the host activity through OnPlacesListener,
 * while results from the favourites screen go back to the presenter.
 */
package com.hm.raft.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.hm.raft.R;
import com.hm.raft.common.ExceptionTracker;
import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.presenter.PlacesPresenter;
import com.hm.raft.presenter.ipresenter.IPlacesPresenter;
import com.hm.raft.view.activity.FavouriteActivity;
import com.hm.raft.view.iview.PlaceView;

public class PlacesFragment extends BaseFragment implements PlaceView, View.OnClickListener {
    private IPlacesPresenter mPlacesPresenter;
    private LinearLayout llPlaceCategory;
    private ScrollView svSearch;
    private OnPlacesListener mPlacesListener;
    private CardView llPlacesCard;
    /**
     * When false, every place row loses its edit button; the no-argument constructor keeps it
     * true.
     */
    private boolean isOptionEnable =true;

    public PlacesFragment() {
    }

    public PlacesFragment(boolean isOptionEnable){
        this.isOptionEnable = isOptionEnable;
    }

    /**
     * Fails fast with ClassCastException if the host activity does not implement OnPlacesListener,
     * so later listener calls can rely on it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mPlacesListener = (OnPlacesListener) activity;
        } catch (ClassCastException e) {
            ExceptionTracker.track(e);
            throw new ClassCastException("Activity must implement OnPlacesListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_places, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Views are looked up here rather than in onCreateView, and the presenter is created last,
        // so they already exist when onCreatePlaces starts adding categories.
        super.onActivityCreated(savedInstanceState);
        llPlacesCard = (CardView) findViewById(R.id.activity_search_map_ll_places_card);
        llPlaceCategory = (LinearLayout) findViewById(R.id.activity_search_map_ll_places);
        svSearch = (ScrollView) findViewById(R.id.text);
        svSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPlacesPresenter.onScrollTouched();
                // Returning false lets the ScrollView still handle the touch, so scrolling goes on
                // while the presenter is told of it.
                return false;
            }
        });
        findViewById(R.id.activity_search_map_tv_mylocation).setOnClickListener(this);
        mPlacesPresenter = PlacesPresenter.newInstance(this);
        mPlacesPresenter.onCreatePlaces(getArguments());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_search_map_tv_mylocation:
                mPlacesListener.onClickMyLocation();
                break;

        }
    }

    @Override
    public void addCategory(View category) {
        llPlaceCategory.addView(category);
    }

    @Override
    public LinearLayout getCategoryPlaceParent(int categoryPosition) {
        // Each category row must contain a LinearLayout with this id, which holds the place rows
        // in display order.
        return (LinearLayout) getCategory(categoryPosition).findViewById(R.id.inflater_category_row_ll_list);
    }

    @Override
    public void addPlace(View place, int categoryPosition, int placePosition) {
        LinearLayout linearLayout = getCategoryPlaceParent(categoryPosition);
        // placePosition must lie between 0 and the current child count, or addView throws.
        linearLayout.addView(place, placePosition);
        refreshDivider(categoryPosition);
    }

    @Override
    public void removePlace(int categoryPosition, int placePosition) {
        LinearLayout linearLayout = getCategoryPlaceParent(categoryPosition);
        linearLayout.removeViewAt(placePosition);
        refreshDivider(categoryPosition);
    }

    /**
     * Hides the divider under the last row and shows it on all others. With three places, rows 0
     * and 1 show dividers and row 2 does not; after removing one, the new last row hides its
     * divider. Each row must contain both the divider and the edit button, or this throws a
     * NullPointerException.
     */
    private void refreshDivider(int categoryPosition) {
        LinearLayout linearLayout = getCategoryPlaceParent(categoryPosition);
        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View divider = linearLayout.getChildAt(i).findViewById(R.id.inflater_favourite_row_divider);
            ImageButton optionsImage = (ImageButton) linearLayout.getChildAt(i).findViewById(R.id.inflater_favourite_row_ibtn_edit);
            // Only hides the button; when options are enabled, its visibility is never set here.
            if(!isOptionEnable){
                optionsImage.setVisibility(View.GONE);
            }
            if (i == childCount-1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showCategory(int categoryPosition) {
        getCategory(categoryPosition).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRecentCard() {
        llPlacesCard.setVisibility(View.GONE);
    }

    @Override
    public void showRecentCard() {
        llPlacesCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCategory(int categoryPosition) {
        getCategory(categoryPosition).setVisibility(View.GONE);
    }

    @Override
    public int getPlacePosition(int categoryPosition, View placeRow) {
        LinearLayout linearLayout = getCategoryPlaceParent(categoryPosition);
        // Returns -1 when the row is not in that category's list, which lets the presenter tell
        // whether a row belongs to it.
        return linearLayout.indexOfChild(placeRow);
    }

    private LinearLayout getCategory(int categoryPosition) {
        // getChildAt returns null for a position out of range, so each caller expects a valid
        // category index.
        return (LinearLayout) llPlaceCategory.getChildAt(categoryPosition);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, including from the favourites screen started below, and leaves
        // the presenter to match the request code.
        mPlacesPresenter.onGetResults(requestCode, resultCode, data);
    }

    @Override
    public void navigateToFavourite(Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), FavouriteActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starts the activity from the fragment, so the result comes back to this fragment's
        // onActivityResult rather than only to the activity.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onEditPlace(PlaceDto placeDto) {
        mPlacesListener.onEditPlace(placeDto);
    }

    @Override
    public void onClickPlace(PlaceDto placeDto) {
        mPlacesListener.onClickPlace(placeDto);
    }

    public void addRecentPlace(int categoryPosition, PlaceDto placeDto, boolean isSelected) {
        // Calls made before onActivityCreated are dropped, because the presenter is created there.
        if (mPlacesPresenter != null) {
            mPlacesPresenter.addRecentPlace(categoryPosition, placeDto, isSelected);
        }
    }

    /**
     * Must be implemented by the host activity, as onAttach enforces.
     */
    public interface OnPlacesListener {
        void onClickPlace(PlaceDto placeDto);

        void onEditPlace(PlaceDto placeDto);

        void onClickMyLocation();
    }
}
