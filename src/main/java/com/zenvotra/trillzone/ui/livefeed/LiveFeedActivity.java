/*
 * Hosts the live feed screen: a toolbar, a tab strip and a view pager. onCreate binds the views
 * through ButterKnife, fills a SparseArray with one TrillFeedsFragment, wraps it in
 * FeedListPagerAdapter and then ties the tabs to the pager. A fragment registers itself by sending
 * "initialize_callback" through onDataObjectReceived, and from then on permission results are
 * forwarded to it. The lifecycle methods report create, start and resume times to the Firebase app
 * start trace, and onStop and onDestroy drop request state and bindings.
 */
package com.zenvotra.trillzone.ui.livefeed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.adapter.FeedListPagerAdapter;
import com.zenvotra.trillzone.adapter.LiveFeedAdapter;
import com.zenvotra.trillzone.others.ActivityToFragmentCallback;
import com.zenvotra.trillzone.others.ApiRequestClass;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.ui.fragment.TrillFeedsFragment;

public class LiveFeedActivity extends AppCompatActivity
        implements TabLayout.OnTabSelectedListener,
        ViewPager.OnPageChangeListener, FragmentsToActivityCallback {

    public static final String TAG = "LiveFeedActivity";
    @BindView(R.id.feed_tabs)
    TabLayout tabLayout;
    @BindView(R.id.feed_pager)
    ViewPager viewPager;  /*Activity's pager */
    private FeedListPagerAdapter mSectionsPagerAdapter;
    /**
     * Keyed by page position, and only key 0 is filled, in setDataInPager.
     */
    private SparseArray<Fragment> fragmentList; /*holds fragments initiated in pager */
    /**
     * Assigned only in onDataObjectReceived, so it stays null until a fragment sends
     * "initialize_callback".
     */
    private ActivityToFragmentCallback onActivityListner;
    private LiveFeedAdapter liveFeedAdapter;
    @BindView(R.id.live_toolbar)
    Toolbar toolbar;
    private ApiRequestClass apiRequestClass;
    private AppCallbacks appCallbacks;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The creation time is recorded before super.onCreate, so the trace mark comes ahead of
        // all of this method's work.
        AppStartTrace.setLauncherActivityOnCreateTime("com.zenvotra.trillzone.ui.livefeed.LiveFeedActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_feed_mvp);
        // Bindings are looked up in the window's decor view, so they need the layout from
        // setContentView; setupViews reads toolbar right after this.
        unbinder = ButterKnife.bind(LiveFeedActivity.this);
        // It must exist before setDataInPager, which puts the first fragment into it.
        fragmentList = new SparseArray<>();
        setupViews();
        setDataInPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind the toolbar, pager and tab fields are null, so no later callback may use
        // them.
        unbinder.unbind();
        fragmentList = null;
    }

    private void setupViews() {
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_nav_blue_custom);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toolbar cancel button
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This relies on a fragment having registered first. The whole grantResults array goes to
        // it as the data object under the command "permission_result".
        onActivityListner.ondataObjectReceived("permission_result", grantResults);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppController.activityPaused("LiveFeedActivity");
        if (apiRequestClass != null) {
            // Any background request is cancelled when the screen stops being visible, and the
            // reference is dropped so a later screen can start a new one.
            apiRequestClass.cancelLoadInBackground();
            apiRequestClass = null;
        }
        appCallbacks = null;
        liveFeedAdapter = null;
    }

    private void setDataInPager() {

       /* Adding Fragments to sparseArray*/
        fragmentList.put(0, new TrillFeedsFragment());

        // The adapter receives the activity's fragment manager and the sparse array, so its pages
        // are the fragments put in above.
        mSectionsPagerAdapter = new FeedListPagerAdapter(getSupportFragmentManager(), fragmentList);

        setupTabAndViewPager();
    }

    private void setupTabAndViewPager() {

        viewPager.setAdapter(mSectionsPagerAdapter);

        // This activity listens for page events, but its three page handlers below do nothing.
        viewPager.setOnPageChangeListener(this);

        tabLayout.setTabsFromPagerAdapter(mSectionsPagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setTabMode(TabLayout.GRAVITY_FILL);

        tabLayout.setOnTabSelectedListener(this);

        viewPager.setCurrentItem(1, true);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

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
    public void onDataObjectReceived(String commandTo, Object dataObject) {

        // The switch matches commands by string; any command other than "initialize_callback" is
        // ignored.
        switch (commandTo) {

            case "initialize_callback":
                // The cast throws ClassCastException if the sender passes anything other than an
                // ActivityToFragmentCallback.
                onActivityListner = (ActivityToFragmentCallback) dataObject;
                break;
        }
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.zenvotra.trillzone.ui.livefeed.LiveFeedActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.zenvotra.trillzone.ui.livefeed.LiveFeedActivity");
        super.onStart();
    }
}
