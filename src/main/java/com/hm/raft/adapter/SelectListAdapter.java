/*
 * Lists city entries and, on a row tap, writes that entry's getCurrentCity value into the static
 * Url.apiBaseUrl, a field shared across the app. Rows are recycled, with a ViewHolder kept in each
 * view's tag to skip repeated view lookups.
 */
package com.hm.raft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.raft.R;
import com.hm.raft.common.Url;
import com.hm.raft.model.dto.common.SelectCityDataList;

import java.util.ArrayList;

public class SelectListAdapter extends BaseAdapter {

    Context mContext;
    /**
     * The constructor replaces this with the caller's list, so getCount and getView follow any
     * later changes the caller makes to it.
     */
    private ArrayList<SelectCityDataList> mData = new ArrayList<>();
    LayoutInflater inflater;

    public class ViewHolder {
        TextView mUrlText;
    }

    public SelectListAdapter(Context ctx, ArrayList<SelectCityDataList> list) {
        mContext = ctx;
        mData = list;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SelectCityDataList current = mData.get(position);
        ViewHolder holder = null;
        // Inflation and view lookup happen only when there is no recycled view; a recycled view
        // brings its holder back through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.inflater_custom_api_urls, null);

            holder.mUrlText = (TextView) convertView.findViewById(R.id.inflater_favourite_row_tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mUrlText.setText(current.getCurrentCity());
        // The listener is set on every bind, so a recycled row's tap uses the entry now shown, not
        // the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Url.apiBaseUrl = current.getCurrentCity();
            }
        });

        return convertView;
    }
}
