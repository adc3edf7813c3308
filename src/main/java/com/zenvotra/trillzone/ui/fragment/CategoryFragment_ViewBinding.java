/*
 * Finds the category list and the empty-state layout in the inflated view and assigns them to the
 * fragment's fields. findRequiredViewAsType throws if either view is missing or of another type.
 * unbind clears both fields and may run only once.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.category_list, "field 'recyclerView'", RecyclerView.class);
    target.noCouponRel = Utils.findRequiredViewAsType(source, R.id.noCouponRel, "field 'noCouponRel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noCouponRel = null;
  }
}
