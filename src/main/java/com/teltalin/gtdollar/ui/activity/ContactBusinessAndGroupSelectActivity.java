/*
 * Lets the user pick a business contact or a group chat as the target of an operation read from
 * the launching intent, then acts on that choice according to the operation's type. The operation
 * sets the action bar title and how many pager pages exist, and picks come back through the two
 * fragment listener callbacks. Chat shares first report the share through CircleManager and open
 * the chat only on an ok response, while forwards open the chat directly. AA shares confirm and
 * then add the contact as a member, and GTT transfers hand the contact back to the caller.
 * setupContent must run first, since the callbacks and the adapter's getCount read the operation
 * field it sets.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.CircleManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionGroup;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.model.payment.PaymentAADetail;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.model.operation.OperationAAShare;
import com.teltalin.gtdollar.model.operation.OperationShareToFriend;
import com.teltalin.gtdollar.model.operation.base.OperationBase;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.fragment.ContactBusinessSelectFragment;
import com.teltalin.gtdollar.ui.fragment.GroupSelectFragment;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactBusinessAndGroupSelectActivity extends BaseActivity implements ContactBusinessSelectFragment.OnContactBusinessForwardFragmentListener
        , GroupSelectFragment.OnGroupSelectFragmentListener {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager pager;

    /**
     * Built in setupContent; the page-change listener reads it, so the listener is added only
     * after it exists.
     */
    private SectionsPagerAdapter pagerAdapter;
    /**
     * Loaded before setupWithViewPager, which asks getPageTitle for each tab's text.
     */
    private String[] tabTitles;
    /**
     * Read from INTENT_EXTRA_OPERATION; setupContent and getCount call getOperationType on it
     * without a null check, so the extra must be present.
     */
    private OperationBase operation;

    /**
     * Each time the pager moves, the pages other than the reported position are reset: the contact
     * page gets onBackRequested and the group page collapses its search view.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // Notifies every page except the current one that it is no longer shown
        private void resetOtherFragments(int position) {
            // Bounded by getCount, so in single-page mode only index 0 is visited and the group
            // fragment, though created, is never reset.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                if (position != i) {
                    BaseFragment fragment = pagerAdapter.getFragment(i);
                    if (fragment instanceof ContactBusinessSelectFragment) {
                        ((ContactBusinessSelectFragment) fragment).onBackRequested();
                    } else if (fragment instanceof GroupSelectFragment) {
                        ((GroupSelectFragment) fragment).collapseSearchView();
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the leftmost page being shown, so while dragging from page 0 toward page
            // 1 it stays 0 and page 1 is reset while partly visible, until onPageSelected reports
            // 1.
            resetOtherFragments(position);
        }

        @Override
        public void onPageSelected(int position) {
            resetOtherFragments(position);
        }
    };

    /**
     * Reports one share with the given parameters through incNewsShared, handling the result on
     * the main thread and tying the subscription to the activity lifecycle. Only an ok response
     * opens the private chat carrying the operation and closes this screen; an error response or a
     * thrown error shows a snackbar and leaves the picker open for another choice.
     */
    private void forwardToSession(final Map<String, String> chatParams, final NewsFeedChatSessionBase session) {
        CircleManager.getInstance().incNewsShared(chatParams, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        if (baseResponse.isOk()) {
                            Navigator.openChatSessionWithOperation(ContactBusinessAndGroupSelectActivity.this, session, operation);
                            finish();
                        } else {
                            Utils.showSnackbarText(ContactBusinessAndGroupSelectActivity.this, baseResponse.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(ContactBusinessAndGroupSelectActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * Sends the AA add-member request for the contact's business owner id, using the AA id, name
     * and unit amount from the operation's detail; with no detail these go out as null, null and
     * 0.0. On an ok response a success dialog names the contact, and either OK or dismissal sets
     * RESULT_OK and finishes; otherwise the error is shown as a snackbar and the screen stays.
     */
    private void addAAMember(ContactBusiness contact, OperationAAShare operationAAShare) {
        // Final copy so the anonymous dialog listener can read the display name.
        final ContactBusiness contactFinal = contact;
        String aaId = null;
        String name = null;
        Double unitAmount = 0.0;
        PaymentAADetail detail = operationAAShare.getDetail();
        if (detail != null) {
            aaId = detail.getAaId();
            name = detail.getName();
            unitAmount = detail.getUnitAmount();
        }
        // The API takes a list of applicants; here it holds exactly one id.
        List<String> applicants = new ArrayList<>();
        applicants.add(contact.getBusinessOwnerId());
        APITranslate.withLoginRetry(ApiManager.getApiService().paymentAAAddMember(aaId, name, unitAmount, applicants))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(Utils.singleWithProgress(this))
                .compose(bindToLifecycle())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        if (baseResponse.isOk()){
                            GenericAlertDialog.showDialogWithDefaultIcon(ContactBusinessAndGroupSelectActivity.this,
                                    getString(R.string.me_my_wallet_successfully_send_to),
                                    contactFinal.getDisplayName(),
                                    getString(R.string.common_button_ok), null,
                                    new GenericAlertDialog.AlertButtonClickListener() {
                                        @Override
                                        public void onDialogCancelled(DialogInterface dialogInterface) {
                                            setResult(RESULT_OK);
                                            finish();
                                        }

                                        @Override
                                        public void onButtonClick(DialogInterface dialog, boolean isPositiveButtonClicked) {
                                            if (isPositiveButtonClicked) {
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        }
                                    });
                        } else {
                            Utils.showSnackbarText(ContactBusinessAndGroupSelectActivity.this, baseResponse.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(ContactBusinessAndGroupSelectActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * Replaces each tab's view with an inflated layout holding a title and a divider, copying the
     * text the tab already got from getPageTitle. The divider is hidden on the last tab only, so
     * with two tabs only tab 0 shows one. It needs the tabs that setupWithViewPager creates, or
     * the loop finds none.
     */
    private void customizeTabs() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_layout_with_divider, tabLayout, false);
            View dividerView = relativeLayout.findViewById(R.id.tab_divider);
            if (i == tabLayout.getTabCount() - 1) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
            TextView tabTitle = (TextView) relativeLayout.findViewById(R.id.tab_title);
            // For a null tab the inflated layout is simply discarded.
            if (tab != null) {
                tabTitle.setText(tab.getText());
                tab.setCustomView(relativeLayout);
            }
        }
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        operation = getIntent().getParcelableExtra("INTENT_EXTRA_OPERATION");
        if (getSupportActionBar() != null) {
            // Forwarding shows the forward title, URI and chat shares the share title, AA share
            // and GTT transfer the select-contacts title; any other type keeps the default title.
            switch (operation.getOperationType()) {
                case EForwardMessage:
                    getSupportActionBar().setTitle(R.string.chat_content_foward);
                    break;
                case EUriShare:
                case EGTShareToChat:
                    getSupportActionBar().setTitle(R.string.contacts_user_contact_btn_share);
                    break;
                case EAAShare:
                case ETransferGTT:
                    getSupportActionBar().setTitle(R.string.chat_group_select_contacts);
                    break;
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        // Order matters below: the adapter must be on the pager before setupWithViewPager so tabs
        // come from its pages, tabTitles must be loaded before that call, and customizeTabs needs
        // the tabs to exist.
        setContentView(R.layout.activity_contact_business_and_group_select);
        ButterKnife.bind(this);
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        tabTitles = getResources().getStringArray(R.array.tab_forward_title);
        tabLayout.setupWithViewPager(pager);
        // AA share and GTT transfer give a single page, the contact picker, so the tab strip is
        // hidden.
        if (pagerAdapter.getCount() == 1) {
            tabLayout.setVisibility(View.GONE);
        }
        customizeTabs();
        // Added last and removed again in onDestroy.
        pager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Acts on a picked contact by operation type. Chat shares and forwards need a contact with a
     * positive QB id and an existing private session; without them nothing happens and the picker
     * stays open. AA share asks for confirmation first, and GTT transfer returns the contact under
     * INTENT_EXTRA_CONTACT_BUSINESS with RESULT_OK.
     */
    @Override
    public void onContactForwarded(final ContactBusiness contact) {
        NewsFeedChatSessionPrivate privateSession;
        switch (operation.getOperationType()) {
            case EGTShareToChat:
                if (contact.getQbId() > 0) {
                    privateSession = NewsFeedChatSessionManager.getInstance().getPrivateSessionForContact(contact);
                    if (privateSession != null) {
                        Map<String, String> chatParams = new HashMap<>();
                        OperationShareToFriend operationShareToFriend = (OperationShareToFriend) operation;
                        String param = null;
                        String value = null;
                        // Picks the single count parameter: service and service-shopping send
                        // serviceId with the message id, business sends businessId taken from the
                        // note, and post sends postId with the message id. EUser, EHongliQRCode
                        // and EPublicNews open the chat directly with no count call, and any other
                        // type does nothing.
                        switch (operationShareToFriend.getShareChat().getShareType()) {
                            case EService:
                            case EServiceShopping:
                                param = "serviceId";
                                value = operationShareToFriend.getShareChat().getMessageId();
                                break;
                            case EBusiness:
                                param = "businessId";
                                value = operationShareToFriend.getNote();
                                break;
                            case EPost:
                                param = "postId";
                                value = operationShareToFriend.getShareChat().getMessageId();
                                break;
                            case EUser:
                            case EHongliQRCode:
                            case EPublicNews:
                                Navigator.openChatSessionWithOperation(this, privateSession, operation);
                                finish();
                                return;
                            default:
                                return;
                        }
                        // Reached only for the three counted types, so param is set here.
                        chatParams.put(param, value);
                        forwardToSession(chatParams, privateSession);
                    }
                }
                break;
            case EForwardMessage:
            case EUriShare:
                if (contact.getQbId() > 0) {
                    privateSession = NewsFeedChatSessionManager.getInstance().getPrivateSessionForContact(contact);
                    if (privateSession != null) {
                        Navigator.openChatSessionWithOperation(this, privateSession, operation);
                        finish();
                    }
                }
                break;
            case EAAShare:
                confirmAAShare(contact, (OperationAAShare) operation);
                break;
            case ETransferGTT:
                Intent intent = new Intent();
                intent.putExtra("INTENT_EXTRA_CONTACT_BUSINESS", contact);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Asks for confirmation naming the contact; only the positive button calls addAAMember, while
     * cancel or dismissal leaves the picker open.
     */
    public void confirmAAShare(final ContactBusiness contact, final OperationAAShare operation) {
        GenericAlertDialog.showDialogWithDefaultIcon(this, getString(R.string.me_my_my_wallet_confirm_send_to),
                contact.getDisplayName(),
                getString(R.string.common_button_ok),
                getString(R.string.common_button_cancel), new GenericAlertDialog.AlertButtonClickListener() {
                    @Override
                    public void onDialogCancelled(DialogInterface dialogInterface) {

                    }

                    @Override
                    public void onButtonClick(DialogInterface dialog, boolean isPositiveButtonClicked) {
                        if (isPositiveButtonClicked) {
                            addAAMember(contact, operation);
                        }
                    }
                });
    }

    /**
     * Group counterpart of onContactForwarded, with no QB id check or session lookup since the
     * group session is passed in. For chat shares every share type makes the count call, and AA
     * share and GTT transfer are ignored because their single-page mode has no group page.
     */
    @Override
    public void onGroupSelected(final NewsFeedChatSessionGroup group) {
        switch (operation.getOperationType()) {
            case EGTShareToChat:
                Map<String, String> chatParams = new HashMap<>();
                OperationShareToFriend operationShareToFriend = (OperationShareToFriend) operation;
                String param = null;
                String value = null;
                switch (operationShareToFriend.getShareChat().getShareType()) {
                    case EService:
                    case EServiceShopping:
                        param = "serviceId";
                        value = operationShareToFriend.getShareChat().getMessageId();
                        break;
                    case EBusiness:
                        param = "businessId";
                        value = operationShareToFriend.getNote();
                        break;
                    case EPost:
                        param = "postId";
                        value = operationShareToFriend.getShareChat().getMessageId();
                        break;
                }
                // param stays null for user, QR code, public news and any other type, and the call
                // then goes out with an empty map instead of being skipped as on the contact path.
                if (param != null) {
                    chatParams.put(param, value);
                }
                // Same call and outcome handling as forwardToSession, but opening the group
                // session.
                CircleManager.getInstance().incNewsShared(chatParams, 1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .compose(Utils.singleWithProgress(this))
                        .subscribe(new Consumer<BaseResponse>() {
                            @Override
                            public void accept(BaseResponse baseResponse) throws Exception {
                                if (baseResponse.isOk()) {
                                    Navigator.openChatSessionWithOperation(ContactBusinessAndGroupSelectActivity.this, group, operation);
                                    finish();
                                } else {
                                    Utils.showSnackbarText(ContactBusinessAndGroupSelectActivity.this, baseResponse.getErrorMessage());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Utils.showSnackbarText(ContactBusinessAndGroupSelectActivity.this, throwable.getMessage());
                            }
                        });
                break;
            case EForwardMessage:
            case EUriShare:
                Navigator.openChatSessionWithOperation(this, group, operation);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener, which refers to this activity's adapter.
        pager.removeOnPageChangeListener(pageChangeListener);
    }

    /**
     * Creates both pages once, contact picker at 0 and group picker at 1; getItem returns these
     * list instances, the same ones getFragment hands to the page-change listener.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        List<BaseFragment> fragments = new ArrayList<>();

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(ContactBusinessSelectFragment.newInstance());
            fragments.add(GroupSelectFragment.newInstance());
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {
            // Reads the activity's operation, so the adapter is usable only after setupContent has
            // set it.
            if(operation.getOperationType() == OperationBase.TOperationType.EAAShare ||
                    operation.getOperationType() == OperationBase.TOperationType.ETransferGTT)
                return 1;
            else
                return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Out-of-range positions get null rather than an exception, so a title array shorter
            // than the page count leaves those tabs untitled.
            if (position < tabTitles.length && position >= 0 ) {
                return tabTitles[position];
            } else {
                return null;
            }
        }

        public BaseFragment getFragment(int position) {
            // Throws IndexOutOfBoundsException for positions outside 0 to 1.
            return fragments.get(position);
        }
    }
}
