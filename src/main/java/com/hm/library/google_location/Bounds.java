package com.hm.library.google_location;

/**
 * A rectangle of latitudes and longitudes, such as the area a city covers.
 */
public class Bounds {

	private double maxLat;
	private double maxLng;
	private double minLat;
	private double minLng;

	public Bounds(double maxLat, double maxLng, double minLat, double minLng) {
		this.maxLat = maxLat;
		this.maxLng = maxLng;
		this.minLat = minLat;
		this.minLng = minLng;
	}

	public double getMaxLat() {
		return maxLat;
	}

	public double getMaxLng() {
		return maxLng;
	}

	public double getMinLat() {
		return minLat;
	}

	public double getMinLng() {
		return minLng;
	}
}
