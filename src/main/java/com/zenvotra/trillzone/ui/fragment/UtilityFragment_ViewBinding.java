/*
 * Binds UtilityFragment's single list field to its RecyclerView in the layout, and clears it again
 * when unbind is called.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

public class UtilityFragment_ViewBinding implements Unbinder {
    private UtilityFragment target;

    @UiThread
    public UtilityFragment_ViewBinding(UtilityFragment target, View source) {
        this.target = target;

        target.utilityListview = Utils.findRequiredViewAsType(source, R.id.utility_list_view, "field 'utilityListview'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UtilityFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.utilityListview = null;
    }
}
