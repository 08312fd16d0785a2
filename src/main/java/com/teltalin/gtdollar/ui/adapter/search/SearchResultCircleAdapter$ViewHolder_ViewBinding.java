/*
 * Connects a circle result holder to its item view: the photo, title, content and root views are
 * found by id and written into the holder's fields, and a click on the root layout is routed to
 * the holder's onClickItem. unbind clears those fields and the click listener, and throws if it is
 * called a second time.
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

public class SearchResultCircleAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value means the binding is already cleared.
   */
  private SearchResultCircleAdapter.ViewHolder target;

  /**
   * Held so unbind can detach the click listener from this exact view.
   */
  private View rootLayoutView;

  @UiThread
  public SearchResultCircleAdapter$ViewHolder_ViewBinding(
      final SearchResultCircleAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails during construction when the id is absent from the layout or the
    // view has a different type.
    target.ivPortraitPhoto = Utils.findRequiredViewAsType(source, R.id.iv_portrait_photo, "field 'ivPortraitPhoto'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    rootLayoutView = view;
    // Repeat clicks are ignored until the previous click's reset has run, so one quick double tap
    // reaches onClickItem once.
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
    SearchResultCircleAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPortraitPhoto = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.rootLayout = null;

    // Detaching the listener keeps the view from calling into a holder whose fields were just
    // cleared.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
