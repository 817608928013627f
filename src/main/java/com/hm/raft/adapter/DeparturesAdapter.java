/*
 * Lists transit departures and can narrow them by route id. Each row shows the route number with a
 * bus, train or metro icon, the destination, and the next departure time. Mode "B" rows also show
 * a frequency. filter() rewrites the list the adapter displays in place, reading from a copy taken
 * in the constructor.
 */
package com.hm.raft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hm.raft.R;
import com.hm.raft.model.dto.common.Departure;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * mDepartureResults is the same list handed to ArrayAdapter, so filter() changes what the adapter
 * shows. mAllDepartures is the full copy that filtering reads from.
 */
public class DeparturesAdapter extends ArrayAdapter<Departure> {

    List<Departure> mDepartureResults;
    Context context;
    private ArrayList<Departure> mAllDepartures;

    public DeparturesAdapter(Context context, List<Departure> departureResults) {
        // The superclass receives the same list object as mDepartureResults. Clearing or filling
        // one changes the other.
        super(context, R.layout.inflater_stop_row_departure_row, departureResults);
        this.context = context;
        mDepartureResults = departureResults;
        this.mAllDepartures = new ArrayList<>();
        // The full copy is taken only here. Departures added to the list later are dropped by the
        // next filter call.
        this.mAllDepartures.addAll(mDepartureResults);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Departure departure = mDepartureResults.get(position);

        // A new row view is inflated every time
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row is inflated against the parent without being attached, which lets the ListView
        // add it itself.
        View view = inflater.inflate(R.layout.inflater_stop_row_departure_row, parent,
                false);

        TextView tvNumber = (TextView) view.findViewById(R.id.expand_row_tv_number);
        TextView tvTowards = (TextView) view.findViewById(R.id.expand_row_tv_to);
        TextView tvTime = (TextView) view.findViewById(R.id.expand_row_tv_time);
        TextView tvFrequency = (TextView) view.findViewById(R.id.expand_row_tv_frequency);

        // The mode is trimmed before matching. Only "B" shows a frequency; "A" shows the bus icon.
        // Any other mode leaves the number unset, and a null mode throws.
        switch (departure.getMode().trim()) {
            case "B":
                tvNumber.setText(departure.getRouteId());
                tvNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bus_card_sliced, 0, 0, 0);
                // Only mode "B" makes the frequency visible. In every other mode, the freshly
                // inflated view keeps the layout's own visibility for that field.
                tvFrequency.setVisibility(View.VISIBLE);
                // Shows "Every " followed by getFrequency's value exactly as returned.
                tvFrequency.setText("Every " + departure.getFrequency());
                break;
            case "A":
                tvNumber.setText(departure.getRouteId());
                tvNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bus_card_sliced, 0, 0, 0);
                break;
            case "T":
                tvNumber.setText(departure.getRouteId());
                tvNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.train_card_sliced, 0, 0, 0);
                break;
            case "M":
                tvNumber.setText(departure.getRouteId());
                tvNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.metro_card_sliced, 0, 0, 0);
                break;
        }


        tvTowards.setText(departure.getTowards());
        tvTime.setText(departure.getNext_departure());

        return view;
    }

    // Filters the departures by route id
    public void filter(String charText) {
        // Both the query and each route id are lowercased with the default locale, so matching
        // ignores case. For example, "21a" matches route "21A" and also "121A".
        charText = charText.toLowerCase(Locale.getDefault());
        // This empties the adapter's own backing list before it is refilled from the full copy.
        mDepartureResults.clear();
        // An empty query restores every departure from the constructor-time copy.
        if (charText.length() == 0) {
            mDepartureResults.addAll(mAllDepartures);
        } else {
            for (Departure departure : mAllDepartures) {
                if (departure.getRouteId().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mDepartureResults.add(departure);
                }
            }
        }
        // Makes the attached list redraw from the refilled shared list.
        notifyDataSetChanged();
    }
}
