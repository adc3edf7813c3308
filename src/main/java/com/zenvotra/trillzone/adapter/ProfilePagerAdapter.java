/*
 * Pages over fragments handed in as a SparseArray keyed by position, with fixed tab titles for the
 * first two pages.
 */
package com.zenvotra.trillzone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.util.SparseArray;

public class ProfilePagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "ProfilePagerAdapter";
    /**
     * Keyed by page position; only the two-argument constructor sets it, so getCount and getItem
     * need that constructor to have been used.
     */
    private SparseArray<Fragment> couponFragment;

    public ProfilePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public ProfilePagerAdapter(FragmentManager fm, SparseArray<Fragment> couponFragment) {
        super(fm);
        this.couponFragment = couponFragment;
        Log.i(TAG, "entered pager constructor : " + couponFragment.size());
    }

    @Override
    public int getCount() {
        return couponFragment.size();
    }

    @Override
    public Fragment getItem(int position) {
        Log.i(TAG, "POSITION : " + position);
        // Looks up by key, so the keys must run from 0 to size-1 to match getCount; a missing key
        // gives null.
        return couponFragment.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String name = null;
        // Any position past 1 gets a null title.
        switch (position) {
            case 0:
                name = "By Category";
                break;
            case 1:
                name = "All Offers";
                break;
        }
        return name;
    }
}
