/*
 * Connects NearestZoneListFragment's three bound fields to views of an inflated layout, in the
 * ButterKnife Unbinder form. The constructor finds each view by id in source, requires it to be
 * present and of the expected type, and assigns it to the fragment. unbind clears those fields and
 * the target reference; a second call throws IllegalStateException.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

public class NearestZoneListFragment_ViewBinding implements Unbinder {
  private NearestZoneListFragment target;

  @UiThread
  public NearestZoneListFragment_ViewBinding(NearestZoneListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name appears in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.nearest_zone_list, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.nearest_progress, "field 'progressBar'", ProgressBar.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.numof_malls, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearestZoneListFragment target = this.target;
    // The target reference is cleared right after this check, so only the first unbind call clears
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.textView = null;
  }
}
