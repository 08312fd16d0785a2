/*
 * The shared chat row extended for messages received from others, adding the sender's portrait and
 * name and an attachment transfer spinner. bindMessage runs the base binding first, then sets the
 * spinner from the delivery status and resolves the sender's name and photo. Values stored on the
 * message come first, with the cached user record as the fallback. Clicks and long presses on the
 * content container go to the base onContentClick and registerContextMenu, and a portrait tap
 * opens the sender's profile according to the session type.
 */
package com.teltalin.gtdollar.ui.chatviewholder.base;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTUserManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.chat.ChatMessageUIModel;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.model.newsfeed.TNewsFeedChatSessionType;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;

public abstract class ChatViewHolderBaseIncoming extends ChatViewHolderBase {

    private final static String TAG = LogUtil.getTag(ChatViewHolderBaseIncoming.class);
    @BindView(R.id.iv_contact_portrait)
    SimpleDraweeView ivContactPortrait;
    @BindView(R.id.tv_sender_name)
    TextView tvSenderName;
    @BindView(R.id.container_layout)
    protected LinearLayout containerLayout;
    @BindView(R.id.pg_attachment_transfer)
    ProgressBar pgAttachmentTransfer;

    protected final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChatViewHolderBaseIncoming.this.onContentClick();
        }
    };
    protected final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Registering the creator and then returning false lets the platform go on to open the
            // context menu in the same press, with or without this holder as creator depending on
            // select mode.
            ChatViewHolderBaseIncoming.this.registerContextMenu(v);
            return false;
        }
    };

    protected ChatViewHolderBaseIncoming(Context context, View itemView, final OnChatViewHolderListener listener, NewsFeedChatSessionBase session) {
        super(context, itemView, listener, session);

        // The bound views are ready here because the base constructor already ran
        // ButterKnife.bind.
        containerLayout.setOnClickListener(clickListener);
        containerLayout.setOnLongClickListener(longClickListener);

        // In private sessions the name is hidden once here for the holder's life; bindMessage only
        // sets its text and never changes its visibility.
        if (session.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate) {
            tvSenderName.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindMessage(ChatMessageUIModel message) {
        super.bindMessage(message);

        // Status 20 shows the transfer spinner, and 21 or 22 hide it. Any other value is logged
        // and leaves the spinner as the recycled row had it.
        switch (message.getMessage().getDeliveryStatus()) {
            case 20:
                pgAttachmentTransfer.setVisibility(View.VISIBLE);
                break;
            case 21:
            case 22:
                pgAttachmentTransfer.setVisibility(View.GONE);
                break;
            default:
                LogUtil.error(TAG, "unknow status : " + message.getMessage().getDeliveryStatus());
                break;
        }

        // Name and photo stored on the message win. Each is replaced from the cached user only
        // when it is empty or the literal text "null", and stays as stored when no cached user is
        // found.
        String profilePhoto = message.getMessage().getGtSenderProfilePicture();
        String name = message.getMessage().getSenderName();
        GTUser user = GTUserManager.getInstance().getUserById(message.getMessage().getQbSenderId(), false);
        if (user != null) {
            if (TextUtils.isEmpty(name) || Utils.objectsEqual("null", name)) {
                name = user.getDisplayName();
            }
            if (TextUtils.isEmpty(profilePhoto) || Utils.objectsEqual("null", profilePhoto)) {
                profilePhoto = user.getProfilePhoto();
            }
        }

        // An empty photo falls back to a res: URI built from the ic_business_adult resource id,
        // which the image view loads like any other URI.
        Uri uri;
        if (TextUtils.isEmpty(profilePhoto))
            uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ic_business_adult)).build();
        else
            uri = Uri.parse(profilePhoto);
        ivContactPortrait.setImageURI(uri);
        tvSenderName.setText(name);
    }

    @Override
    public void bind(Object model) {
        bindMessage((ChatMessageUIModel) model);
    }

    /**
     * Private sessions build a user from the session: the user name becomes the user id if set,
     * otherwise a positive session user id becomes the qb id, and if neither is usable nothing
     * opens. Group sessions use the cached user for the message's sender, or a bare user holding
     * only the sender's qb id. Any other session type does nothing.
     */
    @OnClick(R.id.iv_contact_portrait)
    public void onClickContactPortrait(View view) {
        GTUser sender = null;

        if (session.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate) {
            sender = new GTUser();
            if (!TextUtils.isEmpty(((NewsFeedChatSessionPrivate) session).getUserName())) {
                sender.setUserId(((NewsFeedChatSessionPrivate) session).getUserName());
            } else if (((NewsFeedChatSessionPrivate) session).getUserId() != null && ((NewsFeedChatSessionPrivate) session).getUserId() > 0) {
                sender.setQbId(((NewsFeedChatSessionPrivate) session).getUserId());
            }
            if (TextUtils.isEmpty(sender.getUserId()) && sender.getQbId() <= 0)
                return;

        } else if (session.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionGroup) {
            sender = GTUserManager.getInstance().getUserById(message.getMessage().getQbSenderId(), false);
            if (sender == null) {
                sender = new GTUser();
                sender.setQbId(message.getMessage().getQbSenderId());
            }
        } else {
            return;
        }

        // No business is passed when opening another user's profile.
        Navigator.openUserProfile(context, sender, null);
    }
}
