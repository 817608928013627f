/*
 * Callbacks that deliver location lookup results: a prediction list, an address result with its
 * formatted text, a latitude and longitude pair, or a CustomException on failure.
 */
package com.hm.raft.model.listener;

import com.hm.library.google_location.PredictionsDto;
import com.hm.library.google_location.ResultsDto;
import com.hm.raft.model.webservice.CustomException;

import java.util.List;

public interface OnGoogleLocationListener {
    void onGetAutoLocations(List<PredictionsDto> predictionsList);

    void onGetAddress(ResultsDto result, String formattedAddress);

    void onGetLatlng(Double latitude, Double longitude);

    void onFailureLocation(CustomException customException);
}
