package com.hm.library.google_location;

/**
 * Holds the location part of a geocoding result's geometry.
 */
public class GeometryDto {

	private LocationDto location;

	public LocationDto getLocation() {
		return location;
	}

	public void setLocation(LocationDto location) {
		this.location = location;
	}
}
