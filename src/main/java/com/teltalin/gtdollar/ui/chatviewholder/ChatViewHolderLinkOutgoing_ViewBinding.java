/*
 * Attaches and later detaches the content text view of an outgoing link chat row. The constructor
 * lets the parent binding attach the shared outgoing views, then finds the required text view
 * under source. unbind nulls this field, then lets the parent null its own.
 */
package com.teltalin.gtdollar.ui.chatviewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBaseOutgoing_ViewBinding;

public class ChatViewHolderLinkOutgoing_ViewBinding extends ChatViewHolderBaseOutgoing_ViewBinding {
  private ChatViewHolderLinkOutgoing target;

  @UiThread
  public ChatViewHolderLinkOutgoing_ViewBinding(ChatViewHolderLinkOutgoing target, View source) {
    super(target, source);

    this.target = target;

    target.tvChatContent = Utils.findRequiredViewAsType(source, R.id.tv_chat_content, "field 'tvChatContent'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatViewHolderLinkOutgoing target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChatContent = null;

    super.unbind();
  }
}
