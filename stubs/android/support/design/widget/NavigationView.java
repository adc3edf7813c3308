// Stand-in for the Android Support Library's NavigationView (not served by any registry): shows the header
// layout (app:headerLayout) and one row per visible item of its menu (app:menu or inflateMenu); tapping a
// row calls the item listener. Rows are rebuilt when the view is shown, so menu changes appear then.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

public class NavigationView extends FrameLayout {
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu mMenu;
    private final LinearLayout mList;
    private int mHeaderCount;
    private OnNavigationItemSelectedListener mListener;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        ScrollView scroll = new ScrollView(context);
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(mList);
        addView(scroll);
        mMenu = new PopupMenu(context, this).getMenu();
        int header = resourceAttribute(attrs, "headerLayout");
        if (header != 0) {
            inflateHeaderView(header);
        }
        int menu = resourceAttribute(attrs, "menu");
        if (menu != 0) {
            inflateMenu(menu);
        }
    }

    static int resourceAttribute(AttributeSet attrs, String name) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeResourceValue(i, 0);
            }
        }
        return 0;
    }

    public View inflateHeaderView(int res) {
        View header = LayoutInflater.from(getContext()).inflate(res, mList, false);
        mList.addView(header, mHeaderCount++);
        return header;
    }

    public View getHeaderView(int index) {
        return index < mHeaderCount ? mList.getChildAt(index) : null;
    }

    public void inflateMenu(int resId) {
        new MenuInflater(getContext()).inflate(resId, mMenu);
        showItems();
    }

    public Menu getMenu() {
        return mMenu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE && mList != null) {
            showItems();
        }
    }

    private void showItems() {
        mList.removeViews(mHeaderCount, mList.getChildCount() - mHeaderCount);
        addRows(mMenu);
    }

    private void addRows(Menu menu) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight((int) (48 * density));
            row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            row.setCompoundDrawablePadding((int) (32 * density));
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setSelected(item.isChecked());
            if (item.hasSubMenu()) {
                mList.addView(row);
                addRows(item.getSubMenu());
                continue;
            }
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking an item here does not update the rows' selected state until they
                    // are rebuilt on the next show or inflateMenu, whereas the library's
                    // NavigationView highlights the newly checked item at once.
                    if (mListener != null && mListener.onNavigationItemSelected(item) && item.isCheckable()) {
                        item.setChecked(true);
                    }
                }
            });
            mList.addView(row);
        }
    }
}
