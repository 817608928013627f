/*
 * Drives a place-entry screen: it feeds a Google autocomplete dropdown, turns a picked place or
 * the device's current location into an Origin, and hands the result back through the view's
 * sendSavedResult. The presenter registers itself as the listener for the adapter, GoogleLocation
 * and GPSTracker, so every result arrives as a callback here, reading temp* fields that were
 * staged before the request. When onCreatePlaceEntry restored a bundle, results are written back
 * into it as "source" or "destination" according to isFrom; otherwise they go out in a new bundle.
 * onStartPlaceEntry and onStopPlaceEntry tie the tracker connection to the screen lifecycle, and a
 * current-location result is cached for reuse within DELAY_TIME.
 */
package com.hm.raft.presenter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.hm.library.google_location.GoogleAutoResponseDto;
import com.hm.library.google_location.GoogleLocation;
import com.hm.library.google_location.PredictionsDto;
import com.hm.library.google_location.ResultsDto;
import com.hm.library.gps.GPSTracker;
import com.hm.library.gps.OnLocationUpdateListener;
import com.hm.raft.R;
import com.hm.raft.adapter.CommonAdapter;
import com.hm.raft.adapter.PlacesAutoCompleteAdapter;
import com.hm.raft.model.dto.requestdto.Origin;
import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.model.listener.OnGoogleLocationListener;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.presenter.ipresenter.IPlaceEntryPagePresenter;
import com.hm.raft.util.CodeSnippet;
import com.hm.raft.view.iview.PlaceEntryView;

import java.util.Calendar;
import java.util.List;

public class PlaceEntryPagePresenter implements IPlaceEntryPagePresenter,
        PlacesAutoCompleteAdapter.OnAutoFilterListener<PredictionsDto>,
        CommonAdapter.OnGetViewListener<PredictionsDto>,
        OnGoogleLocationListener,
        OnLocationUpdateListener
{

    private PlaceEntryView mPlaceEntryView;
    private PlacesAutoCompleteAdapter<PredictionsDto> mAdapter;
    private GoogleLocation mGoogleLocation;
    private GPSTracker mGpsTracker;
    private LayoutInflater mInflater;

    private String mCurrentAddress;
    /**
     * -1 means no cached current-location address; updateTakenData stamps it and clearTakenData
     * resets it.
     */
    private long mTakenTime = -1;
    private LatLng mCurrentLatLng;
    private static final String MY_LOCATION = "My Location";
    private static final int MY_LOCATION_REQUEST = 22;
    private static final int MAP_CURRENT_LOCATION_REQUEST = 32;
    private static final int API_MY_LOCATION_RESULT_SEARCH = 893;
    /**
     * 15 000 ms window passed to CodeSnippet.isSpecifiedDelay to decide whether mCurrentAddress
     * and mCurrentLatLng may be reused instead of requesting a new fix.
     */
    private static final long DELAY_TIME = 1000 * 15;
    /**
     * Set by onClickMyLocation; it gates the request in onConnected and the reverse-geocode
     * callback in onLocationReceived, which resets it after sending one result.
     */
    private boolean showMyLocation =false;

    private Origin chooseOrigin=new Origin();
    public String placeEntryChoice;
    public static String PREDICTIONSDTO= "predictiondto";
    private String TAG="PlaceEntryPagePresenter";
    Bundle placeEntryBundle;

    /**
     * Staged before an asynchronous request and read by the callback that completes it
     * (onGetAddress, onGetLatlng, setData).
     */
    private String tempShowName, tempAddress, tempType;
    private LatLng tempLatLng;
    /**
     * Picks the key setData writes under, "source" when true and "destination" when false;
     * onCreatePlaceEntry sets it from placeEntryChoice.
     */
    private boolean isFrom=true;
    private int mSearchCategory;
    /**
     * One Origin reused by every setData call, so each new result overwrites the fields of the
     * previous one.
     */
    private Origin temp= new Origin();

    /**
     * The new presenter is passed to the adapter as both filter and view listener, and to
     * GoogleLocation and GPSTracker as their listener, so all of their callbacks return to this
     * object.
     */
    public static IPlaceEntryPagePresenter newInstance(PlaceEntryView placeEntryView) {

        Context context = placeEntryView.getActivity();
        PlaceEntryPagePresenter placeEntryPagePresenter = new PlaceEntryPagePresenter();
        placeEntryPagePresenter.mPlaceEntryView = placeEntryView;
        placeEntryPagePresenter.mAdapter = new PlacesAutoCompleteAdapter<>(context, R.layout.inflater_spinner_item, placeEntryPagePresenter, placeEntryPagePresenter, -1, PredictionsDto.class);
        placeEntryPagePresenter.mGoogleLocation = new GoogleLocation(placeEntryPagePresenter);
        placeEntryPagePresenter.mGpsTracker = new GPSTracker(context, placeEntryPagePresenter);
        placeEntryPagePresenter.mInflater = LayoutInflater.from(context);
        return placeEntryPagePresenter;
    }


    @Override
    public void onCreatePlaceEntry(Bundle savedInstanceState) {
        // When savedInstanceState is null nothing is restored and no adapter is handed to the view
        // here.
        if (savedInstanceState != null) {
             placeEntryBundle = savedInstanceState.getBundle("placeEntryKey");
            if(placeEntryBundle !=null) {
                 placeEntryChoice = placeEntryBundle.getString("placeEntryChoice");
                Log.e(TAG,"placeEntryChoice "+placeEntryChoice);
                mSearchCategory = placeEntryBundle.getInt("searchCategory");
                Log.e(TAG,"mSearchCategory "+mSearchCategory);
                // Only the exact value "Origin" edits the source; any other choice edits the
                // destination.
                if (placeEntryChoice.equals("Origin")) {
                    chooseOrigin= (Origin) placeEntryBundle.getSerializable("source");
                    Log.e(TAG,"if "+placeEntryChoice);
                    Log.e(TAG,"if "+chooseOrigin.getShowName());
                    tempShowName=chooseOrigin.getShowName();
                    isFrom=true;
                } else {
                    chooseOrigin= (Origin) placeEntryBundle.getSerializable("destination");
                    Log.e(TAG,"else "+placeEntryChoice);
                    Log.e(TAG,"else "+chooseOrigin.getShowName());
                    tempShowName=chooseOrigin.getShowName();
                    isFrom=false;
                }

                Log.e(TAG,"chooseOrigin "+placeEntryBundle.getSerializable("source"));

                // The field shows the favourite label plus the address when addNameIfFavourite
                // finds one.
                mPlaceEntryView.setPlaceField(addNameIfFavourite(chooseOrigin));
                mPlaceEntryView.setSearchAdapter(mAdapter);

            }else{
                Log.i("PEPP","placeEntryBundle null");
                mPlaceEntryView.setSearchAdapter(mAdapter);
            }

        }
    }


    @Override
    public void onStartPlaceEntry() {
        mGpsTracker.connect();
    }

    @Override
    public void onStopPlaceEntry() {
        mGpsTracker.disconnect();
    }

    @Override
    public void onClickPlace(PlaceDto placeDto) {
       // tempShowName is cleared so the stored Origin carries no label; tempType keeps whatever
       // the last search left in it.
       LatLng latLng = new LatLng(placeDto.getLatitude() , placeDto.getLongitude());
        tempShowName = "";
        setData(placeDto.getLocationName(),latLng);
    }

    void showKeyBoard(){
        Log.e(TAG,"showing Keyboard");
        CodeSnippet.showKeyboard(mPlaceEntryView.getActivity());
    }

    @Override
    public void onItemSelected(int position) {

        PredictionsDto predictionsDto=mAdapter.getItem(position);

        // A new bundle is sent, so the restored placeEntryBundle is left untouched. Only the
        // raw prediction is sent, unresolved.
        Bundle resultBundle=new Bundle();
        resultBundle.putSerializable(PREDICTIONSDTO, predictionsDto);
        mPlaceEntryView.sendSavedResult(resultBundle);

    }
    /**
     * Returns the plain name unless a distinct label exists, e.g. showName "Home" and name "12
     * Main St" give "Home (12 Main St)"; a null name is returned as null.
     */
    private String addNameIfFavourite(Origin origin) {
        String showName = origin.getShowName();
        String placeName = origin.getName();
        String type = origin.getType();
        Log.i("PEPP", "showName: " + showName);
        Log.i("PEPP", "placeName: " + placeName);
        Log.i("PEPP", "type: " + origin.getType());

        // A label is added only when it is non-null, non-empty and differs from the name, and a
        // "My Location" label is kept only if a type is set; showName "My Location" with a null
        // type yields just the address.
        if (showName != null
                && (type != null || !showName.equals(MY_LOCATION))
                && placeName != null
                && showName.compareTo(placeName) != 0
                && !showName.equals("")) {
            showName = showName + " (" + placeName + ")";
            placeName = showName;
        }
        return placeName;
    }
    /**
     * Copies the result into the shared temp Origin, then either updates the restored bundle for
     * the current side or sends the Origin alone.
     */
    private void setData(String address, LatLng latlng) {

        temp.setName(address);
        temp.setLat(latlng.latitude);
        temp.setLng(latlng.longitude);
        temp.setShowName(tempShowName);
        temp.setType(tempType);
        Log.e(TAG,"setData + "+isFrom);
        if(placeEntryBundle !=null) {
            if (isFrom == true)
                placeEntryBundle.putSerializable("source", temp);
            else
                placeEntryBundle.putSerializable("destination", temp);


            // Each chosen place also resets searchCategory to the easy-search string resource id.
            placeEntryBundle.putSerializable("searchCategory",R.string.a_easy_search);

            // Both sides are read back only for logging.
            Origin source= (Origin) placeEntryBundle.getSerializable("source");
            Log.e(TAG,"setData SOURCE "+source.getName());

            Origin destination= (Origin) placeEntryBundle.getSerializable("destination");
            Log.e(TAG,"setData DESTINATION "+destination.getName());

            // The whole restored bundle is returned, so the side not being edited travels back
            // unchanged.
            mPlaceEntryView.sendSavedResult(placeEntryBundle);
        }else{
            // With no restored bundle the result is sent on its own under "Place".
            Bundle bundle = new Bundle();
            bundle.putSerializable("Place", temp);
            mPlaceEntryView.sendSavedResult(bundle);
        }

    }

    @Override
    public List<PredictionsDto> onFilter(int i, CharSequence constraint) {
        GoogleAutoResponseDto autoResponseDto = mGoogleLocation.autoComplete(constraint.toString(), mGpsTracker.getLastKnownLocation());
        List<PredictionsDto> autoList = autoResponseDto.getPredictions();
        // an empty trailing entry is shown as the "powered by Google" row
        if(autoList!= null && autoList.size()>0) autoList.add(new PredictionsDto());
        return autoList;
    }

    @Override
    public boolean isEnabled(int position) {
        // The trailing attribution row appended by onFilter cannot be picked, e.g. 5 predictions
        // plus the extra row give count 6 and position 5 is disabled.
        return position!=mAdapter.getCount()-1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent, PredictionsDto predictionsDto, int i1) {

        View resultView;
        // A prediction without a place id is the attribution row added by onFilter.
        if (predictionsDto.getPlace_id() == null) {
            resultView = mInflater.inflate(R.layout.inflater_powerd_by_google, null);
        } else {
            view = mInflater.inflate(R.layout.inflater_autocomplete_spinner_item, null);
            TextView mainTextView = (TextView) view.findViewById(R.id.inflate_autocomplete_spinner_main_text);
            TextView subTextView = (TextView) view.findViewById(R.id.inflate_autocomplete_spinner_sub_text);
            final String strMainAddress = predictionsDto.getDescription();
            // "Cafe X, 12 Road, City" shows main "Cafe X" and sub "12 Road, City"; with no comma
            // indexOf returns -1, so both lines show the whole description.
            String strSubAddress = strMainAddress.substring(strMainAddress.indexOf(',') + 1);
            mainTextView.setText(strMainAddress.split(",")[0]);
            subTextView.setText(strSubAddress.trim());
            resultView=view;
        }
        return resultView;
    }


    @Override
    public void onGetAutoLocations(List<PredictionsDto> list) {

    }

    @Override
    public void onGetAddress(ResultsDto resultsDto, String address) {

        // Reached from the reverse geocode started in setMyLocationData; the address is paired
        // with the staged tempLatLng.
        PlaceDto placeDto = new PlaceDto(Calendar.getInstance().getTimeInMillis(),address , PlaceDto.PlaceType.RECENT_PLACE);
        placeDto.setLocationName(address);
        placeDto.setLatitude(tempLatLng.latitude);
        placeDto.setLongitude(tempLatLng.longitude);
        // A null label falls back to the address; a set label (the my-location path sets "My
        // Location") means this address is cached with a timestamp for setSelectedSearch to reuse.
        if(tempShowName == null) {
            tempShowName = address;

        }else {

            updateTakenData(address);
        }
        setData(address, tempLatLng);
        mPlaceEntryView.dismissProgressbar();

    }


    private void updateTakenData(String address) {

        mCurrentAddress = address;
        mTakenTime = Calendar.getInstance().getTimeInMillis();
    }
    @Override
    public void onGetLatlng(Double latitude, Double longitude) {
        // Completes the place-id lookup from setSelectedSearch, pairing the coordinates with the
        // address staged in tempAddress.
        LatLng tmpLatLng = new LatLng(latitude, longitude);
        setData(tempAddress, tmpLatLng);
    }
    @Override
    public void onFailureLocation(CustomException e) {
        mPlaceEntryView.dismissProgressbar();
        mPlaceEntryView.showMessage("Location issue encountered. Please select another location nearby");
    }


    @Override
    public void onConnected() {
        // A pending my-location click is served once the tracker connects, using request code 22.
        if(showMyLocation)
            mGpsTracker.getCurrentLocation(MY_LOCATION_REQUEST);

    }

    @Override
    public void onDisConnected() {

    }

    @Override
    public void onLocationReceived(int requestCodeReceived, LatLng latLng) {
        Log.e(TAG, "onLocationReceived  requestCode - " + MY_LOCATION_REQUEST);
        Log.e(TAG, "onLocationReceived " + requestCodeReceived + " Lat- " + latLng.latitude + " Lng- " + latLng.longitude);
        Log.e(TAG, "onLocationReceived - showMyLocation " + showMyLocation);
        mPlaceEntryView.dismissProgressbar();


        // Code 22 comes only from onConnected and is reverse-geocoded below; any other code, such
        // as 99 from setSelectedSearch, goes through setMyLocationData and this presenter's own
        // onGetAddress.
        if (MY_LOCATION_REQUEST == requestCodeReceived) {
            Log.e(TAG, "MY_LOCATION_REQUEST -  " + MY_LOCATION_REQUEST);
            if (showMyLocation) {
                Log.e(TAG, "showMyLocation -  " + showMyLocation);
                // A separate GoogleLocation with its own listener, so this address fills
                // chooseOrigin and is sent under "origin" instead of passing through setData.
                GoogleLocation googleLocation = new GoogleLocation(new OnGoogleLocationListener() {

                    @Override
                    public void onGetAutoLocations(List<PredictionsDto> list) {

                    }

                    @Override
                    public void onGetAddress(ResultsDto resultsDto, String address) {
                        Log.e(TAG, "onGetAddress - showMyLocation " + showMyLocation);
                        Log.e(TAG, "onGetAddress - address " + address);

                        if (showMyLocation) {
                            chooseOrigin.setName(address);
                            chooseOrigin.setLat(latLng.latitude);
                            chooseOrigin.setLng(latLng.longitude);
                            chooseOrigin.setShowName(MY_LOCATION);
                            chooseOrigin.setType("MYL");

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("origin", chooseOrigin);
                            mPlaceEntryView.sendSavedResult(bundle);

                            // Cleared after one send so a later callback does not resend the
                            // origin.
                            showMyLocation =false;
                        }

                    }
                    @Override
                    public void onGetLatlng(Double lat, Double lng) {
                        Log.e(TAG, "onGetLatlng - latitude latitude" + lat+" "+lng);
                    }

                    @Override
                    public void onFailureLocation(CustomException e) {
                        Log.e(TAG, "onFailureLocation - " + e.toString());
                    }
                });
                googleLocation.getAddressAsync(latLng.latitude, latLng.longitude);
            }
        }else{
            setMyLocationData(latLng);
        }
    }
    @Override
    public void onLocationFailed(int requestCode) {
        // The tracker reports a missing fix here, never as a null to onLocationReceived.
        setMyLocationData(null);
    }

    @Override
    public void onLocationUpdated(LatLng latLng) {

    }
    private void setSelectedSearch(String address, String placeId) {
        // The progress bar shown here is dismissed by whichever callback finishes the request.
        mPlaceEntryView.showProgressbar();
        if (address.compareTo(MY_LOCATION) == 0) {

            // No reusable cached fix: the cache is cleared and a new fix is requested with code
            // 99, which onLocationReceived routes to setMyLocationData.
            if (!CodeSnippet.isSpecifiedDelay(mTakenTime, DELAY_TIME)) {
                clearTakenData();

                tempShowName = address;
                tempType = "MYL";

                mGpsTracker.getCurrentLocation(99);
            } else {
                // The cached address and coordinates are reused without a new location or geocode
                // request.
                mPlaceEntryView.dismissProgressbar();


                tempShowName = address;
                tempType = "MYL";

                PlaceDto placeDto = new PlaceDto(Calendar.getInstance().getTimeInMillis(), tempAddress, PlaceDto.PlaceType.RECENT_PLACE);
                placeDto.setLocationName(mCurrentAddress);
                placeDto.setLatitude(mCurrentLatLng.latitude);
                placeDto.setLongitude(mCurrentLatLng.longitude);

                setData(mCurrentAddress, mCurrentLatLng);
            }

        } else {
            // Any other address is resolved from its place id, finished by onGetLatlng with
            // tempAddress.
            tempLatLng = null;
            tempAddress = address;
            tempType = "DIR";


            mGoogleLocation.getLatLngByPlaceIdAsync(placeId);
        }
    }
    private void setMyLocationData(LatLng latLng) {
        // The fix becomes the cached coordinate that updateTakenData later pairs with its address;
        // null means no fix and ends the request with a message.
        mCurrentLatLng = latLng;
        if(mCurrentLatLng == null) {
            mPlaceEntryView.dismissProgressbar();
            mPlaceEntryView.showMessage("Please modify your Location Settings");
        }else {


            tempLatLng = mCurrentLatLng;
            tempAddress = null;

            // Resolved by the presenter's own onGetAddress, which caches the address and calls
            // setData.
            mGoogleLocation.getAddressAsync(mCurrentLatLng.latitude, mCurrentLatLng.longitude);
        }
    }
    private void clearTakenData() {

        mCurrentAddress = null;
        mCurrentLatLng = null;
        // Restores the initial "nothing cached" state.
        mTakenTime = -1;
    }



    @Override
    public void onClickMyLocation() {

        CodeSnippet.hideKeyboard(mPlaceEntryView.getActivity());
        if (mGpsTracker.isGPSEnabled(mPlaceEntryView.getActivity())) {

            // The flag is set before the search starts, so both onConnected and the code-22
            // callback see it; if GPS is off no location is requested at all.
            showMyLocation=true;
            setSelectedSearch(MY_LOCATION, null);

        } else {
            mPlaceEntryView.dismissProgressbar();
            mPlaceEntryView.showMessage("Please modify your Location Settings");
        }
    }
}
