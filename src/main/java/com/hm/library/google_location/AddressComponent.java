package com.hm.library.google_location;

import java.util.List;

/**
 * One component of a geocoded address, such as the route or the locality, with the types that
 * say which part it is.
 */
public class AddressComponent {

	private String long_name;

	private String short_name;

	private List<String> types;

	public String getLong_name() {
		return long_name;
	}

	/**
	 * The types joined with commas, e.g. "sublocality_level_1,sublocality,political".
	 */
	public String getTypeString() {
		String typeString = "";
		if (types != null) {
			for (String type : types) {
				typeString += (typeString.length() == 0 ? "" : ",") + type;
			}
		}
		return typeString;
	}
}
