/*
 * Supplies a four-page pager: getItem builds a new fragment for each position, three onboarding
 * pages told apart by the strings "one", "two" and "three", then the login page last.
 * FragmentStatePagerAdapter calls getItem only when a page has to be created, so a page that was
 * dropped is rebuilt here.
 */
package com.zenvotra.trillzone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.zenvotra.trillzone.ui.fragment.OnboardingFragment;
import com.zenvotra.trillzone.ui.login.LoginFragment;

public class OnBoardingAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "OnBoardingAdpater";

    public OnBoardingAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public Fragment getItem(int position) {
        Log.i(TAG, "POSITION : "+position);
        Fragment fragment = null;
        // Positions outside 0 to 3 fall to the default and return null; getCount keeps the pager
        // inside that range.
        switch (position){
            case 0:
                fragment = new OnboardingFragment().newInstance("one");
                break;
            case 1:
                fragment = new OnboardingFragment().newInstance("two");
                break;
            case 2:
                fragment = new OnboardingFragment().newInstance("three");
                break;
            case 3:
                fragment = new LoginFragment();
                break;
            default:
                break;
        }
        return fragment;
    }
}
