/*
 * Binds the holder for another group member's tile. It assigns the image and label fields and
 * sends debounced root-layout clicks to onItemClick, and unbind clears both fields and the
 * listener.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class ChatGroupGridViewAdapter$ViewHolderMember_ViewBinding implements Unbinder {
  private ChatGroupGridViewAdapter.ViewHolderMember target;

  private View viewRootLayout;

  @UiThread
  public ChatGroupGridViewAdapter$ViewHolderMember_ViewBinding(final ChatGroupGridViewAdapter.ViewHolderMember target,
      View source) {
    this.target = target;

    View view;
    // The image and label are mandatory views. A layout missing either one, or one of another
    // class, throws during construction.
    target.gridItemImage = Utils.findRequiredViewAsType(source, R.id.grid_item_image, "field 'gridItemImage'", SimpleDraweeView.class);
    target.gridItemLabel = Utils.findRequiredViewAsType(source, R.id.grid_item_label, "field 'gridItemLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onItemClick'");
    viewRootLayout = view;
    // The anonymous listener captures the final target, so it stays tied to this holder until
    // unbind removes it.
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
    ChatGroupGridViewAdapter.ViewHolderMember target = this.target;
    // target doubles as a "still bound" flag, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridItemImage = null;
    target.gridItemLabel = null;

    // Without this, the root view would keep the holder reachable through the listener.
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
  }
}
