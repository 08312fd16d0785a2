/*
 * Shows one shopping service with its owning business, and lets the user share it, open the
 * business, chat, call the merchant or go to checkout. The service comes in as an intent extra
 * once services are ready and is drawn at once. A detail request then replaces it, chains into a
 * fetch of the owning business and then an insight request, and each stage redraws through
 * updateContent. The fields businessService and business are shared by every handler. Business
 * stays null until a fetch succeeds, so handlers test it and some take a fallback path: fetching
 * on demand, reporting offline, or phoning instead of checkout.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventCircleNewsShared;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.CircleManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.chat.GTShareChat;
import com.teltalin.gtdollar.core.model.chat.TQBWebRTCCallDirectionType;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCart;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemCommon;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessGetResponse;
import com.teltalin.gtdollar.core.net.response.BusinessServiceDetailResponse;
import com.teltalin.gtdollar.core.net.response.BusinessViewResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.model.operation.OperationShareToFriend;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.ShoppingServiceDetailAdapter;
import com.teltalin.gtdollar.ui.uihelper.ShareSDKHelper;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.view.ShoppingServiceDetailHeaderView;
import com.teltalin.gtdollar.util.FireBaseUtils;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.util.Utils;
import com.quickblox.videochat.webrtc.QBRTCTypes;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

/**
 * Also receives share requests from its detail adapter through onShare. The view fields below are
 * filled when setupContent calls ButterKnife.bind.
 */
public class ShoppingServiceDetailActivity extends BaseActivity implements ShoppingServiceDetailAdapter.OnShoppingServiceDetailAdapterListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.description_recycler_view)
    RecyclerView descriptionRecyclerView;
    @BindView(R.id.main_content)
    CoordinatorLayout mainContent;
    @BindView(R.id.view_shopping_service_detail_header)
    ShoppingServiceDetailHeaderView viewShoppingServiceDetailHeader;
    @BindView(R.id.ll_business)
    RelativeLayout llBusiness;
    @BindView(R.id.ll_chat)
    RelativeLayout llChat;
    @BindView(R.id.ll_check_out)
    LinearLayout llCheckOut;
    /**
     * Starts as the intent extra and is replaced by the detail response's service, which keeps the
     * extra's randomKey and, when it has none, the extra's display price.
     */
    private BusinessService businessService;
    /**
     * Null until a business fetch succeeds; handlers below check it before reading it.
     */
    private Business business;

    /**
     * Also acts as the divider decoration's visibility and paint provider, so it decides per row
     * whether a divider is drawn and how.
     */
    private ShoppingServiceDetailAdapter adapter;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        applyStatusBarTransparency(getWindow());
        // The layout must be set before ButterKnife.bind, or the required-view lookups in the
        // binding fail.
        setContentView(R.layout.activity_shopping_service_detail);
        ButterKnife.bind(ShoppingServiceDetailActivity.this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // An empty title keeps the toolbar text blank; the collapsing toolbar title is blanked
        // here and again on every updateContent.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        collapsingToolbar.setTitle("");
    }

    /**
     * A null window returns at once. Lollipop and above get a transparent status bar color, and
     * KitKat-level devices go to applyKitKatStatusBar instead.
     */
    private static void applyStatusBarTransparency(Window window) {
        if (null == window) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarColorTransparent(window);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            applyKitKatStatusBar(window);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setStatusBarColorTransparent(final Window window) {
        window.setStatusBarColor(ContextCompat.getColor(window.getContext(), R.color.transparent));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void applyKitKatStatusBar(Window window) {
    }

    /**
     * Opens a list dialog with three share targets, and the tapped index follows the item order: 0
     * for a friend, 1 for the circle, 2 for other apps.
     */
    @Override
    public void onShare(Business business, BusinessService service) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ShoppingServiceDetailActivity.this);
        builder.setTitle(getString(R.string.contacts_user_contact_btn_share));
        builder.setItems(new CharSequence[]{getString(R.string.meta_share_to_friend), getString(R.string.meta_share_to_circle), getString(R.string.meta_share_to_others)},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Packs the service's id, photo, name and summary into a share
                                // chat and opens contact selection; the business id is read from
                                // the businessService field, not from the service parameter.
                                Navigator.openContactSelect(ShoppingServiceDetailActivity.this,
                                        new OperationShareToFriend(new GTShareChat(
                                                GTShareChat.TShareType.EServiceShopping,
                                                service.getMid(),
                                                service.getProfilePhoto(),
                                                service.getName(),
                                                service.getSummary()), businessService.getBusinessId()));
                                break;
                            case 1:
                                shareServiceToCircle(service);
                                break;
                            case 2:
                                // Counts a share for this service, logs a share_business analytics
                                // event, and then shares the whole business, read from the
                                // business field, through ShareSDKHelper.
                                recordServiceView(service.getMid());
                                FireBaseUtils.logEvent(ShoppingServiceDetailActivity.this, new FireBaseUtils.FireBaseItem.Builder()
                                        .setBusinessId(business.getMid())
                                        .setBusinessName(business.getName())
                                        .build("share_business"));
                                ShareSDKHelper.shareBusiness(ShoppingServiceDetailActivity.this, business);
                                break;
                        }
                    }
                });
        // AlertDialog closes itself after any of its buttons is pressed.
        builder.setNegativeButton(getString(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog dialog1 = builder.create();
                dialog1.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Posts the service to the circle with a progress indicator and handles the result on the main
     * thread. On an ok response it opens the main screen and posts EventCircleNewsShared on the
     * default EventBus. A failed response and a thrown error both end in a snackbar.
     */
    private void shareServiceToCircle(BusinessService service) {
        CircleManager.getInstance()
                .shareService(service)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        if (response.isOk()) {
                            Navigator.openMainAtIndex(ShoppingServiceDetailActivity.this, true, 3);
                            EventBus.getDefault().post(new EventCircleNewsShared());
                        } else {
                            Utils.showSnackbarText(ShoppingServiceDetailActivity.this, response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Utils.showSnackbarText(ShoppingServiceDetailActivity.this, e.getMessage());
                    }
                });
    }

    /**
     * Sends a one-entry map keyed serviceId to incNewsShared. The success result is ignored, and
     * only a thrown error is shown to the user.
     */
    private void recordServiceView(String serviceId) {
        Map<String, String> params = new HashMap<>();
        params.put("serviceId", serviceId);
        CircleManager.getInstance()
                .incNewsShared(params, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Utils.showSnackbarText(ShoppingServiceDetailActivity.this, e.getMessage());
                    }
                });
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        // The extra must be present, because businessService.getMid() is called below without a
        // null check.
        businessService = getIntent().getParcelableExtra("INTENT_EXT_BUSINESS_SERVICE");

        descriptionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShoppingServiceDetailAdapter(this, this);
        descriptionRecyclerView.setAdapter(adapter);
        descriptionRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .visibilityProvider(adapter)
                .paintProvider(adapter)
                .build());

        // The first draw uses only the intent's service; the header is skipped because business is
        // still null.
        updateContent();

        APITranslate.withLoginRetry(ApiManager.getApiService().businessServiceDetail(businessService.getMid()))
                .flatMap(new Function<BusinessServiceDetailResponse, SingleSource<?>>() {
                    @Override
                    public SingleSource<?> apply(BusinessServiceDetailResponse response) throws Exception {
                        if (response.isOk()) {
                            // Both values are saved before the field is replaced, since the fresh
                            // service may lack them. For example, with an extra price of 12.5 and
                            // a detail price of 0 the result is 12.5, while a detail price of 9.9
                            // stays 9.9.
                            double displayPrice = businessService.getDisplayPrice();
                            String randomKey = businessService.getRandomKey();

                            businessService = response.getService();

                            // Keep the previously known price when the detail response has none
                            if (businessService.getDisplayPrice() == 0) {
                                businessService.setDisplayPrice(displayPrice);
                            }
                            // The randomKey is always taken from the extra and overwrites whatever
                            // the response held.
                            businessService.setRandomKey(randomKey);

                            // Because flatMap returns SingleSource<?>, the subscriber below
                            // receives a plain Object and has to test its type.
                            return BusinessManager.getInstance().fetchBusiness(businessService.getBusinessId(), 20, 1);
                        } else {
                            Utils.showSnackbarText(ShoppingServiceDetailActivity.this, response.getErrorMessage());
                            // The error Single ends the chain here, so the business fetch never
                            // runs, and the same message also reaches the error consumer below.
                            return Single.error(new Throwable(response.getErrorMessage()));
                        }
                    }
                })
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        // Any result that is not a BusinessGetResponse is ignored.
                        if (response instanceof BusinessGetResponse) {
                            if (((BusinessGetResponse) response).isOk()) {

                                business = ((BusinessGetResponse) response).getBusiness();

                                // refreshBusiness runs asynchronously. updateContent right after
                                // it draws the header with the new business at once, and a second
                                // redraw follows when the insight arrives.
                                refreshBusiness(business);

                                updateContent();
                            } else {
                                Utils.showSnackbarText(ShoppingServiceDetailActivity.this, ((BusinessGetResponse) response).getErrorMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Utils.showSnackbarText(ShoppingServiceDetailActivity.this, e.getMessage());
                    }
                });
    }

    /**
     * The parameter is the same Business object the field holds, so writing its insight updates
     * what updateContent renders. A failed view response or error only shows a snackbar and leaves
     * the insight unset.
     */
    private void refreshBusiness(Business business) {
        BusinessManager.getInstance()
                .viewBusiness(business.getMid())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<BusinessViewResponse>() {
                    @Override
                    public void accept(BusinessViewResponse response) throws Exception {
                        if (response.isOk()) {
                            business.setInsight(response.getInsight());
                            updateContent();
                        } else {
                            Utils.showSnackbarText(ShoppingServiceDetailActivity.this, response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Utils.showSnackbarText(ShoppingServiceDetailActivity.this, e.getMessage());
                    }
                });
    }

    /**
     * Called after each data change. The header is updated only once a business exists, while the
     * adapter always gets both values, and business may still be null then.
     */
    @SuppressLint("SetTextI18n")
    private void updateContent() {
        if (business != null) {
            viewShoppingServiceDetailHeader.updateService(business, businessService);
        }
        collapsingToolbar.setTitle("");
        adapter.setServiceData(business, businessService);
    }

    /**
     * When no business has loaded yet, this fetches it with the same arguments as onServicesReady,
     * stores it, redraws and then opens business detail; otherwise detail opens at once. The
     * on-demand path does not request the insight.
     */
    @OnClick(R.id.ll_business)
    public void onClickBusiness(View v) {
        if (business == null) {
            BusinessManager.getInstance().fetchBusiness(businessService.getBusinessId(), 20, 1)
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BusinessGetResponse>() {
                        @Override
                        public void accept(BusinessGetResponse response) throws Exception {
                            if (response.isOk()) {
                                business = response.getBusiness();
                                updateContent();
                                Navigator.openBusinessDetailWithRefresh(ShoppingServiceDetailActivity.this, business, true);
                            } else {
                                Utils.showSnackbarText(ShoppingServiceDetailActivity.this, response.getErrorMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            Utils.showSnackbarText(ShoppingServiceDetailActivity.this, e.getMessage());
                        }
                    });
        } else {
            Navigator.openBusinessDetailWithRefresh(ShoppingServiceDetailActivity.this, business, true);
        }
    }

    @OnClick(R.id.ll_chat)
    public void onClickChat(View v) {
        // Chat is blocked only when a loaded business's mid equals the current user's id. With
        // business still null, chatWithMerchant runs and reports the merchant as offline.
        if (business == null || !Utils.objectsEqual(business.getMid(), GTAccountManager.getInstance().getCurrentUser().getUserId())) {
            chatWithMerchant();
        } else {
            Utils.showSnackbarText(ShoppingServiceDetailActivity.this, getString(R.string.common_error_alert_cannot_chat_with_yourself));
        }
    }

    @OnClick(R.id.ll_add_to_shopping_cart)
    public void onClickAddToShoppingCart(View v) {
        // Without a loaded, claimed business the button calls the merchant instead of ordering.
        if (business == null || !business.isClaimed()) {
            callMerchant();
        } else {
            // A user who still needs verification gets the email dialog. Otherwise a cart holding
            // this business and one item for this service is sent to checkout for a result.
            if (GTAccountManager.getInstance().getCurrentUser().isVerificationNeeded()) {
                UIDialogHelper.showEmailVerificationDialog(ShoppingServiceDetailActivity.this);
            } else {
                ShoppingCart shoppingCart = new ShoppingCart();
                shoppingCart.setBusiness(business);
                ShoppingCartItemCommon shoppingCartItemCommon = new ShoppingCartItemCommon(businessService);
                shoppingCart.getItems().add(shoppingCartItemCommon);
                Navigator.startOrderCheckOutForResult(this, shoppingCart, 16);
            }
        }
    }

    private void chatWithMerchant() {
        // A positive qbId is required; for example, a null or 0 qbId shows the offline snackbar.
        // If the manager returns no session, nothing happens.
        if (business != null && business.getQbId() != null && business.getQbId() > 0) {
            NewsFeedChatSessionPrivate nfcsp = NewsFeedChatSessionManager.getInstance().getPrivateSessionForBusiness(business);
            if (nfcsp != null) {
                Navigator.openChatSession(this, nfcsp);
            }
        } else {
            Utils.showSnackbarText(ShoppingServiceDetailActivity.this, getString(R.string.nearby_contact_details_user_no_online));
        }
    }

    /**
     * Picks the call channel. A positive qbId asks the user to confirm an in-app QuickBlox audio
     * call, and any other qbId falls back to dialing the listed phone number.
     */
    private void callMerchant() {
        if (business == null) {
            Utils.showSnackbarText(ShoppingServiceDetailActivity.this, getString(R.string.nearby_contact_details_nearby_contact_details_user_no_phone));
            return;
        }
        if (business.getQbId() != null && business.getQbId() > 0) {
            GenericAlertDialog.showDialogWithDefaultIcon(this, null, getString(R.string.meta_text_call_merchant_by_qb), getString(R.string.common_button_yes), getString(R.string.common_button_no), new GenericAlertDialog.AlertButtonClickListener() {
                @Override
                public void onDialogCancelled(DialogInterface dialog) {
                    // Dismissing the dialog is treated the same as answering No.
                    onButtonClick(dialog, false);
                }

                @Override
                public void onButtonClick(DialogInterface dialog, boolean clickYes) {
                    if (clickYes) {
                        ShoppingServiceDetailActivity.this.startAudioCall();
                    }
                }
            });
        } else {
            dialMerchantPhone();
        }
    }

    private void dialMerchantPhone() {
        if (business == null) {
            Utils.showSnackbarText(ShoppingServiceDetailActivity.this, getString(R.string.nearby_contact_details_nearby_contact_details_user_no_phone));
            return;
        }
        // Stays empty when the phone field is blank or holds only spaces, which leads to the
        // no-phone snackbar at the end.
        String phoneNumber = "";

        String phoneStrings[] = null;
        if (!TextUtils.isEmpty(business.getPhone())) {
            phoneStrings = business.getPhone().split(" ");
        }

        // The last non-empty entry of the space-separated phone field is used
        if (phoneStrings != null) {
            // For example, "12 34" splits into "12" and "34" and ends with "34". Empty pieces from
            // repeated spaces are skipped.
            for (String ph : phoneStrings) {
                String phone = ph.trim();
                if (!TextUtils.isEmpty(phone)) {
                    phoneNumber = phone;
                }
            }
        }

        if (!TextUtils.isEmpty(phoneNumber)) {
            // An effectively final copy is needed for the anonymous listener to capture it.
            final String dialNumber = phoneNumber;
            GenericAlertDialog.showDialogWithDefaultIcon(this, null, getString(R.string.meta_text_call_merchant) + " " + phoneNumber + " ?", getString(R.string.common_button_yes), getString(R.string.common_button_no), new GenericAlertDialog.AlertButtonClickListener() {
                @Override
                public void onDialogCancelled(DialogInterface dialog) {
                    onButtonClick(dialog, false);
                }

                @Override
                public void onButtonClick(DialogInterface dialog, boolean clickYes) {
                    if (clickYes) {
                        try {
                            // ACTION_CALL places the call directly. A SecurityException from
                            // startActivity is logged and shown, while a missing handler shows a toast.
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + dialNumber));
                            try {
                                ShoppingServiceDetailActivity.this.startActivity(intent);
                            } catch (SecurityException ignored) {
                                ignored.printStackTrace();
                                Utils.showSnackbarText(ShoppingServiceDetailActivity.this, ignored.getMessage());
                            }
                        } catch (ActivityNotFoundException activityException) {
                            Toast.makeText(ShoppingServiceDetailActivity.this, "your Activity is not found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            Utils.showSnackbarText(ShoppingServiceDetailActivity.this, getString(R.string.nearby_contact_details_nearby_contact_details_user_no_phone));
        }
    }

    /**
     * The qbId is checked again because this runs later from the dialog callback. It starts an
     * outgoing audio call on the business's private chat session, and does nothing if there is no
     * session.
     */
    private void startAudioCall() {
        if (business != null && business.getQbId() != null && business.getQbId() > 0) {
            NewsFeedChatSessionPrivate nfcsp = NewsFeedChatSessionManager.getInstance().getPrivateSessionForBusiness(business);
            if (nfcsp != null) {
                RTCCallActivity.startCall(this, QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO, nfcsp, TQBWebRTCCallDirectionType.OUTGOING);
            }
        } else {
            Utils.showSnackbarText(ShoppingServiceDetailActivity.this, getString(R.string.nearby_contact_details_user_no_online));
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the header view's own bindings before the base class teardown runs.
        if (viewShoppingServiceDetailHeader != null) {
            viewShoppingServiceDetailHeader.unbindViews();
        }
        super.onDestroy();
    }
}
