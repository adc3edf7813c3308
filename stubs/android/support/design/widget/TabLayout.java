// Stand-in for the Android Support Library's TabLayout (not served by any registry): a horizontal strip with one
// tab per page title of a PagerAdapter; tapping a tab selects it, and once set up with a ViewPager the
// selected tab and the current page follow each other.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;
    public static final int GRAVITY_FILL = 0;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static final class Tab {
        int mPosition;
        TextView mView;

        public int getPosition() {
            return mPosition;
        }
    }

    private final LinearLayout mStrip;
    private final Paint mIndicator = new Paint();
    private final ArrayList<Tab> mTabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> mSelectedListeners = new ArrayList<>();
    private OnTabSelectedListener mSelectedListener;
    private OnTabSelectedListener mPagerTabListener;
    private ViewPager.OnPageChangeListener mPageListener;
    private ViewPager mViewPager;
    private Tab mSelected;
    private int mMode = MODE_FIXED;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mStrip = new LinearLayout(context);
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabMode(int mode) {
        mMode = mode;
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (Tab tab : mTabs) {
            tab.mView.setLayoutParams(mode == MODE_FIXED
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.mView.setPadding(padding, 0, padding, 0);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        if (mSelectedListener != null) {
            mSelectedListeners.remove(mSelectedListener);
        }
        mSelectedListener = listener;
        if (listener != null) {
            mSelectedListeners.add(listener);
        }
    }

    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        populate(adapter);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager, true);
    }

    /**
     * autoRefresh is ignored and no observer is put on the adapter, so tabs are rebuilt only by
     * another setup call; the library repopulates on adapter data changes when autoRefresh is
     * true.
     */
    public void setupWithViewPager(final ViewPager viewPager, boolean autoRefresh) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
            mSelectedListeners.remove(mPagerTabListener);
        }
        mViewPager = viewPager;
        if (viewPager == null) {
            populate(null);
            return;
        }
        mPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position < mTabs.size()) {
                    select(mTabs.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(mPageListener);
        mPagerTabListener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
        mSelectedListeners.add(mPagerTabListener);
        populate(viewPager.getAdapter());
    }

    private void populate(PagerAdapter adapter) {
        mStrip.removeAllViews();
        mTabs.clear();
        mSelected = null;
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final Tab tab = new Tab();
            tab.mPosition = i;
            tab.mView = new TextView(getContext());
            tab.mView.setText(adapter.getPageTitle(i));
            tab.mView.setGravity(Gravity.CENTER);
            tab.mView.setAllCaps(true);
            tab.mView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(tab);
                }
            });
            mStrip.addView(tab.mView);
            mTabs.add(tab);
        }
        setTabMode(mMode);
        // When there is no ViewPager, no tab is selected after populating, whereas the library
        // selects the first tab added.
        if (mViewPager != null && mViewPager.getCurrentItem() < mTabs.size()) {
            select(mTabs.get(mViewPager.getCurrentItem()));
        }
    }

    private void select(Tab tab) {
        Tab old = mSelected;
        ArrayList<OnTabSelectedListener> listeners = new ArrayList<>(mSelectedListeners);
        if (old == tab) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(tab);
            }
            return;
        }
        mSelected = tab;
        for (Tab each : mTabs) {
            each.mView.setSelected(each == tab);
            each.mView.setAlpha(each == tab ? 1f : 0.6f);
        }
        invalidate();
        if (old != null) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabUnselected(old);
            }
        }
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(tab);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSelected != null) {
            TextView view = mSelected.mView;
            // The indicator takes the selected tab's text color, not the library's
            // tabIndicatorColor, which defaults to the theme's accent color.
            mIndicator.setColor(view.getCurrentTextColor());
            float height = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(view.getLeft(), getHeight() - height, view.getRight(), getHeight(), mIndicator);
        }
    }
}
