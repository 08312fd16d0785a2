/*
 * Renders an incoming shared-content card in a chat: an image, a title and a body text. The
 * constructor replaces the base holder's content area with the share layout, keeps its three views
 * and makes both texts non-selectable. bindMessage runs the base binding and decodes the message's
 * extra payload into a share object. It fills the views from that object, falling back to a
 * bundled drawable and empty texts. bind casts the untyped view model and forwards to bindMessage.
 */
package com.teltalin.gtdollar.ui.chatviewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.chat.ChatMessageUIModel;
import com.teltalin.gtdollar.core.model.chat.GTShareChat;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBase;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBaseIncoming;
import com.teltalin.util.util.GsonUtil;

public class ChatViewHolderShareIncoming extends ChatViewHolderBaseIncoming {

  private final SimpleDraweeView imageView;
  private final TextView titleView;
  private final TextView contentView;

  public ChatViewHolderShareIncoming(Context context, View itemLayoutView, ChatViewHolderBase.OnChatViewHolderListener listener, NewsFeedChatSessionBase sessionBase) {
    super(context, itemLayoutView, listener, sessionBase);

    containerLayout.removeAllViews();
    View chatContentView = (LayoutInflater.from(context).inflate(R.layout.item_chat_content_share, null));
    containerLayout.addView(chatContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    imageView = (SimpleDraweeView) chatContentView.findViewById(R.id.iv_share_photo);
    titleView = (TextView) chatContentView.findViewById(R.id.tv_share_title);
    contentView = (TextView) chatContentView.findViewById(R.id.tv_share_content);

    titleView.setTextIsSelectable(false);
    contentView.setTextIsSelectable(false);
  }


  @SuppressLint("SetTextI18n")
  @Override
  public void bindMessage(ChatMessageUIModel messageUIModel) {
    super.bindMessage(messageUIModel);

    // The share card is decoded from the message's payload on every bind.
    GTShareChat gtShareChat = GsonUtil.fromJson(GTShareChat.class, messageUIModel.getMessage().getExtra());
    Uri uri;
    // A missing share object and an empty image URL both lead to the placeholder; for example,
    // title "Sale" with an empty URL shows "Sale" over the bundled drawable.
    if (gtShareChat != null && !TextUtils.isEmpty(gtShareChat.getImageUrl())) {
      uri = Uri.parse(gtShareChat.getImageUrl());
    } else {
      uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.newsfeed_gtdollar)).build();
    }

    // Passing null when there is no share object blanks text left over from the row's earlier
    // bind.
    titleView.setText(gtShareChat != null ? gtShareChat.getTitle() : null);
    contentView.setText(gtShareChat != null ? gtShareChat.getContent() : null);
    imageView.setImageURI(uri);
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void bind(Object viewModel) {
    bindMessage((ChatMessageUIModel) viewModel);
  }
}
