/*
 * Shows the details screen for one chat session, found by the mid passed in the launching intent.
 * From it the user can view members, open their profiles, add or remove group members, rename the
 * group, clear history, report, and delete the session. onServicesReady resolves the session,
 * inflates the layout and a footer whose widgets are bound through ButterKnife, then fills the
 * member grid via refreshHeader and refreshMembers. Grid taps reach onItemSelected, which starts
 * pickers with request codes 16 and 17, and the settings row starts one with 18; onActivityResult
 * turns each result into a QBChatManager call whose success refreshes the grid or title. All
 * handlers read session, so they rely on onServicesReady having found it.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.user.DBChatDialogData;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTUserManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionGroup;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.model.newsfeed.TNewsFeedChatSessionType;
import com.teltalin.gtdollar.core.quickblox.QBChatManager;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.ChatGroupGridViewAdapter;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's click listener so grid taps on member, me, add and delete nodes come
 * back to onItemSelected.
 */
public class ChatInfoActivity extends BaseActivity implements ChatGroupGridViewAdapter.OnItemClickListener {

    /**
     * Created in onServicesReady; refreshMembers replaces its whole item list on every refresh, so
     * it must exist before the first refresh.
     */
    private ChatGroupGridViewAdapter memberAdapter;

    /**
     * Resolved once in onServicesReady from the intent's mid; when the lookup returns null the
     * activity finishes and this stays null.
     */
    private NewsFeedChatSessionBase session;

    /**
     * These three views live in the footer inflated in onServicesReady, not in the activity's
     * content view, because ButterKnife is bound against that footer view.
     */
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.ll_meet_manager_container)
    LinearLayout llMeetManagerContainer;
    @BindView(R.id.btn_delete)
    GTButton btnDelete;
    /**
     * Stays null when onServicesReady finishes early for a missing session, which is why onDestroy
     * checks it before unbinding.
     */
    private Unbinder unbinder = null;


    /**
     * Only group sessions show a title here; private sessions leave the text as laid out. Called
     * after member add and remove succeed, so it always ends by rebuilding the grid.
     */
    private void refreshHeader() {
        if (session.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionGroup) {
            tvGroupName.setText(session.getTitle());
        }

        refreshMembers();
    }

    /**
     * Builds the grid in a fixed order: for groups the current user's "me" node first, then one
     * node per dialog entry, then the add node, then the delete node for the owner. A private
     * session gives its single dialog entry plus the add node; any other session type gives only
     * the add node.
     */
    private void refreshMembers() {
        GTUserManager um = GTUserManager.getInstance();
        GTUser user = GTAccountManager.getInstance().getCurrentUser();
        List<ChatGroupGridViewAdapter.DataNodeBase> teamMembers = new ArrayList<>();
        List<DBChatDialogData> dbChatDialogDataList = new ArrayList<>();
        if (session.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionGroup) {
            teamMembers.add(new ChatGroupGridViewAdapter.DataNodeMe(user, BusinessManager.getInstance().getMyBusiness()));
            dbChatDialogDataList.addAll(((NewsFeedChatSessionGroup) session).getDialogDataList());
        } else if (session.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate) {
            dbChatDialogDataList.add(((NewsFeedChatSessionPrivate) session).getDialogData());
        }
        // Each entry's getQbId() value is used as the member's QB id, getGtBusinessId() as
        // the business mid and getGtUserId() as the user id.
        for (DBChatDialogData dbChatDialogData : dbChatDialogDataList) {
            // User and business are each taken from the first source that has them: the contact
            // found by QB id supplies both, then the user cache supplies the user and the business
            // cache the business, and finally placeholders are built from the entry's raw ids.
            ContactBusiness member = ContactBusinessManager.getInstance().getContactByQbId(dbChatDialogData.getQbId());
            GTUser gtMember = null;
            Business bizMember = null;
            if (member != null) {
                gtMember = member.toUser();
                bizMember = member.toBusiness();
            }

            // The user lookup runs even when the contact already supplied a user; its result is
            // only used when gtMember is still null.
            GTUser mUser = um.getUserById(dbChatDialogData.getQbId(), false);
            if (mUser != null && gtMember == null) {
                gtMember = mUser;
            }

            Business mBusiness = BusinessManager.getInstance().getBusiness(dbChatDialogData.getGtBusinessId());
            if (mBusiness != null && bizMember == null) {
                bizMember = mBusiness;
            }

            // A placeholder user carries only the QB id and user id, so every dialog entry still
            // yields a grid node even when no cache knows the person.
            if (gtMember == null) {
                gtMember = new GTUser.Builder().setQbId(dbChatDialogData.getQbId()).setUserId(dbChatDialogData.getGtUserId()).build();
            }
            // With an empty business id no placeholder is built and the node's business stays
            // null; the EGroupMember branch passes that null on to openUserProfile.
            if (bizMember == null) {
                if (!TextUtils.isEmpty(dbChatDialogData.getGtBusinessId())) {
                    bizMember = new Business.Builder().setMid(dbChatDialogData.getGtBusinessId()).build();
                }
            }
            ChatGroupGridViewAdapter.DataNodeMember groupMember = new ChatGroupGridViewAdapter.DataNodeMember(gtMember, bizMember);
            teamMembers.add(groupMember);
        }
        // The add node is present for every session type. For a private chat it opens the picker
        // in create-group mode (see onItemSelected).
        teamMembers.add(new ChatGroupGridViewAdapter.DataNodeAddMember(R.drawable.chat_btn_add));

        // only the group owner may remove members
        if (session.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionGroup) {
            // The cast is valid because the enclosing check confirmed the group session type.
            NewsFeedChatSessionGroup group_ = (NewsFeedChatSessionGroup) session;
            // The non-zero check keeps an unset QB id of 0 from matching a group whose user id is
            // also 0. The non-empty check hides the delete node when there is no entry to remove.
            // Example: own QB id 42, group user id 42, three entries shows the node; own id 0
            // never does.
            if (user.getQbId() != 0 && user.getQbId() == group_.getUserId() && !group_.getDialogDataList().isEmpty()) {
                teamMembers.add(new ChatGroupGridViewAdapter.DataNodeDeleteMember(R.drawable.chat_btn_delete));
            }
        }
        memberAdapter.setItems(teamMembers);
    }

    /**
     * Sets the action bar title and back arrow; the null check covers themes that provide no
     * support action bar.
     */
    @Override
    public void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.nearby_business_section_details));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public void onItemSelected(ChatGroupGridViewAdapter.DataNodeBase node) {
        // Each branch returns after starting one screen; node types not listed here do nothing.
        switch (node.getType()) {
            case EDeleteMember: {
                // The remove picker starts from the session's current contacts with request code
                // 17 and no upper bound on how many may be chosen.
                ArrayList<ContactBusiness> contacts = session.getContacts();
                Navigator.openContactMultiSelect(
                        this,
                        contacts,
                        ContactBusinessMultiSelectActivity.TSelectType.ERemoveContacts,
                        17,
                        Integer.MAX_VALUE
                );
                return;
            }
            case EAddMember: {
                ArrayList<ContactBusiness> contacts = session.getContacts();
                ContactBusinessMultiSelectActivity.TSelectType type = ContactBusinessMultiSelectActivity.TSelectType.ECreateGroup;
                // Private chats open the picker in create-group mode, and every other type in
                // add-contact mode. The limit passed below counts down from 199; for example, 12
                // current contacts allow up to 187 picks.
                if (session.getChatSessionType() != TNewsFeedChatSessionType.EChatSessionPrivate) {
                    type = ContactBusinessMultiSelectActivity.TSelectType.EAddContact;
                }
                // remaining free slots in the group
                Navigator.openContactMultiSelect(
                        this,
                        contacts,
                        type,
                        16,
                        199 - session.getContacts().size()
                );
                return;
            }
            // The "me" node ignores its own data and opens the signed-in account's profile
            // together with the user's own business.
            case EGroupMe: {
                Navigator.openUserProfile(
                        this,
                        GTAccountManager.getInstance().getCurrentUser(),
                        BusinessManager.getInstance().getMyBusiness()
                );
                return;
            }
            case EGroupMember: {
                // The casts rely on member nodes storing the GTUser as data and the Business as
                // value, as built in refreshMembers; the business may be null.
                Navigator.openUserProfile(this, (GTUser) node.getData(), (Business) node.getValue());
                return;
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        // If the extra is missing or the manager has no session for that mid, the activity
        // finishes before any layout or binding is created.
        String mid = getIntent().getStringExtra("INTENT_EXTRA_SESSION_MID");
        session = NewsFeedChatSessionManager.getInstance().getSession(mid);
        if (session == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_chat_group_info);

        GTRecycleView recyclerView = (GTRecycleView) findViewById(R.id.recycler_view);
        // Inflated with a null parent, which is what the InflateParams suppression covers; binding
        // must happen before the private-session check below, since that check touches bound
        // footer fields.
        View view = LayoutInflater.from(this).inflate(R.layout.item_chat_group_info_footer, null, false);
        unbinder = ButterKnife.bind(this, view);
        recyclerView.addFooterView(view);

        // Private sessions hide the group-management row and the delete button. Clear history and
        // report stay visible.
        if (session.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate) {
            llMeetManagerContainer.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
        }

        // The activity serves both as the adapter's context and as its click listener.
        memberAdapter = new ChatGroupGridViewAdapter(this, this);
        recyclerView.setAdapter(memberAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        // Runs after the adapter is attached, because refreshMembers pushes its list straight into
        // memberAdapter.
        refreshHeader();
    }

    @OnClick(R.id.ll_meet_manager_container)
    public void meetingManagement(View view) {
        // Request code 18 returns to onActivityResult, which renames the group when the name
        // changed; the current title is passed to the settings screen.
        Navigator.openGroupSettings(this, session.getTitle(), 18);
    }

    // 16: add members, 17: remove members, 18: rename group
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 16) {
            if (resultCode == RESULT_OK) {
                // The selection arrives as a parcelable list under the selected-contacts key, the
                // same key the removal branch reads.
                ArrayList<ContactBusiness> mContacts = data.getParcelableArrayListExtra("INTENT_EXTRA_SELECTED_CONTACT_LIST");
                // The result is observed on the main thread, dropped once the activity's lifecycle
                // ends, and shown with a progress indicator. Success ignores the Boolean and
                // rebuilds title and grid; failure shows the error message in a snackbar.
                QBChatManager.getInstance().addGroupOccupants((NewsFeedChatSessionGroup) session, mContacts)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Boolean>bindToLifecycle())
                    .compose(Utils.<Boolean>singleWithProgress(this))
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean mBoolean) throws Exception {
                            refreshHeader();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Utils.showSnackbarText(ChatInfoActivity.this, throwable.getMessage());
                        }
                    });
            }
        } else if (requestCode == 17) {
            if (resultCode == RESULT_OK) {
                ArrayList<ContactBusiness> mContacts = data.getParcelableArrayListExtra("INTENT_EXTRA_SELECTED_CONTACT_LIST");
                // Same chain as the add branch but removing occupants. On success the grid is
                // rebuilt from the session's dialog list.
                QBChatManager.getInstance().removeGroupOccupants((NewsFeedChatSessionGroup) session, mContacts)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Boolean>bindToLifecycle())
                    .compose(Utils.<Boolean>singleWithProgress(this))
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean mBoolean) throws Exception {
                            refreshHeader();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Utils.showSnackbarText(ChatInfoActivity.this, throwable.getMessage());
                        }
                    });
            }
        } else if (requestCode == 18) {
            if (resultCode == RESULT_OK) {
                String roomName = data.getStringExtra("INTENT_EXTRA_GROUP_NAME");
                // No server call is made when the returned name is empty or equals the current
                // title.
                if (!TextUtils.isEmpty(roomName) && !roomName.equals(session.getTitle())) {
                    QBChatManager.getInstance().renameGroupChat((NewsFeedChatSessionGroup) session, roomName)
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(this.<Boolean>bindToLifecycle())
                            .compose(Utils.<Boolean>singleWithProgress(this))
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    // Success updates only the title text, not the grid, and shows
                                    // what session.getTitle() returns after the call rather than
                                    // roomName itself.
                                    if (session.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionGroup) {
                                        tvGroupName.setText(session.getTitle());
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Utils.showSnackbarText(ChatInfoActivity.this, throwable.getMessage());
                                }
                            });
                }
            }
        }
        // The superclass sees every result, including the three codes handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by the clear-history and report dialogs so at most one of them is kept open; each
     * opener dismisses the previous one, and onDestroy dismisses whatever remains.
     */
    private AlertDialog dialog = null;

    @OnClick(R.id.ll_meet_clear_history)
    public void onClickClear(View view) {
        // Any dialog still showing from an earlier tap is closed before the new one replaces it in
        // the field.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.me_my_profile_clear_chat_history);
        builder.setNegativeButton(
                getString(R.string.common_button_cancel),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses through the field rather than the callback parameter, which shadows it
                // under the same name.
                ChatInfoActivity.this.dialog.dismiss();
            }
        });
        builder.setPositiveButton(
                getString(R.string.common_button_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirm dialog closes first, then the clear runs with a progress
                        // indicator. Success gives no visible feedback; failure shows a fixed
                        // reload-failed message instead of the error text.
                        ChatInfoActivity.this.dialog.dismiss();
                        QBChatManager.getInstance().clearChatHistory(session)
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(ChatInfoActivity.this.<Boolean>bindToLifecycle())
                                .compose(Utils.<Boolean>singleWithProgress(ChatInfoActivity.this))
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean mBoolean) throws Exception {
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Utils.showSnackbar(ChatInfoActivity.this, R.string.newsFeed_reload_failed);
                                    }
                                });
                    }
                }
        );
        builder.setCancelable(true);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        // show() returns the built dialog, which is kept so the buttons and onDestroy can dismiss
        // it.
        dialog = builder.show();
    }

    @OnClick(R.id.ll_meet_report)
    public void onClickReport(View view) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.me_my_profile_report_button));
        // Five report reasons are listed; choosing any of them shows the same report-sent
        // snackbar, and no request is made here.
        builder.setItems(
                new CharSequence[]{
                        getString(R.string.me_my_profile_report_porn),
                        getString(R.string.me_my_profile_report_scam),
                        getString(R.string.me_my_profile_report_commercial_spam),
                        getString(R.string.me_my_profile_report_sensitive_information),
                        getString(R.string.me_my_profile_report_copyright_infringement)
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.showSnackbarText(ChatInfoActivity.this, getString(R.string.me_my_profile_report_sent));
                    }
                }
        );
        builder.setNegativeButton(
                getString(R.string.common_button_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ChatInfoActivity.this.dialog.dismiss();
                    }
                }
        );
        builder.setCancelable(true);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        dialog = builder.show();
    }

    @OnClick(R.id.btn_delete)
    public void onDelete(View view) {
        // Deletes the whole session with a progress indicator. Success closes this screen, and
        // failure keeps it open with the error message in a snackbar.
        NewsFeedChatSessionManager.getInstance().deleteSession(session)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindToLifecycle())
                .compose(Utils.<Boolean>singleWithProgress(this))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(ChatInfoActivity.this, throwable.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
