/*
 * Finds the user's current position and pairs it with a destination to start a search, reporting
 * through OnMyLocationResultListener. startSearch creates a GPSTracker with this object as its
 * callback and onStart connects it. Once connected, network and GPS are checked and one location
 * request is made. The reply reaches setSearchData, which reverse-geocodes the origin, fills in
 * the destination, and calls onSuccess or onFailure with a user-facing message.
 */
package com.hm.raft.model;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.hm.library.google_location.GoogleLocation;
import com.hm.library.gps.GPSTracker;
import com.hm.library.gps.OnLocationUpdateListener;
import com.hm.raft.R;
import com.hm.raft.common.Constants;
import com.hm.raft.common.Raft;
import com.hm.raft.common.event_tracking.SearchCategory;
import com.hm.raft.model.dto.requestdto.Origin;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.util.CodeSnippet;

public class MyLocationResult implements OnLocationUpdateListener , Constants {

    private GPSTracker mGpsTracker;
    private OnMyLocationResultListener myLocationResultListener;
    private LatLng destLatLng;

    private String destAddress;


    /**
     * destLatLng and destAddress describe the destination; setSearchData geocodes whichever one is
     * missing.
     */
    public MyLocationResult(OnMyLocationResultListener myLocationResultListener, LatLng destLatLng, String destAddress)
    {
        this.myLocationResultListener = myLocationResultListener;
        this.destLatLng = destLatLng;
        this.destAddress = destAddress;

    }


    /**
     * Must run before onStart, since onStart and onStop do nothing while the tracker is null.
     */
    public void startSearch(Context context)
    {
        mGpsTracker = new GPSTracker(context, this);
    }

    public void onStart()
    {
        if (mGpsTracker != null)
        {
            mGpsTracker.connect();
        }
    }

    public void onStop()
    {
        if (mGpsTracker != null)
        {
            mGpsTracker.disconnect();
        }
    }

    @Override
    public void onConnected()
    {
        // Location is only requested after the tracker reports it is connected.
        callSearchAPI();
    }

    @Override
    public void onDisConnected()
    {

    }


    @Override
    public void onLocationReceived(int requestCode, LatLng currentLatLng)
    {
        setSearchData(currentLatLng);

    }

    @Override
    public void onLocationFailed(int requestCode)
    {
        setSearchData(null);
    }


    @Override
    public void onLocationUpdated(LatLng latLng) {
        //no action required here
    }

    /**
     * Requests the current location if the network is connected and the GPS is enabled,
     * otherwise reports the failure to the listener.
     */
    private void callSearchAPI()
    {
        if (CodeSnippet.hasNetworkConnection())
        {

            if (mGpsTracker.isGPSEnabled(Raft.getRaft().getApplicationContext()))
            {
                // The answer comes back through onLocationReceived or onLocationFailed, carrying
                // this request code.
                mGpsTracker.getCurrentLocation(99);
            }
            else
            {
                myLocationResultListener.onFailure("Please modify your Location Settings");
                SearchCategory.getInstance().trackToast(R.string.a_modify_location);
            }
        }
        else
        {
            myLocationResultListener.onFailure("Unable to connect to the internet. Please check the internet connection settings");
            SearchCategory.getInstance().trackToast(R.string.a_no_internet);
        }

    }


    /**
     * Now we have our source lat-lng determined, we need to get the destination
     *
     * @param latlng the source lat-lng
     */
    private void setSearchData(LatLng latlng)
    {
        // A null location, which is what onLocationFailed passes, goes straight to the failure
        // message.
        if (latlng != null)
        {
            try
            {
                Origin mOrigin = new Origin();
                mOrigin.setLat(latlng.latitude);
                mOrigin.setLng(latlng.longitude);
                Origin mDestination = new Origin();

                if (CodeSnippet.hasNetworkConnection())
                {
                    GoogleLocation googleLocation = new GoogleLocation();
                    String address = "";
                    LatLng destlatLng = null;
                    //reverse-geocode the current location
                    address = googleLocation.getAddress(mOrigin.getLat(), mOrigin.getLng());

                    // The origin is named after the reverse-geocoded address of the current
                    // position, labelled "My Location" and typed MYL.
                    mOrigin.setName(address);
                    mOrigin.setShowName("My Location");
                    mOrigin.setType("MYL");


                    // With known destination coordinates, the given address is used when present;
                    // otherwise the address is looked up from those coordinates.
                    if (destLatLng != null)
                    {
                        destlatLng = destLatLng;

                        if (destAddress != null)
                        {
                            address = destAddress;
                        }
                        else
                        {
                            address = googleLocation.getAddress(destLatLng.latitude, destLatLng.longitude);
                        }
                    }
                    else
                    {
                        // Here destLatLng is null, so the destination coordinates come from
                        // looking up destAddress.
                        address = destAddress;
                        if (destLatLng != null)
                        {
                            destlatLng = destLatLng;
                        }
                        else
                        {
                            destlatLng = googleLocation.getLatlng(address);
                        }
                    }

                    mDestination.setName(address);
                    mDestination.setShowName(address);
                    mDestination.setLat(destlatLng.latitude);
                    mDestination.setLng(destlatLng.longitude);
                    mDestination.setType("SRC");

                    // Both endpoints are complete here: origin typed MYL and destination typed
                    // SRC.
                    myLocationResultListener.onSuccess(mOrigin, mDestination);
                }
                else
                {
                    // show network not connected
                    myLocationResultListener.onFailure("Unable to connect to the internet. Please check the internet connection settings");
                    SearchCategory.getInstance().trackToast(R.string.a_no_internet);
                }
            }
            catch (CustomException e)
            {
                // A CustomException raised by the geocoding lookups ends in the generic location
                // failure message.
                e.printStackTrace();
                myLocationResultListener.onFailure("Unable to find your location. You can still raft somewhere.");
            }

        }
        else
        {
            myLocationResultListener.onFailure("Unable to find your location. You can still raft somewhere.");
        }
    }

    /**
     * Receives the outcome: onSuccess with origin and destination, or onFailure with a message
     * ready to show.
     */
    public interface OnMyLocationResultListener
    {
        void onSuccess(Origin origin, Origin destination);

        void onFailure(String message);

    }
}
