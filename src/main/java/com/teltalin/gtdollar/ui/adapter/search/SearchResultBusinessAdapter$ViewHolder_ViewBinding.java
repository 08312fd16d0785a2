/*
 * Connects a business result holder to its item view: it looks up the photo, title, content and
 * root views by id, stores them in the holder's fields, and makes a click on the root layout call
 * the holder's onClickItem. unbind reverses this, clearing the fields and the click listener, and
 * may run only once per binding.
 */
package com.teltalin.gtdollar.ui.adapter.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class SearchResultBusinessAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private SearchResultBusinessAdapter.ViewHolder target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View rootLayoutView;

  @UiThread
  public SearchResultBusinessAdapter$ViewHolder_ViewBinding(
      final SearchResultBusinessAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at construction if the id is missing from the layout or the view
    // has another type.
    target.ivPortraitPhoto = Utils.findRequiredViewAsType(source, R.id.iv_portrait_photo, "field 'ivPortraitPhoto'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    rootLayoutView = view;
    // The debouncing listener ignores repeat clicks until the previous click's reset has run, so a
    // rapid double tap calls onClickItem once.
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
    SearchResultBusinessAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPortraitPhoto = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.rootLayout = null;

    // Removing the listener stops the view calling back into a holder whose fields are now null.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
