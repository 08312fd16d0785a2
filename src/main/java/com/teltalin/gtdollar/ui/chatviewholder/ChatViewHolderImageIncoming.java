/*
 * Renders an incoming chat message whose content is an image. The constructor swaps the base
 * holder's content area for an image layout and keeps its image view. bindMessage runs the base
 * binding, then builds one URI from the message's first attachment, or a placeholder, and hands it
 * to the image view. bind only casts the untyped view model and forwards to bindMessage.
 */
package com.teltalin.gtdollar.ui.chatviewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.user.DBChatAttachment;
import com.teltalin.gtdollar.core.model.chat.ChatMessageUIModel;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBase;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBaseIncoming;

public class ChatViewHolderImageIncoming extends ChatViewHolderBaseIncoming {

  private final SimpleDraweeView imageView;

  public ChatViewHolderImageIncoming(Context context, View itemLayoutView, ChatViewHolderBase.OnChatViewHolderListener listener, NewsFeedChatSessionBase sessionBase) {
    super(context, itemLayoutView, listener, sessionBase);

    // Clears whatever the base placed in the content area so only the image layout shows.
    containerLayout.removeAllViews();
    // Inflated with no parent, so the added view takes the wrap-content params passed to addView
    // instead.
    View chatContentView = (LayoutInflater.from(context).inflate(R.layout.item_chat_content_image, null));
    containerLayout.addView(chatContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    imageView = (SimpleDraweeView) chatContentView.findViewById(R.id.image_view_chat_content);
  }

  @Override
  public void bindMessage(ChatMessageUIModel messageUIModel) {
    super.bindMessage(messageUIModel);

    Uri.Builder uriBuilder = new Uri.Builder();
    // Only the first attachment is read, and an empty list falls to the placeholder below.
    if (messageUIModel.getMessage().getAttachments().size() >= 1) {

      DBChatAttachment chatAttachment = (DBChatAttachment) messageUIModel.getMessage().getAttachments().get(0);
      // Prefer the local file, then the other file path, else a placeholder drawable
      if (!TextUtils.isEmpty(chatAttachment.getLocalTargetPath())) {
        uriBuilder.scheme("file").path(chatAttachment.getLocalTargetPath());
      } else if (TextUtils.isEmpty(chatAttachment.getLocalThumbnailPath())) {
        // Fresco treats the path of a res URI as a resource id, so the id number is written out as
        // text.
        uriBuilder.scheme("res").path(String.valueOf(R.drawable.image_background));
      } else {
        uriBuilder.scheme("file").path(chatAttachment.getLocalThumbnailPath());
      }
    } else {
      uriBuilder.scheme("res").path(String.valueOf(R.drawable.image_background));
    }

    Uri uri = uriBuilder.build();
    imageView.setImageURI(uri);
  }

  @Override
  public void bind(Object viewModel) {
    bindMessage((ChatMessageUIModel) viewModel);
  }
}
