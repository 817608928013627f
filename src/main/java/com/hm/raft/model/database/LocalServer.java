/*
 * Answers API requests from the local database instead of the network. getLocalData reads the
 * request's UrlId, casts the request payload to the type that operation expects, and passes it to
 * a private method. That method creates a new PlaceDAO, PreferenceDAO or MyStopsDAO and calls it.
 * Write operations reply with an APIStatusDto holding 200 and a fixed message, while reads return
 * DTOs or lists, and the result is cast unchecked to the caller's type T.
 */
package com.hm.raft.model.database;

import com.hm.raft.common.UrlId;
import com.hm.raft.model.database.dao.MyStopsDAO;
import com.hm.raft.model.database.dao.PlaceDAO;
import com.hm.raft.model.database.dao.PreferenceDAO;
import com.hm.raft.model.dto.requestdto.MyStopDto;
import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.model.dto.responsedto.APIStatusDto;
import com.hm.raft.model.dto.responsedto.AllMyStop;
import com.hm.raft.model.dto.responsedto.AllPlaces;
import com.hm.raft.model.dto.responsedto.TransitTypeDto;
import com.hm.raft.model.webservice.APIRequestDTO;

import java.io.IOException;
import java.util.List;

public class LocalServer {
    /**
     * The payload must match the cast used for its UrlId, for example a PlaceDto for ADD_PLACE, or
     * a ClassCastException is thrown. A UrlId with no case here leaves responseObject null, so
     * null is returned.
     */
    public <T> T getLocalData(APIRequestDTO<T> contentRequestDTO) throws IOException {
        UrlId urlId = contentRequestDTO.getContentUrl().getUrlId();
        Object contentRequest = contentRequestDTO.getContentRequest();
        Object responseObject = null;
        switch (urlId) {
            case ADD_PLACE:
                responseObject = addPlace((PlaceDto) contentRequest);
                break;
            case GET_ALL_PLACE:
                responseObject = getAllPlaces();
                break;
            case GET_RECENT_PLACES:
                responseObject = getRecentPlaces();
                break;
            case GET_MY_PLACES:
                responseObject = getMyPlaces();
                break;
            case EDIT_PLACE:
                responseObject = updatePlace((PlaceDto)contentRequest);
                break;
            case DELETE_PLACE:
                // The payload is cast to Long and unboxed into deletePlace's long parameter, so a
                // null payload throws NullPointerException.
                responseObject = deletePlace((Long)contentRequest);
                break;
            case GET_HOME:
                responseObject = getHomeData();
                break;
            case GET_WORK:
                responseObject = getWorkData();
                break;
            case ADD_PREFERENCE:
                // An unchecked cast, so the element types are only checked when the DAO reads the
                // list.
                responseObject = addPreference((List<TransitTypeDto>)contentRequest);
                break;

            // For MyStop Table.
            case ADD_MY_STOP:
                responseObject = addMyStop((MyStopDto) contentRequest);
                break;
            case GET_MY_STOPS:
                responseObject = getMyStopsList();
                break;
            case REMOVE_MY_STOP:
                responseObject = removeStop((String) contentRequest);
                break;
        }
        // Unchecked, so a mismatch between T and the real response type only surfaces where the
        // caller uses the value.
        return (T) responseObject;
    }

    /**
     * The 200 status is built after the DAO call returns, and nothing returned by the DAO is
     * inspected.
     */
    private APIStatusDto addPreference(List<TransitTypeDto> transitTypeDtoList) {
        PreferenceDAO preferenceDAO = new PreferenceDAO();
        preferenceDAO.addTransitTypes(transitTypeDtoList);
        return new APIStatusDto(200, "Preferences added successfully");
    }

    /**
     * Combines two reads from one PlaceDAO into a single AllPlaces, with saved places first and
     * then recent ones.
     */
    private AllPlaces getAllPlaces() {
        AllPlaces allPlaces = new AllPlaces();
        PlaceDAO placeDAO = new PlaceDAO();
        allPlaces.setMyPlaces(placeDAO.getMyPlaces());
        allPlaces.setRecentPlaces(placeDAO.getRecentPlaces());
        return allPlaces;
    }

    private APIStatusDto addPlace(PlaceDto placeDto) throws IOException {
        PlaceDAO placeDAO = new PlaceDAO();
        placeDAO.addPlace(placeDto);
        return new APIStatusDto(200, "Place added successfully");
    }

    private List<PlaceDto> getRecentPlaces() throws IOException {
        PlaceDAO placeDAO = new PlaceDAO();
        return placeDAO.getRecentPlaces();
    }

    private List<PlaceDto> getMyPlaces() throws IOException {
        PlaceDAO placeDAO = new PlaceDAO();
        return placeDAO.getMyPlaces();
    }

    private APIStatusDto updatePlace(PlaceDto placeDto) throws IOException {
        PlaceDAO placeDAO = new PlaceDAO();
        placeDAO.updatePlace(placeDto);
        return new APIStatusDto(200, "Place updated successfully");
    }

    /**
     * Receives the id unboxed from the Long payload of DELETE_PLACE.
     */
    private APIStatusDto deletePlace(long id) throws IOException {
        PlaceDAO placeDAO = new PlaceDAO();
        placeDAO.deletePlace(id);
        return new APIStatusDto(200, "Place deleted successfully");
    }

    /**
     * Returns whatever the DAO's getRaftToHome gives, and getWorkData does the same through
     * getRaftToWork.
     */
    private PlaceDto getHomeData() throws IOException {
        PlaceDAO placeDAO = new PlaceDAO();
        return placeDAO.getRaftToHome();
    }

    private PlaceDto getWorkData() throws IOException {
        PlaceDAO placeDAO = new PlaceDAO();
        return placeDAO.getRaftToWork();
    }

    // MyStop Table.
    private APIStatusDto addMyStop(MyStopDto myStopDto) throws IOException {
        MyStopsDAO myStopsDAO = new MyStopsDAO();
        myStopsDAO.addStop(myStopDto);
        return new APIStatusDto(200, "Stop added successfully");
    }
    /**
     * The stop is identified by a String id, unlike places, which use a long.
     */
    private APIStatusDto removeStop(String stopId) throws IOException {
        MyStopsDAO myStopsDAO = new MyStopsDAO();
        myStopsDAO.deleteStop(stopId);
        return new APIStatusDto(200, "Stop deleted from MyStopList successfully");
    }
    /**
     * Wraps the DAO's stop list in an AllMyStop container.
     */
    private AllMyStop getMyStopsList() throws IOException {
        AllMyStop allMyStop = new AllMyStop();
        MyStopsDAO myStopsDAO = new MyStopsDAO();
        allMyStop.setMyStopDtoList(myStopsDAO.getStopList());
        return allMyStop;
    }
}
