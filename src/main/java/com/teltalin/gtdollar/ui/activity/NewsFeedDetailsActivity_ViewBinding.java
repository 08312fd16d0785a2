/*
 * Connects NewsFeedDetailsActivity's description and creation-time text views to their views in an
 * inflated layout, and nulls them on unbind.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class NewsFeedDetailsActivity_ViewBinding implements Unbinder {
  private NewsFeedDetailsActivity target;

  @UiThread
  public NewsFeedDetailsActivity_ViewBinding(NewsFeedDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or names a view that is not a
    // TextView.
    target.tvNewsfeedDescription = Utils.findRequiredViewAsType(source, R.id.tv_newsfeed_description, "field 'tvNewsfeedDescription'", TextView.class);
    target.tvNewsfeedCreateAt = Utils.findRequiredViewAsType(source, R.id.tv_newsfeed_create_at, "field 'tvNewsfeedCreateAt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFeedDetailsActivity target = this.target;
    // A cleared target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNewsfeedDescription = null;
    target.tvNewsfeedCreateAt = null;
  }
}
