package com.hm.raft.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.hm.raft.R;
import com.hm.raft.adapter.CommonFragmentPagerAdapter;
import com.hm.raft.view.fragment.AppTourFragment;

/**
 * Hosts the three app tour pages in a pager. The last page opens the launch screen for a result,
 * and the tour closes when that result comes back, so back from the launch screen leaves the app.
 */
public class AppTourActivity extends AppCompatActivity {

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_tour);
        mViewPager = (ViewPager) findViewById(R.id.activity_app_tour_pager);
        Fragment[] pages = new Fragment[]{AppTourFragment.getFragment(0),
                AppTourFragment.getFragment(1), AppTourFragment.getFragment(2)};
        // The titles array sets the page count; the pages show no titles.
        mViewPager.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), pages, new String[pages.length]));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
