/*
 * Attaches the five views of a review row to BusinessDetailGoogleReviewAdapter.ViewHolder and
 * releases them again. There are no click handlers, so the binding keeps only the holder
 * reference. unbind nulls the photo, name, time, comment and rating fields after dropping that
 * reference. A second unbind finds the reference null and throws.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class BusinessDetailGoogleReviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BusinessDetailGoogleReviewAdapter.ViewHolder holder;

  @UiThread
  public BusinessDetailGoogleReviewAdapter$ViewHolder_ViewBinding(
      BusinessDetailGoogleReviewAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // Each required lookup throws, naming its field, if the review layout lacks the id or holds a
    // view of another type. The layout and the holder must therefore change together.
    holder.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", SimpleDraweeView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    holder.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    holder.tvComments = Utils.findRequiredViewAsType(source, R.id.tv_comments, "field 'tvComments'", TextView.class);
    holder.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessDetailGoogleReviewAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ivPhoto = null;
    holder.tvName = null;
    holder.tvTime = null;
    holder.tvComments = null;
    holder.ratingBar = null;
  }
}
