/*
 * Binds a country row's holder to its name and phone-code text views and to its root layout. The
 * constructor stores each view in the holder. It also makes the root layout forward clicks to
 * onClickItem. unbind nulls the fields and removes that listener, and it may run only once.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class CountrySelectAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  private CountrySelectAdapter.ViewHolderItem target;

  private View rootView;

  @UiThread
  public CountrySelectAdapter$ViewHolderItem_ViewBinding(CountrySelectAdapter.ViewHolderItem target,
      View source) {
    this.target = target;

    View view;
    target.tvCountryCityName = Utils.findRequiredViewAsType(source, R.id.tv_country_city_name, "field 'tvCountryCityName'", TextView.class);
    // The root layout serves both as a field and as the click source, so it is found once and then
    // cast to LinearLayout for the field.
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    // Kept separately so unbind can still reach the view after the holder's rootLayout field is
    // nulled.
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    // Looked up after the click wiring; the order does not matter because every lookup is
    // independent.
    target.tvCountryCityPhoneCode = Utils.findRequiredViewAsType(source, R.id.tv_country_city_phone_code, "field 'tvCountryCityPhoneCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountrySelectAdapter.ViewHolderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountryCityName = null;
    target.rootLayout = null;
    target.tvCountryCityPhoneCode = null;

    // Removing the listener drops the view's reference back to the holder through the click
    // callback.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
