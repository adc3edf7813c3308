/*
 * Feeds a fragment pager from a SparseArray of prebuilt fragments keyed by page index, with page
 * titles taken from a fixed two-entry array. The page count is the array's size, so the fragments
 * and titles must line up one to one.
 */
package com.zenvotra.trillzone.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

public class FeedListPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "OnBoardingAdpater";
    private SparseArray<Fragment> feedFragments;
    private String[] titleList = {"Share Experience", "New on Trill"};

    public FeedListPagerAdapter(FragmentManager fm, SparseArray<Fragment> views) {
        super(fm);
        this.feedFragments = views;
    }

    @Override
    public int getCount() {
        // Counts the entries in the SparseArray, so the keys must run 0 to count-1 for getItem to
        // find each page.
        return feedFragments.size();
    }

    @Override
    public Fragment getItem(int position)  {
        Log.i(TAG ,"POSITION : " + position );
        // SparseArray.get returns null for a key that was never put.
        return feedFragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0 and 1 have titles; any higher position throws
        // ArrayIndexOutOfBoundsException.
        return titleList[position];
    }

    @Override
    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
        // Passes straight to FragmentStatePagerAdapter, which removes the fragment and keeps its
        // saved state for when the page comes back.
        super.destroyItem(container, position, object);
    }
}
