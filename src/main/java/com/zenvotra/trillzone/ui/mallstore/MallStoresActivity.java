/*
 * Shows the stores of the current zone, one tab per floor, and lets store fragments push further
 * screens over the tabs. onCreate starts a floor query, and its callback builds the pager.
 * Fragments talk back through onDataObjectReceived, which pushes a fragment into the frame or pops
 * one. While the back stack has entries the tabs stay hidden, and back, from the toolbar or the
 * device, pops one entry at a time before it finishes.
 */
package com.zenvotra.trillzone.ui.mallstore;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ProgressBar;

import com.zenvotra.sdk.modal.Mall_map;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.adapter.StoreListPagerAdapter;
import com.zenvotra.trillzone.model.NavigateFragment;
import com.zenvotra.trillzone.others.DataReceivedCallback;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.others.ThreadClass;
import com.zenvotra.trillzone.ui.base.BaseActivity;
import com.zenvotra.trillzone.ui.fragment.StoreFragment;
import com.zenvotra.trillzone.util.CommonUtil;

import java.util.ArrayList;

/**
 * Stores of the current zone: one pager tab per floor of the zone's mall map, each a StoreFragment
 * for that floor. A store's coupons are pushed over the pager and back pops them before finishing.
 */
public class MallStoresActivity extends BaseActivity implements FragmentsToActivityCallback {
    public static final String TAG = "MallStoresActivity";

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProgressBar progressBar;
    /**
     * Kept so popFragment can put it back after a pushed fragment renamed the toolbar through
     * reconfigureToolbar.
     */
    private String zoneTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The coupon history layout has what this screen needs: toolbar, tabs, pager and a frame
        // for pushed fragments.
        setContentView(R.layout.activity_coupon_history);
        toolbar = findViewById(R.id.profile_toolbar);
        tabLayout = findViewById(R.id.profile_tabs);
        viewPager = findViewById(R.id.profile_pager);
        progressBar = findViewById(R.id.history_progress);

        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_nav_back_white));
        setSupportActionBar(toolbar);
        // Goes through onBackPressed so that the toolbar arrow pops pushed fragments first, as the
        // device back key does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MallStoresActivity.this.onBackPressed();
            }
        });
        zoneTitle = "Stores at " + new CommonUtil(this).getSharedData("zone_name");
        getSupportActionBar().setTitle(zoneTitle);

        // The spinner is hidden again only in setDataInPager, once the floors arrive.
        showProgressbar(true);
        // The SDK reads the current zone itself; the floors come back ordered by level.
        new ThreadClass(this, "get_mall_map_via_zone", null, new DataReceivedCallback() {
            @Override
            public void onDataReceived(Object object) {
                setDataInPager((ArrayList<Mall_map.Map_infotItem>) object);
            }

            @Override
            public void checkWorkStatusReport(int statusCode) {
                // A status is only logged; the pager is built from onDataReceived alone.
                Log.i(TAG, "FLOOR QUERY STATUS : " + statusCode);
            }
        }).start();
    }

    private void setDataInPager(ArrayList<Mall_map.Map_infotItem> floors) {
        // Keys are tab positions, so fragment i shows floor i in the order the floors arrived.
        SparseArray<Fragment> storeFragments = new SparseArray<>();
        // A null list leaves the map empty and gives an adapter with no tabs, and the spinner is
        // still hidden.
        if (floors != null) {
            for (int i = 0; i < floors.size(); i++) {
                // StoreFragment loads "get_store_by_floor" with this floor name, which matches the
                // stores' store_location.
                Bundle bundle = new Bundle();
                bundle.putString("store_data", floors.get(i).getFloor_name());
                StoreFragment storeFragment = new StoreFragment();
                storeFragment.setArguments(bundle);
                storeFragments.put(i, storeFragment);
            }
        }
        viewPager.setAdapter(new StoreListPagerAdapter(getSupportFragmentManager(), storeFragments));
        // The tabs take their count and titles from the adapter, so the adapter has to be set on
        // the pager first.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        showProgressbar(false);
    }

    @Override
    public void onDataObjectReceived(String requestCode, Object object) {
        switch (requestCode) {
            case "navigate_to_fragment":
                NavigateFragment navigateFragment = (NavigateFragment) object;
                navigateInActivity(navigateFragment.getFragment(), navigateFragment.getBackStackTag(), navigateFragment.getBundle());
                break;
            case "pop_fragment":
                popFragment();
                break;
            default:
                // Toolbar, sheet and bottom navigation requests belong to the main screen.
                break;
        }
    }

    private void navigateInActivity(Fragment fragment, String tag, Bundle bundle) {
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        // replace swaps out any fragment already in the frame. The tag on addToBackStack makes
        // each push a single entry that popFragment can undo.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_couponhistory, fragment, tag)
                .addToBackStack(tag)
                .commit();
        // Hidden so that the pushed fragment in the frame is what the user sees.
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    private boolean popFragment() {
        // Returns false when there is nothing to pop, which tells onBackPressed to finish instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            return false;
        }
        // The immediate pop updates the entry count at once, so the check below sees the stack
        // after this pop.
        getSupportFragmentManager().popBackStackImmediate();
        // The tabs come back only once the last pushed fragment is gone, and the zone title
        // replaces any title a fragment set.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            toolbar.setTitle(zoneTitle);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called. With an empty stack finish closes the screen; otherwise one
        // fragment is popped.
        if (!popFragment()) {
            finish();
        }
    }

    @Override
    public void reconfigureToolbar(String title) {
        // The title stays until the back stack empties, when popFragment puts zoneTitle back.
        toolbar.setTitle(title);
    }

    @Override
    public void showProgressbar(boolean is_Visible) {
        progressBar.setVisibility(is_Visible ? View.VISIBLE : View.GONE);
    }
}
