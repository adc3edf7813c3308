/*
 * Binds MallMapListFragment's map image, empty-state layout, map panel and floor list from the
 * inflated view, and routes back_map clicks to onBackMapClicked. The back view has no field in the
 * fragment, so it is held here only so that unbind can remove its listener.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class MallMapListFragment_ViewBinding implements Unbinder {
  private MallMapListFragment target;

  private View view2131689832;

  @UiThread
  public MallMapListFragment_ViewBinding(final MallMapListFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view is of another class, so map_image must
    // be an ImageViewTouch.
    target.mapImage =
        Utils.findRequiredViewAsType(source, R.id.map_image, "field 'mapImage'", ImageViewTouch.class);
    target.noCouponRel =
        Utils.findRequiredViewAsType(source, R.id.noCouponRel, "field 'noCouponRel'", RelativeLayout.class);
    target.mapRelative = 
        Utils.findRequiredViewAsType(source, R.id.map_rel, "field 'mapRelative'", RelativeLayout.class);
    target.imageListView = 
        Utils.findRequiredViewAsType(source, R.id.mallImageList, "field 'imageListView'", RecyclerView.class);
    // The error text names only the method, because back_map binds no field.
    view = Utils.findRequiredView(source, R.id.back_map, "method 'onBackMapClicked'");
    view2131689832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackMapClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallMapListFragment target = this.target;
    // unbind works once. A second call throws, because this.target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapImage = null;
    target.noCouponRel = null;
    target.mapRelative = null;
    target.imageListView = null;

    // Removing the listener releases the reference the anonymous listener keeps to the fragment.
    view2131689832.setOnClickListener(null);
    view2131689832 = null;
  }
}
