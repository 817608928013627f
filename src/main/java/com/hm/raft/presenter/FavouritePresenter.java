package com.hm.raft.presenter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.hm.library.google_location.Bounds;
import com.hm.library.google_location.GoogleAutoResponseDto;
import com.hm.library.google_location.GoogleLocation;
import com.hm.library.google_location.PredictionsDto;
import com.hm.library.google_location.ResultsDto;
import com.hm.library.gps.GPSTracker;
import com.hm.library.gps.OnLocationUpdateListener;
import com.hm.raft.R;
import com.hm.raft.adapter.CommonAdapter;
import com.hm.raft.adapter.PlacesAutoCompleteAdapter;
import com.hm.raft.common.Constants;
import com.hm.raft.common.Raft;
import com.hm.raft.common.event_tracking.SearchCategory;
import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.dto.dbdto.CityListDTO;
import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.model.listener.OnGoogleLocationListener;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.presenter.ipresenter.IFavouritePresenter;
import com.hm.raft.util.CodeSnippet;
import com.hm.raft.view.iview.FavouriteView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * FavouritePresenter
 * <p>Responsive to FavouriteView view action. Uses {@link GPSTracker} and {@link
 * GoogleLocation} for Map View.</p>
 *
 */
public class FavouritePresenter implements IFavouritePresenter,
		OnGoogleLocationListener, PlacesAutoCompleteAdapter.OnAutoFilterListener<PredictionsDto>,
		OnLocationUpdateListener, CommonAdapter.OnGetViewListener<PredictionsDto>, Constants {

	/**
	 * Any request code other than this one routes the fix to plotMyLocationInMap; the 99 passed
	 * below does that.
	 */
	private static final int AUTO_CURRENT_LOCATION_REQUEST = 37;
	private static final int MAP_CURRENT_LOCATION_REQUEST = 32;
    /**
     * In milliseconds: a location taken within the last 15000 ms (15 s) is reused instead of
     * asking the GPS again.
     */
    private static final long DELAY_TIME = 15000;
    /**
     * Prediction text compared exactly in setSelectedSearch to pick the current-location branch.
     */
    private static final String MY_LOCATION = "My Location";
	
	private FavouriteView mFavouriteView;
	private String selectedLocation = "";
    private String tempAddress;
    private LatLng tempLatLng;
    private String tempShowName;
    private String tempType;
	
	private GPSTracker mGpsTracker;
	private GoogleLocation googleLocation;
	private LayoutInflater mInflater;
    private long mTakenTime = -1;
    private String mCurrentAddress;
    private LatLng mCurrentLatLng;
	
	private PlacesAutoCompleteAdapter<PredictionsDto> searchAdapter;

	private PlaceDto placeDto;
    private boolean isMapLoaded = false;
    private boolean isFavNameEnabled = true;

	private LatLng favLatLng;
    Raft raft;

    /**
     * newInstance function is to create the instance of Presenter by initializing some of the properties
     * of views. Also the 'autocomplete search' adapter is initialized.
     * @param favouriteView
     *          View class object
     * @return
     *          FavouritePresenter instance
     */
	public static IFavouritePresenter newInstance(FavouriteView favouriteView) {
		Context context = favouriteView.getActivity();
		FavouritePresenter favouritePresenter = new FavouritePresenter();
        favouritePresenter.mFavouriteView = favouriteView;
		// The presenter is both the filter listener and the row-view listener, so onFilter,
		// isEnabled and getView below serve this adapter.
		favouritePresenter.searchAdapter = new PlacesAutoCompleteAdapter<PredictionsDto>(context,
				R.layout.inflater_spinner_item, favouritePresenter, favouritePresenter, -1, PredictionsDto.class);
        favouritePresenter.mGpsTracker = new GPSTracker(context, favouritePresenter);
        favouritePresenter.googleLocation= new GoogleLocation(favouritePresenter);
        favouritePresenter.mInflater =LayoutInflater.from(context);
		return favouritePresenter;
	}

    /**
     * Interface method to do some initial settings, like, setting the autocomplete adapter, map load listeners
     * @param savedInstanceState
     */
	@Override
	public void onCreateFavourite(Bundle savedInstanceState) {
		mFavouriteView.setAutoSearchAdapter(searchAdapter);
        raft= Raft.getRaft();

		if (savedInstanceState != null
				&& savedInstanceState.containsKey("favourite")) {
            placeDto=(PlaceDto) savedInstanceState.getSerializable("favourite");
			mFavouriteView.setName(placeDto.getName());
            // When the name is restored as disabled, its clear button is hidden so the nickname
            // cannot be edited.
            if(savedInstanceState.containsKey("isFavNameEnabled")){
                isFavNameEnabled=savedInstanceState.getBoolean("isFavNameEnabled");
                mFavouriteView.setNameEnabled(isFavNameEnabled);
                if(!isFavNameEnabled){
                    mFavouriteView.setNameClearVisible(View.GONE);
                }
            }
			String location = placeDto.getLocationName();
			// selectedLocation only becomes non-empty here, which stops the map-loaded callback
			// from moving the camera to the GPS fix.
			if (location != null) {
				selectedLocation=location;
				mFavouriteView.setSearch(location);
			}
		} else {
            placeDto = new PlaceDto();
		}
		
		mFavouriteView.setMapLoadedListener(new GoogleMap.OnMapLoadedCallback() {
			
			@Override
			public void onMapLoaded() {
				// With no chosen location, the camera goes to the device location, but only if GPS
				// is on; otherwise the map stays where it is.
				if (selectedLocation.isEmpty()) {
					Context context = mFavouriteView.getActivity();
					if (mGpsTracker.isGPSEnabled(context)) {
						mGpsTracker.getCurrentLocation(MAP_CURRENT_LOCATION_REQUEST);
					}
				} else if (isMapLoaded) {

                    mFavouriteView.setFavourite(new LatLng(
                            placeDto.getLatitude(),
                            placeDto.getLongitude()), true);

                }

			}
		});
	}

	private void zoomMapToCurrentLocation(LatLng latLng) {
		// A failed fix passes null, and the map may not be ready yet; both cases leave the camera
		// unchanged.
		if (latLng != null && isMapLoaded) {
			CameraUpdate mapZoom = CameraUpdateFactory.newLatLngZoom(
					latLng, 15f);
			mFavouriteView.adjustCamera(mapZoom, false);
		}
	}

    /**
     * Interface method to connect the GPS tracker
     */
	@Override
	public void onStartFavourite() {
		mGpsTracker.connect();
	}

    /**
     * Interface method to disconnect the GPS tracker
     */
	@Override
	public void onStopFavourite() {
		mGpsTracker.disconnect();
	}

	/**
	 * Validates the nickname and the chosen location, then sends the place back as the saved result.
	 */
	@Override
	public void onClickSave(String name) {
		// Home and Work are refused only while the name is editable, so a restored entry with a
		// locked name can keep either one.
		if (name.length() == 0) {
			mFavouriteView.showMessage("Please give a nickname to the location");
		}else if(isFavNameEnabled && (name.compareTo("Home") == 0 || name.compareTo("Work") == 0)) {
            mFavouriteView.showMessage("Please give a different name");
        } else {
            placeDto.setName(name);

			String search=mFavouriteView.getSearch();
			// The search text must equal the last resolved location exactly; any later edit to the
			// box counts as no location chosen.
			if (!search.isEmpty()
					&& search.compareTo(selectedLocation) == 0) {
                placeDto.setLocationName(search);

				Bundle bundle=new Bundle();
                bundle.putSerializable("favouriteResult", placeDto);

				mFavouriteView.sendSavedResult(bundle);
				
				SearchCategory.getInstance().trackActions(R.string.a_save_favourite);
				
			} else {
				mFavouriteView.showMessage("Please choose a location");
			}
		}
	}

	/**
	 * Gets the location of the prediction selected in the autocomplete search
	 */
	@Override
	public void onPlaceAddressSelected(int position) {
        mFavouriteView.showProgressbar();
        PredictionsDto dto = searchAdapter.getItem(position);
        tempAddress=dto.getDescription();
        mCurrentAddress=null;
        googleLocation.getLatLngByPlaceIdAsync(dto.getPlace_id());
	}

	@Override
	public void onClickMyLocation() {

		mFavouriteView.showProgressbar();
        // Within DELAY_TIME of the last fix's address, the cached mCurrentLatLng is plotted;
        // otherwise, or with no fix cached, the cache is cleared and a new fix is requested.
        if(CodeSnippet.isSpecifiedDelay(mTakenTime, DELAY_TIME) && mCurrentLatLng != null){
            plotMyLocationInMap(mCurrentLatLng);
        }else{
            clearTakenData();
            mGpsTracker.getCurrentLocation(99);
        }
	}

    @Override
    public void onMapLoaded() {
        isMapLoaded =true;
    }

	@Override
	public void onMapTouched() {
        // A tap on the map drops any prediction or recent label, so onGetAddress shows the
        // reverse-geocoded address instead.
        mCurrentAddress=null;
		CodeSnippet.hideKeyboard(mFavouriteView.getActivity());
	}

    /**
     * Plot my location in the map. If location is not got from GPS, then an error message should be shown
     * @param latLng
     *              Actual latitude and longitude of the current location
     */
    private void plotMyLocationInMap(LatLng latLng) {
        // Also caches the fix, including null, for reuse by onClickMyLocation.
        mCurrentLatLng = latLng;
		mFavouriteView.dismissProgressbar();
		if (latLng != null) {
			onClickMap(latLng,"MAP",null);
        }else {
            mFavouriteView.showMessage("Please modify your Location Settings");
            SearchCategory.getInstance().trackToast(R.string.a_modify_location);
        }
	}

    /**
     * Records when the location was last taken, so that a recent one can be reused
     * instead of getting it again
     * @param address
     *          Address
     */
	private void updateTakenData(String address) {
        // Only the time is recorded; the address argument is not kept.
        mTakenTime = Calendar.getInstance().getTimeInMillis();
	}

	private void clearTakenData() {
		mCurrentLatLng = null;
		// -1 marks that no location has been taken.
		mTakenTime = -1;
	}
	
	@Override
	public void onClickMap(LatLng latLng, String via, String showName) {
        // For recent places, the stored display name replaces the geocoded address in
        // onGetAddress; a map tap or my location drops an earlier label. A prediction ("DIRECT")
        // keeps the label setSelectedSearch gave it.
        if (!via.equals("DIRECT")) {
            mCurrentAddress = showName;
        }

        String selectedCity = raft.getUserSelectedLocation();
        String SEARCH_CHOOSE_WITHIN_CITY = "Choose a location within "+selectedCity+" city premises";

        DatabaseHelper databaseHelper= DatabaseHelper.getDatabaseHelper();
        // latLng and the city row for the user's selected city must both be non-null; a point
        // outside that city's bounds is rejected before any geocoding.
        CityListDTO cityListDTOTemp = databaseHelper.select(getContext(),"citylist", "name= ?", new String[]{selectedCity},CityListDTO.class, new HashMap<>());

        Bounds tempBounds = new Bounds(cityListDTOTemp.getMaxlat(), cityListDTOTemp.getMaxlon(), cityListDTOTemp.getMinlat(), cityListDTOTemp.getMinlon());

        if(CodeSnippet.isPointIntersectBound(tempBounds, latLng.latitude, latLng.longitude)) {
            // onGetAddress reads this point, so it must be set before the asynchronous lookup
            // starts.
            tempLatLng=latLng;
            mFavouriteView.showProgressbar();
            googleLocation.getAddressAsync(latLng.latitude, latLng.longitude);
        }else {
            Log.i("OutCoverCity", "Yes");
                mFavouriteView.showMessage(SEARCH_CHOOSE_WITHIN_CITY);
            // A prediction already took its name, coordinates and marker in onGetLatlng.
            if (via.equals("DIRECT")) {
                onClearSearch();
            }
        }
	}

    private Context getContext() {
        return Raft.getRaft().getApplicationContext();
    }

    /**
	 * clear the search location and clear the already plotted markers in the map,
     * location name
     */
	@Override
	public void onClearSearch() {
		if (isMapLoaded) {
			mFavouriteView.clearMapMarkers();
		}

		mFavouriteView.setSearch("");
		selectedLocation = "";

        // Clearing the coordinates makes the placeDto match an empty search, so a later save is
        // refused until a new location resolves.
        placeDto.setLocationName(null);
        placeDto.setLatitude(null);
        placeDto.setLongitude(null);
	}

	@Override
	public void onClearName() {
		mFavouriteView.setName("");
	}
	
	@Override
	public void onGetAutoLocations(List<PredictionsDto> predictions) {

	}

	@Override
	public void onGetAddress(ResultsDto resultsDto, String address) {
        // Only a new fix of the device is timed for reuse: not a map tap, a prediction, a recent
        // place, nor the cached fix plotted again.
        if (tempLatLng == mCurrentLatLng && mTakenTime == -1) {
            updateTakenData(address);
        }

		selectedLocation = address;
        placeDto.setLatitude(tempLatLng.latitude);
        placeDto.setLongitude(tempLatLng.longitude);

        Log.i("FP", "onGetAddress: "+selectedLocation);
        Log.i("FP", "onGetAddress: "+tempAddress);
        Log.i("FP", "onGetAddress: "+tempShowName);
        Log.i("FP", "onGetAddress: "+mCurrentAddress);

        // A name from a prediction or a recent place takes precedence over the reverse-geocoded
        // text.
        if (mCurrentAddress != null) {
            selectedLocation = mCurrentAddress;
        }

        mFavouriteView.setSearch(selectedLocation);

		if (isMapLoaded) {
			mFavouriteView.setFavourite(tempLatLng, false);
		}

        // Consumed; a new onClickMap must set it again before the next onGetAddress.
        tempLatLng=null;
		mFavouriteView.dismissProgressbar();
	}

    @Override
    public void onGetLatlng(Double lat, Double lng) {

        // This is provisional: onClickMap below checks the city bounds (a point outside clears
        // them again), and a successful reverse geocode then replaces selectedLocation.
        selectedLocation = tempAddress;
        tempAddress = null;

        LatLng latLng = new LatLng(lat, lng);

        placeDto.setLatitude(latLng.latitude);
        placeDto.setLongitude(latLng.longitude);

        if (isMapLoaded) {
            mFavouriteView.setFavourite(latLng, true);
        }
        mFavouriteView.dismissProgressbar();

        onClickMap(latLng, "DIRECT", null);

    }

   @Override
	public void onFailureLocation(CustomException e) {
		mFavouriteView.dismissProgressbar();
        mFavouriteView.showMessage("Location issue encountered. Please select another location nearby");
		// On failure, the search text, selected location and coordinates are all reset, so save is
		// refused until a new location resolves.
		onClearSearch();
	}

	@Override
	public void onConnected() {
	}

	@Override
	public void onDisConnected() {
	}

	@Override
	public void onLocationReceived(int requestCode, LatLng latLng) {
		Log.i("FP", "onLocationReceived");

		// The map-load request only moves the camera; every other request code drops a marker
		// through onClickMap.
		if (MAP_CURRENT_LOCATION_REQUEST == requestCode) {
			zoomMapToCurrentLocation(latLng);
		} else {
			plotMyLocationInMap(latLng);
		}
	}

	@Override
	public void onLocationFailed(int requestCode) {
		if (MAP_CURRENT_LOCATION_REQUEST == requestCode) {
			zoomMapToCurrentLocation(null);
		} else {
			plotMyLocationInMap(null);
		}
	}

	@Override
	public void onLocationUpdated(LatLng latLng) {

	}

	@Override
	public List<PredictionsDto> onFilter(int viewId, CharSequence constraint) {

		GoogleAutoResponseDto autoResponseDto = googleLocation.autoComplete(
				constraint.toString(), mGpsTracker.getLastKnownLocation());

		List<PredictionsDto> autoList = autoResponseDto.getPredictions();

		// A blank prediction is added after non-empty results; getView draws it as the attribution
		// row and isEnabled keeps it unselectable. Empty or null lists are returned unchanged.
		if (autoList != null && autoList.size() > 0) {
			autoList.add(new PredictionsDto());
		}

		return autoList;
	}

	@Override
	public boolean isEnabled(int position) {
		// The last row is the attribution row added in onFilter.
		return position != searchAdapter.getCount() - 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			PredictionsDto predictionsDto, int viewId) {

		View view = null;

		// Only the attribution row added in onFilter has no place id.
		if (predictionsDto.getPlace_id() == null) {
			view = mInflater.inflate(R.layout.inflater_powerd_by_google, null);
		} else {
			view = mInflater.inflate(R.layout.inflater_spinner_item, null);
			TextView textView = (TextView) view;
			textView.setText(predictionsDto.getDescription());
		}

		return view;
	}

	@Override
	public void navigateToPlaceEntryPage() {
		mFavouriteView.navigateToPlaceEntryPage();
    }

	@Override
	public void onGetPredictiveData(PredictionsDto predictionsDto) {
        setSelectedSearch(predictionsDto.toString(), predictionsDto.getPlace_id());
	}

    private void setSelectedSearch(String place, String placeId) {
        mFavouriteView.showProgressbar();
        if (place.compareTo(MY_LOCATION) == 0) {
            Log.i("FP", "MY_LOCATION");
            // Within DELAY_TIME the cached location is used and no GPS request is made.
            if (CodeSnippet.isSpecifiedDelay(mTakenTime, DELAY_TIME)) {
                Log.i("FP", "mTakenTime, DELAY_TIME");
                mFavouriteView.dismissProgressbar();
                tempShowName = place;
                tempType = "MYL";
                PlaceDto placeDto=new PlaceDto(Calendar.getInstance().getTimeInMillis(),tempAddress,
                        PlaceDto.PlaceType.RECENT_PLACE);
                placeDto.setLocationName(mCurrentAddress);

                placeDto.setLatitude(mCurrentLatLng.latitude);
                placeDto.setLongitude(mCurrentLatLng.longitude);
                // The favourite takes the cached fix, as onClickMyLocation plots it.
                plotMyLocationInMap(mCurrentLatLng);

            } else {
                Log.i("FP", "not mTakenTime, DELAY_TIME");
                clearTakenData();
                tempShowName = place;
                tempType = "MYL";
                // A request code other than MAP_CURRENT_LOCATION_REQUEST, so the fix goes to
                // plotMyLocationInMap.
                mGpsTracker.getCurrentLocation(99);
            }
        } else {
            Log.i("FP", "not MY_LOCATION");
            tempLatLng=null;
            tempAddress = place;
            // Keeps the prediction text as the display name, so the later reverse geocode does not
            // replace it.
            mCurrentAddress = place;
            tempType = "DIR";
            googleLocation.getLatLngByPlaceIdAsync(placeId);
        }
    }

}
