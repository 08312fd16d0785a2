/*
 * Connects a ViewHolderBusinessVideo to its layout by filling imageViewVideo and
 * relativeLayoutVideo from the source view. A tap on rl_video calls displayVideo through a
 * listener that filters rapid repeat clicks. The rl_video view is also held privately so unbind
 * can remove that listener after clearing both fields. unbind works once, then throws.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class BusinessDetailShoppingAdapter$ViewHolderBusinessVideo_ViewBinding implements Unbinder {
  private BusinessDetailShoppingAdapter.ViewHolderBusinessVideo target;

  private View viewRlVideo;

  @UiThread
  public BusinessDetailShoppingAdapter$ViewHolderBusinessVideo_ViewBinding(
      final BusinessDetailShoppingAdapter.ViewHolderBusinessVideo target, View source) {
    this.target = target;

    View view;
    target.imageViewVideo = Utils.findRequiredViewAsType(source, R.id.image_view_video, "field 'imageViewVideo'", SimpleDraweeView.class);
    // One lookup serves both the field and the click binding; a missing rl_video throws with this
    // text.
    view = Utils.findRequiredView(source, R.id.rl_video, "field 'relativeLayoutVideo' and method 'displayVideo'");
    target.relativeLayoutVideo = Utils.castView(view, R.id.rl_video, "field 'relativeLayoutVideo'", RelativeLayout.class);
    viewRlVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.displayVideo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessDetailShoppingAdapter.ViewHolderBusinessVideo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewVideo = null;
    target.relativeLayoutVideo = null;

    // Clearing the listener drops the callback's reference to the holder.
    viewRlVideo.setOnClickListener(null);
    viewRlVideo = null;
  }
}
