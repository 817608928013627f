/*
 * Shows the user's saved places and recent-place history as two category sections in a place view,
 * and turns taps on rows into navigation, popup menus and a save-as-favourite dialog. newInstance
 * wires the view, a PlaceModel that reports back to this presenter through onSuccessfulData and
 * onFailureData, and an inflater. onCreatePlaces starts the load, and only that task's result
 * fills myPlaces and recentPlaces and builds the sections. Each list mirrors its section row for
 * row, so every add or remove changes the list, the view and the model together. selectedPos
 * carries the chosen favourite index from a click or dialog choice to the later edit result.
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

public class PlacesPresenter implements IPlacesPresenter, PlaceRow.OnPlaceClickListener,
		Constants, OnDataAccessListener {
	/**
	 * Section indexes used both to address sections in the view and to tag each row with its
	 * category.
	 */
	private static final int	MYPLACE_CATEGORY		= 0;
	private static final int	RECENT_CATEGORY			= 1;

	/**
	 * Request codes handed to navigateToFavourite and matched again in onGetResults.
	 */
	private static final int	ADD_FAVOURITE_REQUEST	= 22;
	private static final int	EDIT_FAVOURITE_REQUEST	= 23;

	/**
	 * Marks the add-a-favourite entry by exact name, both when building rows and when handling
	 * clicks.
	 */
	private static final String	ADD_FAVOURITE			= "ADD A FAVOURITE";

	private PlaceView			mPlaceView;
	private LayoutInflater		mInflater;
	/**
	 * Index into myPlaces that updateFavourite overwrites; -1 until a row is clicked or Home or
	 * Work is picked in the save dialog.
	 */
	private int					selectedPos				= -1;
	private PlaceModel			mPlaceModel;
	/**
	 * Starts at -1 so no model result is taken as the place list before onCreatePlaces stores a
	 * real task id.
	 */
	private int					mAllPlaceTaskId			= -1;

	/**
	 * The save dialog reads Home at index 0 and Work at index 1, and addFavourite inserts before
	 * the last entry so that entry stays last.
	 */
	private List<PlaceDto>		myPlaces;
	/**
	 * Null means there is no recent history; removals set it back to null when the list empties.
	 */
	private List<PlaceDto>		recentPlaces;

	public static IPlacesPresenter newInstance(PlaceView placeView) {
		Context activity = placeView.getActivity();
		PlacesPresenter placePresenter = new PlacesPresenter();
		placePresenter.mPlaceView = placeView;
		placePresenter.mPlaceModel = new PlaceModel(placePresenter);
		placePresenter.mInflater = LayoutInflater.from(activity);
		return placePresenter;
	}

	@Override
	public void onCreatePlaces(Bundle bundle) {
		// The id is kept so onSuccessfulData can tell this load's result from results of other
		// model calls.
		mAllPlaceTaskId = mPlaceModel.getAllPlaces();
	}

	/**
	 * Favourites are added first and recent second, matching the positions 0 and 1 by which the
	 * sections are addressed afterwards.
	 */
	private void refreshPlaces() {
		refreshFavourite(MYPLACE_CATEGORY);
		refreshRecentPlace(RECENT_CATEGORY);
	}

	private void refreshRecentPlace(int categoryPos) {
		// The section is added hidden and only shown by populatePlaces when the list exists.
		mPlaceView.addCategory(getCategory("Recent"));
		mPlaceView.hideCategory(categoryPos);
		populatePlaces(categoryPos, recentPlaces);
	}

	private void refreshFavourite(int categoryPos) {
		mPlaceView.addCategory(getCategory("Favourite Places"));
		mPlaceView.hideCategory(categoryPos);
		populatePlaces(categoryPos, myPlaces);
	}

	/**
	 * A null list leaves the section hidden; an empty non-null list shows the section with no
	 * rows.
	 */
	private void populatePlaces(int categoryPos, List<PlaceDto> placeList) {
		if (placeList != null) {
			mPlaceView.showCategory(categoryPos);
			addPlacesIntoCategory(categoryPos, placeList);
		}
	}

	@Override
	public void onScrollTouched() {
		hideKeyBoard();
	}

	private void hideKeyBoard() {
		CodeSnippet.hideKeyboard(mPlaceView.getActivity());
	}

	private View getCategory(String category) {
		// Inflated without a parent; the caller attaches the view through addCategory.
		View categoryView = mInflater.inflate(R.layout.inflater_category_row,
				null);
		TextView placeName = (TextView) categoryView
				.findViewById(R.id.inflater_category_row_tv_name);
		placeName.setText(category);
		categoryView.findViewById(R.id.inflater_category_row_tv_name_divider)
				.setVisibility(View.VISIBLE);

		return categoryView;
	}

	private void addPlacesIntoCategory(int categoryPos, List<PlaceDto> placeList) {
		int placeListSize = placeList.size();
		PlaceDto placeDto;
		// Row positions equal list indexes, which later clicks and removals rely on.
		for (int place = 0; place < placeListSize; place++) {

			placeDto = placeList.get(place);
			addPlaceRow(categoryPos, place, placeDto);
		}
	}

	/**
	 * Starts from the defaults that recent rows keep: pin icon, favourite styling and an edit
	 * button. Only MY_PLACE rows change them: Home and Work get their own icons without favourite
	 * styling, the add entry gets a star and no edit button, and other saved places get a star.
	 */
	private void addPlaceRow(int categoryPos, int place, PlaceDto placeDto) {
		String placeName = placeDto.getName();
		boolean showEditOption = true;
		boolean isFavPlace = true;
		int placeImg = R.drawable.location_raft;

		if (categoryPos == RECENT_CATEGORY) {
			// Runs for every recent row, so the recent card is revealed as soon as one row is
			// added.
			mPlaceView.showRecentCard();
		}

		IPlaceRow placeRow = (IPlaceRow) mInflater.inflate(
				R.layout.inflater_favourite_row, null);

		if ((placeDto.getPlaceType() == PlaceDto.PlaceType.MY_PLACE)) {
			if (placeName.compareTo("Home") == 0) {
				// A Home with no location name is shown as "Set Home", prompting the user to fill
				// it in.
				if (placeDto.getLocationName() == null) {
					placeName = "Set " + placeName;
				}
				placeImg = R.drawable.home_raft;
				isFavPlace = false;
			} else if (placeName.compareTo("Work") == 0) {
				if (placeDto.getLocationName() == null) {
					placeName = "Set " + placeName;
				}
				placeImg = R.drawable.work_raft;
				isFavPlace = false;
			} else if (placeName.compareTo(ADD_FAVOURITE) == 0) {
				placeImg = R.drawable.starred;
				placeRow.setPlace(placeName);
				showEditOption = false;
				isFavPlace = false;
			} else {
				placeImg = R.drawable.starred;
				isFavPlace = true;
			}

		}

		placeRow.setPlace(placeName);
		placeRow.setPrefixImage(isFavPlace, placeImg);
		placeRow.setEditVisibility(showEditOption);
		placeRow.setCategoryPosition(categoryPos);
		placeRow.setPlacePosition(place);
		placeRow.setOnPlaceClickListener(this);
		mPlaceView.addPlace((View) placeRow, categoryPos, place);
	}

	private void addFavourite(int categoryPos, PlaceDto placeDto) {
		// The current time in milliseconds becomes the id, which also makes isFavNameEnabled true
		// for this place when it is edited later.
		placeDto.setId(Calendar.getInstance().getTimeInMillis());
		placeDto.setPlaceType(PlaceDto.PlaceType.MY_PLACE);

		// With Home, Work and the add entry (size 3), the new place goes to index 2 and the add
		// entry moves to index 3.
		int addFavouritePos = myPlaces.size() - 1;
		myPlaces.add(addFavouritePos, placeDto);
		addPlaceRow(categoryPos, addFavouritePos, placeDto);
		mPlaceModel.addPlace(placeDto);
	}

	private void removeFavourite(int place, int categoryPos, PlaceDto placeDto) {
		// List and view are removed at the same index to keep them aligned.
		myPlaces.remove(place);
		mPlaceView.removePlace(categoryPos, place);

		placeDto.setPlaceType(PlaceDto.PlaceType.RECENT_PLACE);
		// Passing true makes addRecentPlace update the stored record instead of adding a second
		// one.
		addRecentPlace(RECENT_CATEGORY, placeDto, true);
	}

	private void removeHistory(int place, int categoryPos, PlaceDto placeDto) {
		// Remove PlaceRow and hiding category if empty
		mPlaceView.removePlace(categoryPos, place);

		recentPlaces.remove(place);
		if (recentPlaces.size() == 0) {
			recentPlaces = null;
			mPlaceView.hideCategory(categoryPos);
			mPlaceView.hideRecentCard();
		}
		// The record is deleted from storage only after the list and view are updated.
		mPlaceModel.deletePlace(placeDto.getId());
	}

	private void updatePlaceRow(int place, PlaceDto placeDto,
			LinearLayout categoryFrame) {
		// Only the name is refreshed; the row keeps its icon and edit settings.
		IPlaceRow placeRow = (IPlaceRow) categoryFrame.getChildAt(place);
		placeRow.setPlace(placeDto.getName());
	}

	@Override
	public void addRecentPlace(int categoryPos, PlaceDto placeDto,
			boolean fromFavouriteEdit) {
		// A fresh list shows the recent section again after it was emptied and hidden; the empty
		// list adds no rows.
		if (recentPlaces == null) {
			recentPlaces = new ArrayList<PlaceDto>();
			populatePlaces(categoryPos, recentPlaces);
		}
		// Recent rows are named after their location, replacing any favourite name.
		placeDto.setName(placeDto.getLocationName());

		// Duplicates, judged by PlaceDto equality, are skipped entirely, including the model
		// write.
		if (!recentPlaces.contains(placeDto)) {
			recentPlaces.add(0, placeDto);
			addPlaceRow(categoryPos, 0, placeDto);

			if (fromFavouriteEdit) {
				mPlaceModel.updatePlace(placeDto);
			} else {
				mPlaceModel.addPlace(placeDto);
			}
		}
	}

	@Override
	public void onGetResults(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results change nothing.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case ADD_FAVOURITE_REQUEST: {
					PlaceDto placeDto = (PlaceDto) data
							.getSerializableExtra("favouriteResult");
					addFavourite(MYPLACE_CATEGORY, placeDto);
					mPlaceView
							.showMessage("Favourite location saved successfully");
				}
					break;
				case EDIT_FAVOURITE_REQUEST: {
					PlaceDto placeDto = (PlaceDto) data
							.getSerializableExtra("favouriteResult");
					updateFavourite(MYPLACE_CATEGORY, placeDto);
					// Tracking uses the edited name, so only the Home and Work slots log an event
					// here.
					if (placeDto.getName().compareTo("Home") == 0) {
						SearchCategory.getInstance().trackActions(
								R.string.a_save_home_from_search);
					} else if (placeDto.getName().compareTo("Work") == 0) {
						SearchCategory.getInstance().trackActions(
								R.string.a_save_work_from_search);
					}
				}
					break;
			}// Result switch end
		}
	}

	private void updateFavourite(int categoryPos, PlaceDto placeDto) {
		// Overwrites whichever index the last click or dialog choice stored, so it must run after
		// that selection.
		myPlaces.set(selectedPos, placeDto);
		updatePlaceRow(selectedPos, placeDto,
				mPlaceView.getCategoryPlaceParent(categoryPos));
		mPlaceView.showMessage("Favourite location saved successfully");

		// The view hears of the edit before the change is saved to the model.
		mPlaceView.onEditPlace(placeDto);
		mPlaceModel.updatePlace(placeDto);
	}

	@Override
	public void onPlaceClick(int categoryPos, int placePosition,
			PlaceRow.PlaceRowType placeRowType, PlaceRow placeRow, View view) {
		// The index is asked from the view rather than taken from placePosition, because inserts
		// at the top of the recent list shift rows after their stored position was set.
		int place = mPlaceView.getPlacePosition(categoryPos, placeRow);
		selectedPos = place;
		PlaceDto placeDto;
		if (categoryPos == RECENT_CATEGORY) {
			placeDto = recentPlaces.get(place);
		} else {
			placeDto = myPlaces.get(place);
		}
		switch (placeRowType) {
			case NAME: {
				// The add entry opens an empty editor, a place with no location opens the editor
				// for that place, and any other place is handed to the view as the chosen place.
				if (placeDto.getName().compareTo(ADD_FAVOURITE) == 0) {
					mPlaceView.navigateToFavourite(null, ADD_FAVOURITE_REQUEST);
					SearchCategory.getInstance().trackActions(
							R.string.a_add_favourite);
				} else if (placeDto.getLocationName() == null) {
					Bundle placeBundle = new Bundle();
					placeBundle.putSerializable("favourite", placeDto);
					placeBundle.putBoolean("isFavNameEnabled",
							placeDto.getId() > 1 ? true : false);
					mPlaceView.navigateToFavourite(placeBundle,
							EDIT_FAVOURITE_REQUEST);

				} else {
					mPlaceView.onClickPlace(placeDto);
					if (categoryPos == RECENT_CATEGORY) {
						SearchCategory.getInstance().trackClicks(
								R.string.a_history);
					} else {
						SearchCategory.getInstance().trackClicks(
								R.string.a_favourite);
					}

				}
			}
				break;
			case EDIT: {
				// Copied into a final local so the popup listeners below can capture it.
				final int finalPlacePosition = place;
				if (categoryPos == RECENT_CATEGORY) {
					final PlaceDto dto = placeDto;
					HistoryOption historyOption = new HistoryOption(
							mPlaceView.getActivity(), 300,
							LinearLayout.LayoutParams.WRAP_CONTENT,
							new HistoryOption.OnHistoryOptionClickListener() {

								@Override
								public void onClickAddFavourite() {
									showSaveFavouriteDialog(categoryPos,
											finalPlacePosition, dto);
								}

								@Override
								public void onClickDelete() {
									removeHistory(finalPlacePosition,
											categoryPos, dto);
									SearchCategory.getInstance().trackActions(
											R.string.a_delete_recent);
								}
							});
					historyOption.showAsDropDown(view);
				} else {
					final PlaceDto dto = placeDto;
					FavouriteOption favouriteOption = new FavouriteOption(
							mPlaceView.getActivity(), 250,
							LinearLayout.LayoutParams.WRAP_CONTENT,
							new FavouriteOption.OnFavouriteOptionClickListener() {
								@Override
								public void onClickRemove() {
									removeFavourite(finalPlacePosition,
											categoryPos, dto);
									SearchCategory.getInstance().trackActions(
											R.string.a_remove_favourite);
								}

								@Override
								public void onClickEdit() {
									Bundle addFavouriteBundle = new Bundle();
									addFavouriteBundle.putSerializable(
											"favourite", dto);
									addFavouriteBundle
											.putBoolean("isFavNameEnabled",
													dto.getId() > 1 ? true
															: false);

									mPlaceView.navigateToFavourite(
											addFavouriteBundle,
											EDIT_FAVOURITE_REQUEST);
									SearchCategory.getInstance().trackActions(
											R.string.a_edit_favourite);
								}
							});
					// Home and Work can be edited but never removed from the popup.
					if ((placeDto.getName().compareTo("Home") == 0)
							|| (placeDto.getName().compareTo("Work") == 0)) {
						favouriteOption.hideRemove();
					}
					favouriteOption.showAsDropDown(view);
				}
			}
				break;
		}// Switch end for click
	}

	private void convertRecentToFavourite(int categoryPos, int placePos,
			PlaceDto recentPlaceDto, PlaceDto myPlace) {
		// With a Home or Work slot given, that slot is updated through selectedPos and the history
		// row stays in place.
		if (myPlace != null) {
			updateFavourite(MYPLACE_CATEGORY, myPlace);
		} else {
			// The history record itself becomes the favourite, so its history row goes: deleting
			// that row would delete the favourite.
			recentPlaces.remove(placePos);
			mPlaceView.removePlace(categoryPos, placePos);
			if (recentPlaces.size() == 0) {
				recentPlaces = null;
				mPlaceView.hideCategory(categoryPos);
				mPlaceView.hideRecentCard();
			}
			// With no favourite slot given, the stored type changes. No favourite row is added
			// here.
			recentPlaceDto.setPlaceType(PlaceDto.PlaceType.MY_PLACE);
			mPlaceModel.updatePlace(recentPlaceDto);
		}
		SearchCategory.getInstance().trackActions(
				R.string.a_recent_to_favourite);
	}

	private void showSaveFavouriteDialog(final int categoryPos,
			final int placePos, final PlaceDto placeDto) {

		FavouriteDialog favouriteDialog = new FavouriteDialog(
				mPlaceView.getActivity(), new FavouriteDialog.OnFavouriteDialogListener() {
					@Override
					public void onSaveName(String favouriteName) {

						// The custom name replaces the location name before the place is turned
						// into a favourite.
						placeDto.setName(favouriteName);
						convertRecentToFavourite(categoryPos, placePos,
								placeDto, null);
					}

					@Override
					public void onSaveAsHome() {
						// Setting selectedPos to 0 makes updateFavourite write to the Home slot;
						// only coordinates and location name are copied, so the slot keeps its
						// name and id.
						selectedPos = 0;
						PlaceDto myPlace = myPlaces.get(0);

						myPlace.setLatitude(placeDto.getLatitude());
						myPlace.setLongitude(placeDto.getLongitude());
						myPlace.setLocationName(placeDto.getLocationName());
						convertRecentToFavourite(categoryPos, placePos,
								placeDto, myPlace);
						SearchCategory.getInstance().trackActions(
								R.string.a_save_home_from_dialog);
					}

					@Override
					public void onSaveAsWork() {
						// Same as onSaveAsHome but for the Work slot at index 1.
						selectedPos = 1;
						PlaceDto myPlace = myPlaces.get(1);

						myPlace.setLatitude(placeDto.getLatitude());
						myPlace.setLongitude(placeDto.getLongitude());
						myPlace.setLocationName(placeDto.getLocationName());
						convertRecentToFavourite(categoryPos, placePos,
								placeDto, myPlace);
						SearchCategory.getInstance().trackActions(
								R.string.a_save_work_from_dialog);
					}
				});
		favouriteDialog.show();
	}

	@Override
	public void onSuccessfulData(int taskId, Object result) {
		// Results from other tasks or of other types are ignored; a match replaces both lists and
		// rebuilds both sections.
		if ((mAllPlaceTaskId == taskId) && (result != null)
				&& (result instanceof AllPlaces)) {
			AllPlaces allPlaces = (AllPlaces) result;
			myPlaces = allPlaces.getMyPlaces();
			recentPlaces = allPlaces.getRecentPlaces();
			refreshPlaces();
		}
	}

	@Override
	public void onFailureData(int taskId, CustomException exception) {
		// Runs for any failed task, not only the initial load, and shows the exception's message.
		mPlaceView.dismissProgressbar();
		mPlaceView.showMessage(exception.getException());
	}

}
