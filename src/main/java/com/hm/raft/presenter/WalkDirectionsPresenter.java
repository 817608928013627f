/*
 * Shows the walk from a start point to a stop. It reads a StopDetails from the launch bundle,
 * fills the title background, duration, name and distance, and then waits for the map to load. On
 * load it decodes the stop's line into points and turns them so they run from the start. It puts
 * the start and end points at the two ends, draws them as a walking polyline with a start marker
 * and a mode icon at the stop, and fits the camera to both ends. mStopDetails is shared state:
 * onCreateWalkDirections must set it before populateMarker reads it.
 */
package com.hm.raft.presenter;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.hm.raft.R;
import com.hm.raft.model.dto.common.StopDetails;
import com.hm.raft.model.dto.responsedto.Point;
import com.hm.raft.presenter.ipresenter.IWalkDirectionsPresenter;
import com.hm.raft.util.CodeSnippet;
import com.hm.raft.view.iview.WalkDirectionsView;

import java.util.Collections;
import java.util.List;

public class WalkDirectionsPresenter implements IWalkDirectionsPresenter {

	private WalkDirectionsView	mWalkDirectionsView;
	/**
	 * Set in onCreateWalkDirections and read later by populateMarker once the map has loaded.
	 */
	private StopDetails mStopDetails;

	public static IWalkDirectionsPresenter newInstance(WalkDirectionsView walkDirectionsView) {
		WalkDirectionsPresenter walkDirectionsPresenter = new WalkDirectionsPresenter();
		walkDirectionsPresenter.mWalkDirectionsView = walkDirectionsView;
		return walkDirectionsPresenter;
	}


	/* (non-Javadoc)
	 * @see com.hm.raft.presenter.ipresenter.IWalkDirectionsPresenter#onCreateWalkDirections(android.os.Bundle)
	 */
	@Override
	public void onCreateWalkDirections(Bundle bundle) {
		// The bundle must carry a StopDetails under "nearStopsData"; if it does not, the mode
		// lookup below fails.
		mStopDetails = (StopDetails) bundle.getSerializable("nearStopsData");
		// The bus background is the default, so any mode not listed keeps it; "B" and "A" both map
		// to it as well.
		int modeTitleBg = R.drawable.bus_dep_title_bg;
		switch (mStopDetails.getMode()) {
		case "B":
			modeTitleBg = R.drawable.bus_dep_title_bg;
			break;
		case "A":
			modeTitleBg = R.drawable.bus_dep_title_bg;
			break;
		case "T":
			modeTitleBg = R.drawable.train_dep_title_bg;
			break;
		case "M":
			modeTitleBg = R.drawable.metro_dep_title_bg;
			break;
		}
		mWalkDirectionsView.setActionBarBackground(modeTitleBg);
		mWalkDirectionsView.setDuration(mStopDetails.getDuration());
		mWalkDirectionsView.setStopShowName(mStopDetails.getName());
		mWalkDirectionsView.setDistance("(Distance " + mStopDetails.getWalkDistance() + ")");
		// Drawing waits for the map to load, so the camera update by bounds in populateMarker runs
		// once the map has a size.
		mWalkDirectionsView.setMapLoadListener(new GoogleMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				populateMarker();
			}
		});
	}

	private void populateMarker() {
		String geoCode = mStopDetails.getLine();
		Point start = new Point();
		start.setLat(mStopDetails.getFromLat());
		start.setLng(mStopDetails.getFromLon());
		Point end = new Point();
		end.setLat(mStopDetails.getLat());
		end.setLng(mStopDetails.getLon());
		// The result runs start point, then the decoded path, then the stop.
		List<Point> pointList = convertPolyLine(geoCode, start, end);
		if (null != pointList) {
			int size = pointList.size();
			if (size > 0) {
				// Index 0 is the start point that convertPolyLine put at the front, so the "from"
				// icon marks where the walk begins.
				plotMarker(pointList.get(0), R.drawable.from_new);
				// The line is a walk, so it takes the walking colour.
				mWalkDirectionsView.addPolyline(getPolylineByMode(pointList, "walk"));
				// This fallback icon stays only when the mode matches none of the cases below.
				int resourceId = R.drawable.to_new;
				switch (mStopDetails.getMode()) {
				case "B":
					resourceId = R.drawable.bus_map;
					break;
				case "A":
					resourceId = R.drawable.bus_map;
					break;
				case "T":
					resourceId = R.drawable.train_map;
					break;
				case "M":
					resourceId = R.drawable.metro_map;
					break;
				}
				// The last index is the stop that convertPolyLine added at the end, and it is
				// marked with its mode icon.
				plotMarker(pointList.get(size - 1), resourceId);
			}
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		LatLng source = new LatLng(mStopDetails.getFromLat(), mStopDetails.getFromLon());
		LatLng destination = new LatLng(mStopDetails.getLat(), mStopDetails.getLon());
		builder.include(source);
		builder.include(destination);
		// The bounds cover only the start point and the stop; 100 is the edge padding in pixels.
		mWalkDirectionsView.adjustCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100), true);
	}

	/**
	 * Example: a decoded path [A near the stop, ..., Z near the start] is reversed to [Z, ..., A],
	 * then becomes [start, Z, ..., A, stop].
	 */
	private List<Point> convertPolyLine(String geoCode, Point start, Point end) {
		List<Point> pointsList = CodeSnippet.decodePoly(geoCode);
		if (needToReverse(pointsList, start)) {
			Collections.reverse(pointsList);
		}
		if (null != start) {
			pointsList.add(0, start);
		}
		if (null != end) {
			pointsList.add(end);
		}
		return pointsList;
	}

	/**
	 * Returns true when the polyline's last point is not farther from start than its first point.
	 */
	private boolean needToReverse(List<Point> pointsList, Point start) {
		// Holds the last index, for example 4 for a list of five points.
		int sizeOfPolyline = pointsList.size() - 1;
		double startToStart = diffCalc(pointsList.get(0).getLat(), pointsList.get(0).getLng(), start.getLat(), start.getLng());
		double startToEnd = diffCalc(pointsList.get(sizeOfPolyline).getLat(), pointsList.get(sizeOfPolyline).getLng(), start.getLat(), start.getLng());
		// Equal distances fall through to true, so a one-point list is reversed with no effect.
		if (startToStart < startToEnd) {
			return false;
		}
		return true;
	}

	/**
	 * Adds the degree differences instead of measuring real distance, which is enough for
	 * comparing. Example: (1,1) against (2,3) gives 1 + 2 = 3.
	 */
	private double diffCalc(double lat, double lng, double lat2, double lng2) {
		return Math.abs((lat - lat2)) + Math.abs((lng - lng2));
	}

	private void plotMarker(Point point, int markerImg) {
		LatLng latLng = new LatLng(point.getLat(), point.getLng());
		MarkerOptions options = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(markerImg));
		// For the generic from and to icons, the point sits a quarter of the way across the bottom
		// edge; other icons keep the default anchor.
		if (markerImg == R.drawable.from_new || markerImg == R.drawable.to_new) {
			options.anchor(0.25f, 1.0f);
		}
		mWalkDirectionsView.addMarkerToMap(options);
	}

	private PolylineOptions getPolylineByMode(List<Point> pointList, String mode) {
		PolylineOptions polyline = new PolylineOptions();
		polyline.width(5);
		for (Point element : pointList) {
			polyline.add(element.getLatLng());
		}
		// Any mode not listed keeps the polyline's default colour; this class passes only "walk".
		switch (mode) {
		case "walk":
			polyline = polyline.color(getColorUsingResources(R.color.malachite));
			break;
		case "bus":
			polyline = polyline.color(getColorUsingResources(R.color.tango));
			break;
		case "train":
			polyline = polyline.color(getColorUsingResources(R.color.denim));
			break;
		case "metro":
			polyline = polyline.color(getColorUsingResources(R.color.cynogen));
			break;
		}
		return polyline;
	}

	private int getColorUsingResources(int resourceId) {
		return mWalkDirectionsView.getActivity().getResources().getColor(resourceId);
	}

}
