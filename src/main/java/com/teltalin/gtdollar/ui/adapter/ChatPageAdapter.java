/*
 * Shows the chat messages of one session in a RecyclerView, picking a view type from each
 * message's type and direction, then a layout and a holder class for that type. All holders share
 * a single listener object that handles taps: it opens viewers and detail screens, toggles audio,
 * forwards, deletes through the chat manager, and translates through Google or Baidu depending on
 * Play Services. The adapter keeps shared state for selection (selectedMessages, selectMode) and
 * for playback (playingModel, audioDisposable), so only one clip plays at a time. Selection starts
 * with onMore and ends through finishSelection or clearSelection. Messages enter through
 * addMessage or addMessages, which wrap them, link their time headers and may start music
 * playback.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.user.DBChatAttachment;
import com.teltalin.gtdollar.core.db.user.DBChatMessage;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.Google.GoogleTranslateResult;
import com.teltalin.gtdollar.core.model.TGTLanguageType;
import com.teltalin.gtdollar.core.model.baidu.BaiduTranslateResult;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.chat.ChatMessageUIModel;
import com.teltalin.gtdollar.core.model.chat.GTLocationChat;
import com.teltalin.gtdollar.core.model.chat.GTNLPMusic;
import com.teltalin.gtdollar.core.model.chat.GTShareChat;
import com.teltalin.gtdollar.core.model.chat.GTTransactionChat;
import com.teltalin.gtdollar.core.model.circle.Circle;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.core.observer.BaiduTranslateObservable;
import com.teltalin.gtdollar.core.observer.GoogleTranslateObservable;
import com.teltalin.gtdollar.core.quickblox.QBChatManager;
import com.teltalin.gtdollar.model.operation.OperationForwardMessage;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.chatviewholder.ChatViewHolderAudioIncoming;
import com.teltalin.gtdollar.ui.chatviewholder.ChatViewHolderAudioOutgoing;
import com.teltalin.gtdollar.ui.chatviewholder.ChatViewHolderCallIncoming;
import com.teltalin.gtdollar.ui.chatviewholder.ChatViewHolderCallOutgoing;
import com.teltalin.gtdollar.ui.chatviewholder.ChatViewHolderCashIncoming;
import com.teltalin.gtdollar.ui.chatviewholder.ChatViewHolderCashOutgoing;
import com.teltalin.gtdollar.ui.chatviewholder.ChatViewHolderCreditIncoming;
import com.teltalin.gtdollar.ui.chatviewholder.ChatViewHolderCreditOutgoing;
import com.teltalin.gtdollar.ui.chatviewholder.ChatViewHolderImageIncoming;
import com.teltalin.gtdollar.ui.chatviewholder.ChatViewHolderImageOutgoing;
import com.teltalin.gtdollar.ui.chatviewholder.ChatViewHolderLinkIncoming;
import com.teltalin.gtdollar.ui.chatviewholder.ChatViewHolderLinkOutgoing;
import com.teltalin.gtdollar.ui.chatviewholder.ChatViewHolderLocationIncoming;
import com.teltalin.gtdollar.ui.chatviewholder.ChatViewHolderLocationOutgoing;
import com.teltalin.gtdollar.ui.chatviewholder.ChatViewHolderShareIncoming;
import com.teltalin.gtdollar.ui.chatviewholder.ChatViewHolderShareOutgoing;
import com.teltalin.gtdollar.ui.chatviewholder.ChatViewHolderTextIncoming;
import com.teltalin.gtdollar.ui.chatviewholder.ChatViewHolderTextOutgoing;
import com.teltalin.gtdollar.ui.chatviewholder.ChatViewHolderTextSystem;
import com.teltalin.gtdollar.ui.chatviewholder.ChatViewHolderVideoCallIncoming;
import com.teltalin.gtdollar.ui.chatviewholder.ChatViewHolderVideoCallOutgoing;
import com.teltalin.gtdollar.ui.chatviewholder.ChatViewHolderVideoIncoming;
import com.teltalin.gtdollar.ui.chatviewholder.ChatViewHolderVideoOutgoing;
import com.teltalin.gtdollar.ui.chatviewholder.base.ChatViewHolderBase;
import com.teltalin.util.controller.LanguageSettingController;
import com.teltalin.util.observable.AudioPlayObserver;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.util.GsonUtil;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 ** Chat page adapter.
 */
public class ChatPageAdapter extends RecyclerViewBaseAdapter<ChatMessageUIModel> {
    private static final String         logTag                  = LogUtil.getTag(ChatPageAdapter.class);

    /**
     * Passed to the base adapter as context, and used to bind Rx chains to its lifecycle, to show
     * progress and to show snackbars.
     */
    private final BaseActivity          activity;
    /**
     * The session this page shows; handed to every holder and used when a deleted message is
     * synced and the last message is cleared.
     */
    private final NewsFeedChatSessionBase session;
    /**
     * Told when selection mode turns on (onMore) and when it turns off (finishSelection,
     * clearSelection).
     */
    private final ChatPageAdapterListener
                                        listener;

    /**
     * Filled by onSelectChanged and onMore, emptied by onMore and clearSelection; finishSelection
     * returns a copy and leaves the set as it is.
     */
    private final Set<ChatMessageUIModel>
                                        selectedMessages        = new HashSet<>();
    /**
     * Subscription of the clip now playing; set in playAudio and reset to null by stopAudio, by a
     * newer playAudio and by the playback callbacks.
     */
    private Disposable                  audioDisposable         = null;
    /**
     * Message whose clip is playing; isPlaying matches it by messageId, so a different model
     * object for the same message still counts as playing.
     */
    private ChatMessageUIModel          playingModel            = null;
    /**
     * Read by every holder through isSelectMode; changed only by onMore, finishSelection and
     * clearSelection.
     */
    private boolean                     selectMode              = false;

    /**
     ** Callback for chat view holder callbacks.
     */
    private final ChatViewHolderBase.OnChatViewHolderListener
                                        viewHolderListener      = new  ChatViewHolderBase.OnChatViewHolderListener() {
        // Dispatches on the message type string; text, link, call and video_call taps do nothing
        // here, and a type not listed also falls through with no action.
        @Override
        public void onContentClick(ChatMessageUIModel model) {
            switch (model.getMessage().getMessageType()) {
                case "text":
                case "link":
                case "call":
                case "video_call":
                    break;
                case "music":
                case "audio":
                    // A tap on the clip that is playing stops it; a tap on any other clip goes to
                    // playAudio, which first stops whatever was playing.
                    if (isPlaying(model)) {
                        stopAudio();
                    }
                    else {
                        playAudio(model);
                    }
                    break;
                case "image":
                    // Only the first attachment is used, and the image viewer opens only once that
                    // attachment has a local path; before that the tap is ignored.
                    if (model.getMessage().getAttachments().size() >= 1) {
                        DBChatAttachment attachment
                                = model.getMessage().getAttachments().get(0);
                        if (!TextUtils.isEmpty(attachment.getLocalTargetPath())) {
                            List<String> images = new ArrayList<>();
                            images.add(attachment.getLocalTargetPath());
                            Navigator.openImageViewer(getContextCompat(), images);
                        }
                    }
                    break;
                case "video":
                    // Same rule as images: the video opens only from a non-empty local path of the
                    // first attachment.
                    if (model.getMessage().getAttachments().size() >= 1) {
                        DBChatAttachment attachment
                                = model.getMessage().getAttachments().get(0);
                        if (!TextUtils.isEmpty(attachment.getLocalTargetPath())) {
                            Navigator.openVideoFile(getContextCompat(), attachment.getLocalTargetPath());
                        }
                    }
                    break;
                case "location":
                    // The coordinates come from the JSON stored in the message's extra field; the
                    // screen title comes from a string resource.
                    GTLocationChat location
                            = GsonUtil.fromJson(GTLocationChat.class, model.getMessage().getExtra());
                    Navigator.showLocation(
                            getContextCompat(),
                            getContextCompat().getString(R.string.chat_location),
                            location.getLocation().toLatLng());
                    break;
                case "credit":
                    GTTransactionChat creditTransaction
                            = GsonUtil.fromJson(GTTransactionChat.class, model.getMessage().getExtra());
                    // An empty transaction id or the id "0" opens nothing; any other id opens the
                    // credit transaction. The cash case below follows the same rule.
                    if (!TextUtils.isEmpty(creditTransaction.getTransactionId())
                            && !"0".equals(creditTransaction.getTransactionId())) {
                        Navigator.openCreditTransaction(getContextCompat(), creditTransaction.getTransactionId());
                    }
                    break;
                case "cash":
                    GTTransactionChat cashTransaction
                            = GsonUtil.fromJson(GTTransactionChat.class, model.getMessage().getExtra());
                    if (!TextUtils.isEmpty(cashTransaction.getTransactionId())
                            && !"0".equals(cashTransaction.getTransactionId())) {
                        Navigator.openCashTransactionDetailsById(getContextCompat(), cashTransaction.getTransactionId());
                    }
                    break;
                case "share":
                    // The share payload is parsed from the extra JSON; a null parse result opens
                    // nothing.
                    GTShareChat shareChat = GsonUtil.fromJson(GTShareChat.class, model.getMessage().getExtra());
                    if (shareChat == null) {
                        break;
                    }
                    // Each branch builds a bare model holding only the shared id from getMessageId
                    // and opens its detail screen with it; EPublicNews and EPost both open a post,
                    // and share types not listed open nothing.
                    switch (shareChat.getShareType()) {
                        case EService:
                            BusinessService.Builder service = new BusinessService.Builder();
                            service.setMid(shareChat.getMessageId());
                            Navigator.openServiceDetail(getContextCompat(), service.build());
                            break;
                        case EBusiness: {
                            Business.Builder business = new Business.Builder();
                            business.setMid(shareChat.getMessageId());
                            Navigator.openBusinessDetailWithRefresh(getContextCompat(), business.build(), true);
                        }
                        break;
                        case EHongliQRCode:
                            Navigator.openHongliQRCode(getContextCompat(), shareChat.getMessageId());
                            break;
                        case EPublicNews:
                        case EPost:
                            Navigator.openPostDetail(getContextCompat(), shareChat.getMessageId(), false);
                            break;
                        case ECircle:
                            Circle.Builder circle = new Circle.Builder();
                            circle.withMid(shareChat.getMessageId());
                            Navigator.openCircleDetail(getContextCompat(), circle.build());
                            break;
                        case EServiceShopping: {
                            BusinessService.Builder shoppingService = new BusinessService.Builder();
                            shoppingService.setMid(shareChat.getMessageId());
                            Navigator.openShoppingServiceDetail(getContextCompat(), shoppingService.build());
                        }
                        break;
                        case EUser:
                            GTUser.Builder user = new GTUser.Builder();
                            user.setUserId(shareChat.getMessageId());
                            Navigator.openUserProfile(getContextCompat(), user.build(), false);
                            break;
                    }
                    break;
            }
        }
        @Override
        public void onSelectChanged(boolean selected, ChatMessageUIModel model) {
            if (selected) {
                selectedMessages.add(model);
            }
            else {
                selectedMessages.remove(model);
            }
        }
        @Override
        public boolean isSelectMode() {
            return selectMode;
        }

        @Override
        public void onForward(ChatMessageUIModel model) {
            Navigator.openContactSelect(
                    getContextCompat(),
                    new OperationForwardMessage(model.getMessage()));
        }

        @Override
        public void onDelete(ChatMessageUIModel model) {
            // The single message is synced for this session first, and only after that succeeds is
            // the session's last message cleared. The chain is tied to the activity lifecycle and
            // shows a progress indicator. Success does nothing here, and the adapter's rows are
            // not changed by this method. Any error shows its message in a snackbar.
            List<DBChatMessage> messages = new ArrayList<>();
            messages.add(model.getMessage());
            QBChatManager
                    .getInstance()
                    .syncMessages(session, messages)
                    .flatMap(new Function<HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>, SingleSource<?>>() {
                        @Override
                        public SingleSource<?> apply(HashMap<NewsFeedChatSessionBase, List<DBChatMessage>> syncedMessages) throws Exception {
                            return QBChatManager.getInstance().clearLastMessage(session);
                        }
                    })
                    .compose(activity.bindToLifecycle())
                    .compose(Utils.singleWithProgress(activity))
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Utils.showSnackbarText(activity, throwable.getMessage());
                        }
                    });
        }

        @Override
        public void onTranslate(ChatMessageUIModel model) {
            // The target language comes from the app's language setting, not from the message.
            TGTLanguageType translateTo = TGTLanguageType.fromLocale(LanguageSettingController.getInstance().getLocale());
            Single single;
            Consumer onSuccess;
            Consumer<Throwable> onError;
            // Google translation is used only when Play Services report SUCCESS, otherwise Baidu.
            // Single and Consumer are raw types so that either branch's stream and callbacks fit
            // the same subscribe call.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContextCompat()) == ConnectionResult.SUCCESS) {
                single = GoogleTranslateObservable.translate(getContextCompat(), translateTo, model.getMessage().getMessageBody());
                onSuccess = new Consumer<GoogleTranslateResult>() {
                    @Override
                    public void accept(GoogleTranslateResult googleTranslateResult) throws Exception {
                        if (googleTranslateResult != null) {
                            String translatedText = googleTranslateResult.getTranslatedText();
                            DBChatMessage newMessage = model.getMessage();
                            // The translation is stored as the message's messageTranslated, and the whole
                            // list is redrawn to show it.
                            newMessage.setMessageTranslated(translatedText);
                            model.setMessage(newMessage);
                            notifyDataSetChanged();
                        }
                    }
                };
                onError = new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(activity, throwable.getMessage());
                    }
                };
            }
            else {
                single = BaiduTranslateObservable.translate(getContextCompat(), translateTo, model.getMessage().getMessageBody());
                onSuccess = new Consumer<BaiduTranslateResult>() {
                    @Override
                    public void accept(BaiduTranslateResult baiduTranslateResult) throws Exception {
                        if (baiduTranslateResult != null) {
                            // Baidu results are read from the first entry of the translation
                            // result list.
                            String translatedText = baiduTranslateResult.getTransResult().get(0).getTranslation();
                            DBChatMessage newMessage = model.getMessage();
                            newMessage.setMessageTranslated(translatedText);
                            model.setMessage(newMessage);
                            notifyDataSetChanged();
                        }
                    }
                };
                onError = new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(activity, throwable.getMessage());
                    }
                };
            }
            // The request is cut off when the activity reaches DESTROY, so a late result no longer
            // touches the adapter.
            single.compose(activity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(onSuccess, onError);
        }

        @Override
        public void onUntranslate(ChatMessageUIModel model) {
            DBChatMessage newMessage = model.getMessage();
            // A null messageTranslated removes the translation shown under the message.
            newMessage.setMessageTranslated(null);
            model.setMessage(newMessage);
            notifyDataSetChanged();
        }

        @Override
        public boolean isPlaying(ChatMessageUIModel model) {
            return playingModel != null
                    && playingModel.getMessage().getMessageId().longValue() == model.getMessage().getMessageId().longValue();
        }

        @Override
        public boolean isSelected(ChatMessageUIModel model) {
            return selectedMessages.contains(model);
        }

        @Override
        public void onMore(ChatMessageUIModel model) {
            selectedMessages.clear();
            selectedMessages.add(model);
            selectMode = true;
            listener.onSelectionModeChanged(true);
            notifyDataSetChanged();
        }
    };

    /**
     * The activity serves as both the base adapter's context and the lifecycle source for Rx
     * chains.
     */
    public ChatPageAdapter(BaseActivity activity, NewsFeedChatSessionBase session, ChatPageAdapterListener listener) {
        super(activity);
        this.activity = activity;
        this.session = session;
        this.listener = listener;
    }

    private void playAudio(ChatMessageUIModel model) {
        // Only one clip plays at a time, so any earlier playback is disposed first. The old row is
        // refreshed before playingModel is cleared, because getItemAdapterPosition needs the old
        // model to find that row.
        if (audioDisposable != null) {
            audioDisposable.dispose();
            audioDisposable = null;
            notifyItemChanged(getItemAdapterPosition(playingModel));
            playingModel = null;
        }
        // Stays empty for any type other than audio or music, and also for audio with no
        // attachments, so nothing plays and no row is refreshed in those cases.
        String path = "";
        switch (model.getMessage().getMessageType()) {
            case "audio":
                // Audio plays the first attachment's local path; playingModel is set even when
                // that path turns out empty.
                if (model.getMessage().getAttachments().size() >= 1) {
                    playingModel = model;
                    DBChatAttachment attachment = model.getMessage().getAttachments().get(0);
                    path = attachment.getLocalTargetPath();
                }
                break;
            case "music":
                // Music plays the URL from the JSON in the message's extra field.
                GTNLPMusic music = GsonUtil.fromJson(GTNLPMusic.class, model.getMessage().getExtra());
                playingModel = model;
                path = music.getUrl();
        }
        if (!TextUtils.isEmpty(path)) {
            // Playback is tied to the activity's STOP event. A Boolean emission and an error both
            // end playback in the same way: dispose, refresh the row, clear playingModel. The null
            // check skips this when the cleanup has already been done.
            audioDisposable = AudioPlayObserver.playAudio(path)
                    .compose(activity.bindUntilEvent(ActivityEvent.STOP))
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (audioDisposable != null) {
                                audioDisposable.dispose();
                                audioDisposable = null;
                                notifyItemChanged(getItemAdapterPosition(playingModel));
                                playingModel = null;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (audioDisposable != null) {
                                audioDisposable.dispose();
                                audioDisposable = null;
                                notifyItemChanged(getItemAdapterPosition(playingModel));
                                playingModel = null;
                            }
                        }
                    });
            // Refreshes the new row so its holder can show the playing state through isPlaying.
            notifyItemChanged(getItemAdapterPosition(playingModel));
        }
    }

    /**
     * Sets each new model's time header against the item just before it in the adapter, treating
     * the new models as consecutive items starting at the first one's position. Example: new
     * models at positions 5, 6, 7 are compared with items 4, 5, 6. An empty list returns at once.
     */
    private void linkModels(List<ChatMessageUIModel> messageModels) {
        if (messageModels.size() <= 0) {
            return;
        }
        // Starts at the position just before the first new model, so the first one is compared
        // with the existing item above it.
        int messageModeIndex = indexOfItem(messageModels.get(0)) - 1;
        for (ChatMessageUIModel messageModel : messageModels) {
            ChatMessageUIModel previousModel = getItem(messageModeIndex);
            messageModel.updateTimeHeader(previousModel);
            messageModeIndex++;
        }
    }

    // View types: 0-12 incoming, 13-25 outgoing, 26 system text.
    @Override
    public int getItemType(int position, ChatMessageUIModel itemModel) {
        DBChatMessage model = itemModel.getMessage();
        if ("system_text".equals(model.getMessageType())) {
            return 26;
        }
        // Direction 0 takes the incoming range. Every other direction takes the outgoing
        // range.
        switch (model.getDirection()) {
            case 0:
                switch (model.getMessageType()) {
                    case "video_call":
                        return 11;
                    case "call":
                        return 10;
                    case "link":
                        return 9;
                    case "cash":
                        return 8;
                    case "credit":
                        return 7;
                    case "location":
                        return 6;
                    case "video":
                        return 5;
                    case "image":
                        return 4;
                    case "music":
                        return 3;
                    case "audio":
                        return 2;
                    case "share":
                        return 12;
                    case "text":
                    default:
                        return 0;
                }
            default:
                switch (model.getMessageType()) {
                    case "video_call":
                        return 24;
                    case "call":
                        return 23;
                    case "link":
                        return 22;
                    case "cash":
                        return 21;
                    case "credit":
                        return 20;
                    case "location":
                        return 19;
                    case "video":
                        return 18;
                    case "image":
                        return 17;
                    case "music":
                        return 16;
                    case "audio":
                        return 15;
                    case "share":
                        return 25;
                    case "text":
                    default:
                        return 13;
                }
        }
    }

    @Override
    protected int getItemLayoutResId(int itemType) {
        switch (itemType) {
            case 26:
                return R.layout.item_chat_system;
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                return R.layout.item_chat_incoming;
            default:
                return R.layout.item_chat_outgoing;
        }
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int itemType) {
        switch (itemType) {
            case 26:
                return new ChatViewHolderTextSystem(getContextCompat(), view, viewHolderListener, session);
            case 0:
                return new ChatViewHolderTextIncoming(getContextCompat(), view, viewHolderListener, session);
            case 10:
                return new ChatViewHolderCallIncoming(getContextCompat(), view, viewHolderListener, session);
            case 9:
                return new ChatViewHolderLinkIncoming(getContextCompat(), view, viewHolderListener, session);
            case 8:
                return new ChatViewHolderCashIncoming(getContextCompat(), view, viewHolderListener, session);
            case 7:
                return new ChatViewHolderCreditIncoming(getContextCompat(), view, viewHolderListener, session);
            case 6:
                return new ChatViewHolderLocationIncoming(getContextCompat(), view, viewHolderListener, session);
            case 5:
                return new ChatViewHolderVideoIncoming(getContextCompat(), view, viewHolderListener, session);
            case 11:
                return new ChatViewHolderVideoCallIncoming(getContextCompat(), view, viewHolderListener, session);
            case 4:
                return new ChatViewHolderImageIncoming(getContextCompat(), view, viewHolderListener, session);
            case 2:
            case 3:
                return new ChatViewHolderAudioIncoming(getContextCompat(), view, viewHolderListener, session);
            case 13:
                return new ChatViewHolderTextOutgoing(getContextCompat(), view, viewHolderListener, session);
            case 23:
                return new ChatViewHolderCallOutgoing(getContextCompat(), view, viewHolderListener, session);
            case 22:
                return new ChatViewHolderLinkOutgoing(getContextCompat(), view, viewHolderListener, session);
            case 21:
                return new ChatViewHolderCashOutgoing(getContextCompat(), view, viewHolderListener, session);
            case 20:
                return new ChatViewHolderCreditOutgoing(getContextCompat(), view, viewHolderListener, session);
            case 19:
                return new ChatViewHolderLocationOutgoing(getContextCompat(), view, viewHolderListener, session);
            case 18:
                return new ChatViewHolderVideoOutgoing(getContextCompat(), view, viewHolderListener, session);
            case 24:
                return new ChatViewHolderVideoCallOutgoing(getContextCompat(), view, viewHolderListener, session);
            case 17:
                return new ChatViewHolderImageOutgoing(getContextCompat(), view, viewHolderListener, session);
            case 15:
            case 16:
                return new ChatViewHolderAudioOutgoing(getContextCompat(), view, viewHolderListener, session);
            case 12:
                return new ChatViewHolderShareIncoming(getContextCompat(), view, viewHolderListener, session);
            case 25:
                return new ChatViewHolderShareOutgoing(getContextCompat(), view, viewHolderListener, session);
        }
        return null;
    }

    /**
     * Wraps one message and adds it with fireEvent set to true.
     */
    public void addMessage(DBChatMessage message) {
        List<DBChatMessage> messages = new ArrayList<>();
        messages.add(message);
        addMessages(messages, true);
    }

    /**
     * Wraps each DB message in a new UI model. The models are added before linkModels runs,
     * because linkModels finds their positions through indexOfItem. If the last message added is
     * music, playback starts on it at once. An empty list adds nothing and plays nothing.
     */
    public void addMessages(List<DBChatMessage> messages, boolean fireEvent) {
        List<ChatMessageUIModel> models = new ArrayList<>();
        for (DBChatMessage message : messages) {
            ChatMessageUIModel model = new ChatMessageUIModel(message);
            models.add(model);
        }
        addItems(models, fireEvent);
        linkModels(models);
        if (models.size() > 0) {
            if (Utils.objectsEqual(models.get(models.size() - 1).getMessage().getMessageType(), "music")) {
                playAudio(models.get(models.size() - 1));
            }
        }
    }

    /**
     * Finds the row by messageId with a linear scan, swaps in the new message on the first match
     * and refreshes that item; when no row matches, nothing changes.
     */
    public void updateMessage(DBChatMessage message) {
        for (int i = 0; i < getItemCount(); ++i) {
            ChatMessageUIModel model = getItem(i);
            if (model.getMessage().getMessageId().longValue() == message.getMessageId().longValue()) {
                model = getItem(i);
                model.setMessage(message);
                updateItem(model);
                return;
            }
        }
    }

    /**
     * Leaves selection mode, redraws all rows and returns a new list copied from the selection.
     * Outside selection mode it returns an empty list whatever the set holds.
     */
    public List<ChatMessageUIModel> finishSelection() {
        if (selectMode) {
            selectMode = false;
            listener.onSelectionModeChanged(false);
            notifyDataSetChanged();
            return new ArrayList<>(selectedMessages);
        }
        else {
            return new ArrayList<>();
        }
    }

    /**
     * Matches on qbMessageId, unlike updateMessage, which matches on messageId.
     */
    public void removeMessage(DBChatMessage message) {
        for (int i = 0; i < getItemCount(); ++i) {
            ChatMessageUIModel model = getItem(i);
            // Rows with no qbMessageId never match. Only the first row with the same qbMessageId is
            // removed.
            if (model.getMessage().getQbMessageId() != null
                    && model.getMessage().getQbMessageId().equals(message.getQbMessageId())) {
                removeItem(getItem(i));
                return;
            }
        }

    }

    /**
     ** Interface for chat page adapter's listener.
     */
    public interface ChatPageAdapterListener {
        /**
         ** Selection mode changed callback.
         **/
        void onSelectionModeChanged(boolean selectMode);
    }

    /**
     ** Stop playing audio.
     */
    public void stopAudio() {
        // Same cleanup the playback callbacks run; does nothing when no clip is playing.
        if (audioDisposable != null) {
            audioDisposable.dispose();
            audioDisposable = null;
            notifyItemChanged(getItemAdapterPosition(playingModel));
            playingModel = null;
        }
    }

    /**
     ** Clear the current selection. Will also notify observers so views can
     ** update as well.
     ** @return  true when selection mode was active.
     */
    public boolean clearSelection() {
        // Like finishSelection, but it empties the selection and returns only whether selection
        // mode was active instead of returning the messages.
        if (selectMode) {
            selectedMessages.clear();
            selectMode = false;
            listener.onSelectionModeChanged(false);
            notifyDataSetChanged();
            return true;
        }
        else {
            return false;
        }
    }
}
