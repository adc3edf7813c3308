// Stand-in for the Android Support Library's BottomSheetBehavior (not served by any registry): keeps a sheet
// view's state and places it by translation (expanded: fully shown; collapsed: peekHeight shown; hidden),
// telling the callback of each state change at once.
package android.support.design.widget;

import android.view.View;

import java.util.WeakHashMap;

public class BottomSheetBehavior<V extends View> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        /**
         * This stub never calls onSlide, since it has no dragging or settling; the library calls
         * it as the sheet moves.
         */
        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    private static final WeakHashMap<View, BottomSheetBehavior<?>> sBehaviors = new WeakHashMap<>();
    private final V mView;
    private int mState = STATE_COLLAPSED;
    private int mPeekHeight;
    private boolean mHideable;
    private BottomSheetCallback mCallback;

    private BottomSheetBehavior(V view) {
        mView = view;
        mPeekHeight = (int) (64 * view.getResources().getDisplayMetrics().density);
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                place();
            }
        });
        place();
    }

    /**
     * This stub makes and caches a behavior for any view without checks, whereas the library's
     * from throws IllegalArgumentException unless the view is a child of a CoordinatorLayout whose
     * layout params hold a BottomSheetBehavior.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        BottomSheetBehavior<V> behavior = (BottomSheetBehavior<V>) sBehaviors.get(view);
        if (behavior == null) {
            behavior = new BottomSheetBehavior<>(view);
            sBehaviors.put(view, behavior);
        }
        return behavior;
    }

    private void place() {
        int height = mView.getHeight();
        mView.setTranslationY(mState == STATE_EXPANDED ? 0
                : mState == STATE_HIDDEN ? height : Math.max(0, height - mPeekHeight));
    }

    public final int getState() {
        return mState;
    }

    public final void setState(int state) {
        if (state != STATE_EXPANDED && state != STATE_COLLAPSED && state != STATE_HIDDEN) {
            throw new IllegalArgumentException("Illegal state argument: " + state);
        }
        if (state == mState || (state == STATE_HIDDEN && !mHideable)) {
            return;
        }
        mState = state;
        place();
        if (mCallback != null) {
            mCallback.onStateChanged(mView, state);
        }
    }

    public final void setPeekHeight(int peekHeight) {
        mPeekHeight = Math.max(0, peekHeight);
        place();
    }

    public void setHideable(boolean hideable) {
        mHideable = hideable;
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        mCallback = callback;
    }
}
