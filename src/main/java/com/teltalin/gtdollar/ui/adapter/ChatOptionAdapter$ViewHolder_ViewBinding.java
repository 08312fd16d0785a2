/*
 * Connects the chat-option holder to its item view. The constructor fills in the icon and name
 * fields and sends debounced taps on rl_chat_function to onClickItem, and unbind clears those
 * fields and the listener.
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

public class ChatOptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatOptionAdapter.ViewHolder target;

  private View viewChatFunction;

  @UiThread
  public ChatOptionAdapter$ViewHolder_ViewBinding(final ChatOptionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Both fields are required lookups: a missing id or a view of the wrong class throws while the
    // holder is being built.
    target.iv_chat_func_picture = Utils.findRequiredViewAsType(source, R.id.iv_chat_func_picture, "field 'iv_chat_func_picture'", ImageView.class);
    target.tv_chat_option_name = Utils.findRequiredViewAsType(source, R.id.tv_chat_option_name, "field 'tv_chat_option_name'", TextView.class);
    // The click target is the rl_chat_function container, not the icon or text alone, so a tap
    // anywhere in it triggers onClickItem.
    view = Utils.findRequiredView(source, R.id.rl_chat_function, "method 'onClickItem'");
    viewChatFunction = view;
    // Debouncing drops a second click that arrives while the first is still being handled.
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
    ChatOptionAdapter.ViewHolder target = this.target;
    // A cleared binding rejects another unbind by throwing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_chat_func_picture = null;
    target.tv_chat_option_name = null;

    // The anonymous listener holds the holder, so it is removed before the view reference is
    // dropped.
    viewChatFunction.setOnClickListener(null);
    viewChatFunction = null;
  }
}
