package com.hm.library.google_location;

/**
 * A position in a geocoding result's geometry.
 */
public class LocationDto {

	private Double lat;

	private Double lng;

	public Double getLat() {
		return lat;
	}

	public Double getLng() {
		return lng;
	}
}
