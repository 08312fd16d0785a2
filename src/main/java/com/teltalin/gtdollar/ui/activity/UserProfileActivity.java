/*
 * Shows either another user's profile or the signed-in user's own profile, with contact actions:
 * adding a friend, messaging, audio calls, blocking, reporting, sharing and a launcher shortcut.
 * setupContent checks the login, and onServicesReady then reads the intent extras, binds the
 * layout and starts the first load through either acceptFriendInvite or loadUser. Each successful
 * fetch stores user and business, rebuilds the menu, loads business posts and calls
 * refreshProfileViews. refreshProfileViews recomputes labels, switch states and button visibility
 * from those fields. User updates pushed through EventUserInfoUpdate go through the same refresh.
 */
package com.teltalin.gtdollar.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.GTDollarSharedPreferences;
import com.teltalin.gtdollar.core.event.EventRefreshBalance;
import com.teltalin.gtdollar.core.event.EventUserInfoUpdate;
import com.teltalin.gtdollar.core.logic.BlockManager;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTCountryManager;
import com.teltalin.gtdollar.core.logic.GTUserManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.PhotoModel;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.model.chat.GTShareChat;
import com.teltalin.gtdollar.core.model.chat.GTSystemInfo;
import com.teltalin.gtdollar.core.model.chat.TQBWebRTCCallDirectionType;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessPostListResponse;
import com.teltalin.gtdollar.core.net.response.UserGetSingleResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.core.quickblox.QBRosterManager;
import com.teltalin.gtdollar.model.operation.OperationShareToFriend;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.PhotosAdapter;
import com.teltalin.gtdollar.ui.uihelper.ShareSDKHelper;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.gtdollar.util.FireBaseUtils;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.controller.NetworkStateController;
import com.teltalin.util.observable.GetBitmapFromUrlObserver;
import com.teltalin.util.observable.RequestPermissionsObserver;
import com.teltalin.util.ui.activity.base.TaskBaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.DensityUtil;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.quickblox.chat.QBChatService;
import com.quickblox.videochat.webrtc.QBRTCTypes;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserProfileActivity extends TaskBaseActivity {

    private static final String logTag = LogUtil.getTag(UserProfileActivity.class);

    @BindView(R.id.layout_profile_card)
    LinearLayout layoutProfileCard;

    @BindView(R.id.layout_operation)
    LinearLayout layoutOperation;

    @BindView(R.id.iv_profile_avatar)
    SimpleDraweeView ivProfileAvatar;

    @BindView(R.id.lblUserName)
    TextView lblUserName;

    @BindView(R.id.lblCountry)
    TextView lblCountry;

    @BindView(R.id.lblDescription)
    TextView lblDescription;

    @BindView(R.id.switchBlockMessage)
    Switch switchBlockMessage;

    @BindView(R.id.switchBlockList)
    Switch switchBlockList;

    @BindView(R.id.switchSetSilence)
    Switch switchSetSilence;

    @BindView(R.id.layout_without_post)
    LinearLayout layoutWithoutPost;

    @BindView(R.id.layout_with_post)
    LinearLayout layoutWithPost;

    @BindView(R.id.recycler_view_post_photos)
    GTRecycleView recyclerViewPostPhotos;

    @BindView(R.id.ll_post_photos)
    LinearLayout llPostPhotos;

    @BindView(R.id.btnAddFriend)
    GTButton btnAddFriend;

    @BindView(R.id.btn_edit_profile)
    GTButton btnEditProfile;

    @BindView(R.id.ll_silence)
    LinearLayout llSilence;

    @BindView(R.id.btn_send_message)
    GTButton btnSendMessage;

    @BindView(R.id.btn_audio_call)
    GTButton btnAudioCall;

    @BindView(R.id.ll_add_short_cut)
    LinearLayout llAddShortCut;

    @BindView(R.id.ll_report)
    LinearLayout llReport;

    /**
     * Posts of the user's business, null until loadBusinessPosts succeeds. refreshProfileViews
     * takes at most five photo ids from them for the photo strip.
     */
    private ArrayList<BusinessPost> businessPosts;

    /**
     * The profile being shown. It starts from the intent or the local user cache, is replaced by
     * each server response and matching event, and is swapped for the account manager's object
     * when the ids match the signed-in account.
     */
    private GTUser user;

    /**
     * Set to true by refreshProfileViews when the profile belongs to the signed-in account, and
     * never set back to false. It hides contact actions, shows the edit button and turns the
     * report row into an edit entry.
     */
    private boolean isOwnProfile = false;

    /**
     * Id passed as an intent extra. It is the lookup key while user is still null. When it is
     * non-empty, leaving the screen opens the main screen as a new task instead of finishing.
     */
    private String userId;

    /**
     * Business attached to the profile. When present it overrides the user for name, avatar,
     * country and description, and it decides whether the view-business menu item is visible.
     */
    private Business business;

    /**
     * One-shot flag shared by both block switches. An error handler sets it before reverting a
     * switch, so the listener call caused by that revert returns early instead of sending another
     * request.
     */
    private boolean suppressSwitchEvent = false;

    /**
     * Voice silence setting of the signed-in account. It is loaded from preferences in
     * onServicesReady and written back by the silence switch listener.
     */
    private boolean isSilenced = false;

    private PhotosAdapter photosAdapter;

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    /**
     * The photo strip on this screen is display-only: all three callbacks are empty, and the
     * adapter is also told not to show an add-more cell.
     */
    private PhotosAdapter.OnPhotosAdapterListener photosListener =
            new PhotosAdapter.OnPhotosAdapterListener() {
                @Override
                public void onPhotoClick(String imageId) {

                }

                @Override
                public void onPhotoDelete(String imageId) {

                }

                @Override
                public void onAddPhotoClick() {

                }
            };

    /**
     * A signed-out session is redirected to the splash screen with no transition animation, and
     * this activity is finished.
     */
    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        // If user not login, we open the splash activity
        if (!GTDollarSharedPreferences.isLogin()) {
            Navigator.openSplashWithFlags(this, true);
            overridePendingTransition(0, 0);
            finish();
            return;
        }

    }

    /**
     * Builds the screen and starts the first load. The layout must be set before ButterKnife binds
     * the views. The photo adapter must exist before refreshProfileViews fills it, which is why it
     * is created ahead of the load branch.
     */
    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        setContentView(R.layout.activity_user_profile);
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_my_profile_user_profile);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        // There are three possible inputs: a full user object, a business and a bare user id.
        // Below, at least a user or a non-empty id is required, or the activity finishes.
        user = getIntent().getParcelableExtra("INTENT_EXTRA_USER");
        business = getIntent().getParcelableExtra("INTENT_EXTRA_BUSINESS");
        userId = getIntent().getStringExtra("INTENT_EXTRA_USER_ID");

        boolean acceptInvite = getIntent().getBooleanExtra("INTENT_EXTRA_IS_ACCEPTFRIEND_INVITE", false);

        // Assumes a signed-in account, which setupContent checked. The silence flag is stored per
        // account id, so each account keeps its own setting.
        isSilenced = GTDollarSharedPreferences.isGtVoiceSilence(GTAccountManager.getInstance().getCurrentUser().getUserId());

        if (user == null && TextUtils.isEmpty(userId)) {
            finish();
            return;
        }

        // The cache lookup can still return null. In that case loadUser falls back to fetching by
        // userId.
        if (user == null && !TextUtils.isEmpty(userId)) {
            user = GTUserManager.getInstance().getUserByName(userId, false);
        }

        recyclerViewPostPhotos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Adds a 10 dp gap between adjacent photos, converted to pixels for this screen's density.
        recyclerViewPostPhotos.addItemDecoration(new SpaceItemDecoration(DensityUtil.dpToPx(this, 10.0F)));
        photosAdapter = new PhotosAdapter(this,photosListener,false);
        photosAdapter.setShowAddMore(false);
        recyclerViewPostPhotos.setAdapter(photosAdapter);

        // When the screen is opened to accept an invite, the local data is drawn first and then
        // the contact is added, which also refetches the user. Otherwise loadUser picks the fetch
        // route, and refreshProfileViews runs right after the asynchronous request starts, so it
        // shows whatever data is already present until the response arrives.
        if (acceptInvite) {
            refreshProfileViews();
            acceptFriendInvite(this.user);
        } else {
            loadUser();
            refreshProfileViews();
        }


    }

    /**
     * Spaces the photo strip by offsetting every item except the first on its left side. For
     * example, three photos get two gaps and no leading space.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //Do not apply spacing before the first index
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = spacing;
            }
        }
    }

    /**
     * Adds the inviter as a contact, then refetches their profile. A non-null contact result
     * starts a roster confirmation in its own subscription, which does not hold up the chain; when
     * it emits, a system notice is written into the contact's chat session. The user fetch becomes
     * the next step. A null contact becomes an error shown in a snackbar. The chain is tied to the
     * lifecycle and shows a progress indicator.
     */
    private void acceptFriendInvite(GTUser user) {

        GTAccountManager.getInstance()
                .addContact(user.getUserId(), false)
                .flatMap(new Function<ContactBusiness, SingleSource<?>>() {
                    @Override
                    public SingleSource<?> apply(ContactBusiness contactBusiness) throws Exception {
                        if (contactBusiness != null) {
                            QBRosterManager.getInstance()
                                    .confirmSubscription(user.getQbId())
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean ok) throws Exception {
                                            // The chat notice names the business when it has a
                                            // name, and otherwise the person's full name.
                                            String name = TextUtils.isEmpty(contactBusiness.getBusinessName())
                                                    ? contactBusiness.getUserFullname()
                                                    : contactBusiness.getBusinessName();
                                            GTSystemInfo systemInfo = new GTSystemInfo(R.string.newsFeed_newsfeed_add_friend, name, false);
                                            NewsFeedChatSessionManager.getInstance().getContactSessionWithInfo(contactBusiness, systemInfo);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            throwable.printStackTrace();
                                        }
                                    });
                            // This Single replaces the contact result, so the subscriber below
                            // receives the user response.
                            return APITranslate.withLoginRetry(ApiManager.getApiService().userGetSingle(user.getUserId(), null, null, null, true));
                        } else {
                            return Single.error(new Throwable("Contact business is null"));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The flatMap is typed as SingleSource<?>, so the emitted value is cast
                        // back to the response type here.
                        UserGetSingleResponse userGetSingleResponse = (UserGetSingleResponse) o;
                        // Check if response status is ok
                        if (userGetSingleResponse.isOk()) {
                            // Clears the invite flag in this activity's intent, so code that reads
                            // the extra later sees false.
                            getIntent().putExtra("INTENT_EXTRA_IS_ACCEPTFRIEND_INVITE", false);

                            UserProfileActivity.this.user = userGetSingleResponse.getUser();

                            if (userGetSingleResponse.getBusiness() != null) {
                                // Keeps the session key of the business already held and copies it
                                // onto the business from the response. The new business gets a
                                // null key when none was held.
                                final String businessSessionKey = business == null ? null : business.getSessionKey();
                                business = userGetSingleResponse.getBusiness();
                                business.setSessionKey(businessSessionKey);
                            }

                            // Rebuilds the menu so the view-business item follows the new business
                            // field.
                            supportInvalidateOptionsMenu();
                            loadBusinessPosts();
                            refreshProfileViews();
                        } else {
                            // Show an error message
                            Utils.showSnackbarText(UserProfileActivity.this, userGetSingleResponse.getErrorMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(UserProfileActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * Back uses the same exit route as the toolbar's up button.
     */
    @Override
    public void onBackPressed() {
        exitProfile();
    }

    /**
     * Inflates the settings menu and shows view-business only when user has a business id.
     * onPrepareOptionsMenu runs after this each time the menu is shown and sets the same item from
     * business instead.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clear all previous options
        menu.clear();

        // Inflate options menu
        getMenuInflater().inflate(R.menu.menu_settings, menu);

        // Get view business menu item
        MenuItem menuItem = menu.findItem(R.id.menu_view_business);

        // If user not have business, we must hide this menu item
        if (user == null || TextUtils.isEmpty(user.getBusinessId())) {
            menuItem.setVisible(false);
        } else {
            menuItem.setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Runs whenever the menu is about to show, including after supportInvalidateOptionsMenu. As a
     * result, the item ends up visible exactly when a business object is held.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Get view business menu item
        MenuItem menuItem = menu.findItem(R.id.menu_view_business);

        // If user not have business, we must hide this menu item
        if (business!= null) {
            menuItem.setVisible(true);
        } else {
            menuItem.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Up navigation calls exitProfile and still returns the superclass result. The view-business
     * and share items consume the click.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exitProfile();
        } else if (item.getItemId() == R.id.menu_view_business) {
            Navigator.openBusinessDetailWithRefresh(this, business, true);
            return true;
        } else if (item.getItemId() == R.id.menu_item_share) {
            showShareDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Offers two share targets by list position. Index 0 builds a user share card from id, photo,
     * phone and email and opens the contact picker to send it. Index 1 logs an analytics event and
     * opens the external share flow with user and business. Both branches dereference user, so
     * user must be loaded when this dialog is shown.
     */
    private void showShareDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.contacts_user_contact_btn_share));

        builder.setItems(new CharSequence[]{getString(R.string.meta_share_to_friend),
                getString(R.string.meta_share_to_others)}, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        GTShareChat mShareContent = new GTShareChat(GTShareChat.TShareType.EUser, user.getUserId(),
                                user.getProfilePhoto(), user.getPhone(), user.getEmail());
                        Navigator.openContactSelect(UserProfileActivity.this,
                                new OperationShareToFriend(mShareContent, null));
                        break;
                    case 1:
                        FireBaseUtils.logEvent(UserProfileActivity.this, new FireBaseUtils.FireBaseItem.Builder()
                                .setUserId(user.getUserId()).setUserEmail(user.getEmail()).setUserPhone(user.getPhone()).build("share_use"));
                        ShareSDKHelper.shareUserOrBusiness(UserProfileActivity.this, user, business,null);
                        break;
                }

            }
        });

        builder.setNegativeButton(getString(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //关闭掉这个窗口
                builder.create().dismiss();
            }
        });

        builder.show();
    }

    /**
     * Screens opened with a bare user id go to the main screen as a new task, as happens when the
     * launcher shortcut from generateShortcut starts this activity in a cleared task. Otherwise
     * the activity simply finishes.
     */
    private void exitProfile() {
        if (!TextUtils.isEmpty(userId)) {
            Navigator.openMainNewTask(this);
        } else {
            finish();
        }
    }

    /**
     * Sends a contact request. The remote flag is true only when the user has a positive chat id;
     * for example, qbId 0 passes false. On success it posts a balance refresh event, confirms with
     * a dialog, hides the add button and writes a system notice into the contact's chat session.
     */
    @OnClick(R.id.btnAddFriend)
    protected void addFriend(View view) {
        if (user == null) {
            return;
        }

        boolean remote = (user.getQbId() > 0);
        GTAccountManager.getInstance()
                .addContact(user.getUserId(), remote)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new SingleObserver<ContactBusiness>() {
                    @Override
                    public void onSuccess(ContactBusiness contactBusiness) {
                        EventBus.getDefault().post(new EventRefreshBalance());
                        GenericAlertDialog.showInfo(UserProfileActivity.this, getString(R.string.contacts_user_contact_added));
                        btnAddFriend.setVisibility(View.GONE);
                        String name = TextUtils.isEmpty(contactBusiness.getBusinessName())
                                ? contactBusiness.getUserFullname()
                                : contactBusiness.getBusinessName();
                        GTSystemInfo systemInfo = new GTSystemInfo(R.string.newsFeed_newsfeed_add_friend,
                                name, false);
                        NewsFeedChatSessionManager.getInstance().getContactSessionWithInfo(contactBusiness, systemInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.showSnackbarText(UserProfileActivity.this, e.getMessage());
                    }

                    // The disposable is not kept. bindToLifecycle above already ends the
                    // subscription with the activity.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * This screen starts only audio calls, so the video branch of startCall is not reached from
     * here.
     */
    @OnClick(R.id.btn_audio_call)
    protected void audioCall(View view) {
        startCall(QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO);
    }

    /**
     * Creates a home screen shortcut that reopens this profile. The avatar is loaded as a bitmap
     * sized to the app icon dimensions, with the default business drawable as fallback, and the
     * shortcut takes the name currently shown in the label. The success toast appears as soon as
     * the broadcast is sent, not after any launcher confirmation.
     */
    @OnClick(R.id.ll_add_short_cut)
    protected void generateShortcut(View view) {

        int iconWidth = ApplicationBase.getInstance().getResources().getDimensionPixelOffset(R.dimen.app_icon_width);
        int iconHeight = ApplicationBase.getInstance().getResources().getDimensionPixelOffset(R.dimen.app_icon_height);

        GetBitmapFromUrlObserver.getBitmap(DisplayHelper.getBusinessImageUri(business, user, false, false),
                R.drawable.ic_business_adult,iconWidth,iconHeight)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        Intent shortcutMainIntent = new Intent(UserProfileActivity.this, UserProfileActivity.class);

                        // Set data
                        shortcutMainIntent.putExtra("INTENT_EXTRA_USER_ID", user.getUserId());

                        // NEW_TASK together with CLEAR_TASK makes the shortcut start a fresh task
                        // holding only this profile. exitProfile detects this case through the
                        // userId extra.
                        shortcutMainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        shortcutMainIntent.setAction(Intent.ACTION_MAIN);
                        Intent addIntent = new Intent();
                        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutMainIntent);

                        // Not allow duplicate
                        addIntent.putExtra("duplicate", false);
                        // Set icon
                        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
                        // Set name
                        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, lblUserName.getText().toString());
                        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                        sendBroadcast(addIntent);
                        Toast.makeText(getApplicationContext(), getString(R.string.common_success_added),
                                Toast.LENGTH_SHORT).show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Requests the permissions the call type needs: camera plus microphone for video, microphone
     * alone for audio. After a grant it checks the network and the chat login, then opens the call
     * screen as an outgoing call on this user's private chat session. A denial stops silently; no
     * network or a chat service not yet logged in stops with a snackbar. Errors from the
     * permission request are swallowed.
     */
    private void startCall(QBRTCTypes.QBConferenceType qbConferenceType) {

        String[] permissions;
        String permissionText;

        switch (qbConferenceType) {
            case QB_CONFERENCE_TYPE_VIDEO:
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                permissionText = getString(R.string.common_permission_access_camera_microphone);
                break;
            case QB_CONFERENCE_TYPE_AUDIO:
                permissions = new String[]{Manifest.permission.RECORD_AUDIO};
                permissionText = getString(R.string.common_permission_access_microphone);
                break;
            default:
                // Other conference types pass no permissions and an empty explanation text.
                permissionText = "";
                permissions = null;
                break;
        }

        // Bound to DESTROY, so a permission result that arrives after the activity is gone is
        // dropped.
        RequestPermissionsObserver.requestPermissions(permissions, permissionText)
                .compose(bindUntilEvent(ActivityEvent.DESTROY)) //监听Activity周期
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            if (!NetworkStateController.getInstance().isNetworkConnected()) {
                                Utils.showSnackbar(UserProfileActivity.this, R.string.common_no_internet_connection);
                                return;
                            }

                            if (!QBChatService.getInstance().isLoggedIn()) {
                                Utils.showSnackbarText(UserProfileActivity.this, "Initializing in chat, please wait...");
                                return;
                            }

                            // 判断用户是否登录qb
                            if (QBChatService.getInstance().isLoggedIn()) {

                                // The call is addressed through the private session that the
                                // manager finds by the user's chat id.
                                NewsFeedChatSessionPrivate newsFeedChatSessionPrivate = NewsFeedChatSessionManager
                                        .getInstance().getPrivateSessionByUserId(user.getQbId());

                                RTCCallActivity.startCall(
                                        UserProfileActivity.this,
                                        qbConferenceType,
                                        newsFeedChatSessionPrivate,
                                        TQBWebRTCCallDirectionType.OUTGOING);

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
     * Opens the private chat session the manager returns for this user. refreshProfileViews shows
     * this button only when the user has a positive chat id and is not the signed-in account.
     */
    @OnClick(R.id.btn_send_message)
    protected void onClickSendMessage(View view) {
        Navigator.openChatSession(this,
                NewsFeedChatSessionManager.getInstance().getPrivateSessionForUser(user));
    }

    /**
     * Avatar taps open the first media available in this order: business profile video, business
     * photo, user photo. With none of them, nothing opens. Tapping the posts area opens the user's
     * post list once user is loaded.
     */
    @OnClick({R.id.iv_profile_avatar, R.id.layout_with_post_content})
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.iv_profile_avatar == viewId) {
            if ((business != null) && !TextUtils.isEmpty(business.getProfileVideo())) {
                Navigator.openVideoFile(this, business.getProfileVideo());
            } else if ((business != null) && !TextUtils.isEmpty(business.getProfilePhoto())) {
                Navigator.openImageViewer(this, new ArrayList<>(Collections.singletonList(business.getProfilePhoto())));
            } else if ((user != null) && !TextUtils.isEmpty(user.getProfilePhoto())) {
                Navigator.openImageViewer(this, new ArrayList<>(Collections.singletonList(user.getProfilePhoto())));
            }
        } else if ((R.id.layout_with_post_content == viewId) && (user != null)) {
            Navigator.openUserPostList(this, user);
        }
    }

    /**
     * 举报用户或者举报完善点击事件
     *
     * @param v 组件
     */
    @OnClick(R.id.ll_report)
    public void onClickReport(View v) {
        // On one's own profile this row acts as the edit entry. It is gated by email verification
        // the same way as onClickEditProfile.
        if (isOwnProfile) {

            if (GTAccountManager.getInstance().getCurrentUser().isVerificationNeeded()) {
                UIDialogHelper.showEmailVerificationDialog(this);
            } else {
                Navigator.openUserProfileEdit(this);
            }
        } else {
            // The displayed labels and the category codes sent to the server are two resource
            // arrays read at the same index, so they must keep the same order and length.
            final String[] reportText = getResources().getStringArray(R.array.report_category_text);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.me_my_profile_report_button));

            builder.setItems(reportText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, final int which) {
                    GenericAlertDialog.showDialogWithDefaultIcon(
                            UserProfileActivity.this,
                            getString(R.string.common_alert_title_info),
                            getString(R.string.common_alert_confirm_report),
                            getString(R.string.common_button_ok),
                            getString(R.string.common_button_cancel),
                            new GenericAlertDialog.AlertButtonClickListener() {
                                @Override
                                public void onDialogCancelled(DialogInterface dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onButtonClick(DialogInterface dialog, boolean okClicked) {
                                    if (okClicked) {
                                        // which is the position chosen in the first dialog,
                                        // captured for this confirmation callback. For example,
                                        // picking the second label sends report_category[1].
                                        String reportCategory = getResources().getStringArray(R.array.report_category)[which];
                                        reportUser(reportCategory);
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                            });
                }
            });

            builder.setNegativeButton(getString(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //关闭掉这个窗口
                    builder.create().dismiss();
                }
            });

            builder.setCancelable(true);
            builder.setIcon(R.drawable.btn_alert);
            builder.show();
        }
    }

    /**
     * The profile card opens the QR view, passing both user and business.
     */
    @OnClick({R.id.layout_profile_card})
    public void onClickCard(View v) {
        Navigator.openContactQR(this, user, business);
    }

    /**
     * Applies pushed user updates on the main thread. The key is user's id when a user is loaded,
     * otherwise userId. Updates without that key are ignored, and with neither key nothing
     * happens. A match replaces user and redraws the screen.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventUserInfoUpdate event) {
        if (user != null) {
            if (!event.getUsersById().containsKey(user.getUserId())) {
                return;
            }
            user = event.getUsersById().get(user.getUserId());
        } else if (!TextUtils.isEmpty(userId)) {
            if (!event.getUsersById().containsKey(userId)) {
                return;
            } else {
                user = event.getUsersById().get(userId);
            }
        } else {
            return;
        }

        refreshProfileViews();
    }

    /**
     * 加载业务信息
     */
    private void loadBusinessPosts() {
        // Only users with a business id have posts. On success the list is stored and the screen
        // redrawn. A failed status or an error shows a snackbar and keeps any earlier list.
        // Requires user to be non-null.
        if (!TextUtils.isEmpty(user.getBusinessId())) {
            BusinessManager.getInstance()
                    .getBusinessPosts(user.getBusinessId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new SingleObserver<BusinessPostListResponse>() {
                        @Override
                        public void onSuccess(BusinessPostListResponse businessPostListResponse) {
                            if (businessPostListResponse.isOk()) {
                                businessPosts = businessPostListResponse.getPosts();
                                refreshProfileViews();
                            } else {
                                Utils.showSnackbarText(UserProfileActivity.this, businessPostListResponse.getErrorMessage());
                            }

                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Utils.showSnackbarText(UserProfileActivity.this, e.getMessage());
                        }
                    });
        }
    }

    /**
     * 刷新profile视图显示
     */
    private void refreshProfileViews() {
        // Nothing is drawn until both the profile and the signed-in account are known. Each
        // successful fetch and each matching event calls this method again.
        final GTUser currentUser = GTAccountManager.getInstance().getCurrentUser();
        if (user == null || currentUser == null) {
            return;
        }

        // On one's own profile, the account manager's object replaces user and isOwnProfile is
        // set; isOwnProfile drives the visibility rules further down.
        if (Utils.objectsEqual(user.getUserId(), currentUser.getUserId())) {
            user = GTAccountManager.getInstance().getCurrentUser();
            isOwnProfile = true;
        }

        // The avatar URI comes from the business when present, and otherwise from the user,
        // through the display helper.
        ivProfileAvatar.setImageURI(DisplayHelper.getBusinessImageUri(business, user, false, true));

        if (business != null) {
            lblUserName.setText(business.getName());
        }else {
            lblUserName.setText(user.getDisplayName());
        }

        // A verified badge is drawn at the end of the name when email or phone is verified, or
        // when the business is claimed. Otherwise any badge from an earlier refresh is removed.
        if (user.isEmailVerified() || user.isMobileVerified() || (business != null && business.isClaimed())) {
            Drawable drable = ContextCompat.getDrawable(this, R.drawable.ic_verified);
            lblUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, drable, null);
            lblUserName.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.margin_small));
        } else {
            lblUserName.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, null, null);
        }

        // The user's country is shown as its mapped code when the country manager returns one, and
        // otherwise as the raw value. Nothing is written when the country is empty, so earlier
        // text stays.
        if (!TextUtils.isEmpty(user.getCountry())) {
            final String countryCode = GTCountryManager.getInstance().getCountryCode(user.getCountry()) != null
                    ? GTCountryManager.getInstance().getCountryCode(user.getCountry()) : user.getCountry();
            lblCountry.setText(countryCode);
        }

        // A business's country overrides the user's. Its code is mapped once; if the result is
        // non-empty, it is mapped again, keeping the first result when the second lookup returns
        // null.
        if (business != null) {
            String countryCode = GTCountryManager.getInstance().getCountryCode(business.getCountryCode());
            if (!TextUtils.isEmpty(countryCode)) {
                countryCode = GTCountryManager.getInstance().getCountryCode(countryCode) != null
                        ? GTCountryManager.getInstance().getCountryCode(countryCode) : countryCode;
                lblCountry.setText(countryCode);
            }
        }

        // Profile description
        if (!TextUtils.isEmpty(user.getIntroduction())) {
            lblDescription.setText(user.getIntroduction());
        }

        // A non-empty business introduction replaces the user's introduction set just above.
        if (business != null && !TextUtils.isEmpty(business.getIntroduction())) {
            lblDescription.setText(business.getIntroduction());
        }

        // Handle black list state
        if (BlockManager.getInstance().isBlocked(user.getUserId())) {
            switchBlockList.setChecked(true);
        } else {
            switchBlockList.setChecked(false);
        }

        // Handle block message state
        if (BlockManager.getInstance().isChatBlocked(user.getUserId())) {
            switchBlockMessage.setChecked(true);
        } else {
            switchBlockMessage.setChecked(false);
        }

        // Handle Silence state
        if (isSilenced) {
            switchSetSilence.setChecked(true);
        } else {
            switchSetSilence.setChecked(false);
        }

        // Handle for blacklist state changes
        switchBlockList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean checked) {
                // Consumes the flag set by an error handler, because this call comes from the
                // programmatic revert and not from the user.
                if (suppressSwitchEvent) {
                    suppressSwitchEvent = false;
                    return;
                }

                if (!NetworkStateController.getInstance().isNetworkConnected()) {
                    Utils.showSnackbar(UserProfileActivity.this, R.string.common_no_internet_connection);
                    // Switch back
                    switchBlockList.setChecked(!checked);
                    return;
                }

                Single<Boolean> blockObservable = checked ?
                        BlockManager.getInstance().blockUser(user.getUserId(), user.getQbId())
                                .compose(bindToLifecycle())
                                .compose(Utils.singleWithProgress(UserProfileActivity.this)) :
                        BlockManager.getInstance().unblockUser(user.getUserId())
                                .compose(bindToLifecycle())
                                .compose(Utils.singleWithProgress(UserProfileActivity.this));

                Consumer<Boolean> onConsumer = checked ? new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        Utils.showSnackbarText(UserProfileActivity.this,
                                UserProfileActivity.this.getString(R.string.me_my_profile_black_list));
                    }
                } : new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        Utils.showSnackbarText(UserProfileActivity.this,
                                UserProfileActivity.this.getString(R.string.me_my_profile_unblacked_list));
                    }
                };

                Consumer<Throwable> errConsumer = checked ? new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        suppressSwitchEvent = true;
                        switchBlockList.setChecked(false);
                        Utils.showSnackbarText(UserProfileActivity.this, throwable.getMessage());
                    }
                } : new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        suppressSwitchEvent = true;
                        switchBlockList.setChecked(true);
                        Utils.showSnackbarText(UserProfileActivity.this, throwable.getMessage());
                    }
                };

                blockObservable.subscribe(onConsumer, errConsumer);
            }
        });

        // Handle for block message state changes
        switchBlockMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean checked) {
                if (suppressSwitchEvent) {
                    suppressSwitchEvent = false;
                    return;
                }

                if (!NetworkStateController.getInstance().isNetworkConnected()) {
                    Utils.showSnackbar(UserProfileActivity.this, R.string.common_no_internet_connection);
                    // Switch back
                    switchBlockMessage.setChecked(!checked);
                    return;
                }

                Single<Boolean> blockObservable = checked ?
                        BlockManager.getInstance().blockChat(user.getUserId(), user.getQbId())
                                .compose(bindToLifecycle())
                                .compose(Utils.singleWithProgress(UserProfileActivity.this)) :
                        BlockManager.getInstance().unblockChat(user.getUserId())
                                .compose(bindToLifecycle())
                                .compose(Utils.singleWithProgress(UserProfileActivity.this));

                Consumer<Boolean> onConsumer = checked ? new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        Utils.showSnackbarText(UserProfileActivity.this,
                                UserProfileActivity.this.getString(R.string.me_my_profile_blocked_message));
                    }
                } : new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        Utils.showSnackbarText(UserProfileActivity.this,
                                UserProfileActivity.this.getString(R.string.me_my_profile_unblocked_message));
                    }
                };

                Consumer<Throwable> errConsumer = checked ? new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        suppressSwitchEvent = true;
                        switchBlockMessage.setChecked(false);
                        Utils.showSnackbarText(UserProfileActivity.this, throwable.getMessage());
                    }
                } : new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        suppressSwitchEvent = true;
                        switchBlockMessage.setChecked(true);
                        Utils.showSnackbarText(UserProfileActivity.this, throwable.getMessage());
                    }
                };

                blockObservable.subscribe(onConsumer, errConsumer);
            }
        });

        // Silence is stored locally per signed-in account, with no server call. isSilenced is kept
        // in step so the next refresh shows the same state.
        switchSetSilence.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean checked) {
                isSilenced = checked;
                GTDollarSharedPreferences.setGtVoiceSilence(checked,currentUser.getUserId());
            }
        });

        // Handle detail for current user
        if (!isOwnProfile && !ContactBusinessManager.getInstance().isRobotQbId(user.getQbId()) &&
                !ContactBusinessManager.getInstance().isVoiceHelperQbId(user.getQbId())) {
            // The operation row is for other people only. Robot and voice helper chat ids are
            // excluded, just like one's own profile.
            layoutOperation.setVisibility(View.VISIBLE);
        } else {
            layoutOperation.setVisibility(View.GONE);
        }

        btnEditProfile.setVisibility(isOwnProfile ? View.VISIBLE : View.GONE);

        // Handing contact state for current user
        if (!ContactBusinessManager.getInstance().hasContact(user) && !isOwnProfile && !ContactBusinessManager.getInstance().isRobotQbId(user.getQbId()) &&
                !ContactBusinessManager.getInstance().isVoiceHelperQbId(user.getQbId())) {
            // Add friend appears only for someone who is not yet a contact, is not the signed-in
            // account and is neither a robot nor the voice helper.
            btnAddFriend.setVisibility(View.VISIBLE);
        } else {
            btnAddFriend.setVisibility(View.GONE);
        }

        // User has a chat account and is not the current user
        if (user.getQbId() > 0 && !isOwnProfile) {
            btnSendMessage.setVisibility(View.VISIBLE);
        } else {
            btnSendMessage.setVisibility(View.GONE);
        }

        // User has a chat account and is neither the current user nor a helper account
        if (user.getQbId() > 0 && !isOwnProfile && !ContactBusinessManager.getInstance().isRobotQbId(user.getQbId()) &&
                !ContactBusinessManager.getInstance().isVoiceHelperQbId(user.getQbId())) {
            btnAudioCall.setVisibility(View.VISIBLE);
        } else {
            btnAudioCall.setVisibility(View.GONE);
        }

        // 只有小G助手显示这个silence
        if (!ContactBusinessManager.getInstance().isVoiceHelperQbId(user.getQbId())) {
            llSilence.setVisibility(View.GONE);
        }else {
            llSilence.setVisibility(View.VISIBLE);
        }

        // The business section uses the business object's id when one is held, and otherwise the
        // user's business id. A business passed in the intent therefore shows the section before
        // any fetch completes.
        final String userBusinessId = business != null ? business.getMid(): user.getBusinessId();
        // Profile business card
        if (!TextUtils.isEmpty(userBusinessId)) {
            layoutWithPost.setVisibility(View.VISIBLE);
            layoutWithoutPost.setVisibility(View.GONE);

            // Populate business posts
            List<String> photos = new ArrayList<>();
            if (businessPosts != null) {
                // Collects at most five photo ids in post order; the labeled break leaves both
                // loops at once. For example, posts with 3 and 4 photos give all 3 from the first
                // and 2 from the second. While businessPosts is still null the list stays empty
                // and the strip is hidden.
                OUT:
                for (BusinessPost businessPost : businessPosts) {
                    if (businessPost.getDescriptionPhotos().size() > 0) {
                        for (PhotoModel photoModel : businessPost.getDescriptionPhotos()) {
                            photos.add(photoModel.getId());
                            if (photos.size() >= 5) {
                                break OUT;
                            }
                        }
                    }
                }
            }

            if (photos.size() > 0) {
                llPostPhotos.setVisibility(View.VISIBLE);
            } else {
                llPostPhotos.setVisibility(View.GONE);
            }

            // The adapter is refilled even with an empty list, which clears photos left from an
            // earlier refresh.
            photosAdapter.setItems(photos);

        } else {
            layoutWithPost.setVisibility(View.GONE);
            layoutWithoutPost.setVisibility(View.VISIBLE);
        }

    }

    private void loadUser() {

        // Chooses how to fetch the profile. A user object without an id is looked up by its chat
        // id. A user with an id, or a bare userId, goes through loadUserById. With nothing to look
        // up, it does nothing. Every successful path stores user and business, rebuilds the menu,
        // loads posts and redraws.
        if ((user != null) && TextUtils.isEmpty(user.getUserId())) {
            APITranslate.withLoginRetry(ApiManager.getApiService().userGetSingle(null, null, null, user.getQbId(), true))
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(this))
                    .subscribe(new Consumer<UserGetSingleResponse>() {
                        @Override
                        public void accept(UserGetSingleResponse userGetSingleResponse) throws Exception {
                            // Check if response status is ok
                            if (userGetSingleResponse.isOk()) {
                                user = userGetSingleResponse.getUser();

                                if (userGetSingleResponse.getBusiness() != null) {
                                    // Same session key carry-over as in acceptFriendInvite: the
                                    // held key moves onto the business from the response.
                                    final String businessSessionKey = business == null ? null : business.getSessionKey();
                                    business = userGetSingleResponse.getBusiness();
                                    business.setSessionKey(businessSessionKey);
                                }

                                supportInvalidateOptionsMenu();
                                loadBusinessPosts();
                                refreshProfileViews();
                            } else {
                                // Show an error message
                                Utils.showSnackbarText(UserProfileActivity.this, userGetSingleResponse.getErrorMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Failures of the chat-id lookup are only printed, with no message to
                            // the user, whereas loadUserById shows a snackbar.
                            throwable.printStackTrace();
                        }
                    });
        } else if ((user != null) && !TextUtils.isEmpty(user.getUserId())) {
            loadUserById(user.getUserId());
        } else if (!TextUtils.isEmpty(userId)) {
            loadUserById(userId);
        }
    }

    /**
     * Fetches the user by id through the user manager. Success follows the same steps as the other
     * fetch paths; a failed status or an error shows a snackbar.
     */
    private void loadUserById(String referenceKey) {

        GTUserManager.getInstance()
                .fetchUserRemote(referenceKey, true)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new Consumer<UserGetSingleResponse>() {
                    @Override
                    public void accept(UserGetSingleResponse userGetSingleResponse) throws Exception {
                        // Check if response status is ok
                        if (userGetSingleResponse.isOk()) {
                            user = userGetSingleResponse.getUser();
                            if (userGetSingleResponse.getBusiness() != null) {
                                final String businessSessionKey = business == null ? null : business.getSessionKey();
                                business = userGetSingleResponse.getBusiness();
                                business.setSessionKey(businessSessionKey);
                            }

                            supportInvalidateOptionsMenu();
                            loadBusinessPosts();
                            refreshProfileViews();
                        } else {
                            // Show an error message
                            Utils.showSnackbarText(UserProfileActivity.this, userGetSingleResponse.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(UserProfileActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * 举报用户
     *
     * @param reason 举报原因
     */
    private void reportUser(String reason) {
        // Sends the category code chosen in onClickReport for this user, then shows either a sent
        // confirmation or the server's error message. Requires user to be loaded.
        APITranslate
                .withLoginRetry(ApiManager.getApiService().userReport(user.getUserId(), reason))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(UserProfileActivity.this))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        if (baseResponse.isOk()) {
                            Utils.showSnackbarText(UserProfileActivity.this,
                                    getString(R.string.me_my_profile_report_sent));
                        } else {
                            Utils.showSnackbarText(UserProfileActivity.this, baseResponse.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(UserProfileActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * Editing is offered only on one's own profile. Accounts that still need verification get the
     * email verification dialog instead of the editor.
     */
    @OnClick(R.id.btn_edit_profile)
    protected  void onClickEditProfile(View v){
        if (GTAccountManager.getInstance().getCurrentUser().isVerificationNeeded()) {
            UIDialogHelper.showEmailVerificationDialog(this);
        } else {
            Navigator.openUserProfileEdit(this);
        }
    }
}
