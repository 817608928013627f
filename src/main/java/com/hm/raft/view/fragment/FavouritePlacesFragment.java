/*
 * Lists favourite places grouped into category cards and passes the user's choices to the host
 * activity, which must implement OnFavouritePlacesListener. A FavouritePlacesPresenter is created
 * once the views exist; it builds the content and drives this fragment through the PlaceView
 * calls. Categories are children of llPlaceCategory indexed by position, and each holds its place
 * rows in an inner LinearLayout. Adding or removing a row recomputes that category's dividers, and
 * results from FavouriteActivity and scroll touches go back to the presenter.
 */
package com.hm.raft.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.hm.raft.R;
import com.hm.raft.common.ExceptionTracker;
import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.presenter.FavouritePlacesPresenter;
import com.hm.raft.presenter.ipresenter.IPlacesPresenter;
import com.hm.raft.view.activity.FavouriteActivity;
import com.hm.raft.view.iview.PlaceView;

public class FavouritePlacesFragment extends BaseFragment implements PlaceView, View.OnClickListener {

    private LinearLayout llPlaceCategory;

    private IPlacesPresenter mPlacesPresenter;

    private OnFavouritePlacesListener mPlacesListener;

    private ScrollView svSearch;

    public interface OnFavouritePlacesListener {

        void onClickMyLocation();

        void onClickPlace(PlaceDto placeDto);

        void onEditPlace(PlaceDto placeDto);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mPlacesListener = (FavouritePlacesFragment.OnFavouritePlacesListener) activity;
        } catch (ClassCastException e) {
            ExceptionTracker.track(e);
            throw new ClassCastException("Activity must implement OnPlacesListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the layout's root view are not applied.
        return inflater.inflate(R.layout.fragment_places, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        llPlaceCategory = (LinearLayout) findViewById(R.id.activity_search_map_ll_places);
        svSearch = (ScrollView) findViewById(R.id.text);
        // Each touch on the scroll view is reported to the presenter; returning false lets the
        // ScrollView still handle the touch and scroll.
        svSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // mPlacesPresenter is assigned later in this method, before any touch can be
                // delivered.
                mPlacesPresenter.onScrollTouched();
                return false;
            }
        });
        findViewById(R.id.activity_search_map_tv_mylocation).setOnClickListener(this);

        // The views are looked up before this, so callbacks made from onCreatePlaces find
        // llPlaceCategory already set.
        mPlacesPresenter = FavouritePlacesPresenter.newInstance(this);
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
    public void addCategory(View categoryInflater) {
        llPlaceCategory.addView(categoryInflater);
    }

    @Override
    public LinearLayout getCategoryPlaceParent(int position) {
        // position indexes llPlaceCategory's children, so category views must be added in the
        // order the presenter counts them.
        return (LinearLayout) getCategory(position).findViewById(R.id.inflater_category_row_ll_list);
    }

    @Override
    public void addPlace(View fav, int positionCategory, int positionRow) {
        LinearLayout locationParent = getCategoryPlaceParent(positionCategory);
        // positionRow goes straight to addView, so a row can be inserted in the middle of a list;
        // the dividers are recomputed afterwards.
        locationParent.addView(fav, positionRow);
        refreshDivider(positionCategory);
    }

    @Override
    public void removePlace(int positionCategory, int positionRow) {
        LinearLayout locationParent = getCategoryPlaceParent(positionCategory);
        locationParent.removeViewAt(positionRow);
        refreshDivider(positionCategory);
    }

    /**
     * Shows the divider on every row except the last; for example, three rows give VISIBLE,
     * VISIBLE, GONE. After a row is appended, the previous last row gets its divider back. Every
     * row must contain the divider view, or findViewById returns null and setVisibility throws.
     */
    private void refreshDivider(int positionCategory){
        LinearLayout locationParent = getCategoryPlaceParent(positionCategory);
        int count = locationParent.getChildCount();
        View child;
        for(int i=0;i<count;++i){
            child = locationParent.getChildAt(i);
            child = child.findViewById(R.id.inflater_favourite_row_divider);
            if(i==count-1){
                child.setVisibility(View.GONE);
            }else {
                child.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showCategory(int position) {
        getCategory(position).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCategory(int position) {
        getCategory(position).setVisibility(View.GONE);
    }

    private LinearLayout getCategory(int positionCategory) {
        return (LinearLayout) llPlaceCategory.getChildAt(positionCategory);
    }

    @Override
    public void showRecentCard() {
    }

    @Override
    public void hideRecentCard() {
    }

    @Override
    public int getPlacePosition(int positionCategory, View view) {
        LinearLayout locationParent = getCategoryPlaceParent(positionCategory);
        return locationParent.indexOfChild(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for requests started in navigateToFavourite come back here and are passed to the
        // presenter to apply.
        mPlacesPresenter.onGetResults(requestCode, resultCode, data);
    }

    @Override
    public void navigateToFavourite(Bundle data, int requestCode) {
        Intent i = new Intent(getActivity(), FavouriteActivity.class);
        if (data != null)
            i.putExtras(data);
        startActivityForResult(i, requestCode);
    }

    @Override
    public void onEditPlace(PlaceDto placeDto) {
        mPlacesListener.onEditPlace(placeDto);
    }

    @Override
    public void onClickPlace(PlaceDto placeDto) {
        mPlacesListener.onClickPlace(placeDto);
    }

    public void addRecentPlace(int findElseDefaultCategory, PlaceDto dto, boolean finding) {
        // Calls from the host made before onActivityCreated has created the presenter are dropped.
        if (mPlacesPresenter != null) {
            mPlacesPresenter.addRecentPlace(findElseDefaultCategory, dto, finding);
        }
    }

}
