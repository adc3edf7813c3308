// Stand-in for the Android Support Library's RecyclerView (not served by any registry): a ViewGroup that
// creates and binds one view holder per adapter item (again on notifyDataSetChanged), lays them out in
// lines or a grid as its layout manager says, and scrolls along that direction.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    public static final long NO_ID = -1;

    public abstract static class LayoutManager {
        int mOrientation = LinearLayoutManager.VERTICAL;
        int mSpanCount = 1;
    }

    public abstract static class ViewHolder {
        public final View itemView;
        boolean mRecyclable = true;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final void setIsRecyclable(boolean recyclable) {
            mRecyclable = recyclable;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<RecyclerView> mRecyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public void setHasStableIds(boolean hasStableIds) {
            // Holders are made afresh on every change here, so stable ids change nothing.
        }

        public void onViewRecycled(VH holder) {
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(mRecyclerViews)) {
                view.rebuild();
            }
        }
    }

    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final int mTouchSlop;
    private Adapter mAdapter;
    private Adapter mBoundAdapter;
    private LayoutManager mLayout;
    private int mContentSize;
    private int mPendingPosition = -1;
    private float mLastTouch;
    private boolean mDragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        rebuild();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerViews.remove(this);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerViews.add(this);
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void scrollToPosition(int position) {
        mPendingPosition = position;
        requestLayout();
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        for (ViewHolder holder : mHolders) {
            if (holder.mRecyclable) {
                mBoundAdapter.onViewRecycled(holder);
            }
        }
        mHolders.clear();
        removeAllViews();
        mBoundAdapter = mAdapter;
        if (mAdapter == null || mLayout == null) {
            return;
        }
        // Every item gets its own newly created holder up front, and notifyDataSetChanged rebuilds
        // them all at once; the library creates holders only for the items it shows, recycles them
        // as they scroll away, and defers the rebind to the next layout.
        for (int position = 0; position < mAdapter.getItemCount(); position++) {
            ViewHolder holder = mAdapter.onCreateViewHolder(this, mAdapter.getItemViewType(position));
            mAdapter.onBindViewHolder(holder, position);
            mHolders.add(holder);
            addView(holder.itemView);
        }
    }

    private boolean vertical() {
        return mLayout == null || mLayout.mOrientation == LinearLayoutManager.VERTICAL;
    }

    private int spans() {
        return mLayout == null ? 1 : mLayout.mSpanCount;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = vertical();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int crossMode = MeasureSpec.getMode(crossSpec);
        int cell = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding) / spans();
        int main = 0;
        int cross = 0;
        int line = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int crossMargins = vertical ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
            int mainSize = vertical ? lp.height : lp.width;
            int childCross = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cell, crossMode), crossMargins,
                    vertical ? lp.width : lp.height);
            int childMain = mainSize >= 0 ? MeasureSpec.makeMeasureSpec(mainSize, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            if (vertical) {
                child.measure(childCross, childMain);
                line = Math.max(line, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                cross = Math.max(cross, child.getMeasuredWidth() + crossMargins);
            } else {
                child.measure(childMain, childCross);
                line = Math.max(line, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                cross = Math.max(cross, child.getMeasuredHeight() + crossMargins);
            }
            if (i % spans() == spans() - 1 || i == getChildCount() - 1) {
                main += line;
                line = 0;
            }
        }
        if (spans() > 1) {
            cross = cell * spans();
        }
        if (vertical) {
            setMeasuredDimension(resolveSize(cross + crossPadding, widthSpec),
                    resolveSize(main + getPaddingTop() + getPaddingBottom(), heightSpec));
        } else {
            setMeasuredDimension(resolveSize(main + getPaddingLeft() + getPaddingRight(), widthSpec),
                    resolveSize(cross + crossPadding, heightSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = vertical();
        int cell = ((vertical ? r - l - getPaddingLeft() - getPaddingRight()
                : b - t - getPaddingTop() - getPaddingBottom())) / spans();
        // Items always run from the top or left edge in adapter order, so the reverseLayout flag
        // given to LinearLayoutManager has no effect here; the library lays them out from the far
        // end when it is true.
        int main = vertical ? getPaddingTop() : getPaddingLeft();
        int line = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (i == mPendingPosition) {
                scrollTo(vertical ? 0 : main, vertical ? main : 0);
            }
            int cross = (i % spans()) * cell;
            int x = vertical ? getPaddingLeft() + cross + lp.leftMargin : main + lp.leftMargin;
            int y = vertical ? main + lp.topMargin : getPaddingTop() + cross + lp.topMargin;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            line = Math.max(line, vertical ? child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                    : child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            if (i % spans() == spans() - 1 || i == getChildCount() - 1) {
                main += line;
                line = 0;
            }
        }
        mContentSize = main + (vertical ? getPaddingBottom() : getPaddingRight());
        mPendingPosition = -1;
        scrollBy(0, 0);
    }

    private int range() {
        return Math.max(0, mContentSize - (vertical() ? getHeight() : getWidth()));
    }

    @Override
    public void scrollBy(int x, int y) {
        int offset = vertical() ? getScrollY() + y : getScrollX() + x;
        offset = Math.max(0, Math.min(range(), offset));
        scrollTo(vertical() ? 0 : offset, vertical() ? offset : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float position = vertical() ? ev.getY() : ev.getX();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastTouch = position;
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && range() > 0
                && Math.abs(position - mLastTouch) > mTouchSlop) {
            mDragging = true;
            mLastTouch = position;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float position = vertical() ? ev.getY() : ev.getX();
        // Scrolling only follows the finger; on release there is no fling, unlike the library,
        // which keeps scrolling at the release velocity.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int delta = (int) (mLastTouch - position);
            scrollBy(delta, delta);
        }
        mLastTouch = position;
        return range() > 0;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
