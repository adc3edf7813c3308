/*
 * Shows the offers for the zone saved under "zone_name" as a two-page tabbed pager. The category
 * page sits at index 0 and the all-coupons page at index 1, and the pager opens on index 1.
 * onCreate binds the views and builds the pager through setDataInPager and then
 * setupTabAndViewPager. It also shows the progress bar for a fixed 200 ms. navigateInActivity
 * pushes fragments into frame_couponhistory, and onBackPressed pops them one at a time before it
 * finishes the activity.
 */
package com.zenvotra.trillzone.ui.couponhistory;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.adapter.ProfilePagerAdapter;
import com.zenvotra.trillzone.ui.base.BaseActivity;
import com.zenvotra.trillzone.ui.fragment.CategoryFragment;
import com.zenvotra.trillzone.ui.fragment.CouponAllFragment;
import com.zenvotra.trillzone.util.CommonUtil;

public class CouponHistoryActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {
    public static final String TAG = "CouponHistoryActivity";

    @BindView(R.id.profile_toolbar)
    Toolbar toolbar;
    @BindView(R.id.profile_tabs)
    TabLayout mTabLayout;
    @BindView(R.id.profile_pager)
    ViewPager mViewPager;
    @BindView(R.id.history_progress)
    ProgressBar progressBar;

    private ProfilePagerAdapter mProfilePagerAdapter;
    private CommonUtil commonUtil;
    /**
     * Pager pages keyed by position; the adapter is handed this map, so keys 0 and 1 fix the page
     * order.
     */
    private SparseArray<Fragment> couponFragmentList;
    /**
     * Read once in onCreate and reused by every toolbar title reset in this class.
     */
    private String zone_name;
    /**
     * Created on the main thread in onCreate, so the posted progress-bar hide runs on that thread.
     */
    private Handler weakHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reports this activity's onCreate time to the Firebase Performance app start trace before
        // the superclass runs.
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnCreateTime("com.zenvotra.trillzone.ui.couponhistory.CouponHistoryActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_history);
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(ContextCompat.getDrawable(CouponHistoryActivity.this, R.drawable.ic_nav_back_white));
        setSupportActionBar(toolbar);
        commonUtil = new CommonUtil(CouponHistoryActivity.this);
        couponFragmentList = new SparseArray<>();
        zone_name = commonUtil.getSharedData("zone_name");

        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        // setElevation and setStateListAnimator exist only from API 21. Clearing both removes the
        // app bar shadow, because the default state list animator would otherwise reapply an
        // elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.setElevation(0);
            appBarLayout.setStateListAnimator(null);
        }

        // The toolbar arrow goes through onBackPressed, so it pops stacked fragments first, the
        // same as the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponHistoryActivity.this.onBackPressed();
            }
        });
        getSupportActionBar().setTitle("Offers at " + zone_name);

        // The progress bar is hidden by the 200 ms delayed post below, not by any data load
        // finishing.
        showProgressbar(true);
        setDataInPager();

        weakHandler = new Handler();
        weakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showProgressbar(false);
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        commonUtil = null;
        mProfilePagerAdapter = null;
        weakHandler = null;
    }

    @Override
    public void onBackPressed() {
        // Each navigateInActivity call with a non-null label adds one entry. For example, two
        // pushes give a count of 2, so two back presses pop them and a third finishes the
        // activity.
        int mFragmentCount = getSupportFragmentManager().getBackStackEntryCount();
        Log.i(TAG, "check FRAGMENT COUNT : " + mFragmentCount);
        if (mFragmentCount > 0) {
            // The pop runs synchronously, so the title reset on the next line applies to the
            // restored screen.
            getSupportFragmentManager().popBackStackImmediate();
            toolbar.setTitle("Offers at " + zone_name);
        } else {
            finish();
        }
    }

    @Override
    public void showProgressbar(boolean is_Visible) {
        if (is_Visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Any fragment found under the tag backStackLabel is removed, then the new fragment replaces
     * the contents of frame_couponhistory. A null label adds no back-stack entry, so back then
     * finishes the activity instead of returning. The title argument is not read here.
     */
    public void navigateInActivity(Fragment fragment, String backStackLabel, Bundle data, String title) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment frag = getSupportFragmentManager().findFragmentByTag(backStackLabel);
            if (frag != null) {
                fragmentTransaction.remove(frag);
            }

            fragmentTransaction.replace(R.id.frame_couponhistory, fragment);
            if (backStackLabel != null) {
                fragmentTransaction.addToBackStack(backStackLabel);
            }

            // Arguments are attached before commit so that the fragment has them when it is
            // created.
            if (data != null) {
                fragment.setArguments(data);
            }

            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    @Override
    public void reconfigureToolbar(String title) {
        Log.i(TAG, "check title ;" + title);
        toolbar.setTitle("Offers at " + zone_name);
    }

    /**
     * The all-coupons page gets data_key "get_coupon_via_zone" in its arguments; the category page
     * gets none. This must run before setupTabAndViewPager, which reads mProfilePagerAdapter.
     */
    private void setDataInPager() {
        CouponAllFragment allCouponFragment = new CouponAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data_key", "get_coupon_via_zone");
        allCouponFragment.setArguments(bundle);

        couponFragmentList.put(0, new CategoryFragment());
        couponFragmentList.put(1, allCouponFragment);
        mProfilePagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager(), couponFragmentList);
        setupTabAndViewPager();
    }

    /**
     * Tabs are created from the adapter and linked to the pager, and then this activity is
     * registered as the tab listener so that a tab tap moves the pager. Setting item 1 shows the
     * all-coupons page first.
     */
    private void setupTabAndViewPager() {
        mViewPager.setAdapter(mProfilePagerAdapter);
        mViewPager.setOnPageChangeListener(this);
        mTabLayout.setTabsFromPagerAdapter(mProfilePagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setOnTabSelectedListener(this);
        mViewPager.setCurrentItem(1, true);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Log.i(TAG, "ON TAB SELECTED : " + tab.getPosition());
        mViewPager.setCurrentItem(tab.getPosition(), true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * The page-change callbacks take no action; the tab strip follows the pager through
     * setupWithViewPager.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        // Reports this activity's onResume time to the Firebase Performance app start trace.
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnResumeTime("com.zenvotra.trillzone.ui.couponhistory.CouponHistoryActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Reports this activity's onStart time to the Firebase Performance app start trace.
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnStartTime("com.zenvotra.trillzone.ui.couponhistory.CouponHistoryActivity");
        super.onStart();
    }
}
