/*
 * Shows one of three app tour pages, picking its layout from the resource id that getFragment
 * stores in the fragment arguments. While no city has been selected, creating a page reads a GPS
 * fix and compares it with the stored city bounds. That sets the shared Raft dialog flag, may
 * record the current city, and sets the text for the city dialog. The third page's start button
 * reads that shared Raft state, seeding the city table when needed. It then either shows the city
 * selection dialog or opens the launch activity.
 */
package com.hm.raft.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.hm.library.google_location.Bounds;
import com.hm.library.gps.GPSLocationTracker;
import com.hm.raft.R;
import com.hm.raft.common.Raft;
import com.hm.raft.common.event_tracking.LaunchCategory;
import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.database.DbTableDetailDto;
import com.hm.raft.model.dto.dbdto.CityListDTO;
import com.hm.raft.presenter.AppTourPresenter;
import com.hm.raft.util.CodeSnippet;
import com.hm.raft.view.activity.LaunchActivityNew;
import com.hm.raft.view.iview.AppTourView;
import com.hm.raft.view.widgets.SelectCityDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppTourFragment extends BaseFragment implements AppTourView {

    /**
     * Argument key for the layout resource id; onCreateView inflates that layout and also switches
     * on the same id to wire the page.
     */
    private static final String layoutId = "LAYOUT_ID";
    private AppTourPresenter iAppTourPresenter;
    Raft raft;
    private GPSLocationTracker gpsLocationTracker;
    private double lat;
    private double lng;
    private LatLng currentLatLng;
    /**
     * Static, so every instance shares one value: whichever findUserLocation ran last decides the
     * text that showSelectCityDialog passes to the dialog.
     */
    private static String MESSAGE = "Looks like your location services are turned off. Please choose a city below to continue";

    /**
     * Screen numbers 0, 1 and 2 map to the three tour layouts; any other number returns a fragment
     * with no arguments set, which onCreateView needs.
     */
    public static AppTourFragment getFragment(int screenNumber) {
        AppTourFragment appTourScreen = new AppTourFragment();
        Bundle args = new Bundle();
        switch (screenNumber) {
            case 0:
                args.putInt(layoutId, R.layout.fragment_app_tour_first);
                appTourScreen.setArguments(args);
                break;
            case 1:
                args.putInt(layoutId, R.layout.fragment_app_tour_second);
                appTourScreen.setArguments(args);
                break;
            case 2:
                args.putInt(layoutId, R.layout.fragment_app_tour_third);
                appTourScreen.setArguments(args);
                break;
            default:
                break;
        }
        return appTourScreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(bundle.getInt(layoutId), container, false);
        view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // The presenter is passed to SelectCityDialog, which reports the chosen city through it.
        iAppTourPresenter = AppTourPresenter.newInstance(this);
        raft = Raft.getRaft();


        // The GPS check runs only while Raft holds no selected city, so after a city is chosen
        // later pages skip it and just log the stored value.
        if (Raft.getRaft().getUserSelectedLocation() == null) {
            gpsLocationTracker = new GPSLocationTracker(getActivity());
            findUserLocation();
        } else {
            Log.i("AppTourFragment", "" + raft.getUserSelectedLocation());
        }

        // Only the third page gets a click handler; the first two only set their coloured caption.
        switch (bundle.getInt(layoutId)) {

            case R.layout.fragment_app_tour_first:
                TextView appTourInfoFirst = (TextView) view.findViewById(R.id.fragment_app_tour_info_first);
                // The caption is HTML font markup, so Html.fromHtml is needed to turn it into
                // coloured styled text for the TextView.
                String appTourMessageFirst = "<font color=#359FC7>Get reliable and up-to-date info on public transport</font>";
                appTourInfoFirst.setText(Html.fromHtml(appTourMessageFirst));
                break;
            case R.layout.fragment_app_tour_second:
                TextView appTourInfoSecond = (TextView) view.findViewById(R.id.fragment_app_tour_info_second);
                String appTourMessageSecond = "<font color=#359FC7>Know best ways to commute in the city</font>";
                appTourInfoSecond.setText(Html.fromHtml(appTourMessageSecond));
                break;
            case R.layout.fragment_app_tour_third:
                TextView appTourInfoThird = (TextView) view.findViewById(R.id.fragment_app_tour_info_third);
                String appTourMessageThird = "<font color=#359FC7>Stop waiting for buses & trains, Stay updated with Raft!</font>";
                appTourInfoThird.setText(Html.fromHtml(appTourMessageThird));
                CardView startRafting = (CardView) view.findViewById(R.id.fragment_app_tour_start_rafting);
                startRafting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("getDialogFlag", "" + Raft.getRaft().getDialogFlag());
                        Log.e("getNumOfCities", "" + Raft.getRaft().getNumOfCities());
                        // A city detected from GPS becomes the selected city; otherwise the city
                        // table is read and seeded when it holds no rows.
                        if (Raft.getRaft().getUserCurrentLocation() != null) {
                            Raft.getRaft().setUserSelectedLocation(Raft.getRaft().getUserCurrentLocation());
                        } else {
                            DatabaseHelper databaseHelper = DatabaseHelper.getDatabaseHelper();
                            // Reads every row of the citylist table, with no selection or
                            // arguments, to learn whether any cities are stored.
                            List<CityListDTO> cityList = databaseHelper.selectListByDto(AppTourFragment.this.getContext(), "citylist", null, null, CityListDTO.class, new HashMap<String, DbTableDetailDto>());
                            // -1 stands for a missing list and 0 for an empty one; only these
                            // enter the seeding branch, so a synced list is kept.
                            int cityCount = -1;
                            if (cityList != null) {
                                cityCount = cityList.size();
                            }
                            Log.i("cityCount", cityCount + "");
                            // The table is cleared and rewritten with the three listed cities,
                            // with ids 0 to 2, so the id lookups below and in isOutOfCity find
                            // consecutive ids starting at 0.
                            if (cityCount <= 0) {
                                List<CityListDTO> newCity = new ArrayList<CityListDTO>();
                                newCity.add(new CityListDTO(0, "MAA", "Chennai", 4, "BATM", 13.0475604, 80.2089535, 13.3549, 80.3513, 12.4728, 79.8651, 80000));
                                newCity.add(new CityListDTO(1, "CJB", "Coimbatore", 1, "B", 11.016613, 76.95416, 11.6522, 78.3463, 9.9716, 75.7919, 65000));
                                newCity.add(new CityListDTO(2, "BLR", "Bengaluru", 3, "BAM", 12.97725, 77.637768, 13.3041, 77.9356, 12.7502, 77.2668, 100000));
                                Log.i("cityCount", "inserting inserting");
                                databaseHelper.deleteQuery(AppTourFragment.this.getContext(), "citylist", null, null);
                                databaseHelper.insertFromList(AppTourFragment.this.getContext(), newCity, "citylist", new HashMap<>());
                                List<CityListDTO> seededCityList = databaseHelper.selectListByDto(AppTourFragment.this.getContext(), "citylist", null, null, CityListDTO.class, new HashMap<String, DbTableDetailDto>());
                                if (seededCityList != null) {
                                    for (int i = 0; i < seededCityList.size(); i++) {
                                        // Rows are fetched by id 0, 1, 2, so this loop depends on
                                        // the consecutive ids written just above.
                                        CityListDTO tempCityListDTO = DatabaseHelper.getDatabaseHelper().select(AppTourFragment.this.getContext(), "citylist", "id= ?", new String[]{Integer.toString(i)}, CityListDTO.class, new HashMap<>());
                                        // Chennai becomes both the selected and the current city,
                                        // giving the app a default when GPS found none.
                                        if ("Chennai".equals(tempCityListDTO.getName())) {
                                            Raft.getRaft().setUserSelectedLocation(tempCityListDTO.getName());
                                            Raft.getRaft().setUserCurrentLocation(tempCityListDTO.getName());
                                        }
                                    }
                                }
                                // The stored count bounds the id loop in isOutOfCity.
                                Raft.getRaft().setNumOfCities(seededCityList.size());
                            }
                        }

                        // The dialog is shown when findUserLocation set the flag (GPS off or the
                        // fix lies in no stored city) and the city count is not -1. Clearing the
                        // flag first makes a second tap go straight to the launch screen. For
                        // example, with GPS off: the flag is true, so the first tap shows the
                        // dialog and the next tap navigates.
                        if (Raft.getRaft().getDialogFlag() && (Raft.getRaft().getNumOfCities() != -1)) {
                            Raft.getRaft().setDialogFlag(false);
                            showSelectCityDialog(false, false);
                        } else {
                            navigateToLaunch();
                            // Records the tap with the start_rafting string resource as its label.
                            LaunchCategory.getInstance().trackTour(R.string.start_rafting);
                        }
                    }
                });
                break;
        }
        return view;
    }

    /**
     * Sets the dialog flag and MESSAGE from the GPS state. When the tracker cannot give a fix, or
     * the fix lies in no stored city, the flag becomes true and the matching message is chosen. A
     * fix inside a city clears the flag, and isOutOfCity stores that city as the current location.
     */
    public void findUserLocation() {
        gpsLocationTracker = new GPSLocationTracker(getActivity());
        raft = Raft.getRaft();

        if (gpsLocationTracker.canGetLocation()) {  //Check if GPS is on or off
            lat = gpsLocationTracker.getLatitude();
            lng = gpsLocationTracker.getLongitude();
            currentLatLng = new LatLng(lat, lng);

            if (isOutOfCity(currentLatLng)) {
                MESSAGE = "Looks like you are outside covered metro area. Please choose a city below to continue";
                raft.setDialogFlag(true);
            } else {
                raft.setDialogFlag(false);
            }
        } else {
            MESSAGE = "Looks like your location services are turned off. Please choose a city below to continue";
            raft.setDialogFlag(true);
        }
        com.hm.library.Log.i("Dialog flag", "" + raft.getDialogFlag());
    }

    /**
     * Walks ids 0 up to Raft's city count minus one, building Bounds from each row's max and min
     * latitude and longitude. The first row that CodeSnippet.isPointIntersectBound accepts becomes
     * the current location, and the loop stops. A count of 0 or below skips the loop and returns
     * true.
     */
    private boolean isOutOfCity(LatLng latLng) {
        boolean isOut = true;
        Raft raft = Raft.getRaft();
        Bounds bounds;

        int cityCount = raft.getNumOfCities();

        CityListDTO cityListDTOTemp;
        DatabaseHelper.getDatabaseHelper();
        for (int i = 0; i < cityCount; i++) {
            cityListDTOTemp = DatabaseHelper.getDatabaseHelper().select(getContext(), "citylist", "id= ?", new String[]{Integer.toString(i)}, CityListDTO.class, new HashMap<>());

            bounds = new Bounds(cityListDTOTemp.getMaxlat(), cityListDTOTemp.getMaxlon(), cityListDTOTemp.getMinlat(), cityListDTOTemp.getMinlon());

            if (CodeSnippet.isPointIntersectBound(bounds, latLng.latitude, latLng.longitude)) {
                raft.setUserCurrentLocation(cityListDTOTemp.getName());
                isOut = false;
                break;
            }
        }
        return isOut;
    }

    /**
     * Returns the application context held by Raft instead of the host activity, so every database
     * call in this class uses that context.
     */
    @Override
    public Context getContext() {
        return Raft.getRaft().getApplicationContext();
    }

    private void navigateToLaunch() {
        Intent landingPage = new Intent(getActivity(), LaunchActivityNew.class);
        // Starts the launch activity with request code 11; overridePendingTransition must follow
        // startActivityForResult to apply the left slide to that transition.
        startActivityForResult(landingPage, 11);
        getActivity().overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_left);
    }

    /**
     * cancelable controls cancelling by a touch outside the dialog, and cancelOnDismiss goes to
     * setDismissEnabled; the start button passes false for both, so the user has to pick a city.
     */
    public void showSelectCityDialog(boolean cancelable, boolean cancelOnDismiss) {
        SelectCityDialog dialog = new SelectCityDialog(getActivity(), iAppTourPresenter, MESSAGE);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setDismissEnabled(cancelOnDismiss);
        dialog.show();
    }

    @Override
    public void navigateToLandingPage(Bundle bundle) {
        navigateToLaunch();
    }
}
