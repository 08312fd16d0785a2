/*
 * Incoming link chat row. The incoming base holder does the shared setup and binding, and this
 * class only fills the content text view, which its view binding class looks up by id. bind casts
 * the untyped view model and forwards to bindMessage.
 */
package com.teltalin.gtdollar.ui.chatviewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.chat.ChatMessageUIModel;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBase;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBaseIncoming;

public class ChatViewHolderLinkIncoming extends ChatViewHolderBaseIncoming {

  @BindView(R.id.tv_chat_content) TextView tvChatContent;

  public ChatViewHolderLinkIncoming(Context context, View itemLayoutView, ChatViewHolderBase.OnChatViewHolderListener listener, NewsFeedChatSessionBase sessionBase) {
    super(context, itemLayoutView, listener, sessionBase);
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void bindMessage(ChatMessageUIModel messageUIModel) {
    super.bindMessage(messageUIModel);
    // Writes a fixed literal, not the message body, so every incoming link row shows the same
    // text.
    tvChatContent.setText("itemChatViewHolderLinkIncoming");
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void bind(Object viewModel) {
    bindMessage((ChatMessageUIModel) viewModel);
  }
}
