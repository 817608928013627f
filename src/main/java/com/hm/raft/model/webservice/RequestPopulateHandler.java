/*
 * Builds the outgoing request descriptors for each server call, one factory method per endpoint,
 * through a single lazily created instance. Most methods serialize the given DTO to JSON with
 * CodeSnippet and wrap that string as one BODY RequestObject. The result is an APIRequestDTO
 * holding the URL from Url's factory for a UrlId, the original DTO, that part list, POST, and the
 * response class. Several methods first stamp user id and app version into the DTO with
 * fillBaseRequest, which must run before serialization. The place, preference and my-stop methods
 * add no part and pass their argument only as the DTO.
 */
package com.hm.raft.model.webservice;

import android.util.Log;

import com.hm.raft.common.Constants;
import com.hm.raft.common.Raft;
import com.hm.raft.common.Url;
import com.hm.raft.common.UrlId;
import com.hm.raft.model.dto.requestdto.AppConfigRequest;
import com.hm.raft.model.dto.requestdto.BaseRequest;
import com.hm.raft.model.dto.requestdto.CheckVersionRequest;
import com.hm.raft.model.dto.requestdto.CityChangeRequest;
import com.hm.raft.model.dto.requestdto.DataSyncRequest;
import com.hm.raft.model.dto.requestdto.DeparturesRequest;
import com.hm.raft.model.dto.requestdto.ExpandRequest;
import com.hm.raft.model.dto.requestdto.FeedbackRequest;
import com.hm.raft.model.dto.requestdto.MyStopDto;
import com.hm.raft.model.dto.requestdto.NearStopsRequest;
import com.hm.raft.model.dto.requestdto.NotifyRequest;
import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.model.dto.requestdto.RegisterRequestDto;
import com.hm.raft.model.dto.requestdto.SaveLocationRequest;
import com.hm.raft.model.dto.requestdto.SearchRequest;
import com.hm.raft.model.dto.requestdto.TrackInstallRequest;
import com.hm.raft.model.dto.requestdto.TrackTimeRequest;
import com.hm.raft.model.dto.responsedto.APIStatusDto;
import com.hm.raft.model.dto.responsedto.AppConfigResponse;
import com.hm.raft.model.dto.responsedto.CheckVersionResponse;
import com.hm.raft.model.dto.responsedto.DataSyncResponse;
import com.hm.raft.model.dto.responsedto.DeparturesResponse;
import com.hm.raft.model.dto.responsedto.ExpandResponse;
import com.hm.raft.model.dto.responsedto.NearStopsResponse;
import com.hm.raft.model.dto.responsedto.RegisterResponseDto;
import com.hm.raft.model.dto.responsedto.SearchResponse;
import com.hm.raft.model.dto.responsedto.TrackInstallResponse;
import com.hm.raft.model.dto.responsedto.TrackTimeResponse;
import com.hm.raft.model.dto.responsedto.TransitTypeDto;
import com.hm.raft.util.CodeSnippet;

import java.util.ArrayList;
import java.util.List;

/**
 * This class converts dto into JSON request object and returns corresponding APIRequestDTO.
 */
public class RequestPopulateHandler implements Constants {

    /**
     * Lazily created shared instance; getHandler creates it on first use and returns it on every
     * later call.
     */
    private static RequestPopulateHandler handler;

    /**
     * Creates the instance on the first call and returns that same object afterwards; the private
     * constructor makes this the only way to get one.
     */
    public static RequestPopulateHandler getHandler() {
        if(handler == null) {
            handler = new RequestPopulateHandler();
        }
        return handler;
    }

    /**
     * Private so that instances come only from getHandler.
     */
    private RequestPopulateHandler() {
    }

    /**
     * Reads the current user id, version name and version code from the Raft singleton and writes
     * them into the caller's DTO, changing that object in place. Callers run it before CodeSnippet
     * serializes the DTO, because the JSON body is taken from the fields as they are at that
     * moment.
     */
    private void fillBaseRequest(BaseRequest baseRequest) {
        Raft raft = Raft.getRaft();
        baseRequest.setUserId(raft.getRaftUserId());
        baseRequest.setVersion(raft.getAppVersion());
        baseRequest.setVersionCode(raft.getAppCurrentVersionCode());
    }

    /**
     * Does not call fillBaseRequest, so the body carries only what the caller already set on the
     * DTO.
     */
    public APIRequestDTO<RegisterResponseDto> getRegisterApiRequest(RegisterRequestDto registerRequestDto) {

        // Holds the request parts; here a single BODY part with an empty name whose value is the
        // whole JSON text of the DTO.
        List<RequestObject> requestObjects = new ArrayList<>();
        // add object for param
        requestObjects.add(new RequestObject(RequestObject.Type.BODY, "", CodeSnippet.getJsonStringFromObject(registerRequestDto, RegisterRequestDto.class)));

        // The last argument is the class the response is parsed into; TaskManager reads it back
        // through getClassType when it registers the task.
        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.REGISTRATION), registerRequestDto, requestObjects, APIRequestDTO.RequestType.POST, RegisterResponseDto.class);
    }

    /**
     * Like registration, the DTO is serialized unchanged, without user id or version stamping.
     */
    public APIRequestDTO<DataSyncResponse> getDataSyncRequest(DataSyncRequest dataSyncRequest) {

        List<RequestObject> requestObjects = new ArrayList<>();
        // add object for param
        requestObjects.add(new RequestObject(RequestObject.Type.BODY, "", CodeSnippet.getJsonStringFromObject(dataSyncRequest, DataSyncRequest.class)));

        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.DATA_SYNC), dataSyncRequest, requestObjects, APIRequestDTO.RequestType.POST, DataSyncResponse.class);
    }

    /**
     * Serializes the DTO as given, with no fillBaseRequest step, and expects a
     * TrackInstallResponse.
     */
    public APIRequestDTO<TrackInstallResponse> getTrackInstallRequest(TrackInstallRequest trackInstallRequest) {

        List<RequestObject> requestObjects = new ArrayList<>();
        // add object for param
        requestObjects.add(new RequestObject(RequestObject.Type.BODY, "", CodeSnippet.getJsonStringFromObject(trackInstallRequest, TrackInstallRequest.class)));

        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.DATA_SYNC), trackInstallRequest, requestObjects, APIRequestDTO.RequestType.POST, TrackInstallResponse.class);
    }

    /**
     * Serializes the DTO as given and expects a TrackTimeResponse.
     */
    public APIRequestDTO<TrackTimeResponse> getTrackTimeRequest(TrackTimeRequest trackTimeRequest) {

        List<RequestObject> requestObjects = new ArrayList<>();
        // add object for param
        requestObjects.add(new RequestObject(RequestObject.Type.BODY, "", CodeSnippet.getJsonStringFromObject(trackTimeRequest, TrackTimeRequest.class)));

        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.TRACK_TIME), trackTimeRequest, requestObjects, APIRequestDTO.RequestType.POST, TrackTimeResponse.class);
    }

    /**
     * Stamps user and version fields first, then serializes, so the JSON body includes them; the
     * caller's SearchRequest is changed as a side effect.
     */
    public APIRequestDTO<SearchResponse> getSearchApiRequest(SearchRequest searchRequest) {
        List<RequestObject> requestObjects = new ArrayList<>();

        // Must stay before the serialization below; moved after it, the body would lack the
        // stamped fields.
        fillBaseRequest(searchRequest);

        // add object for param
        requestObjects.add(new RequestObject(RequestObject.Type.BODY, "", CodeSnippet.getJsonStringFromObject(searchRequest, SearchRequest.class)));

        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.SEARCH_LOCATION), searchRequest, requestObjects, APIRequestDTO.RequestType.POST, SearchResponse.class);
    }


    /**
     * Same stamp-then-serialize sequence as search, posting the ExpandRequest and parsing an
     * ExpandResponse.
     */
    public APIRequestDTO<ExpandResponse> getExpandApiRequest(ExpandRequest expandRequest) {
        List<RequestObject> requestObjects = new ArrayList<>();

        fillBaseRequest(expandRequest);

        // add object for param
        requestObjects.add(new RequestObject(RequestObject.Type.BODY, "", CodeSnippet.getJsonStringFromObject(expandRequest, ExpandRequest.class)));

        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.EXPANDED_RESULT), expandRequest, requestObjects, APIRequestDTO.RequestType.POST, ExpandResponse.class);
    }

    /**
     * Stamps base fields, serializes the feedback and expects only an APIStatusDto back.
     */
    public APIRequestDTO<APIStatusDto> getFeedbackRequest(FeedbackRequest feedbackRequest) {
        List<RequestObject> requestObjects = new ArrayList<>();

        fillBaseRequest(feedbackRequest);

        // add object for param
        requestObjects.add(new RequestObject(RequestObject.Type.BODY, "", CodeSnippet.getJsonStringFromObject(feedbackRequest, FeedbackRequest.class)));

        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.FEEDBACK), feedbackRequest, requestObjects, APIRequestDTO.RequestType.POST, APIStatusDto.class);
    }

    /**
     * Builds the JSON body by string concatenation instead of CodeSnippet and skips
     * fillBaseRequest, so only userId, fromCity and toCity are sent.
     */
    public APIRequestDTO<APIStatusDto> getChangeCityRequest(CityChangeRequest changeCityRequest) {
        List<RequestObject> requestObjects = new ArrayList<>();

        // userId is inserted without quotes and the cities inside quotes; for userId 42, fromCity
        // A and toCity B the text is {"userId": 42, "fromCity": "A", "toCity": "B"} with newlines
        // and indentation.
        String requestBody = "{\n" +
                "    \"userId\": "+changeCityRequest.getUserId()+",\n" +
                "    \"fromCity\": \""+changeCityRequest.getFromCity()+"\",\n" +
                "    \"toCity\": \""+changeCityRequest.getToCity()+"\"\n" +
                "}";

        // add object for param
        requestObjects.add(new RequestObject(RequestObject.Type.BODY, "", requestBody));

        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.CHANGE_CITY), changeCityRequest, requestObjects, APIRequestDTO.RequestType.POST, APIStatusDto.class);
    }

    /**
     * Stamps base fields before serializing the notify request; the answer is parsed as an
     * APIStatusDto.
     */
    public APIRequestDTO<APIStatusDto> getNotifyMeRequest(NotifyRequest notifyRequest) {
        List<RequestObject> requestObjects = new ArrayList<>();

        fillBaseRequest(notifyRequest);

        // add object for param
        requestObjects.add(new RequestObject(RequestObject.Type.BODY, "", CodeSnippet.getJsonStringFromObject(notifyRequest, NotifyRequest.class)));

        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.NOTIFY_ME), notifyRequest, requestObjects, APIRequestDTO.RequestType.POST, APIStatusDto.class);
    }

    /**
     * Takes the same SearchRequest type as getSearchApiRequest but targets the suggest-route URL
     * and expects an APIStatusDto instead of search results.
     */
    public APIRequestDTO<APIStatusDto> getSuggestRouteApiRequest(SearchRequest searchRequest) {
        List<RequestObject> requestObjects = new ArrayList<>();
        fillBaseRequest(searchRequest);

        // add object for param
        requestObjects.add(new RequestObject(RequestObject.Type.BODY, "", CodeSnippet.getJsonStringFromObject(searchRequest, SearchRequest.class)));

        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.SUGGEST_ROUTE), searchRequest, requestObjects, APIRequestDTO.RequestType.POST, APIStatusDto.class);
    }


    /**
     * Adds no RequestObject; the PlaceDto reaches APIRequestDTO only as its second argument, and
     * the response is typed as plain Object.
     */
    public APIRequestDTO<Object> getAddPlaceApiRequest(PlaceDto placeDto) {
        List<RequestObject> requestObjects = new ArrayList<>();
        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.ADD_PLACE), placeDto, requestObjects, APIRequestDTO.RequestType.POST, Object.class);
    }

    /**
     * Sends no body part and passes null as the DTO; the same shape is used for the recent,
     * my-place, home and work lookups below.
     */
    public APIRequestDTO<Object> getAllPlaceApiRequest() {
        List<RequestObject> requestObjects = new ArrayList<>();

        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.GET_ALL_PLACE), null, requestObjects, APIRequestDTO.RequestType.POST, Object.class);
    }

    public APIRequestDTO<Object> getRecentPlacesApiRequest() {
        List<RequestObject> requestObjects = new ArrayList<>();

        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.GET_RECENT_PLACES), null, requestObjects, APIRequestDTO.RequestType.POST, Object.class);
    }

    public APIRequestDTO<Object> getMyPlaceApiRequest() {
        List<RequestObject> requestObjects = new ArrayList<>();

        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.GET_MY_PLACES), null, requestObjects, APIRequestDTO.RequestType.POST, Object.class);
    }

    /**
     * Like adding a place, the PlaceDto is passed only as the DTO argument with an empty part
     * list.
     */
    public APIRequestDTO<Object> getUpdatePlaceApiRequest(PlaceDto placeDto) {
        List<RequestObject> requestObjects = new ArrayList<>();

        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.EDIT_PLACE), placeDto, requestObjects, APIRequestDTO.RequestType.POST, Object.class);
    }

    /**
     * The primitive id is autoboxed to a Long and passed as the DTO argument; no body part is
     * built.
     */
    public APIRequestDTO<Object> getDeletePlaceApiRequest(long id) {
        List<RequestObject> requestObjects = new ArrayList<>();

        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.DELETE_PLACE), id, requestObjects, APIRequestDTO.RequestType.POST, Object.class);
    }

    public APIRequestDTO<Object> getHomeDataApiRequest() {
        List<RequestObject> requestObjects = new ArrayList<>();
        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.GET_HOME), null, requestObjects, APIRequestDTO.RequestType.POST, Object.class);
    }

    public APIRequestDTO<Object> getWorkDataApiRequest() {
        List<RequestObject> requestObjects = new ArrayList<>();
        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.GET_WORK), null, requestObjects, APIRequestDTO.RequestType.POST, Object.class);
    }

    /**
     * Declared with the raw APIRequestDTO type, so callers do not see CheckVersionResponse as the
     * type argument even though it is the class passed for parsing.
     */
    public APIRequestDTO getCheckVersionRequest(CheckVersionRequest checkVersionRequest) {
        List<RequestObject> requestObjects = new ArrayList<>();

        fillBaseRequest(checkVersionRequest);

        // add object for param
        requestObjects.add(new RequestObject(RequestObject.Type.BODY, "", CodeSnippet.getJsonStringFromObject(checkVersionRequest, CheckVersionRequest.class)));

        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.CHECK_VERSION), checkVersionRequest, requestObjects, APIRequestDTO.RequestType.POST, CheckVersionResponse.class);
    }

    /**
     * The transit type list is handed over as the DTO argument unchanged, with no serialized part.
     */
    public APIRequestDTO<Object> getAddPreferenceApiRequest(List<TransitTypeDto> transitTypeDtos) {
        List<RequestObject> requestObjects = new ArrayList<>();
        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.ADD_PREFERENCE), transitTypeDtos, requestObjects, APIRequestDTO.RequestType.POST, Object.class);
    }

    /**
     * Serializes the location DTO as given, without fillBaseRequest.
     */
    public APIRequestDTO<APIStatusDto> getSaveLocationRequest(SaveLocationRequest saveLocationRequest) {
        List<RequestObject> requestObjects = new ArrayList<>();
        requestObjects.add(new RequestObject(RequestObject.Type.BODY, "", CodeSnippet.getJsonStringFromObject(saveLocationRequest, SaveLocationRequest.class)));

        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.SAVE_LOCATION), saveLocationRequest, requestObjects, APIRequestDTO.RequestType.POST, APIStatusDto.class);
    }

    /**
     * Serializes the config DTO as given, without fillBaseRequest, and parses an
     * AppConfigResponse.
     */
    public APIRequestDTO<AppConfigResponse> getAppConfigRequest(AppConfigRequest appConfigRequest) {
        List<RequestObject> requestObjects = new ArrayList<>();
        requestObjects.add(new RequestObject(RequestObject.Type.BODY, "",CodeSnippet.getJsonStringFromObject(appConfigRequest, AppConfigRequest.class)));
        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.APP_CONFIG), appConfigRequest, requestObjects, APIRequestDTO.RequestType.POST, AppConfigResponse.class);
    }

    /**
     * Stamps base fields, logs the resulting JSON, then serializes again for the body, so the log
     * shows the stamped values that are sent.
     */
    public APIRequestDTO<NearStopsResponse> getNearByStopsApiRequest(NearStopsRequest nearStopsRequest) {
        List<RequestObject> requestObjects = new ArrayList<>();

        fillBaseRequest(nearStopsRequest);

        // Logged under tag RPH at info level; this serialization is separate from the one used for
        // the body.
        Log.i( "RPH", "getNearByStopsApiRequest: nearStopsRequest - "+ CodeSnippet.getJsonStringFromObject(nearStopsRequest, NearStopsRequest.class));

        // add object for param
        requestObjects.add(new RequestObject(RequestObject.Type.BODY, "", CodeSnippet.getJsonStringFromObject(nearStopsRequest, NearStopsRequest.class)));

        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.NEARSTOPS), nearStopsRequest, requestObjects, APIRequestDTO.RequestType.POST, NearStopsResponse.class);
    }

    /**
     * Same stamp, log and serialize sequence as the nearby-stops request, posted to the departures
     * URL.
     */
    public APIRequestDTO<DeparturesResponse> getDeparturesApiRequest(DeparturesRequest departuresRequest) {
        List<RequestObject> requestObjects = new ArrayList<>();

        fillBaseRequest(departuresRequest);

        Log.i( "RPH", "getDeparturesApiRequest: departuresRequest - "+ CodeSnippet.getJsonStringFromObject(departuresRequest, DeparturesRequest.class));

        // add object for param
        requestObjects.add(new RequestObject(RequestObject.Type.BODY, "", CodeSnippet.getJsonStringFromObject(departuresRequest, DeparturesRequest.class)));

        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.DEPARTURES), departuresRequest, requestObjects, APIRequestDTO.RequestType.POST, DeparturesResponse.class);
    }

    /**
     * The MyStopDto is passed only as the DTO argument; no body part is built.
     */
    public APIRequestDTO<Object> getAddMyStopApiRequest(MyStopDto myStopDto) {
        List<RequestObject> requestObjects = new ArrayList<>();
        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.ADD_MY_STOP), myStopDto, requestObjects, APIRequestDTO.RequestType.POST, Object.class);
    }

    /**
     * The stop id string is passed as the DTO argument with an empty part list.
     */
    public APIRequestDTO<Object> getDeleteMyStopApiRequest(String stopId) {
        List<RequestObject> requestObjects = new ArrayList<>();
        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.REMOVE_MY_STOP), stopId, requestObjects, APIRequestDTO.RequestType.POST, Object.class);

    }

    /**
     * No-argument overload: no body and a null DTO, posted to GET_MY_STOPS and typed as Object.
     */
    public APIRequestDTO<Object> getMyStopsApiRequest() {
        List<RequestObject> requestObjects = new ArrayList<>();
        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.GET_MY_STOPS), null, requestObjects, APIRequestDTO.RequestType.POST, Object.class);
    }

    /**
     * Overload taking a NearStopsRequest: stamps, logs and serializes it like the nearby-stops
     * call but posts to MY_STOPS and parses a NearStopsResponse.
     */
    public APIRequestDTO<NearStopsResponse> getMyStopsApiRequest(NearStopsRequest nearStopsRequest) {
        List<RequestObject> requestObjects = new ArrayList<>();

        fillBaseRequest(nearStopsRequest);

        Log.i( "RPH", "getMyStopsApiRequest: nearStopsRequest - "+ CodeSnippet.getJsonStringFromObject(nearStopsRequest, NearStopsRequest.class));

        // add object for param
        requestObjects.add(new RequestObject(RequestObject.Type.BODY, "", CodeSnippet.getJsonStringFromObject(nearStopsRequest, NearStopsRequest.class)));

        return new APIRequestDTO<>(Url.getFactory().getAPIUrl(UrlId.MY_STOPS), nearStopsRequest, requestObjects, APIRequestDTO.RequestType.POST, NearStopsResponse.class);
    }

}
