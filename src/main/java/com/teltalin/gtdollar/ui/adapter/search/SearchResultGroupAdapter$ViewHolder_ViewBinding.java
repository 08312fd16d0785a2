/*
 * Connects a SearchResultGroupAdapter.ViewHolder to the views of its item layout. The constructor
 * looks up four views by id, stores them in the holder's fields and routes clicks on the root
 * layout to the holder's onClickItem. unbind later reverses all of this. The holder's fields are
 * usable only after the constructor has run, and unbind may be called only once.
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

public class SearchResultGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchResultGroupAdapter.ViewHolder target;

  private View rootLayoutView;

  @UiThread
  public SearchResultGroupAdapter$ViewHolder_ViewBinding(final SearchResultGroupAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.ivPortraitPhoto = Utils.findRequiredViewAsType(source, R.id.iv_portrait_photo, "field 'ivPortraitPhoto'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // The root layout is fetched once as a plain View so that the same object can fill the field
    // and carry the click listener.
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    rootLayoutView = view;
    // ButterKnife's debouncing listener lets a burst of rapid taps reach onClickItem only once.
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
    SearchResultGroupAdapter.ViewHolder target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPortraitPhoto = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.rootLayout = null;

    // Clearing the listener drops the anonymous class's hold on the holder, so the row view no
    // longer keeps the holder alive.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
