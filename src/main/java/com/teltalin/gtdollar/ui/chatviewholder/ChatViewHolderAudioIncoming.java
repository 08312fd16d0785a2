/*
 * Shows a received voice message: the constructor replaces the container's children with the audio
 * layout, and bindMessage runs the base binding, writes the clip length or the raw body, then sets
 * the speaker icon to a looping animation or a still image depending on whether the listener
 * reports the holder's message as playing. bind casts its argument and delegates.
 */
package com.teltalin.gtdollar.ui.chatviewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.chat.ChatMessageUIModel;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBase;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBaseIncoming;
import com.teltalin.util.model.GTAudioInfo;
import com.teltalin.util.util.GsonUtil;

import java.text.DecimalFormat;

/**
 * Voice-message bubble for received messages. It replaces the container's content with the audio
 * layout and shows the clip length beside a speaker icon. The icon animates while the listener
 * reports the message as playing.
 */
public class ChatViewHolderAudioIncoming extends ChatViewHolderBaseIncoming {
    /**
     * The ButterKnife binding fills this from the item view. The constructor then points it at the
     * text view inside the inflated audio layout, which is the one bindMessage writes to.
     */
    @BindView(R.id.tv_chat_content)
    TextView tvChatContent;
    private final ImageView ivAudio;

    public ChatViewHolderAudioIncoming(Context context, View itemView, ChatViewHolderBase.OnChatViewHolderListener viewHolderListener, NewsFeedChatSessionBase session) {
        super(context, itemView, viewHolderListener, session);
        containerLayout.removeAllViews();
        // Inflated without a parent, so the XML root's layout params are dropped and the explicit
        // WRAP_CONTENT params below size the bubble.
        View audioLayout = LayoutInflater.from(context).inflate(R.layout.item_chat_content_audio, null);
        containerLayout.addView(audioLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tvChatContent = (TextView) audioLayout.findViewById(R.id.tv_chat_content);
        tvChatContent.setTextIsSelectable(false);
        ivAudio = (ImageView) audioLayout.findViewById(R.id.iv_audio);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindMessage(ChatMessageUIModel message) {
        super.bindMessage(message);
        GTAudioInfo audioInfo = GsonUtil.fromJson(GTAudioInfo.class, message.getMessage().getExtra());
        DecimalFormat format = new DecimalFormat("#0");

        if (audioInfo != null) {
            // With the "#0" pattern no fraction digits are kept, so a length of 7 shows as 7"
            // followed by two spaces, and a fractional length is rounded half-even.
            tvChatContent.setText(format.format(audioInfo.getLength()) + "\"  ");

        } else {
            tvChatContent.setText(message.getMessage().getMessageBody());

        }
        if (listener.isPlaying(this.message)) {
            // True when the background is null or not an AnimationDrawable, so an animation still
            // running from an earlier bind is left alone instead of being restarted.
            if ((ivAudio.getBackground() != null && !(ivAudio.getBackground() instanceof AnimationDrawable)) || ivAudio.getBackground() == null) {
                AnimationDrawable animationDrawable = new AnimationDrawable();
                // Three 400 ms frames, looped by setOneShot(false).
                animationDrawable.addFrame(ContextCompat.getDrawable(context, R.drawable.speak_gif3), 400);
                animationDrawable.addFrame(ContextCompat.getDrawable(context, R.drawable.speak_gif2), 400);
                animationDrawable.addFrame(ContextCompat.getDrawable(context, R.drawable.speak_gif), 400);
                animationDrawable.setOneShot(false);
                ivAudio.setBackground(animationDrawable);
                animationDrawable.start();
            }
        } else {
            if (ivAudio.getBackground() != null && ivAudio.getBackground() instanceof AnimationDrawable) {
                ((AnimationDrawable) ivAudio.getBackground()).stop();
            }
            // The cast requires speak_gif to decode to a bitmap; otherwise it throws
            // ClassCastException.
            BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.speak_gif);
            ivAudio.setBackground(drawable);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bind(Object object) {
        bindMessage((ChatMessageUIModel) object);
    }
}
