// Stand-in for the Android Support Library's DrawerLayout (not served by any registry): a FrameLayout whose
// children with a left/right/start/end layout_gravity are drawers, shown over the dimmed content while open;
// a touch outside an open drawer closes it.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int side(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return side == Gravity.LEFT || side == Gravity.RIGHT ? side : 0;
    }

    private View findDrawer(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            if (side(getChildAt(i)) == side) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (side(child) != 0) {
            child.setVisibility(INVISIBLE);
        }
    }

    /**
     * Opening only makes the drawer visible in this stub, and no edge swipe ever opens one; the
     * library slides the drawer in with an animation and also lets it be dragged out from the
     * edge.
     */
    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
        }
        drawer.setVisibility(VISIBLE);
        invalidate();
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
        }
        drawer.setVisibility(INVISIBLE);
        invalidate();
    }

    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) {
            if (side(getChildAt(i)) != 0) {
                getChildAt(i).setVisibility(INVISIBLE);
            }
        }
        invalidate();
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    private View openDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (side(child) != 0 && child.getVisibility() == VISIBLE) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (side(child) == 0 && openDrawer() != null) {
            canvas.drawColor(0x99000000);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View drawer = openDrawer();
        if (drawer != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (ev.getX() < drawer.getLeft() || ev.getX() >= drawer.getRight())) {
            closeDrawers();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return openDrawer() != null || super.onTouchEvent(ev);
    }
}
