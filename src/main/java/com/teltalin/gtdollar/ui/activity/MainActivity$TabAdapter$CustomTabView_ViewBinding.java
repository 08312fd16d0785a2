/*
 * Connects a tab's custom view to its child views: the constructor looks up four required children
 * inside the given source view and stores them in the target's fields, and unbind later sets those
 * fields to null. The constructor runs first, on the UI thread, and unbind may run only once per
 * binding.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class MainActivity$TabAdapter$CustomTabView_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fields; a null here means the bindings are already cleared.
   */
  private MainActivity.TabAdapter.CustomTabView target;

  @UiThread
  public MainActivity$TabAdapter$CustomTabView_ViewBinding(MainActivity.TabAdapter.CustomTabView target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is absent under source or the view has another type, and the
    // quoted field name labels that failure.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.icon_image_view, "field 'iconImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
    target.tvNotificationCount = Utils.findRequiredViewAsType(source, R.id.tv_notification_count, "field 'tvNotificationCount'", TextView.class);
    target.rooterView = Utils.findRequiredViewAsType(source, R.id.rooter_view, "field 'rooterView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity.TabAdapter.CustomTabView target = this.target;
    // A second unbind stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.nameTextView = null;
    target.tvNotificationCount = null;
    target.rooterView = null;
  }
}
