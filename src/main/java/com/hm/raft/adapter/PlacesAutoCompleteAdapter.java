/*
 * Supplies suggestions to an autocomplete text view. When an OnAutoFilterListener is set,
 * getFilter returns a Filter that calls onFilter with viewId and the typed text on Android's
 * filter worker thread; publishResults then stores the returned list for getCount and getItem, and
 * isEnabled is delegated too. When a CommonAdapter.OnGetViewListener is set it builds each row
 * from the item and viewId; otherwise ArrayAdapter draws the rows.
 */
package com.hm.raft.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.hm.raft.common.ExceptionTracker;

import java.util.List;

/**
 * Autocomplete adapter whose items come from OnAutoFilterListener.onFilter. Count and items are
 * read from resultList once a custom filter has published one, else from ArrayAdapter's own
 * storage.
 */
public class PlacesAutoCompleteAdapter<T> extends ArrayAdapter<T> implements Filterable {

    /**
     * When null, filtering and isEnabled fall back to ArrayAdapter's own behaviour.
     */
    private OnAutoFilterListener onAutoFilterListener;
    private CommonAdapter.OnGetViewListener listener;
    /**
     * Stays -1 unless given; passed to onFilter and to the row listener so one callback can tell
     * several views apart.
     */
    private int viewId = -1;
    /**
     * Used only to build a placeholder item when a lookup fails; the two-argument constructor
     * leaves it null.
     */
    private Class<T> classType;
    private List<T> resultList;

    public PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public PlacesAutoCompleteAdapter(Context context, int textViewResourceId, OnAutoFilterListener onAutoFilterListener, CommonAdapter.OnGetViewListener<T> listener, int viewId, Class<T> classType) {
        super(context, textViewResourceId);
        this.onAutoFilterListener = onAutoFilterListener;
        this.listener = listener;
        this.viewId = viewId;
        this.classType = classType;
    }

    public void setOnAutoFilterListener(OnAutoFilterListener onAutoFilterListener) {
        this.onAutoFilterListener = onAutoFilterListener;
    }

    @Override
    public int getCount() {
        // resultList is only set by publishResults; before that the count is ArrayAdapter's own.
        return resultList != null ? resultList.size() : super.getCount();
    }

    @Override
    public T getItem(int index) {
        T item = null;
        try {
            // An index outside the list throws, and then the exception is tracked and a new
            // instance from classType's no-argument constructor is returned instead.
            item = resultList != null ? resultList.get(index) : super.getItem(index);
        } catch (Exception e) {
            ExceptionTracker.track(e);
            try {
                item = classType.newInstance();
            } catch (InstantiationException | IllegalAccessException e1) {
                ExceptionTracker.track(e);
            }
        }
        return item;
    }

    @Override
    public Filter getFilter() {
        if (onAutoFilterListener == null)
            return super.getFilter();
        else return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves values null and count 0, so publishResults keeps the
                // old resultList and invalidates the data.
                if (constraint != null) {
                    // Retrieve the autocomplete results.
                    List<T> list = onAutoFilterListener.onFilter(viewId, constraint);

                    filterResults.values = list;
                    // onFilter must return a list, not null, because size() is called on it here.
                    filterResults.count = list.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // This runs on the UI thread, so the list the UI reads changes only here.
                if (constraint != null)
                    resultList = (List<T>) results.values;
                // An empty result calls notifyDataSetInvalidated instead of notifyDataSetChanged;
                // resultList is still set to the empty list, so getCount returns 0.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }};
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (listener == null) {
            return super.getView(position, convertView, parent);
        } else {
            // The item comes through getItem, so its placeholder fallback also applies to custom
            // rows.
            return listener.getView(position, convertView, parent, getItem(position), viewId);
        }
    }

    @Override
    public boolean isEnabled(int position) {
        if (onAutoFilterListener == null)
            return super.isEnabled(position);
        else
            return onAutoFilterListener.isEnabled(position);
    }

    /**
     * onFilter is called from the Filter's worker thread; isEnabled receives positions within the
     * currently published suggestions.
     */
    public interface OnAutoFilterListener<T> {
        List<T> onFilter(int viewId, CharSequence constraint);
        boolean isEnabled(int position);
    }
}
