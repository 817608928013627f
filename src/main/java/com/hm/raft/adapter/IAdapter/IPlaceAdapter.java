package com.hm.raft.adapter.IAdapter;

import com.hm.raft.model.dto.common.PlaceDisp;
import com.hm.raft.model.dto.requestdto.Origin;

/**
 * Implemented by the host of a place adapter; each method receives the tapped item itself rather
 * than its position.
 */
public interface IPlaceAdapter {
    /**
     * To select a favourite place from the place adapter
     *
     * @param placeDisp - Favourite place
     */
    void navigateToFavouriteFromPlaceAdapter(PlaceDisp placeDisp);

    /**
     * To select an address as start/end location from the adapter
     *
     * @param origin - Selected address
     */
    void navigateToSearchFromAdapter(Origin origin);
}
