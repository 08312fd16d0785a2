/*
 * Binds a delete-member holder to its item view. It fills in the holder's image field and sends
 * debounced taps on the root layout to onItemClick, and unbind clears those references again.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class ChatGroupGridViewAdapter$ViewHolderDeleteMember_ViewBinding implements Unbinder {
  private ChatGroupGridViewAdapter.ViewHolderDeleteMember target;

  private View viewRootLayout;

  @UiThread
  public ChatGroupGridViewAdapter$ViewHolderDeleteMember_ViewBinding(
      final ChatGroupGridViewAdapter.ViewHolderDeleteMember target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed grid_item_image throws here, which stops the holder from being
    // created at all.
    target.gridItemImage = Utils.findRequiredViewAsType(source, R.id.grid_item_image, "field 'gridItemImage'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onItemClick'");
    viewRootLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGroupGridViewAdapter.ViewHolderDeleteMember target = this.target;
    // Clearing target first makes any repeated unbind throw, so it runs at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridItemImage = null;

    // The click listener captured the holder, so it is detached before the view reference is
    // dropped.
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
  }
}
