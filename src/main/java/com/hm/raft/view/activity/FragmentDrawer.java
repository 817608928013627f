/*
 * Builds the launch screen's drawer content from an inflated layout: the city header and a list of
 * menu rows from a string array. The activity fetches this fragment with newInstance, then calls
 * setUp with its DrawerLayout and toolbar and setDrawerListener before the user taps, since the
 * click handlers use what those calls store. Each opening of the drawer rewrites the header from
 * the city held in Raft.
 */
package com.hm.raft.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.raft.R;
import com.hm.raft.common.Raft;
import com.hm.raft.view.iview.DrawerManager;

/**
 * Navigation drawer of the launch screen: a header with the selected city and the menu rows.
 * Taps are passed on to the FragmentDrawerListener; a row tap also closes the drawer.
 */
public class FragmentDrawer extends Fragment implements DrawerManager {

    private View mContainerView;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private FragmentDrawerListener mDrawerListener;
    private TextView mTvCity;

    /**
     * Returns the drawer declared in the activity's layout.
     */
    public static DrawerManager newInstance(Activity activity) {
        // findFragmentById gives null when no fragment has this id, and the cast passes null
        // through; a fragment of another class throws ClassCastException.
        return (FragmentDrawer) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mTvCity = (TextView) rootView.findViewById(R.id.fragment_drawer_tv_city);
        setCurrentSelectedCity(Raft.getRaft().getUserSelectedLocation());
        rootView.findViewById(R.id.fragment_drawer_ll_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A header tap before setDrawerListener finds mDrawerListener null.
                mDrawerListener.onClickHeader();
            }
        });
        // Row positions 0 to 6 are the ones LaunchActivityNew.displayDrawerItems handles.
        ListView lvItems = (ListView) rootView.findViewById(R.id.fragment_drawer_lv_items);
        lvItems.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_items)));
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawerListener.onDrawerItemSelected(view, position);
                // The listener hears the position first, then the drawer slides shut;
                // mContainerView tells closeDrawer which drawer view to close, so a row tap needs
                // setUp to have run.
                mDrawerLayout.closeDrawer(mContainerView);
            }
        });
        return rootView;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // fragmentId is looked up in the activity's view tree, not this fragment's, because the
        // drawer container belongs to the activity layout.
        mContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The city may have changed since the header was made.
                setCurrentSelectedCity(Raft.getRaft().getUserSelectedLocation());
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState sets the toolbar's drawer icon to match whether the drawer is open right now.
        mDrawerToggle.syncState();
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        mDrawerListener = listener;
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    @Override
    public void setCurrentSelectedCity(String city) {
        // mTvCity is set in onCreateView, so a call before the view exists throws
        // NullPointerException.
        mTvCity.setText(city);
    }

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);

        void onClickHeader();
    }
}
