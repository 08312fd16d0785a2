/*
 * Renders an outgoing chat message as a small static map image. The constructor swaps the base
 * content area for the location layout and keeps its image view. bindMessage runs the base binding
 * and parses the message's content JSON into a location. It formats a map URL template chosen by
 * the location controller's current provider, then loads the resulting URL into the image view.
 */
package com.teltalin.gtdollar.ui.chatviewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.chat.ChatMessageUIModel;
import com.teltalin.gtdollar.core.model.chat.GTLocationChat;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBase;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBaseOutgoing;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.util.GsonUtil;

public class ChatViewHolderLocationOutgoing extends ChatViewHolderBaseOutgoing {

  private final SimpleDraweeView imageView;

  public ChatViewHolderLocationOutgoing(Context context, View itemLayoutView, ChatViewHolderBase.OnChatViewHolderListener listener, NewsFeedChatSessionBase sessionBase) {
    super(context, itemLayoutView, listener, sessionBase);

    // Clears the base content so the map layout is the container's only child.
    containerLayout.removeAllViews();
    View chatContentView = (LayoutInflater.from(context).inflate(R.layout.item_chat_content_location, null));
    containerLayout.addView(chatContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    imageView = (SimpleDraweeView) chatContentView.findViewById(R.id.image_view_chat_content);
  }

  @SuppressLint("StringFormatMatches")
  @Override
  public void bindMessage(ChatMessageUIModel messageUIModel) {
    super.bindMessage(messageUIModel);

    GTLocationChat gtLocationChat = GsonUtil.fromJson(GTLocationChat.class, messageUIModel.getMessage().getContentJson());
    String url;
    // Google static maps take latitude first, AMap takes longitude first
    if (GTLocationController.getInstance().getLocationFrom() == GTLocationController.TCurrentLocationFrom.EGoogle) {
      url = context.getString(R.string.static_google_maps_small);
      // The coordinate pair appears twice; latitude 1.3 and longitude 103.8 become 1.3, 103.8,
      // 1.3, 103.8.
      url = String.format(url, gtLocationChat.getLatitude(), gtLocationChat.getLongitude(), gtLocationChat.getLatitude(), gtLocationChat.getLongitude());
    } else {
      url = context.getString(R.string.static_amap_small);
      // Order is swapped for this template, so the same point becomes 103.8, 1.3, 103.8, 1.3.
      url = String.format(url, gtLocationChat.getLongitude(), gtLocationChat.getLatitude(), gtLocationChat.getLongitude(), gtLocationChat.getLatitude());
    }
    imageView.setImageURI(Uri.parse(url));
  }

  @SuppressLint("StringFormatMatches")
  @Override
  public void bind(Object viewModel) {
    bindMessage((ChatMessageUIModel) viewModel);
  }
}
