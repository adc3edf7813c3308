/*
 * Pages over fragments passed in as a SparseArray keyed by position, each page titled by a string
 * its fragment carries in its arguments.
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

public class StoreListPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "OnBoardingAdpater";
    private SparseArray<Fragment> storeFragments;

    public StoreListPagerAdapter(FragmentManager fm, SparseArray<Fragment> storeFragments) {
        super(fm);
        this.storeFragments = storeFragments;
    }

    @Override
    public int getCount() {
        return storeFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        Log.i(TAG, "POSITION : " + position);
        // Keys must run from 0 to size-1 to match getCount; a missing key returns null.
        return storeFragments.get(position);
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Each fragment needs an arguments bundle, or this throws; a bundle without a "store_data"
        // string only yields a null title.
        return storeFragments.get(position).getArguments().getString("store_data");
    }


    @Override
    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }
}
