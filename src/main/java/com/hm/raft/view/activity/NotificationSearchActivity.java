/*
 * Turns a notification's coordinates and place name into a route search. onCreate parses the
 * extras and starts MyLocationResult, and onStart and onStop forward the activity's lifecycle to
 * it. Its callback then picks one of two ways to launch SearchActivityNew. On success both
 * endpoints and the easy-search tracking category go along as extras. On failure the message is
 * shown and the search screen opens with no extras, and whatever that screen returns leads to
 * goBack.
 */
package com.hm.raft.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.hm.raft.R;
import com.hm.raft.common.Constants;
import com.hm.raft.common.Raft;
import com.hm.raft.common.event_tracking.SearchCategory;
import com.hm.raft.model.MyLocationResult;
import com.hm.raft.model.dto.requestdto.Origin;

/**
 * Opened from a notification that carries a latitude, a longitude and a place name. It resolves a
 * source and destination through MyLocationResult, hands off to SearchActivityNew, and closes
 * itself when that screen returns.
 */
public class NotificationSearchActivity extends BaseActivity implements MyLocationResult.OnMyLocationResultListener, Constants{

    private MyLocationResult mMyLocationResult;
    private Raft raft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        raft = Raft.getRaft();
        showProgressbar();
        Bundle extras = getIntent().getExtras();
        // notiLat and notiLng arrive as strings, so a missing key or non-numeric text makes
        // parseDouble throw. A null extras bundle fails even earlier, so the notification must
        // carry all three keys.
        LatLng latLng=new LatLng(Double.parseDouble(extras.getString("notiLat")),Double.parseDouble(extras.getString("notiLng")));
        mMyLocationResult = new MyLocationResult(this,latLng,extras.getString("notiPlaceName"));
        // The activity itself is the listener, so onSuccess or onFailure below continues the flow
        // once the lookup ends.
        mMyLocationResult.startSearch(this);

    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mMyLocationResult != null) {
            // Mirrors the activity's start into MyLocationResult, paired with the onStop call
            // below.
            mMyLocationResult.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mMyLocationResult != null) {
            mMyLocationResult.onStop();
        }
    }

    public void navigateToSearch() {
        Intent intent = new Intent(this, SearchActivityNew.class);
        // Request code 885 is shared with the other overload, and onActivityResult ignores both
        // code and result, so any return from SearchActivityNew ends in goBack.
        startActivityForResult(intent, 885);
        if(Raft.getRaft().getUserSelectedLocation() != null) {
            // The null check above keeps this equals call from throwing. Only an exact
            // "Coimbatore" match is tracked separately, and every other case, null included, uses
            // trackResultCard.
            if (Raft.getRaft().getUserSelectedLocation().equals("Coimbatore")) {
                SearchCategory.getInstance().trackResultCardCoimbatore( R.string.a_result_card_external);            } else {
                SearchCategory.getInstance().trackResultCard( R.string.a_result_card_external);

            }
        }else{
            SearchCategory.getInstance().trackResultCard(R.string.a_result_card_external);

        }

    }



    private void navigateToSearch(Origin source, Origin destination, String time, int currentTrackerCategory) {
        Bundle bundle = new Bundle();
        // The category is an Android string resource id stored as a boxed Integer; onSuccess
        // passes R.string.a_easy_search.
        bundle.putSerializable("searchCategory", currentTrackerCategory);
        bundle.putSerializable("source", source);
        bundle.putSerializable("destination", destination);
        bundle.putString("time", time);
        Intent intent = new Intent(this, SearchActivityNew.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 885);
        if(Raft.getRaft().getUserSelectedLocation() != null) {
            if (Raft.getRaft().getUserSelectedLocation().equals("Coimbatore")) {
                SearchCategory.getInstance().trackResultCardCoimbatore(R.string.a_result_card_external);
            } else {
                SearchCategory.getInstance().trackResultCard(R.string.a_result_card_external);
            }
        }else{
            SearchCategory.getInstance().trackResultCard(R.string.a_result_card_external);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        goBack();
    }

    @Override
    public void onSuccess(Origin src, Origin dest) {
        dismissProgressbar();
        // time is passed as null, so the time extra is put into the bundle as null.
        navigateToSearch(src, dest, null, R.string.a_easy_search);
    }

    @Override
    public void onFailure(String message) {
        dismissProgressbar();
        showMessage(message);
        // Opens the search screen without source, destination or category extras.
        navigateToSearch();
    }
}
