/*
 * Binds SearchEmailOrMobileForAddFriendActivity's input field and search button, routing button
 * clicks to searchEmail. Clicks pass through a debouncing listener, so rapid repeated taps are not
 * all delivered. unbind clears the field, detaches the click listener and works only once; a
 * second call throws IllegalStateException.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class SearchEmailOrMobileForAddFriendActivity_ViewBinding implements Unbinder {
  private SearchEmailOrMobileForAddFriendActivity target;

  private View searchButton;

  @UiThread
  public SearchEmailOrMobileForAddFriendActivity_ViewBinding(final SearchEmailOrMobileForAddFriendActivity target, View source) {
    this.target = target;

    View view;
    target.etAll = Utils.findRequiredViewAsType(source, R.id.et_all, "field 'etAll'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'searchEmail'");
    // The button is kept so unbind can detach its listener.
    searchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.searchEmail(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchEmailOrMobileForAddFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAll = null;

    // Removing the listener drops its reference to the activity.
    searchButton.setOnClickListener(null);
    searchButton = null;
  }
}
