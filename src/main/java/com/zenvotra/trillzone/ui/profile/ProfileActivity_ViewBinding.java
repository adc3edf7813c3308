/*
 * Fills ProfileActivity's view fields by looking up each one by id under a root view, and clears
 * them all again in unbind. The views must exist by the time a binding is built, and unbind may
 * run only once per binding.
 */
package com.zenvotra.trillzone.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvotra.trillzone.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // With no root given, the lookups search the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // A lookup fails at once if its id is missing or the view has a different type, and the
    // message names the field.
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'userEmail'", TextView.class);
    target.userPoints = Utils.findRequiredViewAsType(source, R.id.user_points, "field 'userPoints'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.profile_progress, "field 'progressBar'", LinearLayout.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.profile_close, "field 'close'", ImageView.class);
    target.lagoutView = Utils.findRequiredViewAsType(source, R.id.profile_edit_pref, "field 'lagoutView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // target is nulled first, so a second unbind throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImage = null;
    target.userName = null;
    target.userEmail = null;
    target.userPoints = null;
    target.progressBar = null;
    target.close = null;
    target.lagoutView = null;
  }
}
