/*
 * Shows an outgoing video message as a Fresco thumbnail inside the outgoing bubble. The content is
 * built once in the constructor by replacing the inherited container's children with the video
 * layout. bindMessage runs the base binding, then chooses a file URI for the thumbnail attachment
 * at index 1 when it has a local path, or a placeholder drawable URI for the cases where no such
 * attachment or path exists. bind only casts and forwards.
 */
package com.teltalin.gtdollar.ui.chatviewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.user.DBChatAttachment;
import com.teltalin.gtdollar.core.model.chat.ChatMessageUIModel;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBase;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBaseOutgoing;

public class ChatViewHolderVideoOutgoing extends ChatViewHolderBaseOutgoing {
    private final SimpleDraweeView imageView;
    private final ImageView playIcon;

    public ChatViewHolderVideoOutgoing(Context context, View view, ChatViewHolderBase.OnChatViewHolderListener listener, NewsFeedChatSessionBase session) {
        super(context, view, listener, session);
        this.containerLayout.removeAllViews();
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_chat_content_video, null);
        // Because inflation used no parent, the wrap-content params here replace the layout's own
        // root params.
        this.containerLayout.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.imageView = (SimpleDraweeView) contentView.findViewById(R.id.image_view_chat_content);
        this.playIcon = (ImageView) contentView.findViewById(R.id.play_icon);
    }

    @Override
    public void bindMessage(ChatMessageUIModel model) {
        super.bindMessage(model);
        Uri.Builder builder;
        // The second attachment holds the video thumbnail
        if (model.getMessage().getAttachments().size() >= 2) {
            DBChatAttachment thumbnailAttachment = model.getMessage().getAttachments().get(1);
            if (!TextUtils.isEmpty(thumbnailAttachment.getLocalTargetPath())) {
                // A file-scheme URI is built from the stored local path for Fresco to read from
                // disk.
                builder = new Uri.Builder().scheme(UriUtil.LOCAL_FILE_SCHEME).path(thumbnailAttachment.getLocalTargetPath());
            } else {
                // The placeholder URI uses the resource scheme with the drawable id as a decimal
                // path.
                builder = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(R.drawable.image_background));
            }
        } else {
            builder = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(R.drawable.image_background));
        }
        Uri imageUri = builder.build();
        // Every branch sets a URI, so each bind replaces whatever image the recycled view showed
        // before.
        this.imageView.setImageURI(imageUri);
    }

    @Override
    public void bind(Object object) {
        // An argument of any other type makes this cast throw ClassCastException.
        this.bindMessage((ChatMessageUIModel) object);
    }
}
