/*
 * Drives a chat screen for one conversation: it resolves the session named in the launch intent,
 * builds a per-user message template, wires up the text, voice and option-pager inputs, and loads
 * the message history into the list adapter. Outgoing content of each kind is built by copying the
 * template, filling in its type, text, payload or attachments, and handing it to the chat manager,
 * followed by an analytics event. Incoming changes arrive as event-bus events and are merged into
 * the adapter by message id, while connection and typing events refresh the custom title. Setup
 * must run in order: the session must exist before the template is built, and the adapter must
 * exist before any load or event handler touches it. Calls and money transfers leave through child
 * screens and come back through activity results, which turn into chat messages.
 */
package com.teltalin.gtdollar.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.user.DBChatAttachment;
import com.teltalin.gtdollar.core.db.user.DBChatMessage;
import com.teltalin.gtdollar.core.event.EventChatMessageDelete;
import com.teltalin.gtdollar.core.event.EventChatMessageNew;
import com.teltalin.gtdollar.core.event.EventChatMessageUpdate;
import com.teltalin.gtdollar.core.event.EventChatQBConnectStatusUpdate;
import com.teltalin.gtdollar.core.event.EventChatTypingStatusUpdate;
import com.teltalin.gtdollar.core.event.EventClearChatMessage;
import com.teltalin.gtdollar.core.event.EventNewsFeedChatSessionDelete;
import com.teltalin.gtdollar.core.event.EventNewsFeedChatSessionUpdate;
import com.teltalin.gtdollar.core.event.EventRefreshBalance;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.GoogleAnalyticsData;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.chat.ChatMessageUIModel;
import com.teltalin.gtdollar.core.model.chat.ChatOptionCategory;
import com.teltalin.gtdollar.core.model.chat.GTCallInfo;
import com.teltalin.gtdollar.core.model.chat.GTLocationChat;
import com.teltalin.gtdollar.core.model.chat.GTNLPMusic;
import com.teltalin.gtdollar.core.model.chat.GTShareChat;
import com.teltalin.gtdollar.core.model.chat.GTTransactionChat;
import com.teltalin.gtdollar.core.model.chat.TQBWebRTCCallDirectionType;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionGroup;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.model.newsfeed.TNewsFeedChatSessionType;
import com.teltalin.gtdollar.core.model.payment.PaymentTransferResult;
import com.teltalin.gtdollar.core.model.payment.TTransactionType;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.PaymentGetRedPacketResponse;
import com.teltalin.gtdollar.core.quickblox.QBChatManager;
import com.teltalin.gtdollar.core.quickblox.QBTypingStatusManager;
import com.teltalin.gtdollar.model.operation.OperationForwardMessage;
import com.teltalin.gtdollar.model.operation.OperationShareToFriend;
import com.teltalin.gtdollar.model.operation.OperationURIShare;
import com.teltalin.gtdollar.model.operation.base.OperationBase;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.ChatPageAdapter;
import com.teltalin.gtdollar.ui.fragment.ChatOptionFragment;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.view.ChatAudioRecordView;
import com.teltalin.util.controller.NetworkStateController;
import com.teltalin.util.model.GTAddress;
import com.teltalin.util.model.GTAudioInfo;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.model.PathWrapper;
import com.teltalin.util.observable.GetVideoInfoObserver;
import com.teltalin.util.observable.RequestPermissionsObserver;
import com.teltalin.util.observable.ScaleBitmapObserver;
import com.teltalin.util.ui.activity.base.TaskBaseActivity;
import com.teltalin.util.ui.uihelper.GTTaskHelper;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.teltalin.util.util.GsonUtil;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.SendUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.quickblox.chat.QBChatService;
import com.quickblox.videochat.webrtc.QBRTCTypes;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Left abstract so a subclass supplies startRecording; the interfaces it implements let the
 * message adapter, the option fragments, the audio recorder view and the form validator call back
 * into this activity.
 */
public abstract class ChatPageActivity extends TaskBaseActivity implements
        ChatPageAdapter.ChatPageAdapterListener,
        ChatOptionFragment.OnChatOptionListener,
        ChatAudioRecordView.OnAudioRecordListener,
        Validator.ValidationListener {

    private static final String logTag = LogUtil.getTag(ChatPageActivity.class);

    @BindView(R.id.view_chat_audio_record)
    ChatAudioRecordView viewChatAudioRecord;

    @BindView(R.id.ll_loading)
    RelativeLayout llLoading;

    @BindView(R.id.iv_option)
    ImageView ivOption;

    @BindView(R.id.vp_chat_func)
    ViewPager vpChatFunc;

    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;

    @BindView(R.id.rl_input_layout)
    RelativeLayout rlInputLayout;

    @BindView(R.id.rotate_header_list_view_frame)
    MultiSwipeRefreshLayout rotateHeaderListViewFrame;

    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    @BindView(R.id.iv_email)
    ImageView ivEmail;

    @BindView(R.id.iv_send)
    ImageView ivSend;

    @BindView(R.id.ll_root)
    RelativeLayout llRoot;

    @BindView(R.id.ll_chat_box_holder)
    LinearLayout llChatBoxHolder;

    @BindView(R.id.ll_more_option)
    LinearLayout llMoreOption;

    @BindView(R.id.input_layout)
    LinearLayout inputLayout;

    /**
     * Validated in immediate mode by the validator created in onServicesReady, so an empty box
     * shows the error and sends nothing; a non-empty one reaches onValidationSucceeded, which
     * sends and clears it.
     */
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(1)
    @BindView(R.id.et_message)
    AppCompatEditText etMessage;
    /**
     * Resolved from the intent in onServicesReady and swapped for a fresh copy by the
     * session-update handler; nearly every method casts it to the private or group type after
     * checking getChatSessionType.
     */
    protected NewsFeedChatSessionBase chatSession;
    /**
     * Raised on finger down over the record area and lowered on up or cancel by the touch listener
     * in initViews.
     */
    protected boolean recordingAudio = false;
    @BindView(R.id.text_input_layout)
    LinearLayout textInputLayout;
    @BindView(R.id.audio_input_layout)
    RelativeLayout audioInputLayout;
    @BindView(R.id.iv_mic)
    ImageView ivMic;
    private Validator validator;
    private ChatPageAdapter adapter;
    /**
     * Every outgoing message copies from this sender template, so it has to be rebuilt whenever
     * chatSession changes, otherwise new messages would keep the old dialog id or receiver.
     */
    private DBChatMessage messageTemplate;
    /**
     * Set when loadMessages starts; the session-update handler checks it and skips its own reload
     * while it is set.
     */
    private boolean isLoadingHistory = false;
    /**
     * Holds the peer's last typing state for a private chat and is shown only while the connection
     * status is connected.
     */
    private boolean remoteTyping = false;
    private boolean hasMoreHistory = false;
    /**
     * Starts at 0, so on the first layout pass the difference is negative and is never read as the
     * keyboard opening.
     */
    private int lastRootHeight = 0;
    /**
     * Compares the root height with the height seen on the previous layout pass; a drop of more
     * than 100 pixels is treated as the soft keyboard appearing, so the option pager is hidden and
     * the list jumps to the newest message. Example: 1800 then 1100 gives 700, which counts; 1800
     * then 1750 gives 50, which is ignored.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            final int heightDiff = lastRootHeight - llRoot.getHeight();
            // Stored before the test so the next pass compares against this height; otherwise one
            // keyboard opening would keep firing on later layouts.
            lastRootHeight = llRoot.getHeight();
            // Keyboard is opened.
            if (heightDiff > 100) {
                vpChatFunc.setVisibility(View.GONE);
                scrollToLatest(true);
            }
        }
    };
    private boolean dealWithBackKey;
    /**
     * Starts as text input; changeInputType flips it and updateInputLayout shows the matching
     * panel.
     */
    private TCurrentInputType inputType = TCurrentInputType.EInputText;

    /**
     * Inflates the action-bar title view once and caches it along with its two text views, which
     * updateTitleAndStatus writes into, so those views are only valid after this has run.
     */
    @SuppressLint("InflateParams")
    private View getCustomTitleView() {
        if (customTitleView == null) {
            customTitleView = getLayoutInflater().inflate(R.layout.chat_custom_title, null);
            chatNameView = (TextView) customTitleView.findViewById(R.id.chat_name_text_view);
            statusView = (TextView) customTitleView.findViewById(R.id.status_text_view);
        }
        return customTitleView;
    }

    private View customTitleView = null;
    private TextView chatNameView = null;
    private TextView statusView = null;

    /**
     * Rebuilds both lines of the custom title from the current session and the chat manager's
     * connection state; it runs on setup, on connection and typing events, and after session
     * updates.
     */
    private void updateTitleAndStatus() {
        if (customTitleView == null) {
            customTitleView = getCustomTitleView();
        }
        String title = "";
        // Title
        if (chatSession.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionGroup) {
            NewsFeedChatSessionGroup groupSession = (NewsFeedChatSessionGroup) chatSession;
            // A group title adds one to the contact count in brackets, for example a group titled
            // Team with three contacts shows Team(4).
            title = groupSession.getTitle() + "(" + (groupSession.getContacts().size() + 1) + ")";
        } else {
            title = chatSession.getTitle();
        }
        chatNameView.setText(title);

        // Status
        String status = "";
        // Lost connection and offline share one wording; a typing notice can only replace the text
        // in the connected case, so a typing peer is not shown while disconnected or connecting.
        switch (QBChatManager.getInstance().getConnectStatus()) {
            case ELostConnect:
            case EOfferLine: {
                status = getString(R.string.chat_connection_status_disconnected);
                break;
            }
            case EQBConnecting: {
                status = getString(R.string.chat_connection_status_connecting);
                break;
            }
            case EConnected: {
                status = getString(R.string.chat_connection_status_connected);
                if (remoteTyping) {
                    status = getString(R.string.chat_connection_status_typing);
                }
                break;
            }
        }
        statusView.setText(status);
    }

    /**
     * The sender's photo comes from the user profile when set, falls back to the user's business
     * photo when that is set, and is otherwise an empty string.
     */
    private void buildMessageTemplate() {
        String profilePhoto = "";
        GTUser currentUser = GTAccountManager.getInstance().getCurrentUser();
        Business myBusiness = BusinessManager.getInstance().getMyBusiness();
        if (TextUtils.isEmpty(currentUser.getProfilePhoto())) {
            if (myBusiness != null && !TextUtils.isEmpty(myBusiness.getProfilePhoto())) {
                profilePhoto = myBusiness.getProfilePhoto();
            }
        } else {
            profilePhoto = currentUser.getProfilePhoto();
        }
        // Built as a private-chat message by default; the group branch below overwrites the chat
        // type and adds a group sender name.
        messageTemplate = new DBChatMessage.Builder()
                .senderUserId(currentUser.getUserId())
                .senderQbId(currentUser.getQbId())
                .dialogId(chatSession.getDialogId())
                .senderName(currentUser.getDisplayName())
                .chatType(TNewsFeedChatSessionType.EChatSessionPrivate.getValue())
                .senderPhoto(profilePhoto)
                .build();

        if (chatSession.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate) {
            NewsFeedChatSessionPrivate sessionPrivate = (NewsFeedChatSessionPrivate) chatSession;
            // For private chats qbMessageId is the peer's user name and the receiver QB id is the
            // session's user id.
            messageTemplate.setQbMessageId(sessionPrivate.getUserName());
            messageTemplate.setReceiverQbId(sessionPrivate.getUserId());
        } else {
            messageTemplate.setChatType(TNewsFeedChatSessionType.EChatSessionGroup.getValue());
            messageTemplate.setGroupSenderName(currentUser.getDisplayName());
        }
    }

    /**
     * Configures input handling, the list, pull-to-refresh, the option pages and voice recording,
     * then loads the first history page; the adapter is created here, so loadMessages at the end
     * must stay after it.
     */
    private void initViews() {
        etMessage.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // Pressing the keyboard's send action goes through the same validation as the send button.
        etMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage(etMessage);
                    return true;
                }
                return false;
            }
        });
        // Focusing the text box hides the option pager so the two never cover the screen together.
        etMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    vpChatFunc.setVisibility(View.GONE);
                }
            }
        });
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing notices are sent only for private chats and only while the box holds
                // text; the notice is cleared again in sendTextMessage.
                if (s != null && s.length() > 0 && chatSession.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate) {
                    QBTypingStatusManager.getInstance().updateTypingStatus((NewsFeedChatSessionPrivate) chatSession, true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ChatPageAdapter(this, chatSession, this);

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(ChatPageActivity.this, etMessage);
                return false;
            }
        });

        recyclerView.setAdapter(adapter);

        // Touching the list hides the pager and keyboard; returning false lets the list still
        // scroll and handle the touch.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                vpChatFunc.setVisibility(View.GONE);
                Utils.hideKeyboard(ChatPageActivity.this, etMessage);
                return false;
            }
        });

        // Pull-to-refresh is allowed from both the list and its empty view, so older history can
        // be fetched even when nothing is shown.
        rotateHeaderListViewFrame.setSwipeableChildren(R.id.recycler_view, R.id.recycler_view_empty_view);
        rotateHeaderListViewFrame
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadOlderMessages();
                    }
                });
        List<ChatOptionCategory> categories = new ArrayList<>();
        // Entries are picked by index, so the resource array must keep its order with at least
        // eight items; indexes 0 to 2 and 5 to 7 feed the first six options and 3 and 4 the calls.
        final String[] optionCategories = getResources().getStringArray(R.array.chat_option_category);
        categories.add(new ChatOptionCategory(ChatOptionCategory.Type.TYPE_PHOTO, optionCategories[0]));
        categories.add(new ChatOptionCategory(ChatOptionCategory.Type.TYPE_CAMERA, optionCategories[1]));
        categories.add(new ChatOptionCategory(ChatOptionCategory.Type.TYPE_VIDEO, optionCategories[2]));
        categories.add(new ChatOptionCategory(ChatOptionCategory.Type.TYPE_LOCATION, optionCategories[5]));
        // Credit and cash options appear in every group chat and in private chats whose peer is
        // not a robot id.
        if (chatSession.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate) {
            NewsFeedChatSessionPrivate sessionPrivate = ((NewsFeedChatSessionPrivate) chatSession);
            if (!ContactBusinessManager.getInstance().isRobotQbId(sessionPrivate.getUserId())) {
                categories.add(new ChatOptionCategory(ChatOptionCategory.Type.TYPE_CREDIT, optionCategories[6]));
                categories.add(new ChatOptionCategory(ChatOptionCategory.Type.TYPE_CASH, optionCategories[7]));
            }
        } else {
            categories.add(new ChatOptionCategory(ChatOptionCategory.Type.TYPE_CREDIT, optionCategories[6]));
            categories.add(new ChatOptionCategory(ChatOptionCategory.Type.TYPE_CASH, optionCategories[7]));
        }
        if (chatSession.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate) {
            NewsFeedChatSessionPrivate sessionPrivate = ((NewsFeedChatSessionPrivate) chatSession);
            if (!ContactBusinessManager.getInstance().isRobotQbId(sessionPrivate.getUserId())) {
                categories.add(new ChatOptionCategory(ChatOptionCategory.Type.TYPE_AUDIO_CALL, optionCategories[3]));
                categories.add(new ChatOptionCategory(ChatOptionCategory.Type.TYPE_VIDEO_CALL, optionCategories[4]));
            }
            // A voice-helper peer gets no options at all, which later hides the option button.
            if (ContactBusinessManager.getInstance().isVoiceHelperQbId(sessionPrivate.getUserId())) {
                categories.clear();
            }
        }
        // Splits the options into pages of eight for the pager. Example: ten options give a first
        // page of items 0 to 7 and a second page of items 8 and 9.
        List<ArrayList<ChatOptionCategory>> pagedCategories = new
                ArrayList<ArrayList<ChatOptionCategory>>();
        ArrayList<ChatOptionCategory> categoryArrayList = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            // A new page starts at every multiple of eight except zero, so the first item never
            // creates an empty page.
            if ((i % 8 == 0) && (i != 0)) {
                pagedCategories.add(categoryArrayList);
                categoryArrayList = new ArrayList<>();
            }
            categoryArrayList.add(categories.get(i));
        }
        // Adds the last, possibly short, page; with no options there are no pages at all.
        if (categoryArrayList.size() > 0) {
            pagedCategories.add(categoryArrayList);
        }
        List<ChatOptionFragment> fragments = new ArrayList<>();
        for (ArrayList<ChatOptionCategory> cateList : pagedCategories) {
            fragments.add(ChatOptionFragment.newInstance(cateList));
        }

        FragmentPagerAdapter fragmentAdapter =
                new ChatFuncPagerAdapter(getSupportFragmentManager(), fragments);
        vpChatFunc.setAdapter(fragmentAdapter);
        if (categories.size() <= 0) {
            ivOption.setVisibility(View.GONE);
        }
        // Removed again in onDestroy, which needs the same listener instance held in the field.
        llRoot.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        viewChatAudioRecord.setOnAudioRecordListener(this);
        // Press and hold records a voice note; releasing inside sends it, releasing outside or a
        // cancelled gesture drops it. Returning true for these actions keeps the rest of the
        // gesture coming to this listener.
        audioInputLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    recordingAudio = true;
                    // Any audio playing in the list is stopped before recording begins.
                    adapter.stopAudio();
                    startRecording();
                    audioInputLayout.setBackgroundResource(R.drawable.chat_function_selected);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    recordingAudio = false;
                    // On release, the finger counts as inside the button even up to 100 px above
                    // its top edge. Inside finishes and sends the recording through finishRecording;
                    // outside cancels it through cancelRecording.
                    if (event.getX() < 0 || event.getY() < -100 || event.getX() > v.getWidth() || event.getY() > v.getHeight()) {
                        cancelRecording();
                    } else {
                        finishRecording();
                    }
                    audioInputLayout.setBackgroundResource(R.drawable.chat_function_bg);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    recordingAudio = false;
                    cancelRecording();
                    audioInputLayout.setBackgroundResource(R.drawable.chat_function_bg);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // While the finger moves, the recorder view is told whether release would
                    // cancel, using the same bounds as release, including the 100 pixel allowance
                    // above the top edge.
                    if (event.getX() < 0 || event.getY() < -100 || event.getX() > v.getWidth() || event.getY() > v.getHeight()) {
                        viewChatAudioRecord.updateCancelHint(false);
                    } else {
                        viewChatAudioRecord.updateCancelHint(true);
                    }
                    return true;
                }
                return false;
            }
        });
        loadMessages();
    }

    /**
     * Shows exactly one of the text and voice panels; the keyboard is hidden first when switching
     * to voice so it does not stay open over the record area.
     */
    private void updateInputLayout() {
        switch (inputType) {
            case EInputText: {
                textInputLayout.setVisibility(View.VISIBLE);
                audioInputLayout.setVisibility(View.GONE);
                break;
            }
            case EInputAudio: {
                Utils.hideKeyboard(this, textInputLayout);
                textInputLayout.setVisibility(View.GONE);
                audioInputLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Fetches the history page before the oldest shown message, or the newest page when the list
     * is empty, and merges it with what is shown. A session without a dialog id has no history to
     * ask for and returns at once.
     */
    private void loadMessages() {
        if (TextUtils.isEmpty(chatSession.getDialogId())) return;
        isLoadingHistory = true;
        DBChatMessage firstMessage = null;
        if (adapter.getAllItems().size() > 0) {
            firstMessage = adapter.getAllItems().get(0).getMessage();
        }
        QBChatManager.getInstance().getHistory(chatSession, firstMessage)
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new Consumer<List<DBChatMessage>>() {
                    @Override
                    public void accept(List<DBChatMessage> dbChatMessages) throws Exception {

                        // A full page of 20 or more suggests more history may exist; for example
                        // 20 sets it and 13 clears it.
                        hasMoreHistory = dbChatMessages.size() >= 20;
                        List<DBChatMessage> newMessages = new ArrayList<>();
                        if (dbChatMessages.size() > 0) {
                            for (DBChatMessage message : dbChatMessages) {
                                if (!TextUtils.isEmpty(message.getMessageType())) {
                                    boolean alreadyShown = false;
                                    for (int i = 0; i < adapter.getDataCount(); i++) {
                                        // alreadyShown is set when the incoming id is already in the
                                        // adapter. Those messages are updated in place; only ids
                                        // not yet shown go into the batch that is added. Messages
                                        // with an empty type are dropped entirely.
                                        if (adapter.getItem(i).getMessage().getMessageId().longValue()
                                                == message.getMessageId().longValue()) {
                                            alreadyShown = true;
                                            adapter.updateMessage(message);
                                        }
                                    }
                                    if (!alreadyShown) {
                                        newMessages.add(message);
                                    }
                                }
                            }
                        }
                        adapter.addMessages(newMessages, false);
                        // Jumps to the newest message without animation after the merge.
                        scrollToLatest(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(ChatPageActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * Pull-to-refresh path: asks for the page before the oldest shown message and appends it
     * without the duplicate check or progress overlay that loadMessages uses, stopping the spinner
     * on success and on failure.
     */
    private void loadOlderMessages() {
        DBChatMessage firstMessage = null;
        if (adapter.getAllItems().size() > 0) {
            firstMessage = adapter.getAllItems().get(0).getMessage();
        }
        QBChatManager.getInstance().getHistory(chatSession, firstMessage)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<List<DBChatMessage>>() {
                    @Override
                    public void accept(List<DBChatMessage> dbChatMessages) throws Exception {
                        rotateHeaderListViewFrame.setRefreshing(false);
                        // Same 20-message rule as in loadMessages.
                        hasMoreHistory = dbChatMessages.size() >= 20;
                        adapter.addMessages(dbChatMessages, false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(ChatPageActivity.this, throwable.getMessage());
                        rotateHeaderListViewFrame.setRefreshing(false);
                    }
                });
    }

    /**
     * Shows a title-less dialog with the amount received and the new balance, each formatted with
     * grouping and two decimals, for example 1234.5 becomes GTD 1,234.50.
     */
    private void showRedPacketDialog(double redPacketValue, double balanceValue) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.red_packet_dialog);

        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        TextView tvWithdrawSuccess = (TextView) dialog.findViewById(R.id.tv_withdraw_success);
        String stringReplace = getString(R.string.me_redpacket_draw_success);
        // The resource string must contain the marker with text after it, since split drops a
        // trailing empty piece and parts[1] is read.
        String[] parts = stringReplace.split("%%");
        String setText = parts[0] + "GTD " + formatter.format(redPacketValue) + parts[1] + "GTD " + formatter.format(balanceValue);

        tvWithdrawSuccess.setText(setText);

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Records a finished audio call as a call message whose text is the call's display text and
     * whose payload is the call info as JSON.
     */
    private void sendCallMessage(@NonNull GTCallInfo callInfo) {
        DBChatMessage message = new DBChatMessage.Builder()
                .copyFrom(messageTemplate)
                .messageType("call")
                .text(callInfo.getDisplayText())
                .payload(GsonUtil.toJson(callInfo))
                .build();
        QBChatManager.getInstance().sendMessageWithoutAttachments(chatSession, message);
        GTDApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory(GoogleAnalyticsData.TActionSocial.getCategoryLabel()).setAction(GoogleAnalyticsData.TActionSocial.ESendMessage.getLabel()).setLabel("call").build());
    }

    /**
     * Asks for the camera and microphone for a video call or only the microphone for an audio
     * call, then starts the call screen for a result. The cast to a private session holds because
     * the call options are only offered in private chats.
     */
    private void startCallWithPermission(
            final QBRTCTypes.QBConferenceType conferenceType) {
        String message = "";
        String[] permissions = null;
        switch (conferenceType) {
            case QB_CONFERENCE_TYPE_VIDEO: {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                message = getString(R.string.common_permission_access_camera_microphone);
                break;
            }
            case QB_CONFERENCE_TYPE_AUDIO: {
                permissions = new String[]{Manifest.permission.RECORD_AUDIO};
                message = getString(R.string.common_permission_access_microphone);
                break;
            }
        }

        // Request call permissions
        RequestPermissionsObserver.requestPermissions(permissions, message)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isGranted) throws Exception {
                        if (isGranted) {
                            // With no network or no chat login a notice is shown and no call
                            // screen opens.
                            if (!NetworkStateController.getInstance().isNetworkConnected()) {
                                Utils.showSnackbar(ChatPageActivity.this, R.string.common_no_internet_connection);
                                return;
                            }

                            if (!QBChatService.getInstance().isLoggedIn()) {
                                Utils.showSnackbarText(ChatPageActivity.this, "Initializing in chat, please wait...");
                                return;
                            }

                            if (QBChatService.getInstance().isLoggedIn()) {
                                // The request code here must match the one onActivityResult
                                // checks, which turns the returned call info into a chat message.
                                RTCCallActivity.startCallForResult(ChatPageActivity.this, conferenceType, ((NewsFeedChatSessionPrivate) chatSession), TQBWebRTCCallDirectionType.OUTGOING, 1383);
                                switch (conferenceType) {
                                    case QB_CONFERENCE_TYPE_VIDEO:
                                        GTDApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory(GoogleAnalyticsData.TActionSocial.getCategoryLabel()).setAction(GoogleAnalyticsData.TActionSocial.EVideoCall.getLabel()).build());
                                        break;
                                    case QB_CONFERENCE_TYPE_AUDIO:
                                        GTDApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory(GoogleAnalyticsData.TActionSocial.getCategoryLabel()).setAction(GoogleAnalyticsData.TActionSocial.EAudioCall.getLabel()).build());
                                        break;
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Do nothing
                    }
                });
    }

    /**
     * The text is the spoken or displayed line and the payload is the track info as JSON;
     * forwarding a music message rebuilds both from the stored message.
     */
    private void sendMusicMessage(String dbChatMessage, GTNLPMusic music) {
        DBChatMessage chatMessage = new DBChatMessage.Builder()
                .copyFrom(messageTemplate)
                .messageType("music")
                .text(dbChatMessage)
                .payload(GsonUtil.toJson(music))
                .build();
        QBChatManager.getInstance().sendMessageWithoutAttachments(chatSession, chatMessage);
        GTDApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory(GoogleAnalyticsData.TActionSocial.getCategoryLabel()).setAction(GoogleAnalyticsData.TActionSocial.ESendMessage.getLabel()).setLabel("music").build());
    }

    /**
     * The payload is a JSON location from onLocationSelected, or the stored payload when
     * forwarding; the text is the address line.
     */
    private void sendLocationMessage(@NonNull String filePath,
                                     String displayText) {
        DBChatMessage message = new DBChatMessage.Builder()
                .copyFrom(messageTemplate)
                .messageType("location")
                .text(displayText)
                .payload(filePath)
                .build();
        QBChatManager.getInstance().sendMessageWithoutAttachments(chatSession, message);
        GTDApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory(GoogleAnalyticsData.TActionSocial.getCategoryLabel()).setAction(GoogleAnalyticsData.TActionSocial.ESendMessage.getLabel()).setLabel("location").build());
    }

    /**
     * Sends one photo attachment that is not yet uploaded and has no remote id; the chat manager
     * is given the local paths and the size.
     */
    private void sendImageMessage(@NonNull String targetPath, @NonNull String thumbnailPath, @NonNull Long size) {
        DBChatMessage message = new DBChatMessage.Builder()
                .copyFrom(messageTemplate)
                .messageType("image")
                .build();
        DBChatAttachment attachment = new DBChatAttachment.Builder()
                .uploaded(false)
                .qbAttachmentId(null)
                .withType("photo")
                .withTargetPath(targetPath)
                .withThumbnailPath(thumbnailPath)
                .withSize(Double.valueOf(size))
                .build();
        QBChatManager.getInstance().sendMessageWithAttachment(chatSession, message, attachment);
        GTDApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory(GoogleAnalyticsData.TActionSocial.getCategoryLabel()).setAction(GoogleAnalyticsData.TActionSocial.ESendMessage.getLabel()).setLabel("image").build());
    }

    /**
     * The video goes first and a photo thumbnail is added only when its path is non-empty, so the
     * message carries one or two attachments.
     */
    private void sendVideoMessage(@NonNull String targetPath,
                                  String thumbnailPath,
                                  @NonNull Long videoSize,
                                  Long thumbnailSize) {
        DBChatMessage message = new DBChatMessage.Builder()
                .copyFrom(messageTemplate)
                .messageType("video")
                .build();
        List<DBChatAttachment> dbChatAttachments = new ArrayList<>();
        dbChatAttachments.add(new DBChatAttachment.Builder()
                .uploaded(false)
                .qbAttachmentId(null)
                .withType("video")
                .withTargetPath(targetPath)
                .withSize(Double.valueOf(videoSize))
                .build());

        if (!TextUtils.isEmpty(thumbnailPath)) {
            dbChatAttachments.add(new DBChatAttachment.Builder()
                    .uploaded(false)
                    .qbAttachmentId(null)
                    .withType("photo")
                    .withTargetPath(thumbnailPath)
                    .withSize(Double.valueOf(thumbnailSize))
                    .build());
        }

        QBChatManager.getInstance().sendMessageWithAttachments(chatSession, message, dbChatAttachments);
        GTDApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory(GoogleAnalyticsData.TActionSocial.getCategoryLabel()).setAction(GoogleAnalyticsData.TActionSocial.ESendMessage.getLabel()).setLabel("video").build());
    }

    /**
     * Turns a finished credit transfer into a credit message; the transaction id is null when no
     * result came back, and the amount uses the current user's currency.
     */
    private void onCreditTransferResult(ArrayList<String> emails,
                                        ArrayList<ContactBusiness> contactBusinesses,
                                        PaymentTransferResult transferResult,
                                        double amount) {
        final String currency = GTAccountManager.getInstance().getCurrentUser().getCurrency();
        GTTransactionChat transactionChat = new GTTransactionChat(transferResult != null ? transferResult.getTransactionId() : null, amount, currency);
        sendCreditMessage(transactionChat);
    }

    /**
     * Same as the credit case but produces a cash message.
     */
    private void onCashTransferResult(ArrayList<String> emails,
                                      ArrayList<ContactBusiness> contactBusinesses,
                                      PaymentTransferResult transferResult,
                                      double amount) {
        final String currency = GTAccountManager.getInstance().getCurrentUser().getCurrency();
        GTTransactionChat transactionChat = new GTTransactionChat(transferResult != null ? transferResult.getTransactionId() : null, amount, currency);
        sendCashMessage(transactionChat);
    }

    /**
     * The text comes from the transaction's own description for the credit kind and the payload is
     * the transaction as JSON.
     */
    private void sendCreditMessage(@NonNull GTTransactionChat transactionChat) {
        DBChatMessage message = new DBChatMessage.Builder()
                .copyFrom(messageTemplate)
                .messageType("credit")
                .text(transactionChat.formatDescription("credit"))
                .payload(GsonUtil.toJson(transactionChat))
                .build();
        QBChatManager.getInstance().sendMessageWithoutAttachments(chatSession, message);
        GTDApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory(GoogleAnalyticsData.TActionSocial.getCategoryLabel()).setAction(GoogleAnalyticsData.TActionSocial.ESendMessage.getLabel()).setLabel("credit").build());
    }

    private void sendCashMessage(@NonNull GTTransactionChat transactionChat) {
        DBChatMessage message = new DBChatMessage.Builder()
                .copyFrom(messageTemplate)
                .messageType("cash")
                .text(transactionChat.formatDescription("cash"))
                .payload(GsonUtil.toJson(transactionChat))
                .build();
        QBChatManager.getInstance().sendMessageWithoutAttachments(chatSession, message);
        GTDApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory(GoogleAnalyticsData.TActionSocial.getCategoryLabel()).setAction(GoogleAnalyticsData.TActionSocial.ESendMessage.getLabel()).setLabel("cash").build());
    }

    private void sendVideoCallMessage(@NonNull GTCallInfo callInfo) {
        DBChatMessage message = new DBChatMessage.Builder()
                .copyFrom(messageTemplate)
                .messageType("video_call")
                .text(callInfo.getDisplayText())
                .payload(GsonUtil.toJson(callInfo))
                .build();
        QBChatManager.getInstance().sendMessageWithoutAttachments(chatSession, message);
        GTDApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory(GoogleAnalyticsData.TActionSocial.getCategoryLabel()).setAction(GoogleAnalyticsData.TActionSocial.ESendMessage.getLabel()).setLabel("video_call").build());
    }

    /**
     * A voice message has no text; its payload is the recording info JSON and the file goes as one
     * audio attachment.
     */
    private void sendAudioMessage(@NonNull String targetPath,
                                  @NonNull String infoJson,
                                  @NonNull Long audioSize) {
        DBChatMessage message = new DBChatMessage.Builder()
                .copyFrom(messageTemplate)
                .messageType("audio")
                .payload(infoJson)
                .build();
        DBChatAttachment attachment = new DBChatAttachment.Builder()
                .uploaded(false)
                .qbAttachmentId(null)
                .withType("audio")
                .withTargetPath(targetPath)
                .withSize(Double.valueOf(audioSize))
                .build();
        QBChatManager.getInstance().sendMessageWithAttachment(chatSession, message, attachment);
        GTDApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory(GoogleAnalyticsData.TActionSocial.getCategoryLabel()).setAction(GoogleAnalyticsData.TActionSocial.ESendMessage.getLabel()).setLabel("audio").build());
    }

    /**
     * Sends the shared item as a share message and, when the share carries a note, also claims the
     * red packet behind it unless the current user owns the share.
     */
    private void sendShareMessage(@NonNull OperationShareToFriend share) {
        GTShareChat shareChat = share.getShareChat();
        DBChatMessage message = new DBChatMessage.Builder()
                .copyFrom(messageTemplate)
                .messageType("share")
                .text(shareChat.getShareText())
                .payload(GsonUtil.toJson(shareChat))
                .build();
        QBChatManager.getInstance().sendMessageWithoutAttachments(chatSession, message);
        GTDApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory(GoogleAnalyticsData.TActionSocial.getCategoryLabel()).setAction(GoogleAnalyticsData.TActionSocial.ESendMessage.getLabel()).setLabel("share").build());
        if (!TextUtils.isEmpty(share.getNote())) {
            // Claim the red packet of a share owned by another user
            GTUser user = GTAccountManager.getInstance().getCurrentUser();
            if (!TextUtils.isEmpty(share.getShareChat().getOwnerId())
                    && !share.getShareChat().getOwnerId().equals(user.getUserId())) {
                // On success the amount dialog is shown and a balance refresh event is posted; a
                // failed claim or an unsuccessful response shows nothing.
                APITranslate.withLoginRetry(ApiManager.getApiService().paymentGetRedPackage(share.getNote(), true, false))
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .compose(Utils.singleWithProgress(ChatPageActivity.this))
                        .subscribe(new Consumer<PaymentGetRedPacketResponse>() {
                            @Override
                            public void accept(PaymentGetRedPacketResponse response) throws Exception {
                                if (response.isSuccess()) {
                                    showRedPacketDialog(response.getReceivedAmount(), response.getReceiverBalance());
                                    EventBus.getDefault().post(new EventRefreshBalance());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });

            }
        }
    }

    /**
     * Re-sends a stored message as a new one from the current user, rebuilding it from its type,
     * local files and payload. Credit and cash messages are skipped, and any other unmatched type
     * sends nothing.
     */
    private void forwardMessage(@NonNull OperationForwardMessage forwardMessage) {
        DBChatMessage message = forwardMessage.getMessage();
        switch (message.getMessageType()) {
            case "text": {
                sendTextMessage(message.getMessageBody());
                break;
            }
            case "audio": {
                // Audio and image forwarding read the first attachment, so such messages are
                // expected to have at least one; a missing size becomes 0.
                String filePath = message.getAttachments().get(0).getLocalTargetPath();
                String infoJson = message.getExtra();
                Double sizeRaw = message.getAttachments().get(0).getQbAttachmentSize();
                Long size = 0L;
                if (sizeRaw != null) {
                    size = sizeRaw.longValue();
                }
                // Forwarding needs the local file and the info JSON; without either nothing is
                // sent.
                if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(infoJson)) {
                    sendAudioMessage(filePath, infoJson, size);
                }
                break;
            }
            case "music": {
                GTNLPMusic nlpMusic = GsonUtil.fromJson(GTNLPMusic.class, message.getExtra());
                sendMusicMessage(message.getMessageBody(), nlpMusic);
                break;
            }
            case "credit": {
                break;

            }
            case "cash": {
                break;

            }
            case "image": {
                String filePath = message.getAttachments().get(0).getLocalTargetPath();
                String thumbnailPath = message.getAttachments().get(0).getLocalThumbnailPath();
                Double sizeRaw = message.getAttachments().get(0).getQbAttachmentSize();
                Long size = 0L;
                if (sizeRaw != null) {
                    size = sizeRaw.longValue();
                }
                if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(thumbnailPath)) {
                    sendImageMessage(filePath, thumbnailPath, size);
                }
                break;
            }
            case "video": {
                List<DBChatAttachment> attachments = message.getAttachments();
                Long videoSize = 0L;
                Long thumbnailSize = 0L;
                String videoFilePath = null;
                String photoFilePath = null;
                // Scans every attachment; if several share a type, the last one wins.
                for (DBChatAttachment attachment : attachments) {
                    if (Utils.objectsEqual(attachment.getQbAttachmentType(), "video")) {
                        videoFilePath = attachment.getLocalTargetPath();
                        Double sizeRaw = attachment.getQbAttachmentSize();
                        videoSize = sizeRaw != null ? sizeRaw.longValue() : 0L;
                    }
                    if (Utils.objectsEqual(attachment.getQbAttachmentType(), "photo")) {
                        photoFilePath = attachment.getLocalTargetPath();
                        Double sizeRaw = attachment.getQbAttachmentSize();
                        thumbnailSize = sizeRaw != null ? sizeRaw.longValue() : 0L;
                    }
                }
                // Only the video path is required; a missing thumbnail path makes sendVideoMessage
                // skip the thumbnail attachment.
                if (!TextUtils.isEmpty(videoFilePath)) {
                    sendVideoMessage(videoFilePath, photoFilePath, videoSize, thumbnailSize);
                }
                break;
            }
            case "location": {
                String filePath = message.getExtra();
                String displayText = message.getMessageBody();
                if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(displayText)) {
                    sendLocationMessage(filePath, displayText);
                }
                break;
            }
            case "share": {
                GTShareChat shareChat = GsonUtil.fromJson(GTShareChat.class, message.getExtra());
                // A forwarded share has a null note, so sendShareMessage never claims a red packet
                // for it.
                OperationShareToFriend shareToFriend = new OperationShareToFriend(shareChat, null);
                sendShareMessage(shareToFriend);
                break;
            }
        }

    }

    /**
     * After storage permission, resolves the shared content to a file path, scales the image to at
     * most 1600 by 1600 on a new thread, and routes the result through onPhotoResult, which sends
     * it only on success.
     */
    private void sendSharedImage(@NonNull final OperationURIShare uriShare) {
        RequestPermissionsObserver
                .requestPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE} : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, getString(R.string.common_permission_access_storage))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isGranted) throws Exception {
                        if (isGranted) {
                            File file = new File(getFilePathFromUri(uriShare.getUri()));
                            PathWrapper imagePath = PathWrapper.createImageWithPath(getExternalCacheDir(), file.getAbsolutePath());
                            // When no path wrapper can be made, the share is dropped silently.
                            if (imagePath != null) {
                                ScaleBitmapObserver.scaleRotateAndSaveToFiles(imagePath.getPath(),
                                        imagePath,
                                        1600,
                                        1600,
                                        0)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeOn(Schedulers.newThread())
                                        .compose(ChatPageActivity.this.bindToLifecycle())
                                        .compose(Utils.singleWithProgress(ChatPageActivity.this))
                                        .subscribe(new SingleObserver<PathWrapper>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onSuccess(PathWrapper value) {
                                                ChatPageActivity.this.onPhotoResult(true, value.getPath(), value.getThumbnailPath(), value.getFileSize(), value.getThumbnailSize(), null);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                ChatPageActivity.this.onPhotoResult(false, null, null, null, null, null);
                                            }
                                        });
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * After storage permission, extracts a cover image from the shared video and routes both paths
     * through onTaskResult, which sends the video.
     */
    private void sendSharedVideo(@NonNull final OperationURIShare uriShare) {
        RequestPermissionsObserver
                .requestPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE} : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, getString(R.string.common_permission_access_storage))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isGranted) throws Exception {
                        if (isGranted) {
                            File file = new File(getFilePathFromUri(uriShare.getUri()));
                            PathWrapper imagePath = PathWrapper.createImageWithPath(getExternalCacheDir(), file.getAbsolutePath());
                            GetVideoInfoObserver.extractVideoCover(imagePath)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .compose(ChatPageActivity.this.bindToLifecycle())
                                    .compose(Utils.singleWithProgress(ChatPageActivity.this))
                                    .subscribe(new SingleObserver<PathWrapper>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onSuccess(PathWrapper value) {
                                            onTaskResult(true, value.getPath(), value.getThumbnailPath(), value.getFileSize(), value.getThumbnailSize());
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            e.printStackTrace();
                                            onTaskResult(false, null, null, null, null);
                                        }
                                    });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Text wins over a URI; otherwise the MIME type reported by the content resolver picks image
     * or video handling, and any other or unknown type is ignored.
     */
    private void handleUriShare(@NonNull OperationURIShare uriShare) {
        if (!TextUtils.isEmpty(uriShare.getText())) {
            sendTextMessage(uriShare.getText());
            return;
        }
        if (uriShare.getUri() != null) {
            final String type = getContentResolver().getType(uriShare.getUri());
            if (!TextUtils.isEmpty(type) && type.startsWith("image/")) {
                sendSharedImage(uriShare);
            } else if (!TextUtils.isEmpty(type) && type.startsWith("video/")) {
                sendSharedVideo(uriShare);
            }
        }
    }

    /**
     * Runs the action passed in the launch intent once the chat is set up; share, forward and URI
     * share each have a handler, while the remaining case does nothing.
     */
    private void handleOperation(@NonNull OperationBase operationBase) {
        switch (operationBase.getOperationType()) {
            case EGTShareToChat: {
                sendShareMessage((OperationShareToFriend) operationBase);
                break;
            }
            case EForwardMessage: {
                forwardMessage((OperationForwardMessage) operationBase);
                break;
            }
            case EUriShare: {
                handleUriShare((OperationURIShare) operationBase);
                break;
            }
            case EAAShare: {

                break;
            }
        }
    }

    /**
     * Looks up the file-system path for a content URI through the media data column; a null cursor
     * gives null, and the cursor is closed whatever happens.
     */
    public String getFilePathFromUri(Uri uri) {
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
    }

    /**
     * Sends the chosen place as a location message; with no address the text is an empty string.
     */
    @Override
    protected void onLocationSelected(GTLocation location, GTAddress address) {
        super.onLocationSelected(location, address);
        String filePath = "";
        if (address != null) {
            filePath = address.getAddressText();
        }
        sendLocationMessage(GsonUtil.toJson(new GTLocationChat(location)), filePath);
    }

    /**
     * Clears the private typing notice before sending, so the peer stops seeing typing once the
     * message goes out.
     */
    protected void sendTextMessage(String text) {
        if (chatSession.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate) {
            QBTypingStatusManager.getInstance().updateTypingStatus((NewsFeedChatSessionPrivate) chatSession, false);
        }
        DBChatMessage dbChatMessage = new DBChatMessage.Builder()
                .copyFrom(messageTemplate)
                .messageType("text")
                .text(text)
                .build();
        QBChatManager.getInstance().sendMessageWithoutAttachments(chatSession, dbChatMessage);
        GTDApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory(GoogleAnalyticsData.TActionSocial.getCategoryLabel()).setAction(GoogleAnalyticsData.TActionSocial.ESendMessage.getLabel()).setLabel("text").build());
    }

    /**
     * Receives video results from the shared-video path; an empty path, which a failed extraction
     * always gives, shows a notice instead of sending.
     */
    @Override
    protected void onTaskResult(boolean result,
                                String videoPath,
                                String videoThumbnail,
                                Long videoSize,
                                Long thumbnailSize) {
        super.onTaskResult(result, videoPath, videoThumbnail, videoSize, thumbnailSize);
        if (TextUtils.isEmpty(videoPath)) {
            Utils.showSnackbarText(ChatPageActivity.this, "Video path is empty!");
            return;
        }
        sendVideoMessage(videoPath, videoThumbnail, videoSize, thumbnailSize);

    }

    /**
     * Sends a photo only when the pick or scale succeeded; a failure passes false and null paths
     * and sends nothing.
     */
    @Override
    protected void onPhotoResult(boolean result,
                                 String fullImagePath,
                                 String thumbnailImagePath,
                                 Long imageSize,
                                 Long thumbnailSize,
                                 GTTaskHelper.TPhotoType photoType) {
        super.onPhotoResult(result,
                fullImagePath,
                thumbnailImagePath,
                imageSize,
                thumbnailSize,
                photoType);
        if (result) {
            sendImageMessage(fullImagePath, thumbnailImagePath, imageSize);
        }
    }

    /**
     * Recordings with a length below 1 are rejected: a notice is shown, the file is deleted when
     * present and false goes back to the recorder; otherwise the note is sent and true returned.
     */
    @Override
    public boolean onRecordFinished(String audioPath, GTAudioInfo audioInfo) {
        if (audioInfo.getLength() < 1) {
            Utils.showSnackbarText(ChatPageActivity.this, getString(R.string.chat_error_audio_too_short));
            File audio = new File(audioPath);
            if (audio.exists()) {
                audio.delete();
            }
            return false;
        }
        sendAudioMessage(audioPath, GsonUtil.toJson(audioInfo), audioInfo.getFileSize());
        return true;
    }

    /**
     * Selection mode swaps the input bar for the bulk actions bar and hides the keyboard and
     * pager, so nothing can be typed while messages are selected.
     */
    @Override
    public void onSelectionModeChanged(boolean isSelectionMode) {
        llChatBoxHolder.setVisibility(isSelectionMode ? View.GONE : View.VISIBLE);
        llMoreOption.setVisibility(isSelectionMode ? View.VISIBLE : View.GONE);
        if (isSelectionMode) {
            Utils.hideKeyboard(this, etMessage);
            vpChatFunc.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles between text and voice input and swaps the button icon to show the other mode.
     */
    @OnClick(R.id.iv_mic)
    void changeInputType(View sender) {
        switch (inputType) {
            case EInputText: {
                inputType = TCurrentInputType.EInputAudio;
                ivMic.setImageResource(R.drawable.chat_btn_keyboard);
                break;
            }
            case EInputAudio: {
                inputType = TCurrentInputType.EInputText;
                ivMic.setImageResource(R.drawable.chat_btn_voicemessage_selector);
                break;
            }
            default:
                return;
        }

        updateInputLayout();
    }

    /**
     * Main setup once services are ready: views are bound, the validator is configured, and the
     * session is looked up from the intent. The order matters because the template needs the
     * session, initViews needs the template's session, and a passed operation may send at once
     * through the template.
     */
    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_chat_page);
        ButterKnife.bind(this);
        validator = new Validator(this);
        validator.setValidationListener(this);
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        dealWithBackKey = getIntent().getBooleanExtra("INTENT_EXTRA_DEAL_WITH_BACK_KEY", true);
        final String sessionId = getIntent().getStringExtra("INTENT_EXTRA_CHAT_SESSION_MID");
        final OperationBase operationBase = getIntent().getParcelableExtra("INTENT_EXTRA_OPERATION");
        chatSession = NewsFeedChatSessionManager.getInstance().getSession(sessionId);
        // An id that no longer maps to a session closes the screen before any view setup.
        if (chatSession == null) {
            finish();
            return;
        }
        buildMessageTemplate();
        initViews();
        updateInputLayout();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setCustomView(getCustomTitleView());
        }

        updateTitleAndStatus();
        // The session is opened here only when not paused; onStart opens it on later returns.
        if (!paused) {
            QBChatManager.getInstance().openSession(chatSession);
        }
        if (operationBase != null) {
            handleOperation(operationBase);
        }
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    /**
     * An empty click handler makes the loading overlay clickable, so taps on it do not reach the
     * views beneath.
     */
    @OnClick(R.id.ll_loading)
    void loading(View view) {
    }

    @Override
    public void pickVideo() {
        showVideoDialog();
    }

    @Override
    public void openCamera() {
        uploadPhoto(GTTaskHelper.TPhotoType.OTHERS);
    }

    /**
     * Only successful results are handled; each request code matches the one used when starting
     * the call or transfer screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1383) {
                GTCallInfo callInfo = data.getParcelableExtra("INTENT_EXTRA_CALL_INFO");
                QBRTCTypes.QBConferenceType conferenceType = (QBRTCTypes.QBConferenceType) data.getSerializableExtra("INTENT_EXTRA_CALL_CONFERENCE_TYPE");
                // The returned conference type decides between an audio call message and a video
                // call message; any other value sends nothing.
                if (conferenceType == QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO) {
                    sendCallMessage(callInfo);
                } else if (conferenceType == QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO) {
                    sendVideoCallMessage(callInfo);
                }
            } else if (requestCode == 8192) {
                onCreditTransferResult(data.getStringArrayListExtra("INTENT_RESULT_SELECT_EMAILS"),
                        data.<ContactBusiness>getParcelableArrayListExtra("INTENT_RESULT_SELECT_CONTACT_BUSINESS"),
                        (PaymentTransferResult) data.getParcelableExtra("INTENT_RESULT_PAYMENT_TRANSFER_RESULT"),
                        data.getDoubleExtra("INTENT_RESULT_PAYMENT_AMOUNT", 0));
            } else if (requestCode == 8193) {
                onCashTransferResult(data.getStringArrayListExtra("INTENT_RESULT_SELECT_EMAILS"),
                        data.<ContactBusiness>getParcelableArrayListExtra("INTENT_RESULT_SELECT_CONTACT_BUSINESS"),
                        (PaymentTransferResult) data.getParcelableExtra("INTENT_RESULT_PAYMENT_TRANSFER_RESULT"),
                        data.getDoubleExtra("INTENT_RESULT_PAYMENT_AMOUNT", 0));
            }
        }
    }

    /**
     * Back first clears a message selection; if none was active it closes an open option pager,
     * and only then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (adapter != null && !adapter.clearSelection()) {
            if (vpChatFunc.getVisibility() == View.VISIBLE) {
                onClickOptions(null);
                return;
            }

            super.onBackPressed();
        }
    }

    /**
     * Ends selection and deletes the chosen messages through the chat manager, then clears the
     * session's last-message record; errors show as a snackbar and success needs no extra work
     * here.
     */
    @OnClick(R.id.iv_delete)
    public void onClickDelete(View view) {
        List<ChatMessageUIModel> selectedMessages = adapter.finishSelection();
        if (!selectedMessages.isEmpty()) {
            final List<DBChatMessage> messages = new ArrayList<>();
            for (ChatMessageUIModel item : selectedMessages) {
                messages.add(item.getMessage());
            }
            QBChatManager.getInstance().syncMessages(chatSession, messages)
                    .flatMap(new Function<HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>, SingleSource<?>>() {
                        @Override
                        public SingleSource<?> apply(HashMap<NewsFeedChatSessionBase, List<DBChatMessage>> newsFeedChatSessionBaseListHashMap) throws Exception {
                            return QBChatManager.getInstance().clearLastMessage(chatSession);
                        }
                    })
                    .compose(Utils.singleWithProgress(this))
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Utils.showSnackbarText(ChatPageActivity.this, throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * Ends selection, sorts the chosen messages from oldest to newest and sends them as one HTML
     * email, each message headed by its formatted sender line. Example: send dates 300, 100 and
     * 200 are emailed in the order 100, 200, 300.
     */
    @OnClick(R.id.iv_email)
    public void onClickEmail(View view) {
        List<ChatMessageUIModel> selectedMessages = adapter.finishSelection();
        if (!selectedMessages.isEmpty()) {
            Collections.sort(selectedMessages, new Comparator<ChatMessageUIModel>() {
                public int compareByTime(ChatMessageUIModel left, ChatMessageUIModel right) {
                    return left.getMessage().getDateSent() > right.getMessage().getDateSent() ? 1
                            : (left.getMessage().getDateSent() < right.getMessage().getDateSent() ? -1 : 0);
                }

                @Override
                public int compare(ChatMessageUIModel object1, ChatMessageUIModel object2) {
                    return compareByTime(object1, object2);
                }
            });
            StringBuilder text = new StringBuilder();
            text.append("<Html>");
            text.append("<br><br><br><br>");
            text.append("<p>");
            text.append(getString(R.string.chat_content_history_mail));
            text.append("</p>");
            text.append("<h4>----------</h4>");
            for (ChatMessageUIModel item : selectedMessages) {
                DBChatMessage message = item.getMessage();
                // Private chats pass the chat title into the formatter; group chats pass null.
                text.append(message.formatHtml(chatSession.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate ? chatSession.getTitle() : null));
                text.append(message.getHtmlText());
            }
            text.append("</Html>");
            Spanned spanned = Html.fromHtml(text.toString());
            SendUtil.sendEmail(this, spanned);
        }
    }

    /**
     * Hides the keyboard and toggles the option pager; when it opens, the list scrolls so the
     * newest message stays visible above it.
     */
    @OnClick(R.id.iv_option)
    void onClickOptions(View sender) {
        Utils.hideKeyboard(this, etMessage);
        vpChatFunc.setVisibility(vpChatFunc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        if (vpChatFunc.getVisibility() == View.VISIBLE) {
            scrollToLatest(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared first so repeated calls do not stack duplicate items.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A private session still pending when the screen closes is deleted. The later teardown runs
     * only when the app reports itself ready.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatSession != null && chatSession.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate) {
            if (((NewsFeedChatSessionPrivate) chatSession).isPending()) {
                NewsFeedChatSessionManager.getInstance().deleteSession(chatSession);
            }
        }
        if (!GTDApplication.getGTDApplication().isSystemReady()) return;
        llRoot.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        QBChatManager.getInstance().closeSession(chatSession);
        viewChatAudioRecord.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventChatMessageDelete event) {
        // An empty list for this session triggers a full reload. Otherwise each typed message
        // removes every shown item that has the same qbMessageId.
        List<DBChatMessage> messages = event.getValue().get(chatSession);
        // A null list means the event carries nothing for this session.
        if (messages == null) return;
        if (!messages.isEmpty()) {
            for (DBChatMessage message : messages) {
                if (!TextUtils.isEmpty(message.getMessageType())) {
                    for (int i = 0; i < adapter.getDataCount(); i++) {
                        ChatMessageUIModel item = adapter.getItem(i);
                        String qbMessageId = item.getMessage().getQbMessageId();
                        if (qbMessageId != null && qbMessageId.equals(message.getQbMessageId())) {
                            // The incoming message object is passed to the adapter, not the
                            // matched item.
                            adapter.removeMessage(message);
                        }
                    }
                }
            }
        } else {
            loadMessages();
        }
    }

    /**
     * Adds incoming messages for this session, updating any whose id is already shown, then
     * scrolls smoothly once for the whole batch. Example: a batch with ids 5 and 9 where 5 is
     * shown updates 5 and appends 9.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventChatMessageNew event) {
        List<DBChatMessage> messages = event.getValue().get(chatSession);
        if (messages != null && messages.size() > 0) {
            for (DBChatMessage message : messages) {
                if (!TextUtils.isEmpty(message.getMessageType())) {
                    boolean alreadyShown = false;
                    for (int i = 0; i < adapter.getDataCount(); i++) {
                        ChatMessageUIModel messageUIModel = adapter.getItem(i);
                        // As in loadMessages, alreadyShown marks an id that is already shown. The message
                        // is updated in place instead of being added a second time.
                        if (messageUIModel.getMessage().getMessageId().longValue() == message.getMessageId().longValue()) {
                            alreadyShown = true;
                            adapter.updateMessage(message);
                        }
                    }
                    if (!alreadyShown) {
                        adapter.addMessage(message);
                    }
                }
            }
            scrollToLatest(true);
        }
    }

    /**
     * Updates only messages already shown; ids not in the list are ignored rather than added.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventChatMessageUpdate event) {
        List<DBChatMessage> messages = event.getValue().get(chatSession);
        if (messages != null && messages.size() > 0) {
            for (DBChatMessage message : messages) {
                if (!TextUtils.isEmpty(message.getMessageType())) {
                    for (int i = 0; i < adapter.getDataCount(); i++) {
                        ChatMessageUIModel messageUIModel = adapter.getItem(i);
                        if (messageUIModel.getMessage().getMessageId().longValue() == message.getMessageId().longValue()) {
                            adapter.updateMessage(message);
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventChatQBConnectStatusUpdate event) {
        updateTitleAndStatus();
    }

    /**
     * Typing events for other dialogs and every event in a group chat are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventChatTypingStatusUpdate event) {
        if (chatSession.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate) {
            NewsFeedChatSessionPrivate sessionPrivate = (NewsFeedChatSessionPrivate) chatSession;
            if (event.getDialogId().equals(sessionPrivate.getDialogId())) {
                remoteTyping = event.isTyping();
                updateTitleAndStatus();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventClearChatMessage event) {
        // Clears the whole list when the cleared session's object id matches this one.
        if (Utils.objectsEqual(event.getValue().getObjectId(), chatSession.getObjectId())) {
            adapter.clearItems();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventNewsFeedChatSessionDelete event) {
        // Closes the screen when this session's object id is among the deleted ones.
        if (event.getValue().containsKey(chatSession.getObjectId())) finish();
    }

    /**
     * Takes the updated session, rebuilds the sender template so later messages carry its current
     * ids, refreshes the title, and reloads history unless a load has already started.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventNewsFeedChatSessionUpdate event) {
        NewsFeedChatSessionBase foundSession = event.getValue().get(chatSession.getObjectId());
        if (foundSession != null) {
            chatSession = foundSession;
            buildMessageTemplate();
            updateTitleAndStatus();
            if (!isLoadingHistory) {
                loadMessages();
            }
        }
    }

    /**
     * For a robot or voice-helper peer the profile opens from a user built on the spot: with a
     * user name it gets that id and the peer id, otherwise only a positive peer id; every other
     * chat opens the session profile.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_view_profile) {
            if (chatSession.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate) {
                NewsFeedChatSessionPrivate sessionPrivate = ((NewsFeedChatSessionPrivate) chatSession);
                if (ContactBusinessManager.getInstance().isRobotQbId(sessionPrivate.getUserId())
                        || ContactBusinessManager.getInstance().isVoiceHelperQbId(sessionPrivate.getUserId())) {
                    GTUser user = new GTUser();
                    String userId = sessionPrivate.getUserName();
                    if (TextUtils.isEmpty(userId)) {
                        Integer qbId = sessionPrivate.getUserId();
                        if (qbId != null && qbId > 0) {
                            user.setQbId(qbId);
                        }
                    } else {
                        user.setUserId(userId);
                        user.setQbId(sessionPrivate.getUserId());
                    }
                    Navigator.openUserProfile(ChatPageActivity.this,
                            user,
                            null);
                    return true;
                }
            }
            Navigator.openChatSessionProfile(this, chatSession.getObjectId());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens the chat session each time the screen becomes visible, mirrored by the close in
     * onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!GTDApplication.getGTDApplication().isSystemReady()) return;
        QBChatManager.getInstance().openSession(chatSession);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!GTDApplication.getGTDApplication().isSystemReady()) return;
        QBChatManager.getInstance().closeSession(chatSession);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }

    /**
     * Reached only when the text box passed validation; the box is emptied after sending.
     */
    @Override
    public void onValidationSucceeded() {
        sendTextMessage(etMessage.getText().toString());
        etMessage.setText(null);
    }

    @Override
    public void pickPhoto() {
        takePhoto(GTTaskHelper.TPhotoType.OTHERS);
    }

    @Override
    public void shareLocation() {
        showAlert(getString(R.string.nearby_contact_details_send_location));
    }

    @Override
    public void sendCredit() {
        // The session's contacts are handed to the transfer screen, whose result comes back
        // through the matching request code in onActivityResult.
        ArrayList<ContactBusiness> contactBusinesses = chatSession.getContacts();
        Navigator.openTransferForResult(this,
                TTransactionType.ETransactionCredit,
                contactBusinesses,
                8192);
    }

    @Override
    public void sendCash() {
        ArrayList<ContactBusiness> contactBusinesses = chatSession.getContacts();
        GTUser currentUser = GTAccountManager.getInstance().getCurrentUser();

        // Users who still need email verification get the verification dialog and no cash transfer
        // screen.
        if (currentUser.isVerificationNeeded()) {
            UIDialogHelper.showEmailVerificationDialog(ChatPageActivity.this);
            return;
        }
        Navigator.openTransferForResult(this,
                TTransactionType.ETransferCash,
                contactBusinesses,
                8193);
    }

    @OnClick(R.id.iv_send)
    void sendMessage(View sender) {
        // Validation decides whether the text is sent; any audio playing in the list is stopped
        // either way.
        validator.validate();
        adapter.stopAudio();
    }

    @Override
    public void startVideoCall() {
        startCallWithPermission(QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO);
    }

    @Override
    public void startAudioCall() {
        startCallWithPermission(QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO);
    }

    /**
     * Called on release inside the record area; the recorder view then reports back through
     * onRecordFinished.
     */
    public void finishRecording() {
        viewChatAudioRecord.finishRecord();
    }

    /**
     * Starts a voice note once the record button is pressed; the subclass asks for the microphone
     * permission and picks the recording format.
     */
    public abstract void startRecording();

    /**
     * Closes the option pager the same way a second tap on the option button does.
     */
    @Override
    public void onOptionCancel() {
        if (vpChatFunc.getVisibility() == View.VISIBLE) {
            onClickOptions(null);
        }
    }

    /**
     * Called on release outside the record area or a cancelled gesture.
     */
    public void cancelRecording() {
        viewChatAudioRecord.cancelRecord();
    }

    /**
     * Scrolls to the last item, smoothly or at once; an empty list is left alone.
     */
    private void scrollToLatest(boolean animated) {
        if (adapter.getItemCount() > 0) {
            if (animated) {
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            } else {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    private enum TCurrentInputType {
        EInputText,
        EInputAudio
    }

    /**
     * Serves a fixed list of option pages, one fragment per page, in the order built by initViews.
     */
    public static class ChatFuncPagerAdapter extends FragmentPagerAdapter {

        private final List<ChatOptionFragment> fragments;

        ChatFuncPagerAdapter(FragmentManager fm,
                             List<ChatOptionFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
