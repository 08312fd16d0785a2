/*
 * Attaches and later detaches the content text view of an outgoing credit chat row. The
 * constructor lets the parent binding attach the shared outgoing views first, then looks up the
 * required text view under source. unbind clears this field, then has the parent clear its own.
 */
package com.teltalin.gtdollar.ui.chatviewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBaseOutgoing_ViewBinding;

public class ChatViewHolderCreditOutgoing_ViewBinding extends ChatViewHolderBaseOutgoing_ViewBinding {
  private ChatViewHolderCreditOutgoing target;

  @UiThread
  public ChatViewHolderCreditOutgoing_ViewBinding(ChatViewHolderCreditOutgoing target, View source) {
    super(target, source);

    this.target = target;

    target.tvChatContent = Utils.findRequiredViewAsType(source, R.id.tv_chat_content, "field 'tvChatContent'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatViewHolderCreditOutgoing target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChatContent = null;

    super.unbind();
  }
}
