package com.hm.raft.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * ArrayAdapter over the given list (kept by reference) whose rows are built by an
 * OnGetViewListener, which gets the row layout resource given here.
 */
public class CommonAdapter<T> extends ArrayAdapter<T> {

    private int mResource;
    private OnGetViewListener<T> mListener;

    public CommonAdapter(Context context, int resource, List<T> objects, OnGetViewListener<T> listener) {
        super(context, resource, objects);
        this.mResource = resource;
        this.mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mListener.getView(position, convertView, parent, getItem(position), mResource);
    }

    public interface OnGetViewListener<T> {
        View getView(int position, View convertView, ViewGroup parent, T item, int resourceOrViewId);
    }
}
