/*
 * Connects one circle-news row to a CircleNewsAdapter.ViewHolder. The constructor looks up each
 * required child view by id, stores it in the holder's matching field, and attaches click and
 * long-click listeners that call the holder's handler methods. Each view that gets a listener is
 * also kept in a field here, so unbind can detach that listener without looking the view up again.
 * unbind clears the holder reference before anything else, so it works once per binding and a
 * second call throws.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.view.CircleNewsTitleView;
import com.teltalin.gtdollar.ui.view.MultiPhotoGridView;
import com.teltalin.util.ui.view.GTRecycleView;

public class CircleNewsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, and that null is how a repeated unbind is
   * detected.
   */
  private CircleNewsAdapter.ViewHolder target;

  /**
   * This field and the six below hold the views that received listeners. Only unbind reads them,
   * to remove exactly those listeners.
   */
  private View viewIvImage;

  private View viewLlShare;

  private View viewRootLayout;

  private View viewTvBusinessLike;

  private View viewTvBusinessGroup;

  private View viewTvBusinessView;

  private View viewTvBusinessComment;

  /**
   * Runs on the UI thread. Each required lookup fails with the quoted field and method text when
   * the layout lacks that id, so the item layout and the holder's fields must stay in step.
   */
  @UiThread
  public CircleNewsAdapter$ViewHolder_ViewBinding(final CircleNewsAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // A view that also gets a listener is fetched untyped and then cast. The untyped reference is
    // kept for unbind, and the typed one goes to the holder.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onClickProfile'");
    target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", SimpleDraweeView.class);
    viewIvImage = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // dispatched, so a quick double tap on the avatar reaches onClickProfile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProfile();
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.circleNewsTitleView = Utils.findRequiredViewAsType(source, R.id.circle_news_title_view, "field 'circleNewsTitleView'", CircleNewsTitleView.class);
    target.tvShareGetGtdTip = Utils.findRequiredViewAsType(source, R.id.tv_share_get_gtd_tip, "field 'tvShareGetGtdTip'", TextView.class);
    target.postDuration = Utils.findRequiredViewAsType(source, R.id.postDuration, "field 'postDuration'", TextView.class);
    target.postTitle = Utils.findRequiredViewAsType(source, R.id.postTitle, "field 'postTitle'", TextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.tvShareNumber = Utils.findRequiredViewAsType(source, R.id.tv_share_number, "field 'tvShareNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onClickShare'");
    target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    viewLlShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    target.mulityPhotoGridView = Utils.findRequiredViewAsType(source, R.id.mulity_photo_grid_view, "field 'mulityPhotoGridView'", MultiPhotoGridView.class);
    target.llInsight = Utils.findRequiredViewAsType(source, R.id.ll_insight, "field 'llInsight'", LinearLayout.class);
    // The four counter views share one click handler and one long-click handler. The holder tells
    // them apart by the id of the view it is passed.
    view = Utils.findRequiredView(source, R.id.tv_business_like, "field 'tvBusinessLike', method 'onClick', and method 'onLongClick'");
    target.tvBusinessLike = Utils.castView(view, R.id.tv_business_like, "field 'tvBusinessLike'", TextView.class);
    viewTvBusinessLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Long clicks use a plain listener, not a debouncing one. The holder's boolean result is
    // returned unchanged, so the framework sees whether the long press was consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_business_group, "field 'tvBusinessGroup', method 'onClick', and method 'onLongClick'");
    target.tvBusinessGroup = Utils.castView(view, R.id.tv_business_group, "field 'tvBusinessGroup'", TextView.class);
    viewTvBusinessGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_business_view, "field 'tvBusinessView', method 'onClick', and method 'onLongClick'");
    target.tvBusinessView = Utils.castView(view, R.id.tv_business_view, "field 'tvBusinessView'", TextView.class);
    viewTvBusinessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_business_comment, "field 'tvBusinessComment', method 'onClick', and method 'onLongClick'");
    target.tvBusinessComment = Utils.castView(view, R.id.tv_business_comment, "field 'tvBusinessComment'", TextView.class);
    viewTvBusinessComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    target.recyclerViewComment = Utils.findRequiredViewAsType(source, R.id.recycler_view_comment, "field 'recyclerViewComment'", GTRecycleView.class);
    target.llNewsComment = Utils.findRequiredViewAsType(source, R.id.ll_news_comment, "field 'llNewsComment'", LinearLayout.class);
    target.llNewsCommentIcon = Utils.findRequiredViewAsType(source, R.id.ll_news_comment_icon, "field 'llNewsCommentIcon'", LinearLayout.class);
    // A tap on the row itself, outside the child views above that have their own click listeners,
    // goes to onClickItem.
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    viewRootLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleNewsAdapter.ViewHolder target = this.target;
    // The first unbind nulled target, so a second call on this binding ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder drops its view references before the listeners are detached. The order between
    // the two blocks doesn't matter, because the views with listeners are also held in this
    // object's own fields.
    target.ivImage = null;
    target.rlTitle = null;
    target.circleNewsTitleView = null;
    target.tvShareGetGtdTip = null;
    target.postDuration = null;
    target.postTitle = null;
    target.ivShare = null;
    target.tvShareNumber = null;
    target.llShare = null;
    target.mulityPhotoGridView = null;
    target.llInsight = null;
    target.tvBusinessLike = null;
    target.tvBusinessGroup = null;
    target.tvBusinessView = null;
    target.tvBusinessComment = null;
    target.recyclerViewComment = null;
    target.llNewsComment = null;
    target.llNewsCommentIcon = null;
    target.rootLayout = null;

    // The four counter views lose both click and long-click listeners. The image, share row and
    // root lose only a click listener, matching what the constructor attached.
    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
    viewLlShare.setOnClickListener(null);
    viewLlShare = null;
    viewTvBusinessLike.setOnClickListener(null);
    viewTvBusinessLike.setOnLongClickListener(null);
    viewTvBusinessLike = null;
    viewTvBusinessGroup.setOnClickListener(null);
    viewTvBusinessGroup.setOnLongClickListener(null);
    viewTvBusinessGroup = null;
    viewTvBusinessView.setOnClickListener(null);
    viewTvBusinessView.setOnLongClickListener(null);
    viewTvBusinessView = null;
    viewTvBusinessComment.setOnClickListener(null);
    viewTvBusinessComment.setOnLongClickListener(null);
    viewTvBusinessComment = null;
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
  }
}
