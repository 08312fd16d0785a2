/*
 * Connects the privacy-list row holder to the views of its inflated row and sends clicks on the
 * two switches and on the row root back to the holder. The constructor looks up each required view
 * by id and type through Butter Knife's Utils, which fails with an exception if a view is missing
 * or has the wrong class. The views that get listeners are also kept in fields of this binding, so
 * unbind can detach those listeners after clearing the holder's fields. unbind can run once per
 * binding.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class DebugInfoBlockListAdapter$DebugInfoQBPrivacyListsViewHolder_ViewBinding implements Unbinder {
  private DebugInfoBlockListAdapter.DebugInfoQBPrivacyListsViewHolder target;

  /**
   * Kept only so unbind can remove this switch's click listener. The holder's own reference is
   * cleared separately.
   */
  private View viewAddBlack;

  private View viewBlockMsg;

  private View viewRootLayout;

  @UiThread
  public DebugInfoBlockListAdapter$DebugInfoQBPrivacyListsViewHolder_ViewBinding(final DebugInfoBlockListAdapter.DebugInfoQBPrivacyListsViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // The description names both the field and the method, so a missing view produces an error
    // that says what needed it.
    view = Utils.findRequiredView(source, R.id.s_add_black, "field 'sAddBlack' and method 'onClickSwitch'");
    target.sAddBlack = Utils.castView(view, R.id.s_add_black, "field 'sAddBlack'", Switch.class);
    viewAddBlack = view;
    // The listener captures the final target, so the holder stays reachable from the view until
    // unbind removes it. Debouncing drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSwitch(v);
      }
    });
    // Both switches call the same holder method, which tells them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.s_block_msg, "field 'sBlockMsg' and method 'onClickSwitch'");
    target.sBlockMsg = Utils.castView(view, R.id.s_block_msg, "field 'sBlockMsg'", Switch.class);
    viewBlockMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSwitch(v);
      }
    });
    target.llSwitch = Utils.findRequiredViewAsType(source, R.id.ll_switch, "field 'llSwitch'", LinearLayout.class);
    target.ivContactPortrait = Utils.findRequiredViewAsType(source, R.id.iv_contact_portrait, "field 'ivContactPortrait'", SimpleDraweeView.class);
    target.tvContactName = Utils.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'tvContactName'", TextView.class);
    target.contactLayout = Utils.findRequiredViewAsType(source, R.id.contact_layout, "field 'contactLayout'", RelativeLayout.class);
    target.progressBarView = Utils.findRequiredViewAsType(source, R.id.progress_bar_view, "field 'progressBarView'", ProgressBar.class);
    // root_layout binds only a click method and no holder field, so the view is kept here and
    // nowhere on the target.
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onClickItem'");
    viewRootLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugInfoBlockListAdapter.DebugInfoQBPrivacyListsViewHolder target = this.target;
    // A second call has no target left to clear, so it throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's fields drops its references to the row's views.
    target.tvTitle = null;
    target.tvDesc = null;
    target.sAddBlack = null;
    target.sBlockMsg = null;
    target.llSwitch = null;
    target.ivContactPortrait = null;
    target.tvContactName = null;
    target.contactLayout = null;
    target.progressBarView = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // still points at the holder.
    viewAddBlack.setOnClickListener(null);
    viewAddBlack = null;
    viewBlockMsg.setOnClickListener(null);
    viewBlockMsg = null;
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
  }
}
