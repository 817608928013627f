/*
 * Shows places as list rows and sends row clicks to the IPlaceAdapter callback. A place that has a
 * location name becomes an Origin of type "FAV" passed to navigateToSearchFromAdapter; a place
 * without one is passed as is to navigateToFavouriteFromPlaceAdapter. The option-menu button
 * passes the position, the button view and the list to the same object cast to LaunchFragView, so
 * that object must implement both interfaces. refreshView replaces the list contents in place and
 * redraws.
 */
package com.hm.raft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.raft.R;
import com.hm.raft.adapter.IAdapter.IPlaceAdapter;
import com.hm.raft.model.dto.common.PlaceDisp;
import com.hm.raft.model.dto.requestdto.Origin;
import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.view.iview.LaunchFragView;

import java.util.List;

public class PlaceAdapter extends ArrayAdapter<PlaceDisp> {
    PlaceDisp placeDto;
    private List<PlaceDisp> place;
    private Context context;
    IPlaceAdapter placeAdapter;
    PlaceDto tempPlaceDto;
    /**
     * Position of the last animated row, used to pick the slide direction of the next animation.
     */
    private int lastPosition = -1;
    LaunchFragView mLaunchFragView;


    public PlaceAdapter(Context context, List<PlaceDisp> place, IPlaceAdapter placeAdapter) {
        super(context, R.layout.inflate_launch_frag_place_list_item, place);
        this.place = place;
        this.context = context;
        this.placeAdapter = placeAdapter;
        // Throws ClassCastException unless the callback object also implements LaunchFragView.
        mLaunchFragView = (LaunchFragView) placeAdapter;
    }

    public void refreshView(List<PlaceDisp> place) {

        // The same list the ArrayAdapter holds is cleared and refilled, so no rebinding is needed;
        // passing this very list object empties it before addAll, leaving nothing.
        this.place.clear();
        this.place.addAll(place);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {


        boolean animPlayedFlag = true;
        final View view;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is ignored, so listeners and texts
        // never carry over from a recycled row.
        view = inflater.inflate(R.layout.inflate_launch_frag_place_list_item, parent, false);

        TextView tvName = (TextView) view.findViewById(R.id.inflate_launch_frag_list_name);
        TextView tvLocationName = (TextView) view.findViewById(R.id.inflate_launch_frag_list_location_name);
        ImageView icon = (ImageView) view.findViewById(R.id.inflate_launch_frag_list_icon);
        // Both fields are overwritten on each getView call and so hold the row drawn most
        // recently, not necessarily the clicked one.
        placeDto = place.get(position);
        tempPlaceDto = new PlaceDto(placeDto);

        // Only MY_PLACE rows get their name, location text and icon set; other types keep the
        // layout's defaults.
        if (placeDto.getPlaceType() == PlaceDisp.PlaceType.MY_PLACE) {
            String placeName = placeDto.getName();
            tvName.setText(placeName);

            String tempLocationName = placeDto.getLocationName();
            // When the place has no location name, its alternative message takes the place of the
            // location line.
            if (tempLocationName == null) {
                tvLocationName.setText(placeDto.getAltMessage());
            } else {
                tvLocationName.setText(placeDto.getLocationName());
            }

            icon.setImageResource(placeDto.getResId());
        }

        view.findViewById(R.id.inflate_launch_frag_list_items_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The list is read by position at click time, so changes made by refreshView after
                // the row was drawn are seen.
                if (place.get(position).getLocationName() != null) {

                    Origin destination = new Origin();
                    destination.setName(place.get(position).getLocationName());
                    destination.setLat(place.get(position).getLatitude());
                    destination.setLng(place.get(position).getLongitude());
                    destination.setShowName(place.get(position).getName());
                    destination.setType("FAV");

                    placeAdapter.navigateToSearchFromAdapter(destination);
                } else {
                    placeAdapter.navigateToFavouriteFromPlaceAdapter(place.get(position));
                }
            }
        });

        final View optionMenu = view.findViewById(R.id.inflate_launch_frag_list_option_menu);
        view.findViewById(R.id.inflate_launch_frag_list_option_menu).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLaunchFragView.onPlaceClick(position, optionMenu, place);
            }
        });

        // Positions past lastPosition use slide_top_to_bottom and others use down_from_top, after
        // which lastPosition moves to this row.
        if (!animPlayedFlag) {
            // load the animation
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    (position > lastPosition) ? R.anim.slide_top_to_bottom : R.anim.down_from_top);
            view.startAnimation(animation);
            lastPosition = position;
        }


        return view;
    }
}
