/*
 * Binds a LanguageChangeListAdapter.ViewHolder to its row layout. The text view and arrow icon are
 * looked up by id into the holder's fields, and the root layout is both stored and wired to the
 * holder's onClickItem through a debouncing listener. A missing id or a wrong view type fails in
 * the constructor. unbind clears the fields and the click listener, and it throws if run twice.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class LanguageChangeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LanguageChangeListAdapter.ViewHolder target;

  /**
   * Kept apart from target.rootLayout because unbind clears the holder fields but still needs this
   * view to remove the listener.
   */
  private View rootLayoutView;

  @UiThread
  public LanguageChangeListAdapter$ViewHolder_ViewBinding(
      final LanguageChangeListAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvItemText = Utils.findRequiredViewAsType(source, R.id.tv_item_text, "field 'tvItemText'", TextView.class);
    target.ivSettingArrow = Utils.findRequiredViewAsType(source, R.id.iv_setting_arrow, "field 'ivSettingArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    rootLayoutView = view;
    // The debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickItem(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageChangeListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemText = null;
    target.ivSettingArrow = null;
    target.rootLayout = null;

    // Removing the listener drops the view's reference to the holder.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
