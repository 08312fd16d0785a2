/*
 * Wires the roster row's views into the ViewHolderItem fields and routes taps on five of them to
 * the holder's handler methods, then undoes both on unbind. The constructor looks up each required
 * id in the inflated row, casts it to the field's type and stores it. For the clickable views it
 * also keeps the raw view, so unbind can detach the listener later. Construction and unbind each
 * run once per instance, in that order, on the UI thread.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

/**
 * Holds the holder and the five clicked views between construction and unbind; a null target marks
 * the bindings as already cleared.
 */
public class QBRosterListAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  private QBRosterListAdapter.ViewHolderItem target;

  private View subscriptionView;
  private View removeView;
  private View audioView;
  private View videoView;
  private View rootLayoutView;

  /**
   * If an id is missing, or its view is of the wrong class, ButterKnife throws an
   * IllegalStateException here whose message contains the quoted field and method names, so the
   * row layout must contain every id listed below.
   */
  @UiThread
  public QBRosterListAdapter$ViewHolderItem_ViewBinding(final QBRosterListAdapter.ViewHolderItem target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_subscription, "field 'btnSubscription' and method 'onClickSubscriptionItem'");
    target.btnSubscription = Utils.castView(view, R.id.btn_subscription, "field 'btnSubscription'", Button.class);
    subscriptionView = view;
    // The debouncing listener lets one click through, then ignores further clicks on any bound
    // view until the main thread has run its posted re-enable, so a double tap on a swipe button
    // fires its action only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubscriptionItem(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remove, "field 'btnRemove' and method 'onClickRemoveItem'");
    target.btnRemove = Utils.castView(view, R.id.btn_remove, "field 'btnRemove'", Button.class);
    removeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRemoveItem(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio, "field 'btnAudio' and method 'onClickAudioCall'");
    target.btnAudio = Utils.castView(view, R.id.btn_audio, "field 'btnAudio'", Button.class);
    audioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAudioCall(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video, "field 'btnVideo' and method 'onClickVideoCall'");
    target.btnVideo = Utils.castView(view, R.id.btn_video, "field 'btnVideo'", Button.class);
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVideoCall(v);
      }
    });
    // The holder only reads and writes these views, so no listener is attached and no raw view is
    // kept for them.
    target.bottomWrapper = Utils.findRequiredViewAsType(source, R.id.bottom_wrapper, "field 'bottomWrapper'", LinearLayout.class);
    target.tvQbUserId = Utils.findRequiredViewAsType(source, R.id.tv_qb_user_id, "field 'tvQbUserId'", TextView.class);
    target.tvQbRosterItemType = Utils.findRequiredViewAsType(source, R.id.tv_qb_roster_item_type, "field 'tvQbRosterItemType'", TextView.class);
    target.tvQbRosterItemStatus = Utils.findRequiredViewAsType(source, R.id.tv_qb_roster_item_status, "field 'tvQbRosterItemStatus'", TextView.class);
    target.ivContactPortrait = Utils.findRequiredViewAsType(source, R.id.iv_contact_portrait, "field 'ivContactPortrait'", SimpleDraweeView.class);
    target.tvContactName = Utils.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'tvContactName'", TextView.class);
    target.contactLayout = Utils.findRequiredViewAsType(source, R.id.contact_layout, "field 'contactLayout'", RelativeLayout.class);
    target.progressBarView = Utils.findRequiredViewAsType(source, R.id.progress_bar_view, "field 'progressBarView'", ProgressBar.class);
    target.qbPresenceStatus = Utils.findRequiredViewAsType(source, R.id.qb_presence_status, "field 'qbPresenceStatus'", TextView.class);
    // The whole row is clickable too; its click goes to onClickItem, which, unlike the button
    // handlers, does not close the swipe layout.
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    rootLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem(v);
      }
    });
    // This id must match getSwipeLayoutResourceId in the adapter.
    target.swipeLayoutQbRoster = Utils.findRequiredViewAsType(source, R.id.swipe_layout_qb_roster, "field 'swipeLayoutQbRoster'", SwipeLayout.class);
  }

  /**
   * Nulls every holder field and detaches the five click listeners. The target is cleared first,
   * so a second call throws instead of reaching views that are already nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    QBRosterListAdapter.ViewHolderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubscription = null;
    target.btnRemove = null;
    target.btnAudio = null;
    target.btnVideo = null;
    target.bottomWrapper = null;
    target.tvQbUserId = null;
    target.tvQbRosterItemType = null;
    target.tvQbRosterItemStatus = null;
    target.ivContactPortrait = null;
    target.tvContactName = null;
    target.contactLayout = null;
    target.progressBarView = null;
    target.qbPresenceStatus = null;
    target.rootLayout = null;
    target.swipeLayoutQbRoster = null;

    // Detaching matters because each anonymous listener captures target; a listener left in place
    // would keep the holder reachable from its view.
    subscriptionView.setOnClickListener(null);
    subscriptionView = null;
    removeView.setOnClickListener(null);
    removeView = null;
    audioView.setOnClickListener(null);
    audioView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
