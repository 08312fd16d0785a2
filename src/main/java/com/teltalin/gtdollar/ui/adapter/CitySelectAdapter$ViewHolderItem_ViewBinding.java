/*
 * Connects a city row's name label and container to the city item holder, sending taps on the row
 * to onClickItem and undoing that link once in unbind.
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

public class CitySelectAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  private CitySelectAdapter.ViewHolderItem target;

  /**
   * Held so unbind can remove the row's click listener after the holder's fields are cleared.
   */
  private View rootLayoutView;

  @UiThread
  public CitySelectAdapter$ViewHolderItem_ViewBinding(final CitySelectAdapter.ViewHolderItem target,
                                                      View source) {
    this.target = target;

    View view;
    target.tvCountryCityName = Utils.findRequiredViewAsType(source, R.id.tv_country_city_name, "field 'tvCountryCityName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    rootLayoutView = view;
    // Debouncing drops a second tap arriving before the first is handled, so one city is reported
    // once per quick double tap.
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
    CitySelectAdapter.ViewHolderItem target = this.target;
    // A repeated unbind throws instead of reaching the already-null view reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountryCityName = null;
    target.rootLayout = null;

    // Removing the listener stops the row view from keeping the holder reachable.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
