package com.hm.library.google_location;

import android.util.Log;

import java.io.Serializable;

/**
 * One autocomplete prediction. toString returns the description, so any list that renders items
 * through toString shows that text.
 */
public class PredictionsDto implements Serializable {

	private String description = "";

	private String place_id;

	public PredictionsDto() {
	}

	public PredictionsDto(String description) {
		Log.i("PredictionsDto - description", "" + description);
		this.description = description;
	}

	public String getDescription() {
		Log.i("PredictionsDto - getDescription", "" + description);
		return description;
	}

	public void setDescription(String description) {
		Log.i("PredictionsDto - setDescription", "" + description);
		this.description = description;
	}

	public String getPlace_id() {
		Log.i("PredictionsDto - getPlace_id", "" + place_id);
		return place_id;
	}

	public void setPlace_id(String place_id) {
		Log.i("PredictionsDto - setPlace_id", "" + place_id);
		this.place_id = place_id;
	}

	@Override
	public String toString() {
		Log.i("PredictionsDto - toString", "" + description);
		return description;
	}

}
