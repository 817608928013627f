package com.hm.library.google_location;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.hm.raft.common.Constants;
import com.hm.raft.common.ContentUrl;
import com.hm.raft.common.ExceptionTracker;
import com.hm.raft.common.Raft;
import com.hm.raft.common.UrlId;
import com.hm.raft.model.BaseModel;
import com.hm.raft.model.listener.OnGoogleLocationListener;
import com.hm.raft.model.webservice.APIRequestDTO;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.model.webservice.ITaskListener;
import com.hm.raft.model.webservice.RequestObject;
import com.hm.raft.model.webservice.SyncType;
import com.hm.raft.model.webservice.TaskManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the Google geocoding, place autocomplete and place details requests. The blocking variants
 * return results directly; the queued variants report to locationListener.
 */
public class GoogleLocation extends BaseModel implements
		ITaskListener<GoogleStatusDto>, Constants {

	private static final int GOOGLE_AUTO_RADIUS = 80000;
	private static final String GOOGLE_ADDRESS = "https://maps.googleapis.com/maps/api/geocode/json";
	private static final String GOOGLE_AUTO_LOCATION = "https://maps.googleapis.com/maps/api/place/autocomplete/json";
	private static final String GOOGLE_ADDRESS_BY_PLACEID = "https://maps.googleapis.com/maps/api/place/details/json";
	private static final String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";
	private static final String GOOGLE_PATH_START = "/maps/";

	/**
	 * Scheme and host that replace those of the three Google URLs when set; paths and queries
	 * stay as written.
	 */
	private static String googleBaseUrl;

	/**
	 * Queued task ids tell onCompletedTask which request a completion belongs to, and -1 means
	 * none of that kind has been enqueued. Only the latest id per kind is kept, so an earlier
	 * request of the same kind that finishes later matches no branch and is ignored.
	 */
	private int autoCompleteId = -1;
	private int addressId = -1;
	private int latlngId = -1;
	private int placeDetailId = -1;
	private OnGoogleLocationListener locationListener;

	public GoogleLocation() {
		super(SyncType.ONLINE);
	}

	public GoogleLocation(OnGoogleLocationListener locationListener) {
		super(SyncType.ONLINE);
		this.locationListener = locationListener;
	}

	public static void setGoogleBaseUrl(String baseUrl) {
		googleBaseUrl = baseUrl;
	}

	private static String getGoogleUrl(String url) {
		return googleBaseUrl == null ? url : googleBaseUrl + url.substring(url.indexOf(GOOGLE_PATH_START));
	}

	public OnGoogleLocationListener getLocationListener() {
		return locationListener;
	}

	public void setLocationListener(OnGoogleLocationListener locationListener) {
		this.locationListener = locationListener;
	}

	/**
	 * Blocking call. Results are biased towards the given location, or towards the app's default
	 * position when location is null.
	 */
	public GoogleAutoResponseDto autoComplete(String searchKeywords,
			Location location) {
		String currentLocation = null;
		if (location != null) {
			currentLocation = location.getLatitude() + ","
					+ location.getLongitude();
		} else {
			LatLng latlng = Raft.getRaft().getDefaultLatLng();
			currentLocation = latlng.latitude + "," + latlng.longitude;
		}

		APIRequestDTO<GoogleAutoResponseDto> request = getGoogleAutoApiRequest(
				searchKeywords, currentLocation);
		return TaskManager.getTaskManager().enqueueNonAsyncTask(request);
	}

	public void getAddressAsync(Double lat, Double lng) {
		APIRequestDTO<GoogleAddressResponseDto> request = getGoogleAddressApiRequest(
				lat, lng);
		addressId = TaskManager.getTaskManager().enqueueTask(this, request);
	}

	public void getLatLngByPlaceIdAsync(String placeId) {
		APIRequestDTO<GoogleAddressResponseDto> request = getAddressByPlaceIdRequest(placeId);
		placeDetailId = TaskManager.getTaskManager().enqueueTask(this, request);
	}

	/**
	 * Blocking call. A missing or empty result list becomes CustomException code 3 carrying a
	 * user-facing message.
	 */
	public String getAddress(Double lat, Double lng) throws CustomException {
		APIRequestDTO<GoogleAddressResponseDto> request = getGoogleAddressApiRequest(
				lat, lng);
		GoogleAddressResponseDto address = TaskManager.getTaskManager()
				.enqueueNonAsyncTask(request);

		String formattedAddress = null;
		try {
			// Only the first result is used.
			formattedAddress = address.getResults().get(0)
					.getFormatted_address();
		} catch (Exception e) {
			ExceptionTracker.track(e);
			throw new CustomException(
					ErrorConstants.ERROR,
					"Unable to find your location. You can still Raft somewhere.");
		}
		return formattedAddress;
	}

	/**
	 * Blocking call. Any failure, including a request error or an empty result list, becomes
	 * CustomException code 3.
	 */
	public LatLng getLatlng(String address) throws CustomException {
		LatLng latLng = null;
		try {
			APIRequestDTO<GoogleAddressResponseDto> request = getGoogleLatlngApiRequest(address);
			GoogleAddressResponseDto latlng = TaskManager.getTaskManager()
					.enqueueNonAsyncTask(request);

			LocationDto location = latlng.getResults().get(0).getGeometry()
					.getLocation();
			latLng = new LatLng(location.getLat(), location.getLng());
		} catch (Exception e) {
			ExceptionTracker.track(e);
			throw new CustomException(ErrorConstants.ERROR,
					"Can’t raft! Please select another location nearby.");
		}
		return latLng;
	}

	public void getLatlngAsync(String address) {
		APIRequestDTO<GoogleAddressResponseDto> request = getGoogleLatlngApiRequest(address);
		latlngId = TaskManager.getTaskManager().enqueueTask(this, request);
	}

	/**
	 * Dispatches on task id. A response whose status is not OK goes to onFailureTask with the
	 * status text as its message.
	 */
	@Override
	public void onCompletedTask(int taskId, GoogleStatusDto responseObj) {
		if (responseObj.isResultOk()) {
			if (taskId == autoCompleteId) {
				GoogleAutoResponseDto autoResponse = (GoogleAutoResponseDto) responseObj;
				locationListener.onGetAutoLocations(autoResponse
						.getPredictions());
			} else if (taskId == addressId) {
				try {
					GoogleAddressResponseDto address = (GoogleAddressResponseDto) responseObj;
					List<ResultsDto> results = address.getResults();

					ResultsDto re = address.getResults().get(0);
					locationListener
							.onGetAddress(re, results.get(0).getFormatted_address());
				} catch (Exception e) {
					ExceptionTracker.track(e);
					onFailureTask(
							taskId,
							new CustomException(
									ErrorConstants.ERROR,
									"Unable to find your location. You can still Raft somewhere."));
				}

			} else if (taskId == latlngId) {
				try {
					GoogleAddressResponseDto address = (GoogleAddressResponseDto) responseObj;
					LocationDto latLng = address.getResults().get(0)
							.getGeometry().getLocation();
					locationListener.onGetLatlng(latLng.getLat(),
							latLng.getLng());
				} catch (Exception e) {
					ExceptionTracker.track(e);
					onFailureTask(
							taskId,
							new CustomException(
									ErrorConstants.ERROR,
									"Can’t raft! Please select another location nearby."));
				}

			} else if (taskId == placeDetailId) {
				try {
					GoogleAddressResponseDto address = (GoogleAddressResponseDto) responseObj;
					// Place details returns a single result rather than a list, so getResult() is
					// read here.
					LocationDto latLng = address.getResult()
							.getGeometry().getLocation();
					locationListener.onGetLatlng(latLng.getLat(),
							latLng.getLng());
				} catch (Exception e) {
					ExceptionTracker.track(e);
					onFailureTask(
							taskId,
							new CustomException(
									ErrorConstants.ERROR,
									"Can’t raft! Please select another location nearby."));
				}
			}
		} else {
			onFailureTask(
					taskId,
					new CustomException(ErrorConstants.ERROR,
							responseObj.getStatus()));
		}

	}

	@Override
	public void onProgressUpdate(int progress) {
	}

	@Override
	public void onFailureTask(int taskId, CustomException customException) {
		locationListener.onFailureLocation(customException);
	}

	/**
	 * Predictions are limited to India and to an 80000 m (80 km) radius around location, which is
	 * given as "lat,lng", for example "12.9,77.6".
	 */
	public APIRequestDTO<GoogleAutoResponseDto> getGoogleAutoApiRequest(
			String searchKeywords, String location) {
		List<RequestObject> objects = new ArrayList<RequestObject>();
		objects.add(new RequestObject(RequestObject.Type.QUERY, "key",
				GOOGLE_API_KEY));
		objects.add(new RequestObject(RequestObject.Type.QUERY, "components",
				"country:in"));
		objects.add(new RequestObject(RequestObject.Type.QUERY, "input",
				searchKeywords));
		objects.add(new RequestObject(RequestObject.Type.QUERY, "location",
				location));
		objects.add(new RequestObject(RequestObject.Type.QUERY, "radius", ""
				+ GOOGLE_AUTO_RADIUS));

		APIRequestDTO<GoogleAutoResponseDto> apiRequest = new APIRequestDTO<GoogleAutoResponseDto>(
				new ContentUrl(UrlId.GOOGLE_USER_PROFILE, getGoogleUrl(GOOGLE_AUTO_LOCATION)),
				null, objects, APIRequestDTO.RequestType.GET,
				GoogleAutoResponseDto.class);

		return apiRequest;
	}

	/**
	 * latlng is sent as "lat,lng". For example, 12.9 and 77.6 give latlng=12.9,77.6.
	 */
	public APIRequestDTO<GoogleAddressResponseDto> getGoogleAddressApiRequest(
			Double lat, Double lng) {
		List<RequestObject> mParameterList = new ArrayList<RequestObject>();
		mParameterList.add(new RequestObject(RequestObject.Type.QUERY, "latlng",
				lat + "," + lng));
		mParameterList.add(new RequestObject(RequestObject.Type.QUERY, "sensor",
				"true"));

		APIRequestDTO<GoogleAddressResponseDto> apiRequest = new APIRequestDTO<GoogleAddressResponseDto>(
				new ContentUrl(UrlId.GOOGLE_USER_PROFILE, getGoogleUrl(GOOGLE_ADDRESS)),
				null, mParameterList, APIRequestDTO.RequestType.GET,
				GoogleAddressResponseDto.class);
		return apiRequest;
	}

	public APIRequestDTO<GoogleAddressResponseDto> getGoogleLatlngApiRequest(
			String address) {
		List<RequestObject> mParameterList = new ArrayList<RequestObject>();
		mParameterList.add(new RequestObject(RequestObject.Type.QUERY,
				"address", address));
		mParameterList.add(new RequestObject(RequestObject.Type.QUERY, "sensor",
				"false"));
		APIRequestDTO<GoogleAddressResponseDto> apiRequest = new APIRequestDTO<GoogleAddressResponseDto>(
				new ContentUrl(UrlId.GOOGLE_USER_PROFILE, getGoogleUrl(GOOGLE_ADDRESS)),
				null, mParameterList, APIRequestDTO.RequestType.GET,
				GoogleAddressResponseDto.class);
		return apiRequest;
	}

	public APIRequestDTO<GoogleAddressResponseDto> getAddressByPlaceIdRequest(
			String placeId) {
		List<RequestObject> mParameterList = new ArrayList<RequestObject>();
		mParameterList.add(new RequestObject(RequestObject.Type.QUERY,
				"placeid", placeId));
		mParameterList.add(new RequestObject(RequestObject.Type.QUERY, "key",
				GOOGLE_API_KEY));

		APIRequestDTO<GoogleAddressResponseDto> apiRequest = new APIRequestDTO<GoogleAddressResponseDto>(
				new ContentUrl(UrlId.GOOGLE_USER_PROFILE,
						getGoogleUrl(GOOGLE_ADDRESS_BY_PLACEID)), null, mParameterList,
				APIRequestDTO.RequestType.GET, GoogleAddressResponseDto.class);
		return apiRequest;
	}

}
