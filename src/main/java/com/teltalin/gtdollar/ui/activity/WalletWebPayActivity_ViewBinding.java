/*
 * Binding for the web-pay activity: the constructor finds the web view and progress bar in the
 * given root view and stores them on the activity, and unbind sets both back to null.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class WalletWebPayActivity_ViewBinding implements Unbinder {
  private WalletWebPayActivity target;

  @UiThread
  public WalletWebPayActivity_ViewBinding(WalletWebPayActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletWebPayActivity target = this.target;
    // A second unbind call throws, because the first call already set the stored target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
  }
}
