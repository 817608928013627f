/*
 * Shows a screen of saved places in two sections, favourites and place history, and keeps the
 * in-memory lists, the row views and the model in step. The place list is requested once at start;
 * when that task succeeds, both lists are stored and each becomes a section of inflated rows.
 * Clicks on a row's name or edit control open an edit screen, a popup menu or a save dialog. Their
 * results change the lists and the rows right away, then send the matching add, update or delete
 * to the model. The model reports back through onSuccessfulData or onFailureData.
 */
package com.hm.raft.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.raft.R;
import com.hm.raft.common.Constants;
import com.hm.raft.common.event_tracking.SearchCategory;
import com.hm.raft.model.PlaceModel;
import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.model.dto.responsedto.AllPlaces;
import com.hm.raft.model.listener.OnDataAccessListener;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.presenter.ipresenter.IPlacesPresenter;
import com.hm.raft.util.CodeSnippet;
import com.hm.raft.view.iview.IPlaceRow;
import com.hm.raft.view.iview.PlaceView;
import com.hm.raft.view.widgets.FavouriteDialog;
import com.hm.raft.view.widgets.FavouriteOption;
import com.hm.raft.view.widgets.HistoryOption;
import com.hm.raft.view.widgets.PlaceRow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FavouritePlacesPresenter implements IPlacesPresenter, PlaceRow.OnPlaceClickListener, Constants, OnDataAccessListener {
    private static final String ADD_FAVOURITE = "ADD A FAVOURITE";
    /**
     * Section indexes passed to the view; refreshPlaces adds the favourites section first so it
     * sits at 0 and history at 1.
     */
    private static final int MYPLACE_CATEGORY = 0;
    private static final int RECENT_CATEGORY = 1;
    private static final int ADD_FAVOURITE_REQUEST = 22;
    private static final int EDIT_FAVOURITE_REQUEST = 23;
    private PlaceModel mPlaceModel;
    private PlaceView mPlaceView;
    private List<PlaceDto> myPlaces;
    private List<PlaceDto> recentPlaces;
    /**
     * Index into myPlaces of the row last clicked, or forced to 0 or 1 by the save dialog;
     * updateFavourite writes to this index, so it stays -1 until a click sets it.
     */
    private int selectedPos = -1;
    private LayoutInflater mInflater;
    /**
     * Id returned by the all-places request, so onSuccessfulData can tell that result apart from
     * add, update and delete results.
     */
    private int mAllPlaceTaskId = -1;

    public static IPlacesPresenter newInstance(PlaceView placeView) {
        Context context = placeView.getActivity();
        FavouritePlacesPresenter placesPresenter = new FavouritePlacesPresenter();
        placesPresenter.mPlaceView = placeView;
        // The presenter is also the model's data listener, so every model task reports back to
        // onSuccessfulData or onFailureData here.
        placesPresenter.mPlaceModel = new PlaceModel(placesPresenter);
        placesPresenter.mInflater = LayoutInflater.from(context);
        return placesPresenter;
    }

    @Override
    public void onCreatePlaces(Bundle savedState) {
        mPlaceView.showProgressbar();
        // The progress bar shown here is dismissed by whichever success or failure callback
        // arrives.
        mAllPlaceTaskId = mPlaceModel.getAllPlaces();
    }

    private void refreshPlaces() {
        refreshFavourite(MYPLACE_CATEGORY);
        refreshRecentPlace(RECENT_CATEGORY);
    }

    /**
     * The section header is always added but hidden; populatePlaces shows it only when the list is
     * not null, so a null history list leaves the section hidden.
     */
    private void refreshRecentPlace(int categoryPosition) {
        mPlaceView.addCategory(getCategory("Places History"));
        mPlaceView.hideCategory(categoryPosition);
        populatePlaces(categoryPosition, recentPlaces);
    }

    private void refreshFavourite(int categoryPosition) {
        mPlaceView.addCategory(getCategory("Favourite Places"));
        mPlaceView.hideCategory(categoryPosition);
        populatePlaces(categoryPosition, myPlaces);
    }


    /**
     * A non-null but empty list still makes the section visible, with no rows; addRecentPlace
     * relies on this to reopen the history section before adding its first row.
     */
    private void populatePlaces(int categoryPosition, List<PlaceDto> places) {
        if (places != null) {
            mPlaceView.showCategory(categoryPosition);
            this.addPlacesIntoCategory(categoryPosition, places);
        }
    }

    @Override
    public void onScrollTouched() {
        hideKeyBoard();
    }

    private void hideKeyBoard() {
        CodeSnippet.hideKeyboard(mPlaceView.getActivity());
    }

    private View getCategory(String categoryName) {
        View convertView = mInflater.inflate(R.layout.inflater_category_row, null);

        TextView textView = (TextView) convertView.findViewById(R.id.inflater_category_row_tv_name);
        textView.setText(categoryName);

        return convertView;
    }

    /**
     * Each row's place position is its index in the list, so rows and list entries line up one to
     * one when a section is first built.
     */
    private void addPlacesIntoCategory(int categoryPosition, List<PlaceDto> placeDtoList) {
        int size = placeDtoList.size();

        for (int i = 0; i < size; i++) {
            PlaceDto placeDto = placeDtoList.get(i);
            addPlaceRow(categoryPosition, i, placeDto);
        }
    }

    /**
     * Defaults (history icon, editable, check box clickable) hold for history rows; only MY_PLACE
     * entries are matched by exact, case-sensitive name.
     */
    private void addPlaceRow(int categoryPosition, int placePosition, PlaceDto placeDto) {
        boolean isCheckBoxClickable = true;
        boolean isEditable = true;

        //default image for recent places
        int imageRes = R.drawable.places_history_icon;
        String placeName = placeDto.getName();

        IPlaceRow placeRow = (IPlaceRow) mInflater.inflate(R.layout.inflater_favourite_row, null);

        if (placeDto.getPlaceType() == PlaceDto.PlaceType.MY_PLACE) {
            if (placeName.compareTo("Home") == 0) {
                // A Home or Work entry with no location yet is labelled with a prefix, e.g. "Home"
                // shows as "Set Home".
                if(placeDto.getLocationName() == null)
                    placeName = "Set " + placeName ;
                isEditable = true;
                isCheckBoxClickable = false;
                imageRes = R.drawable.home_raft;
            } else if (placeName.compareTo("Work") == 0) {
                if(placeDto.getLocationName() == null)
                    placeName = "Set " + placeName ;
                isEditable = true;
                isCheckBoxClickable = false;
                imageRes = R.drawable.work_raft;
            } else if (placeName.compareTo(ADD_FAVOURITE) == 0) {
                isEditable = false;
                isCheckBoxClickable = false;
                imageRes = R.drawable.starred;
                placeRow.setPlace(placeName);
            } else {
                imageRes = R.drawable.starred;
                isEditable = true;
                isCheckBoxClickable = true;
            }

        }
        placeRow.setPlace(placeName);
        placeRow.setPrefixImage(isCheckBoxClickable, imageRes);
        placeRow.setEditVisibility(isEditable);
        placeRow.setCategoryPosition(categoryPosition);
        placeRow.setPlacePosition(placePosition);
        placeRow.setOnPlaceClickListener(this);

        mPlaceView.addPlace((View) placeRow, categoryPosition, placePosition);
    }

    private void addFavourite(int categoryPosition, PlaceDto placeDto) {
        mPlaceView.showProgressbar();

        // The id is the current time in milliseconds, which is far above 1, so onPlaceClick later
        // enables name editing for this favourite.
        placeDto.setId(Calendar.getInstance().getTimeInMillis());
        placeDto.setPlaceType(PlaceDto.PlaceType.MY_PLACE);

        // Inserts just before the last entry, so the entry already at the end stays last; with
        // three entries the new one goes to index 2. myPlaces must be non-empty, or the insert
        // index is -1 and add throws.
        int placePosition = myPlaces.size() - 1;
        myPlaces.add(placePosition, placeDto);

        addPlaceRow(categoryPosition, placePosition, placeDto);
        mPlaceModel.addPlace(placeDto);
    }

    /**
     * The record is not deleted. It is retyped as a recent place and passed with isFavourite true,
     * so addRecentPlace updates the existing record instead of adding a new one.
     */
    private void removeFavourite(int placePosition, int categoryPosition, PlaceDto placeDto) {
        myPlaces.remove(placePosition);
        mPlaceView.removePlace(categoryPosition, placePosition);

        placeDto.setPlaceType(PlaceDto.PlaceType.RECENT_PLACE);
        addRecentPlace(RECENT_CATEGORY, placeDto, true);
    }

    private void removeHistory(int placePosition, int categoryPosition, PlaceDto placeDto) {
        mPlaceView.showProgressbar();

        mPlaceView.removePlace(categoryPosition, placePosition);
        recentPlaces.remove(placePosition);

        // The list is set to null when it empties, so the section is hidden and addRecentPlace
        // later rebuilds it from scratch.
        if (recentPlaces.size() == 0) {
            recentPlaces = null;
            mPlaceView.hideCategory(categoryPosition);
        }

        mPlaceModel.deletePlace(placeDto.getId());
    }

    /**
     * Only the name text is refreshed; the child at placePosition must be the row for the same
     * list index.
     */
    private void updatePlaceRow(int placePosition, PlaceDto placeDto, LinearLayout categoryParent) {
        IPlaceRow placeRow = (IPlaceRow) categoryParent.getChildAt(placePosition);
        placeRow.setPlace(placeDto.getName());
    }

    @Override
    public void addRecentPlace(int categoryPosition, PlaceDto placeDto, boolean isFavourite) {
        // A missing history list is created empty and its section shown before the first row is
        // added.
        if (recentPlaces == null) {
            recentPlaces = new ArrayList<PlaceDto>();
            this.populatePlaces(categoryPosition, recentPlaces);
        }
        // History rows show the location name, so the name is overwritten before the duplicate
        // check.
        placeDto.setName(placeDto.getLocationName());
        // Duplicates are found with PlaceDto's equals; a duplicate adds no row, shows no progress
        // bar and makes no model call.
        if (!recentPlaces.contains(placeDto)) {

            mPlaceView.showProgressbar();
            // New history entries go to index 0, so both the list and the rows keep the newest
            // place first.
            recentPlaces.add(0, placeDto);
            addPlaceRow(categoryPosition, 0, placeDto);
            // A place moved out of favourites already has a stored record and is updated; any
            // other place is added as new.
            if (isFavourite)
                mPlaceModel.updatePlace(placeDto);
            else
                mPlaceModel.addPlace(placeDto);
        }

    }

    @Override
    public void onGetResults(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case ADD_FAVOURITE_REQUEST:
                    // RESULT_OK here means data carries the place under "favouriteResult".
                    PlaceDto placeDto = (PlaceDto) data.getSerializableExtra("favouriteResult");
                    addFavourite(MYPLACE_CATEGORY, placeDto);
                    mPlaceView.showMessage("Favourite location saved successfully");
                    break;

                case EDIT_FAVOURITE_REQUEST:
                    PlaceDto editedPlace = (PlaceDto) data.getSerializableExtra("favouriteResult");

                    // Which favourite gets replaced depends on selectedPos from the click that
                    // opened the edit screen.
                    updateFavourite(MYPLACE_CATEGORY, editedPlace);
                    if(editedPlace.getName().compareTo("Home")==0)
                        SearchCategory.getInstance().trackActions(R.string.a_save_home_from_search);
                    else if(editedPlace.getName().compareTo("Work")==0)
                        SearchCategory.getInstance().trackActions(R.string.a_save_work_from_search);

                    break;
            }
        }
    }

    private void updateFavourite(int categoryPosition, PlaceDto placeDto) {
        mPlaceView.showProgressbar();

        // Replaces the entry at selectedPos in both the list and the row; selectedPos must still
        // be a valid index, and -1 would throw. The message and the view callback run before the
        // model reports back.
        myPlaces.set(selectedPos, placeDto);
        updatePlaceRow(selectedPos, placeDto, mPlaceView.getCategoryPlaceParent(categoryPosition));

        mPlaceView.showMessage("Favourite location saved successfully");
        mPlaceView.onEditPlace(placeDto);

        mPlaceModel.updatePlace(placeDto);
    }

    @Override
    public void onPlaceClick(int categoryPosition, int placePosition, PlaceRow.PlaceRowType placeRowType, PlaceRow placeRow, View view) {
        // The row's stored position is set only when it is added and is never changed after later
        // inserts and removals, so the current index is read from the view to match the list.
        int finalPlacePosition = mPlaceView.getPlacePosition(categoryPosition, placeRow);
        selectedPos = finalPlacePosition;
        final PlaceDto placeDto;
        if (categoryPosition == RECENT_CATEGORY)
            placeDto = recentPlaces.get(finalPlacePosition);
        else
            placeDto = myPlaces.get(finalPlacePosition);
        switch (placeRowType) {

            case NAME:

                if (placeDto.getName().compareTo(ADD_FAVOURITE) == 0) {
                    mPlaceView.navigateToFavourite(null, ADD_FAVOURITE_REQUEST);
                    SearchCategory.getInstance().trackActions(R.string.a_add_favourite);
                } else if (placeDto.getLocationName() == null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("favourite", placeDto);
                    // Name editing is allowed only for ids above 1; favourites created by
                    // addFavourite always qualify because their ids are timestamps.
                    bundle.putBoolean("isFavNameEnabled", placeDto.getId() > 1);
                    mPlaceView.navigateToFavourite(bundle, EDIT_FAVOURITE_REQUEST);
                } else {
                    mPlaceView.onClickPlace(placeDto);
                    if (categoryPosition == RECENT_CATEGORY)
                        SearchCategory.getInstance().trackClicks(R.string.a_history);
                    else
                        SearchCategory.getInstance().trackClicks(R.string.a_favourite);
                }
                break;

            case EDIT:
                if (categoryPosition == RECENT_CATEGORY) {
                    // The popup callbacks keep the position and place captured at this click, not
                    // the values at the time an option is chosen.
                    HistoryOption historyOption = new HistoryOption(mPlaceView.getActivity(), 300,
                                LinearLayout.LayoutParams.WRAP_CONTENT, new HistoryOption.OnHistoryOptionClickListener() {
                        @Override
                        public void onClickAddFavourite() {
                            showSaveFavouriteDialog(categoryPosition, finalPlacePosition, placeDto);
                        }

                        @Override
                        public void onClickDelete() {
                            removeHistory(finalPlacePosition, categoryPosition, placeDto);
                            SearchCategory.getInstance().trackActions(R.string.a_delete_recent);
                        }
                    });
                    historyOption.showAsDropDown(view);
                }
                else {
                    FavouriteOption favouriteOption = new FavouriteOption(mPlaceView.getActivity(), 250,
                            LinearLayout.LayoutParams.WRAP_CONTENT, new FavouriteOption.OnFavouriteOptionClickListener() {
                        @Override
                        public void onClickEdit() {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("favourite", placeDto);
                            bundle.putBoolean("isFavNameEnabled", placeDto.getId() > 1);
                            mPlaceView.navigateToFavourite(bundle, EDIT_FAVOURITE_REQUEST);
                            SearchCategory.getInstance().trackActions(R.string.a_edit_favourite);

                        }

                        @Override
                        public void onClickRemove() {
                            removeFavourite(finalPlacePosition, categoryPosition, placeDto);
                            SearchCategory.getInstance().trackActions(R.string.a_remove_favourite);

                        }
                    });
                    // Home and Work can be edited but not removed, since their menu hides the
                    // remove option.
                    if(placeDto.getName().compareTo("Home")==0 || placeDto.getName().compareTo("Work")==0)
                        favouriteOption.hideRemove();
                    favouriteOption.showAsDropDown(view);
                }
                break;
        }

    }

    /**
     * With myPlace given (Home or Work), that existing favourite takes the new location and the
     * history record is deleted. Without it, the history record itself is retyped and moved into
     * favourites, keeping its id.
     */
    private void convertRecentToFavourite(int categoryPosition, int placePosition, PlaceDto recentPlace, PlaceDto myPlace) {
        mPlaceView.showProgressbar();

        recentPlaces.remove(placePosition);
        mPlaceView.removePlace(categoryPosition, placePosition);

        if (recentPlaces.size() == 0) {
            recentPlaces = null;
            mPlaceView.hideCategory(categoryPosition);
        }

        if(myPlace!=null){
            // updateFavourite uses selectedPos, which the dialog callbacks set to 0 or 1 before
            // calling here.
            updateFavourite(MYPLACE_CATEGORY, myPlace);
            mPlaceModel.deletePlace(recentPlace.getId());
        }

        else {
            recentPlace.setPlaceType(PlaceDto.PlaceType.MY_PLACE);

            // Same insert-before-last rule as addFavourite, so the last favourite entry stays at
            // the end.
            int myPlacePosition = myPlaces.size() - 1;
            myPlaces.add(myPlacePosition, recentPlace);
            addPlaceRow(MYPLACE_CATEGORY, myPlacePosition, recentPlace);
            mPlaceModel.updatePlace(recentPlace);
        }
        SearchCategory.getInstance().trackActions(R.string.a_recent_to_favourite);

    }

    private void showSaveFavouriteDialog(final int categoryPosition, final int placePosition, final PlaceDto placeDto) {
        FavouriteDialog favouriteDialog = new FavouriteDialog(mPlaceView.getActivity(), new FavouriteDialog.OnFavouriteDialogListener() {
            @Override
            public void onSaveName(String name) {
                placeDto.setName(name);
                convertRecentToFavourite(categoryPosition, placePosition, placeDto, null);
            }

            @Override
            public void onSaveAsHome() {
                // Home is taken to be the first favourite; its coordinates and location name are
                // overwritten from the chosen history place.
                selectedPos = 0;

                PlaceDto myPlace = myPlaces.get(0);
                myPlace.setLatitude(placeDto.getLatitude());
                myPlace.setLongitude(placeDto.getLongitude());
                myPlace.setLocationName(placeDto.getLocationName());
                convertRecentToFavourite(categoryPosition, placePosition, placeDto, myPlace);
                SearchCategory.getInstance().trackActions(R.string.a_save_home_from_dialog);
            }

            @Override
            public void onSaveAsWork() {
                selectedPos = 1;                                // work place position is Home Place Position plus 1

                PlaceDto myPlace = myPlaces.get(1);
                myPlace.setLatitude(placeDto.getLatitude());
                myPlace.setLongitude(placeDto.getLongitude());
                myPlace.setLocationName(placeDto.getLocationName());
                convertRecentToFavourite(categoryPosition, placePosition, placeDto, myPlace);
                SearchCategory.getInstance().trackActions(R.string.a_save_work_from_dialog);

            }
        });
        favouriteDialog.show();
    }

    @Override
    public void onSuccessfulData(int taskID, Object responseData) {
        // Only the all-places result fills the lists; results of the add, update and delete calls,
        // or a response that is null or of another type, only dismiss the progress bar.
        if (mAllPlaceTaskId == taskID) {
            if (responseData != null) {
                if (responseData instanceof AllPlaces) {
                    AllPlaces allPlaces = (AllPlaces) responseData;
                    myPlaces = allPlaces.getMyPlaces();
                    recentPlaces = allPlaces.getRecentPlaces();
                    // Both sections are rebuilt from the new lists; a null list leaves its section
                    // hidden.
                    refreshPlaces();
                }
            }
        }
        mPlaceView.dismissProgressbar();
    }

    @Override
    public void onFailureData(int taskID, CustomException customException) {
        mPlaceView.dismissProgressbar();
        mPlaceView.showMessage(customException.getException());
    }

}
