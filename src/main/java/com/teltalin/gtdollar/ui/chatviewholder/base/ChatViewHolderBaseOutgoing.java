/*
 * The shared chat row extended for messages the current user sent, adding the user's portrait, a
 * sending spinner, an attachment progress bar and a resend button. bindMessage runs the base
 * binding, sets these three indicators from the message's delivery status, and shows the current
 * account's photo. Content clicks and long presses go to the base onContentClick and
 * registerContextMenu. Tapping the portrait opens the user's own profile with their business, and
 * tapping resend looks up the message's session and sends the stored message again.
 */
package com.teltalin.gtdollar.ui.chatviewholder.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.db.user.DBChatMessage;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.chat.ChatMessageUIModel;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.core.quickblox.QBChatManager;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.util.util.LogUtil;

public abstract class ChatViewHolderBaseOutgoing extends ChatViewHolderBase {

    private final static String TAG = LogUtil.getTag(ChatViewHolderBaseOutgoing.class);

    @BindView(R.id.iv_contact_portrait)
    SimpleDraweeView ivContactPortrait;
    @BindView(R.id.button_resend)
    ImageView buttonResend;
    @BindView(R.id.pb_sending)
    ProgressBar pbSending;
    @BindView(R.id.pg_attachment_transfer)
    ProgressBar pgAttachmentTransfer;
    @BindView(R.id.container_layout)
    protected LinearLayout containerLayout;

    protected final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChatViewHolderBaseOutgoing.this.onContentClick();
        }
    };
    protected final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            ChatViewHolderBaseOutgoing.this.registerContextMenu(v);
            return false;
        }
    };

    protected ChatViewHolderBaseOutgoing(Context context, View itemView, final OnChatViewHolderListener listener, NewsFeedChatSessionBase session) {
        super(context, itemView, listener, session);
        // The bound views are ready here because the base constructor already ran
        // ButterKnife.bind.
        containerLayout.setOnClickListener(clickListener);
        containerLayout.setOnLongClickListener(longClickListener);
    }

    @Override
    public void bindMessage(ChatMessageUIModel message) {
        super.bindMessage(message);

        // states 0 and 1 show the sending progress
        switch (message.getMessage().getDeliveryStatus()) {
            case 0:
                pbSending.setVisibility(View.VISIBLE);
                buttonResend.setVisibility(View.GONE);
                pgAttachmentTransfer.setVisibility(View.GONE);
                break;
            // Status 1 also shows attachment progress, read from the message flags out of 100; for
            // example, flags 40 fills the bar to 40 percent.
            case 1:
                pbSending.setVisibility(View.VISIBLE);
                buttonResend.setVisibility(View.GONE);
                pgAttachmentTransfer.setVisibility(View.VISIBLE);
                pgAttachmentTransfer.setMax(100);
                pgAttachmentTransfer.setProgress(message.getMessage().getFlags());
                break;
            // Statuses 2 to 4 hide all three indicators. Status 5 shows only the resend button,
            // which is the one way to reach onResendMsg.
            case 2:
            case 3:
            case 4:
                pbSending.setVisibility(View.GONE);
                buttonResend.setVisibility(View.GONE);
                pgAttachmentTransfer.setVisibility(View.GONE);
                break;
            case 5:
                pbSending.setVisibility(View.GONE);
                buttonResend.setVisibility(View.VISIBLE);
                pgAttachmentTransfer.setVisibility(View.GONE);
                break;
            // Unknown statuses are logged and leave the indicators as the recycled row had them.
            default:
                LogUtil.error(TAG, "unknow status : " + message.getMessage().getDeliveryStatus());
                break;
        }

        // Every outgoing row shows the signed-in user's photo, whatever sender picture the message
        // stores.
        GTUser user = GTAccountManager.getInstance().getCurrentUser();
        ivContactPortrait.setImageURI(DisplayHelper.getUserImageUri(user, false));
    }

    @Override
    public void bind(Object model) {
        bindMessage((ChatMessageUIModel) model);
    }

    /**
     * Opens the signed-in user's own profile together with their business from BusinessManager.
     */
    @OnClick(R.id.iv_contact_portrait)
    public void onClickContactPortrait(View view) {
        GTUser user = GTAccountManager.getInstance().getCurrentUser();
        Navigator.openUserProfile(context, user, BusinessManager.getInstance().getMyBusiness());
    }

    @OnClick(R.id.button_resend)
    public void onResendMsg(View view) {
        DBChatMessage msg = message.getMessage();
        NewsFeedChatSessionBase session = null;
        // A recipient id marks a private chat; otherwise the qbDialogId field is used as the group
        // key. If no session is found, nothing is resent.
        if (msg.getQbRecipientId() != null) {
            session = NewsFeedChatSessionManager.getInstance().getPrivateSessionByUserId(message.getMessage().getQbRecipientId());
        } else if (!TextUtils.isEmpty(msg.getQbDialogId())) {
            session = NewsFeedChatSessionManager.getInstance().getGroupSession(msg.getQbDialogId());
        }
        // The stored DBChatMessage is handed over with the found session. The button is not hidden
        // here, so it stays until a later bind reflects a new status.
        if (session != null)
            QBChatManager.getInstance().sendMessage(session, message.getMessage());
    }
}
