/*
 * A Butter Knife binding that finds the recycler view in the inflated layout, stores it in
 * ChatOptionFragment's field and sets it back to null in unbind().
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.GTRecycleView;

public class ChatOptionFragment_ViewBinding implements Unbinder {
  private ChatOptionFragment target;

  @UiThread
  public ChatOptionFragment_ViewBinding(ChatOptionFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatOptionFragment target = this.target;
    // A repeated unbind() throws instead of doing nothing, which is why ChatOptionFragment sets
    // its Unbinder to null after use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
