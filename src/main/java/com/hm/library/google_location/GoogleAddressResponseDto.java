package com.hm.library.google_location;

import java.util.List;

/**
 * Geocoding response (a list of results) or place details response (a single result), with the
 * inherited status.
 */
public class GoogleAddressResponseDto extends GoogleStatusDto {

	private List<ResultsDto> results;

	private ResultsDto result;

	public List<ResultsDto> getResults() {
		return results;
	}

	public ResultsDto getResult() {
		return result;
	}
}
