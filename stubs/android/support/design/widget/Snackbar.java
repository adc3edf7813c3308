// Stand-in for the Android Support Library's Snackbar (not served by any registry): a short message bar added at
// the bottom of the screen's content frame and removed after its duration.
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup mParent;
    private final TextView mView;
    private final int mDuration;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        mParent = parent;
        mDuration = duration;
        mView = new TextView(parent.getContext());
        int padding = (int) (14 * parent.getResources().getDisplayMetrics().density);
        mView.setPadding(padding, padding, padding, padding);
        mView.setBackgroundColor(0xFF323232);
        mView.setTextColor(Color.WHITE);
        mView.setText(text);
    }

    /**
     * Only FrameLayouts are searched, with android.R.id.content preferred; the library's make
     * would stop at the nearest CoordinatorLayout first.
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        FrameLayout fallback = null;
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v instanceof FrameLayout) {
                if (((View) v).getId() == android.R.id.content) {
                    return new Snackbar((FrameLayout) v, text, duration);
                }
                fallback = (FrameLayout) v;
            }
        }
        if (fallback == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        return new Snackbar(fallback, text, duration);
    }

    /**
     * The bar appears at once, with no queue or animation, so several bars can overlap, unlike the
     * library, which shows one at a time.
     */
    public void show() {
        mParent.addView(mView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (mDuration != LENGTH_INDEFINITE) {
            mView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, mDuration == LENGTH_LONG ? 2750 : mDuration == LENGTH_SHORT ? 1500 : mDuration);
        }
    }

    public void dismiss() {
        mParent.removeView(mView);
    }
}
