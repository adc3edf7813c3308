/*
 * Binds the search fragment's six view fields and attaches click listeners to three of them: the
 * search box, the mall parent and the back image, each forwarding to the fragment's onViewClicked.
 * The other views are found and cast in one step with findRequiredViewAsType, which throws when
 * the id is missing or the type differs. The three clickable views are also kept in their own
 * fields so that unbind can remove their listeners. unbind clears the fragment's fields, detaches
 * those listeners and drops the fragment reference; calling it twice throws IllegalStateException.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

public class SearchFragment_ViewBinding implements Unbinder {
    /**
     * Non-null until the first unbind, which uses its nulling to detect a repeated call.
     */
    private SearchFragment target;

    /**
     * The three view fields below hold the views that got click listeners, kept only so unbind can
     * remove them.
     */
    private View view2131689836;
    private View view2131689833;
    private View view2131689835;

    @UiThread
    public SearchFragment_ViewBinding(final SearchFragment target, View source) {
        this.target = target;

        View view;
        target.txt_search = Utils.findRequiredViewAsType(source, R.id.txt_search, "field 'txt_search'", TextView.class);
        // Found and cast in two steps because the same view is both stored in a field and given a
        // listener; the description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.manual_search, "field 'search_box' and method 'onViewClicked'");
        target.search_box = Utils.castView(view, R.id.manual_search, "field 'search_box'", EditText.class);
        view2131689836 = view;
        // ButterKnife's debouncing listener ignores rapid repeat clicks and hands the rest to
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.search_list = Utils.findRequiredViewAsType(source, R.id.mall_list, "field 'search_list'", RecyclerView.class);
        // Same pattern as the search box: store the field, keep the view for unbind, then attach
        // the forwarding listener.
        view = Utils.findRequiredView(source, R.id.mall_parent, "field 'mall_parent' and method 'onViewClicked'");
        target.mall_parent = Utils.castView(view, R.id.mall_parent, "field 'mall_parent'", LinearLayout.class);
        view2131689833 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back image is wired the same way; all three listeners share the single onViewClicked
        // method, which switches on the view id.
        view = Utils.findRequiredView(source, R.id.selection_back, "field 'selection_back' and method 'onViewClicked'");
        target.selection_back = Utils.castView(view, R.id.selection_back, "field 'selection_back'", ImageView.class);
        view2131689835 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.desc_relative = Utils.findRequiredViewAsType(source, R.id.desc_relative, "field 'desc_relative'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchFragment target = this.target;
        // A second unbind fails here, before any field or listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txt_search = null;
        target.search_box = null;
        target.search_list = null;
        target.mall_parent = null;
        target.selection_back = null;
        target.desc_relative = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // hold the fragment, so the views no longer keep it reachable.
        view2131689836.setOnClickListener(null);
        view2131689836 = null;
        view2131689833.setOnClickListener(null);
        view2131689833 = null;
        view2131689835.setOnClickListener(null);
        view2131689835 = null;
    }
}
