/*
 * Connects a news ViewHolder to its views and routes taps on the post container to the holder's
 * onClickContainer. The constructor finds each view by id and keeps the container view. unbind
 * clears the fields and removes that container's click listener, throwing if called twice.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.view.MultiPhotoGridView;

public class BusinessDetailNewsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BusinessDetailNewsAdapter.ViewHolder target;

  /**
   * Kept only so unbind can detach the click listener set on it.
   */
  private View containerView;

  @UiThread
  public BusinessDetailNewsAdapter$ViewHolder_ViewBinding(
      final BusinessDetailNewsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvPostTitle = Utils.findRequiredViewAsType(source, R.id.tv_post_title, "field 'tvPostTitle'", TextView.class);
    target.tvPostSub = Utils.findRequiredViewAsType(source, R.id.tv_post_sub, "field 'tvPostSub'", TextView.class);
    target.mulityPhotoGridView = Utils.findRequiredViewAsType(source, R.id.mulity_photo_grid_view, "field 'mulityPhotoGridView'", MultiPhotoGridView.class);
    target.tvNewsDesc = Utils.findRequiredViewAsType(source, R.id.tv_news_desc, "field 'tvNewsDesc'", TextView.class);
    // The container is looked up once, then used both as the typed rlContainer field and as the
    // click source.
    View view = Utils.findRequiredView(source, R.id.rl_container, "field 'rlContainer' and method 'onClickContainer'");
    target.rlContainer = Utils.castView(view, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    containerView = view;
    // DebouncingOnClickListener ignores clicks that follow another too quickly, so a rapid double
    // tap opens the post once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickContainer(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessDetailNewsAdapter.ViewHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPostTitle = null;
    target.tvPostSub = null;
    target.mulityPhotoGridView = null;
    target.tvNewsDesc = null;
    target.rlContainer = null;

    // Removing the listener stops the container from keeping the holder reachable through the
    // anonymous listener's captured target.
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
