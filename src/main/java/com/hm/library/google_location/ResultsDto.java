package com.hm.library.google_location;

import android.util.Log;

import java.util.List;

public class ResultsDto {

	private List<AddressComponent> address_components;

	private String formatted_address;

	private GeometryDto geometry;

	private Address address;

	public List<AddressComponent> getAddressComponents() {
		return address_components;
	}

	public void setAddressComponents(List<AddressComponent> address_components) {
		this.address_components = address_components;
	}

	public String getFormatted_address() {
		return formatted_address;
	}

	public void setFormatted_address(String formatted_address) {
		this.formatted_address = formatted_address;
	}

	public GeometryDto getGeometry() {
		return geometry;
	}

	public void setGeometry(GeometryDto geometry) {
		this.geometry = geometry;
	}

	/**
	 * Returns the stored address if one is set. Otherwise it builds a new Address from
	 * address_components on every call, without storing it. Each component sets only its first
	 * matching field, and a later component of the same type overwrites an earlier one.
	 */
	public Address getAddress() {
		Address adrs = null;
		if (address != null) {
			Log.i("ResultDto - address",
					"admini_area_lvl_2 " + address.getAdministrative_area_level_2());
			adrs = address;
		} else {
			adrs = new Address();
			List<AddressComponent> addComponents = getAddressComponents();
			if (addComponents != null && addComponents.size() > 0) {
				for (AddressComponent component : addComponents) {
					String types = component.getTypeString();
					String longName = component.getLong_name();
					// The order matters because these are substring tests. For example,
					// "sublocality_level_1" also contains "locality", so the sublocality levels
					// must be checked before locality.
					if (types.contains("route")) {
						adrs.setRoute(longName);
					} else if (types.contains("street_number")) {
						adrs.setStreetNumber(longName);
					} else if (types.contains("sublocality_level_3")) {
						adrs.setSublocality_level_3(longName);
					} else if (types.contains("sublocality_level_2")) {
						adrs.setSublocality_level_2(longName);
					} else if (types.contains("sublocality_level_1")) {
						adrs.setSublocality_level_1(longName);
					} else if (types.contains("locality")) {
						adrs.setLocality(longName);
					} else if (types.contains("administrative_area_level_2")) {
						Log.i("ResultDto", "admini_area_lvl_2 " + longName);
						adrs.setAdministrative_area_level_2(longName);
					} else if (types.contains("administrative_area_level_1")) {
						adrs.setAdministrative_area_level_1(longName);
					} else if (types.contains("country")) {
						adrs.setCountry(longName);
					} else if (types.contains("postal_code")) {
						adrs.setPostal_code(longName);
					}
				}
			}
		}

		return adrs;
	}

	public void setAddress(Address address) {
		this.address = address;
	}
}
