// Stand-in for the Android Support Library's BottomNavigationView (not served by any registry): one button per
// item of its menu (app:menu or inflateMenu), its icon drawn at 24dp above its title, the first selected; tapping
// one calls the item listener and selects it unless the listener returns false.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomNavigationView extends LinearLayout {
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu mMenu;
    private OnNavigationItemSelectedListener mListener;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        mMenu = new PopupMenu(context, this).getMenu();
        int menu = NavigationView.resourceAttribute(attrs, "menu");
        if (menu != 0) {
            inflateMenu(menu);
        }
    }

    /**
     * There is no item limit here: the library's BottomNavigationView throws
     * IllegalArgumentException once its menu would hold more than five items, while this stub
     * makes a button for every item.
     */
    public void inflateMenu(int resId) {
        new MenuInflater(getContext()).inflate(resId, mMenu);
        removeAllViews();
        for (int i = 0; i < mMenu.size(); i++) {
            final MenuItem item = mMenu.getItem(i);
            final int index = i;
            TextView button = new TextView(getContext());
            button.setText(item.getTitle());
            button.setGravity(Gravity.CENTER);
            Drawable icon = item.getIcon();
            if (icon != null) {
                int size = Math.round(24 * getResources().getDisplayMetrics().density);
                icon.setBounds(0, 0, size, size);
            }
            button.setCompoundDrawables(null, icon, null, null);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener == null || mListener.onNavigationItemSelected(item)) {
                        select(index);
                    }
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        select(0);
    }

    private void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
            getChildAt(i).setAlpha(i == index ? 1f : 0.6f);
            mMenu.getItem(i).setCheckable(true).setChecked(i == index);
        }
    }

    public Menu getMenu() {
        return mMenu;
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        mListener = listener;
    }
}
