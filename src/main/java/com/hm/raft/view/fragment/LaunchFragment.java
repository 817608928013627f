/*
 * Drives a screen that shows an address header, a list of saved places and a floating action
 * button, with every decision passed to an ILaunchFragPresenter that calls back into the view
 * methods here. onCreateView binds the views and click listeners, creates the presenter and asks
 * it to load. onStart, onResume, onStop and onActivityResult then forward lifecycle events and
 * results to that same presenter. The presenter pushes state back through setAddress,
 * setAlertMessage, the progress methods and addPlaces, which stores the places and rebuilds the
 * list adapter. Taps on the header, footer, button and rows become presenter calls, and the
 * navigate methods start the search, favourite and out-of-city activities.
 */
package com.hm.raft.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hm.raft.R;
import com.hm.raft.adapter.IAdapter.IPlaceAdapter;
import com.hm.raft.adapter.PlaceAdapter;
import com.hm.raft.common.Raft;
import com.hm.raft.common.event_tracking.SearchCategory;
import com.hm.raft.model.dto.common.PlaceDisp;
import com.hm.raft.model.dto.requestdto.Origin;
import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.presenter.LaunchFragPresenter;
import com.hm.raft.presenter.ipresenter.ILaunchFragPresenter;
import com.hm.raft.util.CodeSnippet;
import com.hm.raft.view.activity.FavouriteActivity;
import com.hm.raft.view.activity.OutOfCityActivity;
import com.hm.raft.view.activity.SearchActivityNew;
import com.hm.raft.view.iview.LaunchFragView;
import com.hm.raft.view.widgets.CustomProgressbar;
import com.hm.raft.view.widgets.CustomToast;
import com.hm.raft.view.widgets.FavouriteOption;
import com.hm.raft.view.widgets.LocationDialog;

import java.util.ArrayList;
import java.util.List;

public class LaunchFragment extends BaseFragment implements LaunchFragView, View.OnClickListener, IPlaceAdapter {


    /**
     * Request codes passed on favourite navigation. ADD is used for the list footer and for list
     * entries other than Home and Work, and EDIT is used by the row popup's edit option. Results
     * come back through onActivityResult to presenter.onGetResults, which is given the code to
     * tell them apart.
     */
    private static final int ADD_FAVOURITE_REQUEST = 22;
    private static final int EDIT_FAVOURITE_REQUEST = 23;
    private LinearLayout llLoading;
    private TextView tvMessage, tvAddressLabel, tvAddress, tvFormattedAddress;
    ILaunchFragPresenter launcherPresenter;
    private ListView lvPlaces;
    /**
     * Last list handed over by addPlaces, which updatePlaces rebuilds from; while it is still
     * null, refreshPlaces only logs.
     */
    private List<PlaceDto> myPlaces;
    private PlaceDto myUpdatePlaces;

    private String TAG = "LaunchFragment";
    private ProgressBar pbProgress;
    private PlaceAdapter placeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.launch_fragment, container, false);

        llLoading = (LinearLayout) rootView.findViewById(R.id.launch_frag_loading);
        tvMessage = (TextView) rootView.findViewById(R.id.activity_launch_tv_message);
        tvMessage.setOnClickListener(this);
        tvAddressLabel = (TextView) rootView.findViewById(R.id.activity_launch_tv_looks_like);
        tvAddressLabel.setOnClickListener(this);
        tvAddress = (TextView) rootView.findViewById(R.id.activity_launch_tv_location);
        tvAddress.setOnClickListener(this);
        tvFormattedAddress = (TextView) rootView.findViewById(R.id.activity_launch_tv_location_sub);
        tvFormattedAddress.setOnClickListener(this);
        rootView.findViewById(R.id.launch_frag_fab_lets_raft_somewhere).setOnClickListener(this);
        // The presenter must exist before onCreateLaunchFrag below, and onStart and onStop call it
        // without a null check, relying on onCreateView having run first.
        launcherPresenter = LaunchFragPresenter.newInstance(this);
        lvPlaces = (ListView) rootView.findViewById(R.id.laun_frag_place_list);
        LinearLayout  listHeaderView = (LinearLayout)inflater.inflate(R.layout.inflate_launch_frag_list_header, null);
        LinearLayout listFooterView = (LinearLayout)inflater.inflate(R.layout.inflate_launch_frag_list_footer, null);
        listFooterView.findViewById(R.id.inflate_launch_frag_list_footer).setOnClickListener(this);
        // The header is added as not selectable, so tapping it fires no item click. Views are
        // added here before refreshPlaces calls setAdapter, which older Android versions require
        // for header views. The footer's own inner view carries the click listener, routed to
        // onClick.
        lvPlaces.addHeaderView(listHeaderView,null,false);
        lvPlaces.addFooterView(listFooterView);
        pbProgress = (ProgressBar) rootView.findViewById(R.id.launch_frag_pb_progress);
        // The load is requested here and again on every onResume, so on first display the
        // presenter is asked twice.
        launcherPresenter.onCreateLaunchFrag();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        launcherPresenter.onStartLaunchFrag();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume of LaunchFragment");
        // Guards the resume call for the case where the presenter has not been created by
        // onCreateView.
        if (launcherPresenter != null) {
            launcherPresenter.onCreateLaunchFrag();
        }
    }

    /**
     * Maps each PlaceDto to a PlaceDisp by name. Home and Work get their own icon and a tap
     * prompt, an entry named "ADD A FAVOURITE" is dropped, and any other name gets the favourite
     * icon and an empty hint. For example, [Home, Work, ADD A FAVOURITE, Gym] yields three rows. A
     * null name would make the string switch throw a NullPointerException.
     */
    private void refreshPlaces(List<PlaceDto> myPlaces) {
        Log.e(TAG, "refreshPlaces");
        if (myPlaces != null) {
            Log.e(TAG, "myPlaces not null");
            List<PlaceDisp> placeDisp= new ArrayList<>();
            // The adapter is always rebuilt from the current list
            placeAdapter = null;
            if (placeAdapter == null) {
                Log.e(TAG, "placeAdapter null");
                for (PlaceDto p :
                        myPlaces) {
                    Log.e("PlaceAdapter Place", (CodeSnippet.getJsonStringFromObject(p, PlaceDto.class)) + "");
                    switch (p.getName()) {
                        case "Home":
                            placeDisp.add(new PlaceDisp(p, R.drawable.home_raft,"Tap to set location for Home"));
                            break;
                        case "Work":
                          placeDisp.add( new PlaceDisp(p, R.drawable.work_raft,"Tap to set location for Work"));
                            break;
                        case "ADD A FAVOURITE":
                            break;
                        default:
                          placeDisp.add(   new PlaceDisp(p, R.drawable.fav_raft,""));
                            break;
                    }

                }
                // If building or attaching the adapter throws, the exception is only logged and
                // the ListView keeps whatever adapter it already had.
                try {
                    placeAdapter = new PlaceAdapter(getActivity(), placeDisp, this);
                    lvPlaces.setAdapter(placeAdapter);
                } catch (Exception e) {
                    Log.w(TAG, "" + e.toString());
                }

            }

        } else {
            Log.e(TAG, "myPlaces null");

        }

    }

    @Override
    public void onStop() {
        super.onStop();
        launcherPresenter.onStopLaunchFrag();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e("LaunchFragment", "onAttach Called");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("LaunchFragment", "onActivityResult Called");
        super.onActivityResult(requestCode, resultCode, data);
        launcherPresenter.onGetResults(requestCode, resultCode, data);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }


    /**
     * Swaps the address block for a plain message. INVISIBLE keeps the address views' layout
     * space, while the loading panel is removed first.
     */
    @Override
    public void setAlertMessage(String alertMessage) {
        hideProgressMessage();
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(alertMessage);
        tvAddress.setVisibility(View.INVISIBLE);
        tvFormattedAddress.setVisibility(View.INVISIBLE);
        tvAddressLabel.setVisibility(View.INVISIBLE);
    }

    /**
     * Removes the message and shows the address. When subAddress is null or empty, the sub-address
     * view keeps its previous visibility and text.
     */
    @Override
    public void setAddress(String address, String subAddress) {
        hideProgressMessage();
        tvMessage.setVisibility(View.GONE);
        tvAddressLabel.setVisibility(View.VISIBLE);
        tvAddress.setVisibility(View.VISIBLE);
        tvAddress.setText(address);
        if (!TextUtils.isEmpty(subAddress)) {
            tvFormattedAddress.setVisibility(View.VISIBLE);
            tvFormattedAddress.setText(subAddress);
        }
    }

    @Override
    public void navigateToOutOfCity() {
        // Code 1 is the host's SEND_FEEDBACK_REQUEST: its thank-you toast confirms the RESULT_OK.
        getActivity().startActivityForResult(new Intent(getActivity(), OutOfCityActivity.class), 1);
    }

    /**
     * The message is removed (GONE) but the address views only go INVISIBLE. setAlertMessage and
     * setAddress both call hideProgressMessage, so either one ends the loading state.
     */
    @Override
    public void showProgressMessage() {
        tvMessage.setVisibility(View.GONE);
        tvAddressLabel.setVisibility(View.INVISIBLE);
        tvAddress.setVisibility(View.INVISIBLE);
        tvFormattedAddress.setVisibility(View.INVISIBLE);
        llLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void navigateToSearch(Bundle bundle) {
        Intent intent = new Intent(getActivity(), SearchActivityNew.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Uses the fragment's own startActivityForResult, so the result arrives in this fragment's
     * onActivityResult and reaches the presenter. A null bundle is allowed and simply adds no
     * extras.
     */
    @Override
    public void navigateToFavourite(Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), FavouriteActivity.class);
        if(bundle!=null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void hideProgressMessage() {
        llLoading.setVisibility(View.GONE);
    }

    @Override
    public void updatePlaces() {
        refreshPlaces(myPlaces);
    }

    /**
     * Not part of the view interface; it only re-triggers the presenter's address handling.
     */
    public void updateMessage() {
        launcherPresenter.onClickAddress();
    }

    @Override
    public void addPlaces(List<PlaceDto> myPlaces) {
        this.myPlaces = myPlaces;
        Log.e(TAG, "addPlaces");
        refreshPlaces(myPlaces);
    }

    @Override
    public void addFavPlaces(PlaceDto myPlaces) {
    }

    /**
     * The previous selected location is read and passed with the new city to changeCity before the
     * new value is stored. Reversing the order would hand the presenter the new city twice. If no
     * location was ever selected, only a toast is shown.
     */
    @Override
    public void setCity(String city) {
        launcherPresenter.onClickAddress();
        Raft raft = Raft.getRaft();
        if (raft.getUserSelectedLocation()!= null) {
            launcherPresenter.changeCity(raft.getUserSelectedLocation(),city);
            raft.setUserSelectedLocation(city);
        } else {
            showMessage("There some problem in changing selected city");
        }
    }

    @Override
    public void setOutOfCityAlert() {
        launcherPresenter.checkCity();
    }

    @Override
    public void showSelectCityDialog(boolean cancelable, boolean cancelOnDismiss, LaunchFragView mLaunchView) {
    }

    /**
     * cancelable controls touch-outside cancelling, and cancelOnDismiss goes to the dialog's own
     * setDismissEnabled. mLaunchView is handed to the dialog so it can call back into the view.
     */
    @Override
    public void showUserLocationAlertDialog(boolean cancelable, boolean cancelOnDismiss, LaunchFragView mLaunchView) {
        Log.e(TAG, "showUserLocationAlertDialog");
        LocationDialog dialog = new LocationDialog(getActivity(), mLaunchView);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setDismissEnabled(cancelOnDismiss);
        dialog.show();
    }

    /**
     * Copies the tapped row into a PlaceDto that both popup callbacks capture, then shows an
     * options popup anchored under the row.
     */
    @Override
    public void onPlaceClick(final int placePosition, View selectedView, List<PlaceDisp> place) {
        final PlaceDto tempPlaceDto = new PlaceDto(place.get(placePosition));
        FavouriteOption favouriteOption = new FavouriteOption(getActivity(), 250, ViewGroup.LayoutParams.WRAP_CONTENT, new FavouriteOption.OnFavouriteOptionClickListener() {
            @Override
            public void onClickEdit() {
                Bundle bundle = new Bundle();
                bundle.putSerializable("favourite", tempPlaceDto);
                // The name field is editable only for ids above 1. For example, id 1 gives false
                // and id 5 gives true.
                bundle.putBoolean("isFavNameEnabled", tempPlaceDto.getId() > 1);
                navigateToFavourite(bundle,EDIT_FAVOURITE_REQUEST);
                SearchCategory.getInstance().trackActions(R.string.a_edit_favourite);
            }

            @Override
            public void onClickRemove() {
                // The presenter gets both the list position and the copied place, so it can remove
                // the entry and the stored favourite together.
                launcherPresenter.removeFavourite(placePosition, tempPlaceDto);
                SearchCategory.getInstance().trackActions(R.string.a_remove_favourite);

            }
        });
        // compareTo(...)==0 is an exact, case-sensitive match, so only entries named exactly Home
        // or Work lose the remove option.
        if(tempPlaceDto.getName().compareTo("Home")==0||tempPlaceDto.getName().compareTo("Work")==0){
            favouriteOption.hideRemove();
        }
        favouriteOption.showAsDropDown(selectedView);
    }

    @Override
    public void showMessage(String message) {
        CustomToast.getToast(getActivity()).show(message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showMessage(String message, int duration) {

    }

    @Override
    public void showProgressbar() {
        CustomProgressbar.getProgressbar(getActivity()).show();
    }

    @Override
    public void dismissProgressbar() {
        try {
            // The exception is logged and swallowed, so dismissing when no progress bar can be
            // dismissed does not crash the screen.
            CustomProgressbar.getProgressbar(getActivity()).dismiss();
        } catch (Exception e) {
            com.hm.library.Log.w("CustomProgressbar", "" + e.toString());
        }
    }

    @Override
    public void showInsideProgress() {
        pbProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissInsideProgress() {
        try {
            pbProgress.setVisibility(View.GONE);
        } catch (Exception e) {
            com.hm.library.Log.w("CustomProgressbar", "" + e.toString());
        }
    }

    @Override
    public void updateProgressbar() {

    }

    /**
     * Maps the clicked view id to one presenter action. The footer passes the add request code so
     * the presenter can start the favourite screen with it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_launch_tv_message:
                launcherPresenter.onClickAddressLabel();
                break;
            case R.id.activity_launch_tv_location:
                launcherPresenter.onClickAddress();
                break;
            case R.id.inflate_launch_frag_list_footer:
                launcherPresenter.onAddClickFavourite(ADD_FAVOURITE_REQUEST);
                break;
            case R.id.launch_frag_fab_lets_raft_somewhere:
                launcherPresenter.onClickLetsRaft();
                break;
        }
    }

    @Override
    public void navigateToSearchFromAdapter(Origin des) {
        Log.e("LaunchFragment",""+des);
        launcherPresenter.onClickPlace(des);
    }

    /**
     * Row taps on Home or Work go to their dedicated presenter calls. Any other name opens the
     * favourite screen with the add request code.
     */
    @Override
    public void navigateToFavouriteFromPlaceAdapter(PlaceDisp placeDisp) {
        switch (placeDisp.getName()) {
            case "Home":
                Log.w("HOME", "" + placeDisp.getName());
                launcherPresenter.onClickHome();
                break;
            case "Work":
                Log.w("WORK", "" + placeDisp.getName());
                launcherPresenter.onClickWork();
                break;
            default:
                Log.w("default", "" + placeDisp.getName());
                launcherPresenter.navigateToFav(ADD_FAVOURITE_REQUEST);
                break;
        }
    }
}
