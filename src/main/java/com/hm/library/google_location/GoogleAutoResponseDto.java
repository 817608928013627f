package com.hm.library.google_location;

import java.util.List;

/**
 * Autocomplete response carrying the inherited status fields plus the predictions list.
 */
public class GoogleAutoResponseDto extends GoogleStatusDto {

	private List<PredictionsDto> predictions;	

	public List<PredictionsDto> getPredictions() {
		return predictions;
	}

	public void setPredictions(List<PredictionsDto> predictions) {
		this.predictions = predictions;
	}

	

}
