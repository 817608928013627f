/*
 * Shows a list of base URLs, one row each, using a view holder so that recycled rows skip
 * inflation. Tapping a row stores that row's URL in the static Url.apiBaseUrl and starts
 * SplashActivity from the adapter's context. Whatever reads the base URL afterwards sees the new
 * value.
 */
package com.hm.raft.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.raft.R;
import com.hm.raft.common.Url;
import com.hm.raft.model.dto.responsedto.CustomUrlExpandData;
import com.hm.raft.view.activity.SplashActivity;

import java.util.ArrayList;

public class CustomListAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with the caller's list. getCount and getView read
     * the caller's list directly.
     */
    private ArrayList<CustomUrlExpandData> mData = new ArrayList<>();

    public CustomListAdapter(Context context, ArrayList<CustomUrlExpandData> data) {

        this.mContext=context;
        this.mData=data;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder mViewHolder;
        final CustomUrlExpandData current=mData.get(position);

        // A row view is inflated only when there is none to recycle. Its TextView is cached in the
        // view tag, so later binds skip findViewById.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.inflater_custom_api_urls, null);

            mViewHolder.mUrlText = (TextView) convertView.findViewById(R.id.inflater_favourite_row_tv_name);


            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mUrlText.setText(current.getBaseUrl());

        // A new listener is attached on every bind. This replaces the one from the row's earlier
        // position, so a recycled row always opens the URL it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Url.apiBaseUrl=current.getBaseUrl();
                Intent i=new Intent(mContext, SplashActivity.class);
                mContext.startActivity(i);
            }
        });

        return convertView;
    }

    /**
     * Holds the one TextView of a row. It is stored as the row view's tag.
     */
    public class ViewHolder{

        TextView mUrlText;




    }
}
