/*
 * Drives a map screen that shows a trip leg by leg: a pager holds one row per leg, the map draws
 * every leg's line and markers, and selecting a page frames that leg. onCreateExpandedMap reads
 * the search and leg data from the bundle and builds the pager adapter. It defers all drawing
 * until the map reports it has loaded. selectedPage is shared by the previous and next buttons and
 * by the pager's page-selected callback, which keeps them in step. onStart and onStop connect and
 * disconnect the GPS tracker, and its first location creates the compass marker and manager used
 * from then on.
 */
package com.hm.raft.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.hm.library.compass.CompassDataManager;
import com.hm.library.gps.GPSTracker;
import com.hm.library.gps.OnLocationUpdateListener;
import com.hm.raft.R;
import com.hm.raft.adapter.ViewPagerAdapter;
import com.hm.raft.common.Raft;
import com.hm.raft.common.event_tracking.SearchCategory;
import com.hm.raft.model.dto.responsedto.ExpandData;
import com.hm.raft.model.dto.responsedto.ExpandResponse;
import com.hm.raft.model.dto.responsedto.Nodes;
import com.hm.raft.model.dto.responsedto.Option;
import com.hm.raft.model.dto.responsedto.Point;
import com.hm.raft.model.dto.responsedto.SearchList;
import com.hm.raft.presenter.ipresenter.IExpandedMapPresenter;
import com.hm.raft.util.CodeSnippet;
import com.hm.raft.view.iview.ExpandedMapView;
import com.hm.raft.view.iview.IExpandMapRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExpandedMapPresenter implements IExpandedMapPresenter, ViewPagerAdapter.OnGetViewPagerListener<ExpandData>,
        ViewPager.OnPageChangeListener,OnLocationUpdateListener {

    private LayoutInflater inflater;

    private ExpandedMapView expandedMapView;

    /**
     * Holds the leg list and is created in onCreateExpandedMap, so updatePrevNext and
     * onPageSelected need that call to have run first.
     */
    private ViewPagerAdapter<ExpandData> mViewPagerAdapter;

    /**
     * Index of the leg on screen; the buttons and onPageSelected both change it.
     */
    private int selectedPage = 0;

    /**
     * Created lazily on the first location update and null until then, which is why onStart and
     * onStop check it.
     */
    private CompassDataManager mCompassDataManager;

    private Polyline polyline;

    private GPSTracker mGpsTracker;

    public static IExpandedMapPresenter newInstance(ExpandedMapView expandedMapView) {
        ExpandedMapPresenter expandedMapPresenter = new ExpandedMapPresenter();
        expandedMapPresenter.expandedMapView = expandedMapView;
        // The tracker reports connection and location events back to this presenter through
        // OnLocationUpdateListener.
        expandedMapPresenter.mGpsTracker = new GPSTracker(expandedMapView.getActivity(),
                expandedMapPresenter);
        return expandedMapPresenter;
    }

    @Override
    public void onCreateExpandedMap(Bundle bundle) {
        expandedMapView.setToggleSelection(true);
        SearchList searchList = (SearchList) bundle.getSerializable("searchList");
        String via = searchList.getVia();
        if (via != null) {
            via = "via " + via;
        }
        ExpandResponse expandResponse = (ExpandResponse) bundle.getSerializable("expandData");
        List<ExpandData> expandDataList = expandResponse.getData();
        // A response without data becomes an empty list, so the adapter and the marker loop still
        // run with zero pages.
        if (expandDataList == null) {
            expandDataList = new ArrayList<>();
        }
        mViewPagerAdapter = new ViewPagerAdapter<>(expandedMapView.getActivity(), this, expandDataList);
        expandedMapView.setPagerAdapter(mViewPagerAdapter);
        expandedMapView.setPageChangeListener(this);
        // Sets the buttons to the first-page state before any page-selected event has fired.
        updatePrevNext(0);
        // Copied to a final local so the anonymous callback can read it.
        final List<ExpandData> finalExpandDataList = expandDataList;
        // Drawing and the first camera move wait for the map to load, because newLatLngBounds with
        // padding alone needs a map that has already been laid out.
        expandedMapView.setMapLoadListener(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                populateMarker(finalExpandDataList);
                // A trip answered without legs has no first page to frame.
                if (!finalExpandDataList.isEmpty()) {
                    onPageSelected(0);
                }
            }
        });

    }


    @Override
    public void onStart() {
        // Restarts the compass only if a location update has already created it. Connecting the
        // tracker then leads to onConnected.
        if (mCompassDataManager != null) {
            mCompassDataManager.start(Raft.getRaft().getSensorManager());
        }
        mGpsTracker.connect();
    }

    @Override
    public void onStop() {
        if (mCompassDataManager != null) {
            mCompassDataManager.stop();
        }
        mGpsTracker.disconnect();
    }

    @Override
    public void onConnected() {
        // Periodic updates start only once the tracker is connected, and each one arrives at
        // onLocationUpdated.
        mGpsTracker.startPeriodicUpdates();
    }

    @Override
    public void onDisConnected() {

    }

    @Override
    public void onLocationReceived(int reqId, LatLng latLng) {
    }

    @Override
    public void onLocationUpdated(LatLng latLng) {
        // The first fix adds the compass marker at that point, anchored near its bottom centre,
        // and starts the sensor. Later fixes only move the marker.
        if (mCompassDataManager == null) {
            mCompassDataManager = new CompassDataManager( expandedMapView.addMarkerToMap(new MarkerOptions()
                    .position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.compass_icon))
                    .anchor(0.5f, 0.9f)));
            mCompassDataManager.start(Raft.getRaft().getSensorManager());
        }
        mCompassDataManager.updateCompassLocation(latLng);
    }

    @Override
    public void onLocationFailed(int requestCode) {
    }

    @Override
    public void onClickToggle() {
        SearchCategory.getInstance().trackMapToggle(R.string.a_expanded_map_toggle);
    }

    @Override
    public void onClickTakeThisRoute() {

    }

    @Override
    public void onClickPrevious() {
        // The index is not clamped here. This relies on updatePrevNext having disabled Previous on
        // page 0 and Next on the last page.
        --selectedPage;
        changePage(selectedPage);
    }

    @Override
    public void onClickNext() {
        ++selectedPage;
        changePage(selectedPage);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Moves the pager to the new index and refreshes the button states.
     */
    private void changePage(int position) {
        expandedMapView.showPage(position);
        updatePrevNext(position);
    }

    private void updatePrevNext(int position) {
        // Previous is off on the first page and Next on the last. With a single leg the last index
        // is 0, so both buttons are off.
        if (position == 0) {
            expandedMapView.setPrevEnabled(false);
        } else {
            expandedMapView.setPrevEnabled(true);
        }
        if (position == mViewPagerAdapter.getCount() - 1) {
            expandedMapView.setNextEnabled(false);
        } else {
            expandedMapView.setNextEnabled(true);
        }
    }

    @Override
    public View getViewPager(View convertView, int position, ExpandData expandData) {
        // Inflates a fresh row on each call. convertView is the ViewPager container itself, as the
        // cast below shows.
        View view = ((LayoutInflater) convertView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.inflater_expanded_map_row, null);
        // The row layout's root must implement IExpandMapRow, or this cast throws.
        IExpandMapRow iExpandMapRow = (IExpandMapRow) view;
        int icon;
        String modeToText = null;
        String mode = expandData.getMode();
        String to = " to ";
        String no = " No. ";
        String routeNo = "";
        List<Option> options = expandData.getOptions();
        // A bus leg takes the chosen bus number, and any other mode takes the route of its first
        // option. With no options, routeNo stays empty.
        if (options != null && options.size() > 0) {
            if (mode.compareTo("bus") == 0) {
                routeNo = expandData.getSelectedBusNumber();
            } else {
                Option option = options.get(0);
                routeNo = option.getRoute();
            }
        }
        // Builds the lead-in text. For example, a bus leg with route 42 reads "Take Bus No. 42 to
        // ", and one without a route reads "Take Bus to ". An unknown mode keeps a null text with
        // the walk icon, and mode must be non-null here and above.
        switch (mode) {
            case "walk":
                modeToText = "Walk" + to;
                icon = R.drawable.walk_expanded;
                break;
            case "bus":
                modeToText = "Take Bus" + (TextUtils.isEmpty(routeNo) ? "" : no + routeNo) + to;
                icon = R.drawable.bus_expanded;
                break;
            case "train":
                modeToText = "Take " + routeNo + to;
                icon = R.drawable.train_expanded;
                break;
            case "metro":
                modeToText = "Take " + routeNo + to;
                icon = R.drawable.metro_expanded;
                break;
            default:
                icon = R.drawable.walk_expanded;
                break;
        }
        iExpandMapRow.setTime(expandData.getStart());
        iExpandMapRow.setTravelType(modeToText);
        iExpandMapRow.setPlace(expandData.getEndName());
        iExpandMapRow.setDuration(expandData.getTime(), icon);
        String distance = expandData.getDistance();
        // A zero distance is hidden for riding legs, but walk legs still show "Distance 0 m".
        if (distance.compareTo("0 m") == 0 && mode.compareTo("walk") != 0) {
            iExpandMapRow.setDistance("");
        } else {
            iExpandMapRow.setDistance("Distance " + distance);
        }
        ((ViewPager) convertView).addView(view, 0);
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Records the page so the buttons continue from where a swipe left off.
        selectedPage = position;
        updatePrevNext(position);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        ExpandData expandData = mViewPagerAdapter.getItemAtPosition(position);
        List<Point> points = expandData.getPoints();
        // A leg drawn from its encoded line may come without points.
        if (points == null) {
            points = CodeSnippet.decodePoly(expandData.getGeoCode());
        }
        // The camera bounds cover only the leg's first and last points, with 100 pixels of
        // padding. A non-empty point list is required here.
        Point tempPoint = points.get(0);
        LatLng fromLatLng = new LatLng(tempPoint.getLat(), tempPoint.getLng());
        tempPoint = points.get(points.size() - 1);
        LatLng toLatLng = new LatLng(tempPoint.getLat(), tempPoint.getLng());
        builder.include(fromLatLng);
        builder.include(toLatLng);
        expandedMapView.adjustCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100), true);
        SearchCategory.getInstance().trackExpandedMap(R.string.a_expanded_map_swipe);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * For each leg this places a start marker and then its coloured line, and after the last leg
     * it adds a destination marker at the final point. A leg with an encoded line is drawn from it
     * only when nodes are present, so a leg with an encoded line but no nodes is skipped. A leg
     * without an encoded line uses its plain points, and a leg with no points at all is skipped.
     */
    private void populateMarker(List<ExpandData> expandDataList) {
        int expandDataSize = expandDataList.size();
        int expandDataEnd = expandDataSize - 1;
        String geoCode;
        for (int i = 0; i < expandDataSize; i++) {
            ExpandData expandData = expandDataList.get(i);
            List<Point> pointList = null;
            geoCode = expandData.getGeoCode();
           if (geoCode != null) {
               Log.i("EMP", "populateMarker: geoCode - " + geoCode);
               Nodes nodes = expandData.getNodes();
               if (nodes != null) {
                   Log.i("EMP", "populateMarker: nodes - " + nodes.getEnd().getLat().toString() + ", "
                           + nodes.getEnd().getLng().toString() + ", "
                           + nodes.getStart().getLat().toString() + ", "
                           + nodes.getStart().getLng().toString());
                   pointList = convertPolyLine(geoCode, nodes.getStart(), nodes.getEnd());
               }
           } else {
               pointList = expandData.getPoints();
           }
            if (pointList != null) {
                int pointsSize = pointList.size();
                if (pointsSize > 0) {
                    plotMarker(pointList.get(0), getMarkerImageByExpandPosition(i, expandDataSize, expandData.getMode()));
                    expandedMapView.addPolyline(getPolylineByMode(pointList, expandData.getMode()));
                    if (i == expandDataEnd) {
                        // Passing size as the position selects the destination icon; with 3 legs,
                        // for example, position 3 equals size 3.
                        plotMarker(pointList.get(pointsSize - 1), getMarkerImageByExpandPosition(expandDataSize, expandDataSize, ""));
                    }
                }
            }

        }
    }

    /**
     * Position 0 is the trip origin and a position equal to size is the destination. Leg indexes
     * in between get the icon for their mode, and an unknown mode gets fav_locator.
     */
    private int getMarkerImageByExpandPosition(int position, int size, String mode) {
        if (position == 0) {
            return R.drawable.from_new;
        }
        if (position == size) {
            return R.drawable.to_new;
        }
        int markerImage;
        switch (mode) {
            case "walk":
                markerImage = R.drawable.walk_map;
                break;
            case "bus":
                markerImage = R.drawable.bus_map;
                break;
            case "train":
                markerImage = R.drawable.train_map;
                break;
            case "metro":
                markerImage = R.drawable.metro_map;
                break;
            default:
                markerImage = R.drawable.fav_locator;
                break;
        }
        return markerImage;
    }

    private PolylineOptions getPolylineByMode(List<Point> pointList, String mode) {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.width(5);
        for (Point point : pointList) {
            polylineOptions.add(point.getLatLng());
        }
        // An unrecognised mode keeps the default polyline colour.
        switch (mode) {
            case "walk":
                polylineOptions = polylineOptions.color(getColorUsingResources(R.color.malachite));
                break;
            case "bus":
                polylineOptions = polylineOptions.color(getColorUsingResources(R.color.tango));
                break;
            case "train":
                polylineOptions = polylineOptions.color(getColorUsingResources(R.color.denim));
                break;
            case "metro":
                polylineOptions = polylineOptions.color(getColorUsingResources(R.color.cynogen));
                break;
        }
        return polylineOptions;
    }

    private int getColorUsingResources(int id) {
        return expandedMapView.getActivity().getResources().getColor(id);
    }

    private void plotMarker(Point point, int markerId) {
        LatLng fromLatLng = new LatLng(point.getLat(), point.getLng());
        MarkerOptions markerOptions = new MarkerOptions().position(fromLatLng)
                .icon(BitmapDescriptorFactory.fromResource(markerId));
        // Origin and destination pins are anchored at (0.25, 1), along the bottom and left of
        // centre. All other markers keep the default anchor.
        if (markerId == R.drawable.from_new || markerId == R.drawable.to_new) {
            markerOptions.anchor(0.25f, 1f);
        }
    expandedMapView.addMarkerToMap(markerOptions);
    }

    /**
     * Decodes the encoded line and orients it to begin nearest the start node. It then puts start
     * first and end last, so the drawn line reaches both nodes.
     */
    private List<Point> convertPolyLine(String geoCode, Point start, Point end) {
        List<Point> pointList = CodeSnippet.decodePoly(geoCode);
        // needToReverse reads start directly, so start must be non-null and the decoded list
        // non-empty at this point.
        if (needToReverse(pointList, start)) {
            Collections.reverse(pointList);
        }
        if (start != null) {
            pointList.add(0, start);
        }
        if (end != null) {
            pointList.add(end);
        }
        return pointList;
    }

    /**
     * Reverses when the last decoded point is at least as close to start as the first point, so a
     * tie also reverses. For example, a first point 0.002 away and a last point 0.010 away gives
     * false.
     */
    private boolean needToReverse(List<Point> pointList, Point start) {
        int end = pointList.size() - 1;
        double startDiff = diffCalc(pointList.get(0).getLat(), pointList.get(0).getLng(), start.getLat(), start.getLng());
        double endDiff = diffCalc(pointList.get(end).getLat(), pointList.get(end).getLng(), start.getLat(), start.getLng());
        return (startDiff < endDiff) ? false : true;
    }

    /**
     * Sums the absolute degree differences and is used only to compare the two ends of a line. For
     * example, (1.0, 2.0) against (1.5, 1.0) gives 0.5 + 1.0 = 1.5.
     */
    private double diffCalc(double lat, double lng, double cLat, double cLng) {
        return Math.abs(lat - cLat) + Math.abs(lng - cLng);
    }
}
