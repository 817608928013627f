package com.hm.library.google_location;

/**
 * The parts of a geocoded address, filled by ResultsDto from the address components.
 */
public class Address {

	private String route;
	private String streetNumber;
	private String sublocality_level_1;
	private String sublocality_level_2;
	private String sublocality_level_3;
	private String locality;
	private String administrative_area_level_1;
	private String administrative_area_level_2;
	private String country;
	private String postal_code;

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	public String getSublocality_level_1() {
		return sublocality_level_1;
	}

	public void setSublocality_level_1(String sublocality_level_1) {
		this.sublocality_level_1 = sublocality_level_1;
	}

	public String getSublocality_level_2() {
		return sublocality_level_2;
	}

	public void setSublocality_level_2(String sublocality_level_2) {
		this.sublocality_level_2 = sublocality_level_2;
	}

	public String getSublocality_level_3() {
		return sublocality_level_3;
	}

	public void setSublocality_level_3(String sublocality_level_3) {
		this.sublocality_level_3 = sublocality_level_3;
	}

	public String getLocality() {
		return locality;
	}

	public void setLocality(String locality) {
		this.locality = locality;
	}

	public void setAdministrative_area_level_1(String administrative_area_level_1) {
		this.administrative_area_level_1 = administrative_area_level_1;
	}

	public String getAdministrative_area_level_2() {
		return administrative_area_level_2;
	}

	public void setAdministrative_area_level_2(String administrative_area_level_2) {
		this.administrative_area_level_2 = administrative_area_level_2;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setPostal_code(String postal_code) {
		this.postal_code = postal_code;
	}
}
