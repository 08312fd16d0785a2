/*
 * Wires the self-collection address row holder to its address text view and two linear layouts,
 * then releases them. The constructor must run first. Unbind nulls the stored holder before
 * clearing its fields, so a repeated unbind fails with IllegalStateException instead of touching a
 * released holder.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class ShoppingServiceDetailAdapter$ViewHolderSelfCollectionAddress_ViewBinding implements Unbinder {
  private ShoppingServiceDetailAdapter.ViewHolderSelfCollectionAddress target;

  @UiThread
  public ShoppingServiceDetailAdapter$ViewHolderSelfCollectionAddress_ViewBinding(
      ShoppingServiceDetailAdapter.ViewHolderSelfCollectionAddress target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and names
    // the quoted field in its message.
    target.tvAddressContent = Utils.findRequiredViewAsType(source, R.id.tv_address_content, "field 'tvAddressContent'", TextView.class);
    target.llAddressContent = Utils.findRequiredViewAsType(source, R.id.ll_address_content, "field 'llAddressContent'", LinearLayout.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingServiceDetailAdapter.ViewHolderSelfCollectionAddress target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddressContent = null;
    target.llAddressContent = null;
    target.llAddress = null;
  }
}
