/*
 * Connects an OrderCheckOutAdapter.ViewHolder to the views of its row. The constructor finds each
 * required view in the source view, casts it to the field's type and assigns it to the holder. It
 * also attaches debounced click listeners to the add and minus buttons, which call the holder's
 * OnClickAddCart and OnClickMinusCart. unbind undoes all of this: it clears the holder's fields
 * and detaches both listeners, and it works only once per binding.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class OrderCheckOutAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderCheckOutAdapter.ViewHolder target;

  /**
   * Kept separately so unbind can still reach the button and remove its listener after the
   * holder's own field has been set to null.
   */
  private View viewCartItemAdd;

  private View viewCartItemMinus;

  @UiThread
  public OrderCheckOutAdapter$ViewHolder_ViewBinding(final OrderCheckOutAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cart_item_add, "field 'btnCartItemAdd' and method 'OnClickAddCart'");
    target.btnCartItemAdd = Utils.castView(view, R.id.btn_cart_item_add, "field 'btnCartItemAdd'", ImageView.class);
    viewCartItemAdd = view;
    // A DebouncingOnClickListener ignores taps that come right after one it just handled, so a
    // fast double tap changes the quantity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickAddCart(clickedView);
      }
    });
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cart_item_minus, "field 'btnCartItemMinus' and method 'OnClickMinusCart'");
    target.btnCartItemMinus = Utils.castView(view, R.id.btn_cart_item_minus, "field 'btnCartItemMinus'", ImageView.class);
    viewCartItemMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickMinusCart(clickedView);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvItemTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_total_price, "field 'tvItemTotalPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCheckOutAdapter.ViewHolder target = this.target;
    // target doubles as the "still bound" flag, so a second call to unbind throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.btnCartItemAdd = null;
    target.tvQuantity = null;
    target.btnCartItemMinus = null;
    target.tvPrice = null;
    target.tvItemTotalPrice = null;

    // The listeners are detached after the fields are cleared, which is why the button views were
    // kept in this class's own fields.
    viewCartItemAdd.setOnClickListener(null);
    viewCartItemAdd = null;
    viewCartItemMinus.setOnClickListener(null);
    viewCartItemMinus = null;
  }
}
