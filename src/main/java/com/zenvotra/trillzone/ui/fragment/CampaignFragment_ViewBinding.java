/*
 * Wires a CampaignFragment to its inflated layout. The constructor looks up the four display views
 * by id with type checks and attaches click listeners to the cross and dialog views, and both
 * listeners forward to onViewClicked. The two clickable views are kept so that unbind can remove
 * their listeners. unbind also nulls the fragment's view fields and may run only once per binding.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

public class CampaignFragment_ViewBinding implements Unbinder {
  private CampaignFragment target;

  private View campaignCrossView;

  private View campaignDialogView;

  @UiThread
  public CampaignFragment_ViewBinding(final CampaignFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another class. The
    // quoted text names the field in that error message.
    target.campaign_image = Utils.findRequiredViewAsType(source, R.id.campaign_image, "field 'campaign_image'", ImageView.class);
    target.campaign_title = Utils.findRequiredViewAsType(source, R.id.campaign_title, "field 'campaign_title'", TextView.class);
    target.campaign_desc = Utils.findRequiredViewAsType(source, R.id.campaign_desc, "field 'campaign_desc'", TextView.class);
    target.campaign_parent = Utils.findRequiredViewAsType(source, R.id.campaign_parent, "field 'campaign_parent'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.campaign_cross, "method 'onViewClicked'");
    campaignCrossView = view;
    // DebouncingOnClickListener guards against repeat clicks in quick succession, so a fast double
    // tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.campaign_dialog, "method 'onViewClicked'");
    campaignDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CampaignFragment target = this.target;
    // A second unbind call fails here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.campaign_image = null;
    target.campaign_title = null;
    target.campaign_desc = null;
    target.campaign_parent = null;

    // Removing the listeners drops their reference to the fragment, so the detached views no
    // longer reach it.
    campaignCrossView.setOnClickListener(null);
    campaignCrossView = null;
    campaignDialogView.setOnClickListener(null);
    campaignDialogView = null;
  }
}
