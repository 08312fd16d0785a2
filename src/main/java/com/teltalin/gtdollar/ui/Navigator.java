/*
 * Turns every screen change in the app into one static call that builds an explicit Intent for the
 * target activity, stores extras under string keys, and starts it. Plain openers go through
 * Context.startActivity and get nothing back. The ...ForResult and Activity- or fragment-based
 * variants use startActivityForResult, so the result comes back to the caller's onActivityResult
 * under its requestCode. Several entry points take a newTask or isClearCurrentAct choice:
 * NEW_TASK|CLEAR_TASK drops the whole back stack, and for Main, Splash and Welcome the other case
 * switches with no animation. Camera-dependent screens first ask for CAMERA through
 * RequestPermissionsObserver, with the request bound to the caller's lifecycle, and launch only
 * when it is granted.
 */
package com.teltalin.gtdollar.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataAA;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataGTBQR;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataGTTQR;
import com.teltalin.gtdollar.core.model.TWebViewType;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessAddress;
import com.teltalin.gtdollar.core.model.business.BusinessInsight;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.circle.Circle;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.contact.ContactSystem;
import com.teltalin.gtdollar.core.model.gtb.GTBTransactionHistory;
import com.teltalin.gtdollar.core.model.gtt.GTTCreateOrder;
import com.teltalin.gtdollar.core.model.gtt.GTTTransactionHistory;
import com.teltalin.gtdollar.core.model.news.News;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedNotification;
import com.teltalin.gtdollar.core.model.newsfeed.TNewsFeedNotificationGroupType;
import com.teltalin.gtdollar.core.model.order.Order;
import com.teltalin.gtdollar.core.model.payment.PaymentAADetail;
import com.teltalin.gtdollar.core.model.payment.PaymentCreditApplication;
import com.teltalin.gtdollar.core.model.payment.PaymentCreditTransaction;
import com.teltalin.gtdollar.core.model.payment.PaymentMasterCard;
import com.teltalin.gtdollar.core.model.payment.PaymentTransaction;
import com.teltalin.gtdollar.core.model.payment.TTransactionType;
import com.teltalin.gtdollar.core.model.search.SearchCMD;
import com.teltalin.gtdollar.core.model.search.search_node.ServiceSearchCMDNodeByPickUpAdvance;
import com.teltalin.gtdollar.core.model.search.search_node.base.SearchCMDNodeBase;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCart;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemPickUp;
import com.teltalin.gtdollar.model.CancelRefundReason;
import com.teltalin.gtdollar.model.operation.OperationWalletPayment;
import com.teltalin.gtdollar.model.operation.OperationWalletTopUp;
import com.teltalin.gtdollar.model.operation.base.OperationBase;
import com.teltalin.gtdollar.model.payment.TPaymentTransactionType;
import com.teltalin.gtdollar.model.search.base.SearchResultBase;
import com.teltalin.gtdollar.ui.activity.AboutActivity;
import com.teltalin.gtdollar.ui.activity.AccountChartActivity;
import com.teltalin.gtdollar.ui.activity.AccountManagementActivity;
import com.teltalin.gtdollar.ui.activity.AuthUserChangePasswordActivity;
import com.teltalin.gtdollar.ui.activity.AuthUserForgotPasswordActivity;
import com.teltalin.gtdollar.ui.activity.AuthUserSignInOtherActivity;
import com.teltalin.gtdollar.ui.activity.AuthUserSignInPhoneActivity;
import com.teltalin.gtdollar.ui.activity.AuthUserSignInSMSActivity;
import com.teltalin.gtdollar.ui.activity.AuthUserSignUpEmailActivity;
import com.teltalin.gtdollar.ui.activity.AuthUserSignUpPhoneActivity;
import com.teltalin.gtdollar.ui.activity.BeeCommerceActivity;
import com.teltalin.gtdollar.ui.activity.BindEmailActivity;
import com.teltalin.gtdollar.ui.activity.BindPhoneActivity;
import com.teltalin.gtdollar.ui.activity.BusinessAddressActivity;
import com.teltalin.gtdollar.ui.activity.BusinessAddressListActivity;
import com.teltalin.gtdollar.ui.activity.BusinessCreateActivity;
import com.teltalin.gtdollar.ui.activity.BusinessDetailActivity;
import com.teltalin.gtdollar.ui.activity.BusinessEditActivity;
import com.teltalin.gtdollar.ui.activity.BusinessInsightDetailActivity;
import com.teltalin.gtdollar.ui.activity.BusinessListActivity;
import com.teltalin.gtdollar.ui.activity.BusinessSearchNearbyActivity;
import com.teltalin.gtdollar.ui.activity.CancelRefundActivity;
import com.teltalin.gtdollar.ui.activity.ChatGroupEditActivity;
import com.teltalin.gtdollar.ui.activity.ChatInfoActivity;
import com.teltalin.gtdollar.ui.activity.ChatPageSubActivity;
import com.teltalin.gtdollar.ui.activity.CircleAddBusinessActivity;
import com.teltalin.gtdollar.ui.activity.CircleCreateActivity;
import com.teltalin.gtdollar.ui.activity.CircleDetailActivity;
import com.teltalin.gtdollar.ui.activity.CircleEditActivity;
import com.teltalin.gtdollar.ui.activity.CircleListActivity;
import com.teltalin.gtdollar.ui.activity.CircleNewsCommentActivity;
import com.teltalin.gtdollar.ui.activity.CommonWebViewActivity;
import com.teltalin.gtdollar.ui.activity.ContactBusinessAndGroupSelectActivity;
import com.teltalin.gtdollar.ui.activity.ContactBusinessMultiSelectActivity;
import com.teltalin.gtdollar.ui.activity.ContactQRActivity;
import com.teltalin.gtdollar.ui.activity.ContactSystemDetailActivity;
import com.teltalin.gtdollar.ui.activity.ContactUsActivity;
import com.teltalin.gtdollar.ui.activity.ContactsActivity;
import com.teltalin.gtdollar.ui.activity.DebugInfoActivity;
import com.teltalin.gtdollar.ui.activity.DebugInfoBlockListActivity;
import com.teltalin.gtdollar.ui.activity.DebugInfoQBPresenceActivity;
import com.teltalin.gtdollar.ui.activity.DebugInfoUserActivity;
import com.teltalin.gtdollar.ui.activity.DirectlyPaymentActivity;
import com.teltalin.gtdollar.ui.activity.HoneyBeeActivity;
import com.teltalin.gtdollar.ui.activity.HoneyBeeSeekActivity;
import com.teltalin.gtdollar.ui.activity.HotelAdvanceSearchActivity;
import com.teltalin.gtdollar.ui.activity.ImageViewPagerActivity;
import com.teltalin.gtdollar.ui.activity.InviteContactActivity;
import com.teltalin.gtdollar.ui.activity.LanguageChangeActivity;
import com.teltalin.gtdollar.ui.activity.MainActivity;
import com.teltalin.gtdollar.ui.activity.MasterCardApplyActivity;
import com.teltalin.gtdollar.ui.activity.MasterCardChangePasswordActivity;
import com.teltalin.gtdollar.ui.activity.MasterCardHistoryActivity;
import com.teltalin.gtdollar.ui.activity.MyBusinessActivity;
import com.teltalin.gtdollar.ui.activity.NewsFeedDetailsActivity;
import com.teltalin.gtdollar.ui.activity.NewsFeedNotificationActivity;
import com.teltalin.gtdollar.ui.activity.OrderCheckOutActivity;
import com.teltalin.gtdollar.ui.activity.OrderDetailsActivity;
import com.teltalin.gtdollar.ui.activity.OrderListActivity;
import com.teltalin.gtdollar.ui.activity.PickUpDetailActivity;
import com.teltalin.gtdollar.ui.activity.PickUpOrderCheckOutActivity;
import com.teltalin.gtdollar.ui.activity.PickUpSearchActivity;
import com.teltalin.gtdollar.ui.activity.PlayYoutubeVideoActivity;
import com.teltalin.gtdollar.ui.activity.PostCreateActivity;
import com.teltalin.gtdollar.ui.activity.PostDetailActivity;
import com.teltalin.gtdollar.ui.activity.PostEditActivity;
import com.teltalin.gtdollar.ui.activity.PostListActivity;
import com.teltalin.gtdollar.ui.activity.ScanQRActivity;
import com.teltalin.gtdollar.ui.activity.SearchActivity;
import com.teltalin.gtdollar.ui.activity.SearchEmailOrMobileForAddFriendActivity;
import com.teltalin.gtdollar.ui.activity.SearchListActivity;
import com.teltalin.gtdollar.ui.activity.SelectSelfCollectionAddressActivity;
import com.teltalin.gtdollar.ui.activity.SendMobileVerificationActivity;
import com.teltalin.gtdollar.ui.activity.ServiceCreateActivity;
import com.teltalin.gtdollar.ui.activity.ServiceDetailActivity;
import com.teltalin.gtdollar.ui.activity.ServiceEditActivity;
import com.teltalin.gtdollar.ui.activity.ServiceListActivity;
import com.teltalin.gtdollar.ui.activity.SetPasswordAndCurrencyActivity;
import com.teltalin.gtdollar.ui.activity.SettingFunctionActivity;
import com.teltalin.gtdollar.ui.activity.SettingNewsActivity;
import com.teltalin.gtdollar.ui.activity.SettingsActivity;
import com.teltalin.gtdollar.ui.activity.ShakingActivity;
import com.teltalin.gtdollar.ui.activity.ShoppingActivity;
import com.teltalin.gtdollar.ui.activity.ShoppingCategoryActivity;
import com.teltalin.gtdollar.ui.activity.ShoppingRecommendActivity;
import com.teltalin.gtdollar.ui.activity.ShoppingServiceDetailActivity;
import com.teltalin.gtdollar.ui.activity.SplashActivity;
import com.teltalin.gtdollar.ui.activity.UnbindEmailActivity;
import com.teltalin.gtdollar.ui.activity.UnionCardActivity;
import com.teltalin.gtdollar.ui.activity.UnionPayCardApplyActivity;
import com.teltalin.gtdollar.ui.activity.UnionPayCardChangePasswordActivity;
import com.teltalin.gtdollar.ui.activity.UnionPayCardHistoryActivity;
import com.teltalin.gtdollar.ui.activity.UnionPayCardTopUpHistoryActivity;
import com.teltalin.gtdollar.ui.activity.UserProfileActivity;
import com.teltalin.gtdollar.ui.activity.UserProfileEditActivity;
import com.teltalin.gtdollar.ui.activity.VIPQRSharedActivity;
import com.teltalin.gtdollar.ui.activity.WalletAAActivity;
import com.teltalin.gtdollar.ui.activity.WalletAADetailActivity;
import com.teltalin.gtdollar.ui.activity.WalletAAOwnerDetailActivity;
import com.teltalin.gtdollar.ui.activity.WalletAASendBillActivity;
import com.teltalin.gtdollar.ui.activity.WalletBonusTransactionDetailsActivity;
import com.teltalin.gtdollar.ui.activity.WalletCashTransactionDetailsActivity;
import com.teltalin.gtdollar.ui.activity.WalletCashTransactionListActivity;
import com.teltalin.gtdollar.ui.activity.WalletCreditApplyActivity;
import com.teltalin.gtdollar.ui.activity.WalletCreditApplyDetailsActivity;
import com.teltalin.gtdollar.ui.activity.WalletCreditApplyListActivity;
import com.teltalin.gtdollar.ui.activity.WalletCreditTransactionDetailsActivity;
import com.teltalin.gtdollar.ui.activity.WalletCreditTransactionListActivity;
import com.teltalin.gtdollar.ui.activity.WalletFinanceWebActivity;
import com.teltalin.gtdollar.ui.activity.WalletGTBMainActivity;
import com.teltalin.gtdollar.ui.activity.WalletGTBQRPayActivity;
import com.teltalin.gtdollar.ui.activity.WalletGTBTransactionDetailActivity;
import com.teltalin.gtdollar.ui.activity.WalletGTBTransferActivity;
import com.teltalin.gtdollar.ui.activity.WalletGTBTransferHistoryActivity;
import com.teltalin.gtdollar.ui.activity.WalletGTTExchangeActivity;
import com.teltalin.gtdollar.ui.activity.WalletGTTMainActivity;
import com.teltalin.gtdollar.ui.activity.WalletGTTOderDetailActivity;
import com.teltalin.gtdollar.ui.activity.WalletGTTQRPayActivity;
import com.teltalin.gtdollar.ui.activity.WalletGTTTradeActivity;
import com.teltalin.gtdollar.ui.activity.WalletGTTTradeHistoryActivity;
import com.teltalin.gtdollar.ui.activity.WalletGTTTransactionDetailActivity;
import com.teltalin.gtdollar.ui.activity.WalletGTTTransferActivity;
import com.teltalin.gtdollar.ui.activity.WalletGTTTransferHistoryActivity;
import com.teltalin.gtdollar.ui.activity.WalletOperationActivity;
import com.teltalin.gtdollar.ui.activity.WalletPasswordChangeActivity;
import com.teltalin.gtdollar.ui.activity.WalletPasswordSetActivity;
import com.teltalin.gtdollar.ui.activity.WalletPaymentActivity;
import com.teltalin.gtdollar.ui.activity.WalletPaymentManagementActivity;
import com.teltalin.gtdollar.ui.activity.WalletPaymentWithdrawActivity;
import com.teltalin.gtdollar.ui.activity.WalletQRPayActivity;
import com.teltalin.gtdollar.ui.activity.WalletSendHoneyActivity;
import com.teltalin.gtdollar.ui.activity.WalletTopUpActivity;
import com.teltalin.gtdollar.ui.activity.WalletTopUpByCardActivity;
import com.teltalin.gtdollar.ui.activity.WalletTopUpChooseActivity;
import com.teltalin.gtdollar.ui.activity.WalletTransferActivity;
import com.teltalin.gtdollar.ui.activity.WalletWebPayActivity;
import com.teltalin.gtdollar.ui.activity.WelcomeActivity;
import com.teltalin.gtdollar.ui.activity.YoutubeVideoPreviewActivity;
import com.teltalin.gtdollar.ui.adapter.search.TSearchResultType;
import com.teltalin.gtdollar.ui.fragment.CircleFragment;
import com.teltalin.gtdollar.ui.uihelper.WebCommonHelper;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.observable.RequestPermissionsObserver;
import com.teltalin.util.ui.activity.LocationShowActivity;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.card.payment.CardIOActivity;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields and no shared state, so methods can be called in any order and from any screen.
 * The overloads that only fill in defaults delegate to one full method, and the Main and Splash
 * launchers build on create...Intent helpers. Each extra key string has to match exactly what the
 * receiving activity reads back; renaming one on only one side makes the receiver find nothing.
 */
public class Navigator {

    /**
     * Context-based openers that add no FLAG_ACTIVITY_NEW_TASK expect an Activity context, because
     * Android rejects starting an activity from a non-Activity context without that flag.
     */
    public static void openCircleCreate(Context context) {
        context.startActivity(new Intent(context, CircleCreateActivity.class));
    }

    /**
     * Fixes the mode to ECreateGroup and preselects no contacts. Compare
     * openContactMultiSelect, where the caller chooses the mode and limit.
     */
    public static void showCreateGroupContactSelect(Context context) {
        // Uses plain startActivity, so unlike openContactMultiSelect no chosen contact list comes
        // back through onActivityResult. The caller has to learn the outcome some other way.
        Intent intent = new Intent(context, ContactBusinessMultiSelectActivity.class);

        // The enum is sent as the value returned by getValue(), not as the enum object, so the
        // receiving activity has to map that value back to a TSelectType.
        intent.putExtra("INTENT_EXTRA_SELECT_CONTACT_TYPE",
                ContactBusinessMultiSelectActivity.TSelectType.ECreateGroup.getValue());

        // Maximum number of contacts selectable for a new group
        intent.putExtra("INTENT_EXTRA_SELECT_CONTACT_MAX_COUNT", 199);

        // Starts a screen with exactly two extras, the mode and the limit.
        // INTENT_EXTRA_SELECTED_CONTACT_LIST is absent, and the receiver can detect that with
        // hasExtra.
        context.startActivity(intent);
    }

    /**
     * Carries no extras. The apply screen starts with only its component name, as do the other
     * parameterless openers below.
     */
    public static void openWalletCreditApply(Context context) {
        context.startActivity(new Intent(context, WalletCreditApplyActivity.class));
    }

    /**
     * Opens the list view. Each entry shown there can lead to the details screen through
     * showWalletCreditApplyDetails or startCreditApplyDetailsForResult.
     */
    public static void showWalletCreditApplyList(Context context) {
        context.startActivity(new Intent(context, WalletCreditApplyListActivity.class));
    }

    /**
     * Opens the send screen with no preset recipient or amount, because no extras are added.
     */
    public static void openWalletSendHoney(Context context) {
        Intent intent = new Intent(context, WalletSendHoneyActivity.class);
        context.startActivity(intent);
    }

    public static void openWalletCreditTransactionList(Context context) {
        Intent intent = new Intent(context, WalletCreditTransactionListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the generic wallet QR pay screen. The GTT and GTB QR pay screens have their own
     * openers below.
     */
    public static void openWalletQRPay(Context context) {
        Intent intent = new Intent(context, WalletQRPayActivity.class);
        context.startActivity(intent);
    }

    /**
     * Entry point for the GTT wallet area. The trade, QR pay, history and exchange screens each
     * have a separate opener.
     */
    public static void openWalletGTTMain(Context context) {
        Intent intent = new Intent(context, WalletGTTMainActivity.class);
        context.startActivity(intent);
    }

    public static void openWalletGTTTrade(Context context) {
        Intent intent = new Intent(context, WalletGTTTradeActivity.class);
        context.startActivity(intent);
    }

    public static void openWalletGTTQRPay(Context context) {
        Intent intent = new Intent(context, WalletGTTQRPayActivity.class);
        context.startActivity(intent);
    }

    public static void openWalletGTTTransferHistory(Context context) {
        Intent intent = new Intent(context, WalletGTTTransferHistoryActivity.class);
        context.startActivity(intent);
    }

    public static void openWalletGTTTradeHistory(Context context) {
        Intent intent = new Intent(context, WalletGTTTradeHistoryActivity.class);
        context.startActivity(intent);
    }

    public static void openWalletGTTExchange(Context context) {
        Intent intent = new Intent(context, WalletGTTExchangeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Entry point for the GTB wallet area. showWalletGTBTransferHistory and showWalletGTBQRPay
     * open its sub-screens.
     */
    public static void openWalletGTBMain(Context context) {
        Intent intent = new Intent(context, WalletGTBMainActivity.class);
        context.startActivity(intent);
    }

    public static void showWalletGTBTransferHistory(Context context) {
        Intent intent = new Intent(context, WalletGTBTransferHistoryActivity.class);
        context.startActivity(intent);
    }

    public static void showWalletGTBQRPay(Context context) {
        Intent intent = new Intent(context, WalletGTBQRPayActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens withdrawal with no amount or account preset, because the intent has no extras.
     */
    public static void openWalletPaymentWithdraw(Context context) {
        Intent intent = new Intent(context, WalletPaymentWithdrawActivity.class);
        context.startActivity(intent);
    }

    /**
     * Despite the method name, the target is SearchEmailOrMobileForAddFriendActivity. It is the
     * same screen whether the user searches by email or by mobile number.
     */
    public static void openAddFriendByEmail(Context context) {
        Intent intent = new Intent(context, SearchEmailOrMobileForAddFriendActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the debug hub. openDebugInfoQBPresence, openDebugInfoBlockList and openDebugInfoUser
     * open its detail pages.
     */
    public static void openDebugInfo(Context context) {
        Intent intent = new Intent(context, DebugInfoActivity.class);
        context.startActivity(intent);
    }

    public static void openDebugInfoQBPresence(Context context) {
        Intent intent = new Intent(context, DebugInfoQBPresenceActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the search screen without a keyword. Results with a keyword and a list go through
     * openSearchList instead.
     */
    public static void openSearch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    public static void showContacts(Context context) {
        Intent intent = new Intent(context, ContactsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Non-result form of startBindEmailForResult. The same activity opens, but the caller gets no
     * callback when binding ends.
     */
    public static void openBindEmail(Context context) {
        Intent intent = new Intent(context, BindEmailActivity.class);
        context.startActivity(intent);
    }

    public static void openAccountChart(Context context) {
        Intent intent = new Intent(context, AccountChartActivity.class);
        context.startActivity(intent);
    }

    /**
     * Plain launch with no extras and no permission request, unlike the camera-based openers
     * further down.
     */
    public static void openShaking(Context context) {
        Intent intent = new Intent(context, ShakingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shows top-up history. The card history itself opens through openUnionPayCardHistory.
     */
    public static void openUnionPayCardTopUpHistory(Context context) {
        Intent intent = new Intent(context, UnionPayCardTopUpHistoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * No flags are set. Callers such as openMainWithFlags add their own before starting it.
     */
    public static Intent createMainIntent(Context context) {
        // openMainAtIndex also starts from this intent before it adds EXTRA_INDEX. Changing the
        // target here moves every Main launcher at once.
        return new Intent(context, MainActivity.class);
    }

    /**
     * The outcome reaches sender.onActivityResult under requestCode, so the caller must match that
     * code to tell this result from others it requested.
     */
    public static void startBindEmailForResult(Activity sender, int requestCode) {
        Intent intent = new Intent(sender, BindEmailActivity.class);
        sender.startActivityForResult(intent, requestCode);
    }

    /**
     * changePhoneType is a raw int under EXTRA_CHANGE_PHONE_TYPE with no range check here.
     * openBindPhone sends the same key without asking for a result.
     */
    public static void showBindPhone(Activity sender, int changePhoneType, int requestCode) {
        Intent intent = new Intent(sender, BindPhoneActivity.class);
        intent.putExtra("EXTRA_CHANGE_PHONE_TYPE", changePhoneType);
        sender.startActivityForResult(intent, requestCode);
    }

    /**
     * A null business leaves EXTRA_BUSINESS out entirely, so the receiver sees no extra rather
     * than a null one. This path asks for no camera permission, unlike openRedPacket.
     */
    public static void showHoneyBeeSeek(Activity sender, Business business, int requestCode) {
        Intent intent = new Intent(sender, HoneyBeeSeekActivity.class);
        if (business != null) {
            intent.putExtra("EXTRA_BUSINESS", business);
        }
        sender.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends EEdit together with the address to edit. startBusinessAddressAddForResult sends EAdd
     * with no address.
     */
    public static void startEditAddressForResult(Activity sender, BusinessAddress address, int requestCode) {
        // Both extras are always put. The receiver can rely on INTENT_EXT_OPERATION_TYPE being
        // present to choose between edit and add handling.
        Intent intent = new Intent(sender, BusinessAddressActivity.class);

        intent.putExtra("INTENT_EXT_OPERATION_TYPE", BusinessAddressActivity.TAddressOperationType.EEdit.getValue());
        // The address is not null-checked. A null argument is stored as a null extra under
        // INTENT_EXT_ADDRESS.
        intent.putExtra("INTENT_EXT_ADDRESS", address);
        sender.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses the lowercase key extra_circle, while openCircleDetail sends INTENT_EXTRA_CIRCLE, so
     * each target reads its own key.
     */
    public static void showCircleEdit(Activity sender, Circle circle, int requestCode) {
        Intent intent = new Intent(sender, CircleEditActivity.class);
        intent.putExtra("extra_circle", circle);
        sender.startActivityForResult(intent, requestCode);
    }

    /**
     * Dereferences paymentCreditApplication through getMid(), so it must not be null or this
     * throws before anything starts. Both the object and its id are sent, whereas
     * openCreditApplication sends only the id.
     */
    public static void startCreditApplyDetailsForResult(Activity context, PaymentCreditApplication paymentCreditApplication, int requestCode) {
        Intent intent = new Intent(context, WalletCreditApplyDetailsActivity.class);
        intent.putExtra("INTENT_EXTRA_PAYMENT_CREDIT_APPLICATION", paymentCreditApplication);
        intent.putExtra("INTENT_EXTRA_PAYMENT_CREDIT_APPLICATION_ID", paymentCreditApplication.getMid());
        context.startActivityForResult(intent,requestCode);
    }

    /**
     * Uses the same INTENT_EXTRA_TRANSACTION_RECORD key as openTransactionDetail and
     * openBonusTransactionDetail. openCashTransactionDetailsById sends INTENT_EXTRA_TRANSACTION_ID
     * instead.
     */
    public static void showWalletCashTransactionDetails(Activity sender, PaymentTransaction transactionRecord, int requestCode) {
        Intent intent = new Intent(sender, WalletCashTransactionDetailsActivity.class);
        intent.putExtra("INTENT_EXTRA_TRANSACTION_RECORD", transactionRecord);
        sender.startActivityForResult(intent, requestCode);
    }

    /**
     * Activity overload for picking a recipient for a result. Selecting more, the detail view and
     * all-transaction support are forced off. The Context counterpart, openWalletTransfer, forces
     * the first two on.
     */
    public static void openTransferForResult(Activity sender, TTransactionType transactionType, ArrayList<ContactBusiness> contactBusinessArrayList, int requestCode) {
        Intent intent = new Intent(sender, WalletTransferActivity.class);
        // A null transactionType skips the extra, so WalletTransferActivity finds no
        // INTENT_EXTRA_TRANSACTION_TYPE and must work without it.
        if(transactionType != null)
            intent.putExtra("INTENT_EXTRA_TRANSACTION_TYPE", transactionType.getCode());
        // The contact list is stored as given. A null list becomes a null extra, because there is
        // no check here as there is in openContactMultiSelect.
        intent.putParcelableArrayListExtra("INTENT_EXTRA_CONTACT_BUSINESS", contactBusinessArrayList);

        intent.putExtra("INTENT_EXTRA_IS_SUPPORT_SELECT_MORE", false);
        intent.putExtra("INTENT_EXTRA_IS_VIEW_DETAIL", false);
        intent.putExtra("INTENT_EXTRA_SUPPORT_ALL_TRANSACTION", false);
        sender.startActivityForResult(intent, requestCode);
    }

    /**
     * The SearchCMD goes under INTENT_EXTRA_SEARCH_PARAMETER, the same key openBusinessList,
     * openServiceRecommend and openServiceSearch use for their search commands.
     */
    public static void showCircleAddBusiness(Activity sender, SearchCMD cmd, Circle circle, int requestCode) {
        Intent intent = new Intent(sender, CircleAddBusinessActivity.class);
        intent.putExtra("INTENT_EXTRA_SEARCH_PARAMETER", cmd);
        intent.putExtra("INTENT_EXTRA_CIRCLE_ID", circle);
        sender.startActivityForResult(intent, requestCode);
    }

    /**
     * The whole cart travels as one extra. The checkout screen gets its own copy through the
     * intent, not a shared reference.
     */
    public static void startOrderCheckOutForResult(Activity sender, ShoppingCart cart, int requestCode) {
        Intent intent = new Intent(sender, OrderCheckOutActivity.class);
        intent.putExtra("INTENT_EXTRA_SHOPPING_CART", cart);

        sender.startActivityForResult(intent, requestCode);
    }

    /**
     * Puts no INTENT_EXTRA_WEB_VIEW at all. showWalletPayment always puts it, and
     * startWalletPaymentNoWebViewForResult puts it as false.
     */
    public static void startWalletPaymentForResult(Activity sender, OperationWalletPayment operationPayment, int requestCode) {
        Intent intent = new Intent(sender, WalletPaymentActivity.class);
        intent.putExtra("INTENT_EXTRA_OPERATION_WALLET_PAYMENT", operationPayment);
        sender.startActivityForResult(intent, requestCode);
    }

    /**
     * isWebPayment is always stored, so the receiver reads an explicit true or false here rather
     * than falling back to a default.
     */
    public static void showWalletPayment(Activity sender, OperationWalletPayment operationPayment, int requestCode, boolean isWebPayment) {
        Intent intent = new Intent(sender, WalletPaymentActivity.class);
        intent.putExtra("INTENT_EXTRA_OPERATION_WALLET_PAYMENT", operationPayment);
        intent.putExtra("INTENT_EXTRA_WEB_VIEW", isWebPayment);
        sender.startActivityForResult(intent, requestCode);
    }

    /**
     * Same activity and key as openContactSelect. The only difference is that the outcome comes
     * back to the caller under requestCode.
     */
    public static void startContactSelectForResult(Activity sender, OperationBase operation, int requestCode) {
        Intent intent = new Intent(sender, ContactBusinessAndGroupSelectActivity.class);
        intent.putExtra("INTENT_EXTRA_OPERATION", operation);

        sender.startActivityForResult(intent, requestCode);
    }

    /**
     * Only the current group name is passed. The edited value, if any, comes back through the
     * result for requestCode.
     */
    public static void openGroupSettings(Activity sender, String groupName, int requestCode) {
        Intent intent = new Intent(sender, ChatGroupEditActivity.class);
        intent.putExtra("INTENT_EXTRA_GROUP_NAME", groupName);
        sender.startActivityForResult(intent, requestCode);
    }

    /**
     * The video ID travels under INTENT_EXTRA_VIDEO_URL, the same key openYoutubePlayer uses.
     */
    public static void startYoutubeUploadForResult(Activity sender, String videoId, BusinessService businessService, int requestCode) {
        Intent intent = new Intent(sender, YoutubeVideoPreviewActivity.class);
        intent.putExtra("INTENT_EXTRA_VIDEO_URL", videoId);
        // The BusinessService travels beside the video id, so the preview screen gets both the
        // video and the service it is attached to.
        intent.putExtra("INTENT_EXTRA_SERVICE", businessService);
        sender.startActivityForResult(intent, requestCode);
    }

    /**
     * type must be non-null because getCode() is called on it. title and url are stored as given,
     * nulls included. openCommonWebView is the version without a result.
     */
    public static void startCommonWebViewForResult(Activity sender, String title, String url, TWebViewType type, int requestCode) {
        Intent intent = new Intent(sender, CommonWebViewActivity.class);
        intent.putExtra("INTENT_EXTRA_TITLE", title);
        intent.putExtra("INTENT_EXTRA_URL", url);
        intent.putExtra("INTENT_EXTRA_WEB_VIEW_TYPE", type.getCode());
        sender.startActivityForResult(intent, requestCode);
    }

    /**
     * The list is passed whole under INTENT_EXTRA_ADDRESS_LIST, the same key
     * startSelfCollectionAddressForResult uses for its full address list.
     */
    public static void openBusinessAddressList(Activity sender, ArrayList<BusinessAddress> addressList, int requestCode) {
        Intent intent = new Intent(sender, BusinessAddressListActivity.class);
        intent.putParcelableArrayListExtra("INTENT_EXTRA_ADDRESS_LIST", addressList);

        sender.startActivityForResult(intent, requestCode);
    }

    /**
     * selectType must be non-null because getValue() is called on it. maxCount is passed through
     * unchecked; showCreateGroupContactSelect, for example, fixes it at 199.
     */
    public static void openContactMultiSelect(Activity sender, ArrayList<ContactBusiness> selectedContactList,
            ContactBusinessMultiSelectActivity.TSelectType selectType, int requestCode, int maxCount) {
        Intent intent = new Intent(sender, ContactBusinessMultiSelectActivity.class);
        // With a null list the extra is omitted and the picker opens with nothing preselected.
        // With [a, b] both start selected.
        if(selectedContactList != null)
            intent.putParcelableArrayListExtra(
                    "INTENT_EXTRA_SELECTED_CONTACT_LIST",
                    selectedContactList);

        // Stored under the same key showCreateGroupContactSelect uses. Both entry points feed one
        // reader in ContactBusinessMultiSelectActivity.
        intent.putExtra("INTENT_EXTRA_SELECT_CONTACT_TYPE",
                selectType.getValue());

        intent.putExtra("INTENT_EXTRA_SELECT_CONTACT_MAX_COUNT", maxCount);

        sender.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends two lists: every address under INTENT_EXTRA_ADDRESS_LIST and the ones already chosen
     * under INTENT_EXTRA_SELECTED_ADDRESS_LIST. Neither is null-checked.
     */
    public static void startSelfCollectionAddressForResult(Activity sender, ArrayList<BusinessAddress> addressList, ArrayList<BusinessAddress> selectedAddressList, int requestCode) {
        Intent intent = new Intent(sender, SelectSelfCollectionAddressActivity.class);
        intent.putParcelableArrayListExtra(
                "INTENT_EXTRA_ADDRESS_LIST",
                addressList);
        intent.putParcelableArrayListExtra(
                "INTENT_EXTRA_SELECTED_ADDRESS_LIST",
                selectedAddressList);

        sender.startActivityForResult(intent, requestCode);
    }

    /**
     * isFinishTopUp is always put under EXTRA_IS_FINISH_TOP_UP. openUnionPayCardApply sends the
     * same flag without requesting a result.
     */
    public static void startUnionPayCardApplyForResult(Activity sender, boolean isFinishTopUp, int requestCode) {
        Intent intent = new Intent(sender, UnionPayCardApplyActivity.class);
        intent.putExtra("EXTRA_IS_FINISH_TOP_UP", isFinishTopUp);
        sender.startActivityForResult(intent, requestCode);
    }

    public static void openBindPhone(Context context, int changePhoneType) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("EXTRA_CHANGE_PHONE_TYPE", changePhoneType);
        context.startActivity(intent);
    }

    /**
     * Changes the caller's Intent in place. addFlags ORs the new flags in, so any flags already
     * set stay, and reusing the same Intent later keeps CLEAR_TASK.
     */
    public static void startIntentWithFlags(Context context, Intent intent, boolean isClearCurrentAct) {
        // With isClearCurrentAct false nothing is added and the intent starts exactly as the
        // caller built it.
        if(isClearCurrentAct)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        context.startActivity(intent);
    }

    /**
     * The chosen country is handed over whole, so the SMS sign-in screen gets it without looking
     * it up again.
     */
    public static void openSignInSms(Context context, DBCountry country) {
        Intent intent = new Intent(context, AuthUserSignInSMSActivity.class);
        intent.putExtra("EXTRA_SELECTED_COUNTRY", country);
        context.startActivity(intent);
    }

    /**
     * Sends the user so the list shows that user's posts. openPostList opens the same activity
     * with no INTENT_EXTRA_USER.
     */
    public static void openUserPostList(Context context, GTUser user) {
        Intent intent = new Intent(context, PostListActivity.class);
        intent.putExtra("INTENT_EXTRA_USER", user);
        context.startActivity(intent);
    }

    /**
     * Delegates with isClearCurrentAct false, so the profile stacks on top of the current screen.
     */
    public static void openUserProfile(Context context, GTUser user, Business business) {
        openUserProfileWithFlags(context, user, business, false);
    }

    /**
     * With isClearCurrentAct true the task is cleared and the profile becomes its only activity,
     * so Back leaves the task instead of returning.
     */
    public static void openUserProfileWithFlags(Context context, GTUser user, Business business, boolean isClearCurrentAct) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        if (isClearCurrentAct) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.putExtra("INTENT_EXTRA_USER", user);
        // The business is optional. When it is null the extra is omitted, and the profile opens
        // with the user alone.
        if (business != null) {
            intent.putExtra("INTENT_EXTRA_BUSINESS", business);
        }
        context.startActivity(intent);
    }

    /**
     * Unlike the other overloads, setFlags replaces all flags with NEW_TASK alone. This works from
     * a non-Activity context and clears nothing. No business is sent, only the user and the invite
     * flag.
     */
    public static void openUserProfile(Context context, GTUser user, boolean isAcceptFriendInvite) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_EXTRA_USER", user);
        intent.putExtra("INTENT_EXTRA_IS_ACCEPTFRIEND_INVITE", isAcceptFriendInvite);
        context.startActivity(intent);
    }

    /**
     * Same activity as openAADetailById, but this passes the scanned data object under
     * INTENT_EXTRA_SCAN_AA_PAYMENT instead of an id.
     */
    public static void openAADetailFromScan(Context context, GTScanDataAA scanDataAA) {
        Intent intent = new Intent(context, WalletAADetailActivity.class);
        intent.putExtra("INTENT_EXTRA_SCAN_AA_PAYMENT", scanDataAA);
        context.startActivity(intent);
    }

    /**
     * Hands the decoded scan payload to the GTB transfer screen, which can prefill the transfer
     * from it.
     */
    public static void openGTBTransferFromScan(Context context, GTScanDataGTBQR gtbqr) {
        Intent intent = new Intent(context, WalletGTBTransferActivity.class);
        intent.putExtra("INTENT_EXTRA_SCAN_GTB_QR_PAY", gtbqr);
        context.startActivity(intent);
    }

    /**
     * GTT counterpart of openGTBTransferFromScan, with its own INTENT_EXTRA_SCAN_GTT_QR_PAY key.
     */
    public static void openGTTTransferFromScan(Context context, GTScanDataGTTQR gttqr) {
        Intent intent = new Intent(context, WalletGTTTransferActivity.class);
        intent.putExtra("INTENT_EXTRA_SCAN_GTT_QR_PAY", gttqr);
        context.startActivity(intent);
    }

    /**
     * Builds no intent here. All the work, including how type maps to a page, happens in
     * WebCommonHelper.openWalletInsuranceWebView.
     */
    public static void openWebView(Context context, TWebViewType type) {
        WebCommonHelper.openWalletInsuranceWebView(context, type);
    }

    /**
     * Shortest form, with no search node, a service refresh and no task clearing. For example,
     * openBusinessDetail(ctx, b) behaves like openBusinessDetail(ctx, b, null, true, false).
     */
    public static void openBusinessDetail(Context context, Business business) {
        openBusinessDetail(context, business, null, true, false);
    }

    /**
     * The three wrappers below each fill part of this signature. New options belong here so all
     * the wrappers keep one code path.
     */
    public static void openBusinessDetail(Context context, Business business, SearchCMDNodeBase searchCMDNodeBase, boolean isRefreshService, boolean isClearCurrentAct) {
        Intent intent = new Intent(context, BusinessDetailActivity.class);
        if (isClearCurrentAct) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.putExtra("INTENT_EXTRA_BUSINESS", business);
        // A null search node omits INTENT_EXTRA_SEARCH_PARAMETER, so the detail screen opens
        // without search context.
        if(searchCMDNodeBase != null) {
            intent.putExtra("INTENT_EXTRA_SEARCH_PARAMETER", searchCMDNodeBase);
        }

        // Always stored, so the detail screen reads an explicit value whichever wrapper was used.
        intent.putExtra("INTENT_EXTRA_IS_REFRESH_BUSINESS_SERVICE", isRefreshService);
        context.startActivity(intent);
    }

    /**
     * Like the short form, but the caller picks isRefreshService, for example false to skip
     * reloading the service list.
     */
    public static void openBusinessDetailWithRefresh(Context context, Business business, boolean isRefreshService) {
        openBusinessDetail(context, business, null, isRefreshService, false);
    }

    /**
     * Lets the caller clear the task as well. openBusinessDetailWithOptions(ctx, b, true, true)
     * makes the detail screen the task root.
     */
    public static void openBusinessDetailWithOptions(Context context, Business business, boolean isRefreshService, boolean isClearCurrentAct) {
        openBusinessDetail(context, business, null, isRefreshService, isClearCurrentAct);
    }

    /**
     * Uses the lowercase key extra_post. PostDetailActivity is reached by id in openPostDetail
     * instead.
     */
    public static void openPostEdit(Context context, BusinessPost post) {
        Intent intent = new Intent(context, PostEditActivity.class);
        intent.putExtra("extra_post", post);

        context.startActivity(intent);
    }

    /**
     * Uses lowercase extra_service, while the detail screens read INTENT_EXT_BUSINESS_SERVICE.
     */
    public static void openServiceEdit(Context context, BusinessService service) {
        Intent intent = new Intent(context, ServiceEditActivity.class);
        intent.putExtra("extra_service", service);
        context.startActivity(intent);
    }

    /**
     * The search parameters are not null-checked. A null advance is stored as a null extra next to
     * the service.
     */
    public static void showPickUpDetail(Context context, BusinessService businessService, ServiceSearchCMDNodeByPickUpAdvance advance) {
        Intent intent = new Intent(context, PickUpDetailActivity.class);
        intent.putExtra("INTENT_EXT_BUSINESS_SERVICE", businessService);
        intent.putExtra("INTENT_EXT_PICK_UP_SEARCH_PARAM", advance);
        context.startActivity(intent);
    }

    /**
     * Read-only view of the circle. Editing goes through showCircleEdit, which uses a different
     * key.
     */
    public static void openCircleDetail(Context context, Circle circle) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        intent.putExtra("INTENT_EXTRA_CIRCLE", circle);
        context.startActivity(intent);
    }

    /**
     * Opens the detail screen for a system contact, passing the ContactSystem object itself under
     * INTENT_EXTRA_CONTACT_SYSTEM.
     */
    public static void openContactSystemDetail(Context context, ContactSystem contactSystem) {
        Intent intent = new Intent(context, ContactSystemDetailActivity.class);
        intent.putExtra("INTENT_EXTRA_CONTACT_SYSTEM", contactSystem);
        context.startActivity(intent);
    }

    public static void openGTBTransactionDetail(Context context, GTBTransactionHistory gtbTransactionHistory) {
        Intent intent = new Intent(context, WalletGTBTransactionDetailActivity.class);
        intent.putExtra("INTENT_EXTRA_GTT_TRANSACTION_HISTORY", gtbTransactionHistory);
        context.startActivity(intent);
    }

    public static void openGTTTransactionDetail(Context context, GTTTransactionHistory gttTransactionHistory) {
        Intent intent = new Intent(context, WalletGTTTransactionDetailActivity.class);
        intent.putExtra("INTENT_EXTRA_GTT_TRANSACTION_HISTORY", gttTransactionHistory);
        context.startActivity(intent);
    }

    /**
     * The News object is passed whole, so the comment screen can show the item without fetching it
     * again.
     */
    public static void openNewsComment(Context context, News news) {
        Intent intent = new Intent(context, CircleNewsCommentActivity.class);
        intent.putExtra("INTENT_EXTRA_CICLE_NEWS", news);
        context.startActivity(intent);
    }

    /**
     * Delegates with a null operation, so no INTENT_EXTRA_OPERATION is added and the chat opens
     * with nothing pending.
     */
    public static void openChatSession(Context context, NewsFeedChatSessionBase session) {
        openChatSessionWithOperation(context, session, null);
    }

    public static void openChatSessionWithOperation(Context context, NewsFeedChatSessionBase session, OperationBase operation) {
        Intent intent = new Intent(context, ChatPageSubActivity.class);

        // Only the session's object id crosses over, not the session, so ChatPageSubActivity has
        // to load the session from that id. session must be non-null.
        intent.putExtra("INTENT_EXTRA_CHAT_SESSION_MID", session.getObjectId());
        // The operation is attached only when given. A null operation leaves the key absent rather
        // than storing null.
        if(operation != null)
            intent.putExtra("INTENT_EXTRA_OPERATION", operation);
        // Set to true on every path into the chat page. No caller here can turn it off.
        intent.putExtra("INTENT_EXTRA_DEAL_WITH_BACK_KEY", true);

        context.startActivity(intent);
    }

    /**
     * The notification is passed as the object itself, not by id.
     */
    public static void openNotificationDetail(Context context, NewsFeedNotification base) {
        Intent intent = new Intent(context, NewsFeedDetailsActivity.class);
        intent.putExtra("INTENT_EXTRA_NEWSFEED_BASE", base);
        context.startActivity(intent);
    }

    /**
     * groupType must be non-null because getValue() is called. The screen receives only that
     * value, not the enum.
     */
    public static void showNewsFeedNotification(Context context, TNewsFeedNotificationGroupType groupType) {
        Intent intent = new Intent(context, NewsFeedNotificationActivity.class);
        intent.putExtra("EXTRA_NEWS_FEED_NOTIFICATION_GROUP_TYPE", groupType.getValue());
        context.startActivity(intent);
    }

    /**
     * The full AA detail is passed so the bill screen can work from it directly.
     */
    public static void showWalletAASendBill(Context context, PaymentAADetail aaDetail) {
        Intent intent = new Intent(context, WalletAASendBillActivity.class);
        intent.putExtra("INTENT_EXTRA_PAYMENT_AA_DETAIL", aaDetail);
        context.startActivity(intent);
    }

    /**
     * Same two extras as startCreditApplyDetailsForResult, so paymentCreditApplication must be
     * non-null here too. It launches without asking for a result.
     */
    public static void showWalletCreditApplyDetails(Context context, PaymentCreditApplication paymentCreditApplication) {
        Intent intent = new Intent(context, WalletCreditApplyDetailsActivity.class);
        intent.putExtra("INTENT_EXTRA_PAYMENT_CREDIT_APPLICATION", paymentCreditApplication);
        intent.putExtra("INTENT_EXTRA_PAYMENT_CREDIT_APPLICATION_ID", paymentCreditApplication.getMid());
        context.startActivity(intent);
    }

    /**
     * Object-based version. openCreditTransaction reaches the same activity with just an id under
     * INTENT_EXTRA_TRANSACTION_CREDIT_ID.
     */
    public static void openCreditTransactionDetails(Context context, PaymentCreditTransaction transactionRecord) {
        Intent intent = new Intent(context, WalletCreditTransactionDetailsActivity.class);
        intent.putExtra("INTENT_EXTRA_TRANSACTION_CREDIT_RECORD", transactionRecord);
        context.startActivity(intent);
    }

    /**
     * The card object is passed so the password screen knows which card to change.
     */
    public static void openMasterCardChangePassword(Context context, PaymentMasterCard paymentMasterCard) {
        Intent intent = new Intent(context, MasterCardChangePasswordActivity.class);
        intent.putExtra("INTENT_EXTRA_PAYMENT_MASTER_CARD", paymentMasterCard);
        context.startActivity(intent);
    }

    /**
     * Plain launch of the same cash details screen that showWalletCashTransactionDetails opens for
     * a result.
     */
    public static void openTransactionDetail(Context context, PaymentTransaction transactionRecord) {
        Intent intent = new Intent(context, WalletCashTransactionDetailsActivity.class);
        intent.putExtra("INTENT_EXTRA_TRANSACTION_RECORD", transactionRecord);
        context.startActivity(intent);
    }

    /**
     * Only isSupportAll is up to the caller. For example, openWalletTransfer(ctx, null, false)
     * sends no type, select-more true, view-detail true and support-all false.
     */
    public static void openWalletTransfer(Context context, TTransactionType transactionType, boolean isSupportAll) {
        Intent intent = new Intent(context, WalletTransferActivity.class);
        if(transactionType != null)
            intent.putExtra("INTENT_EXTRA_TRANSACTION_TYPE", transactionType.getCode());

        intent.putExtra("INTENT_EXTRA_IS_SUPPORT_SELECT_MORE", true);
        intent.putExtra("INTENT_EXTRA_IS_VIEW_DETAIL", true);
        intent.putExtra("INTENT_EXTRA_SUPPORT_ALL_TRANSACTION", isSupportAll);
        context.startActivity(intent);
    }

    /**
     * Passes the search command whole. The list screen runs or displays the search from it.
     */
    public static void openBusinessList(Context context, SearchCMD cmd) {
        Intent intent = new Intent(context, BusinessListActivity.class);
        intent.putExtra("INTENT_EXTRA_SEARCH_PARAMETER", cmd);
        context.startActivity(intent);
    }

    /**
     * Sends a single pick-up cart item, not a whole ShoppingCart as startOrderCheckOutForResult
     * does.
     */
    public static void showPickUpOrderCheckOut(Context context, ShoppingCartItemPickUp cartItemPickUp) {
        Intent intent = new Intent(context, PickUpOrderCheckOutActivity.class);
        intent.putExtra("INTENT_EXT_SHOPPING_CART_PICK_UP", cartItemPickUp);
        context.startActivity(intent);
    }

    /**
     * Puts no INTENT_EXTRA_WEB_VIEW, the same as startWalletPaymentForResult, but returns no
     * result.
     */
    public static void openWalletPayment(Context context, OperationWalletPayment operationPayment) {
        Intent intent = new Intent(context, WalletPaymentActivity.class);
        intent.putExtra("INTENT_EXTRA_OPERATION_WALLET_PAYMENT", operationPayment);
        context.startActivity(intent);
    }

    /**
     * Uses INTENT_EXTRA_OPERATION_TOP_UP, the same key openTopUpByCard uses, so both screens read
     * a top-up operation the same way.
     */
    public static void openWalletTopUpChoose(Context context, OperationWalletTopUp operation) {
        Intent intent = new Intent(context, WalletTopUpChooseActivity.class);
        intent.putExtra("INTENT_EXTRA_OPERATION_TOP_UP", operation);
        context.startActivity(intent);
    }

    /**
     * Same activity and key as startContactSelectForResult, launched without a result.
     */
    public static void openContactSelect(Context context, OperationBase operation) {
        Intent intent = new Intent(context, ContactBusinessAndGroupSelectActivity.class);
        intent.putExtra("INTENT_EXTRA_OPERATION", operation);

        context.startActivity(intent);
    }

    /**
     * Sends type.getLabel() rather than a code, so the list screen matches transaction types by
     * that label. type must be non-null.
     */
    public static void openCashTransactionList(Context context, TPaymentTransactionType type) {
        Intent intent = new Intent(context, WalletCashTransactionListActivity.class);
        intent.putExtra("extra_transaction_type",type.getLabel());
        context.startActivity(intent);
    }

    /**
     * currentType must be non-null. Its getValue() result is all the list screen gets under
     * INTENT_EXTRA_TYPE.
     */
    public static void openOrderList(Context context, OrderListActivity.TCurrentType currentType) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("INTENT_EXTRA_TYPE", currentType.getValue());
        context.startActivity(intent);
    }

    /**
     * A null topUpShownType omits the extra, so WalletTopUpActivity finds no
     * INTENT_EXTRA_TOP_UP_TYPE.
     */
    public static void openTopUp(Context context, WalletTopUpActivity.TTopUpShownType topUpShownType) {
        Intent intent = new Intent(context, WalletTopUpActivity.class);
        if (topUpShownType != null) {
            intent.putExtra("INTENT_EXTRA_TOP_UP_TYPE", topUpShownType.getValue());
        }
        context.startActivity(intent);
    }

    /**
     * resultType must be non-null for getCode(). The keyword and the already fetched results are
     * passed along, so the list can show them without searching again.
     */
    public static void openSearchList(Context context, TSearchResultType resultType, String keyword, ArrayList<SearchResultBase> resultList) {
        Intent intent = new Intent(context, SearchListActivity.class);
        intent.putExtra("SEARCH_RESULT_TYPE", resultType.getCode());
        intent.putExtra("SEARCH_KEYWORD", keyword);
        intent.putParcelableArrayListExtra("SEARCH_RESULT_BASE_LIST", resultList);
        context.startActivity(intent);
    }

    /**
     * The location is stored under INTENT_EXTRA_LOCATION_DEFAULT and is not null-checked.
     */
    public static void openSearchNearby(Context mContext, GTLocation location) {
        Intent intent = new Intent(mContext, BusinessSearchNearbyActivity.class);
        intent.putExtra("INTENT_EXTRA_LOCATION_DEFAULT", location);
        mContext.startActivity(intent);
    }

    /**
     * The currency string is passed as given for the combined password and currency setup.
     */
    public static void openSetPasswordAndCurrency(Context context, String currency) {
        Intent intent = new Intent(context, SetPasswordAndCurrencyActivity.class);
        intent.putExtra("EXTRA_CURRENCY", currency);
        context.startActivity(intent);
    }

    /**
     * A null latLng returns before any intent is built, so nothing opens and the caller gets no
     * signal. The title may be null.
     */
    public static void showLocation(Context context, String title, LatLng latLng) {
        if (latLng == null) {
            return;
        }
        Intent intent = new Intent(context, LocationShowActivity.class);
        intent.putExtra("INTENT_EXTRA_LAT_LNG", latLng);
        intent.putExtra("INTENT_EXTRA_TITLE_NAME", title);
        context.startActivity(intent);
    }

    /**
     * type must be non-null. The business id and the insight object are both sent under EXTRA_
     * keys.
     */
    public static void openBusinessInsightDetail(Context context, String businessMid, BusinessInsight businessInsight, BusinessInsightDetailActivity.TType type) {
        Intent intent = new Intent(context, BusinessInsightDetailActivity.class);
        intent.putExtra("EXTRA_BUSINESS_ID", businessMid);
        intent.putExtra("EXTRA_BUSINESS_INSIGHT", businessInsight);
        intent.putExtra("EXTRA_BUSINESS_INSIGHT_TYPE", type.getValue());
        context.startActivity(intent);
    }

    /**
     * openWebPayPayment and openWebPayTopUp use the same INTENT_EXTRA_OPERATION key with different
     * operation types. WalletWebPayActivity has to tell payment from top-up by the type it reads.
     */
    public static void openWebPayPayment(Context context, String url, OperationWalletPayment operation) {
        Intent intent = new Intent(context, WalletWebPayActivity.class);
        intent.putExtra("INTENT_EXTRA_URL", url);
        intent.putExtra("INTENT_EXTRA_OPERATION", operation);
        context.startActivity(intent);
    }

    /**
     * Same target and keys as openWebPayPayment, but carrying a top-up operation instead of a
     * payment.
     */
    public static void openWebPayTopUp(Context context, String url, OperationWalletTopUp operation) {
        Intent intent = new Intent(context, WalletWebPayActivity.class);
        intent.putExtra("INTENT_EXTRA_URL", url);
        intent.putExtra("INTENT_EXTRA_OPERATION", operation);
        context.startActivity(intent);
    }

    /**
     * operationType must be non-null for getValue(). addBusinessId is stored even when null.
     */
    public static void openCircleList(Context context, String title, CircleFragment.TCurrentOperationType operationType, String addBusinessId) {
        Intent intent = new Intent(context, CircleListActivity.class);
        intent.putExtra("INTENT_EXTRA_ACTIVITY_TITLE", title);
        intent.putExtra("INTENT_EXT_CURRENT_OPERATION_TYPE", operationType.getValue());
        intent.putExtra("INTENT_EXT_NEED_ADD_BUSINESS_ID", addBusinessId);
        context.startActivity(intent);
    }

    /**
     * Same three keys as openCommonWebView, but it opens WalletFinanceWebActivity. webViewType
     * must be non-null.
     */
    public static void openFinanceWeb(Context context, String title, String url, TWebViewType webViewType) {
        Intent intent = new Intent(context, WalletFinanceWebActivity.class);
        intent.putExtra("INTENT_EXTRA_TITLE", title);
        intent.putExtra("INTENT_EXTRA_URL", url);
        intent.putExtra("INTENT_EXTRA_WEB_VIEW_TYPE", webViewType.getCode());
        context.startActivity(intent);
    }

    /**
     * INTENT_EXTRA_IS_FROM_BUSINESS is always false on this path. With isClearCurrentAct the post
     * becomes the only activity in its task.
     */
    public static void openPostDetail(Context context, String postId, boolean isClearCurrentAct) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra("INTENT_EXTRA_POST_ID", postId);
        intent.putExtra("INTENT_EXTRA_IS_FROM_BUSINESS", false);
        if(isClearCurrentAct)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
        context.startActivity(intent);
    }

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList. Any other List
     * implementation fails here with ClassCastException.
     */
    public static void openImageViewer(Context context, List<String> fileUrls) {
        Intent intent = new Intent(context, ImageViewPagerActivity.class);
        intent.putStringArrayListExtra("INTENT_PHOTO_URLS", (ArrayList<String>) fileUrls);
        context.startActivity(intent);
    }

    /**
     * For example, newTask true sets NEW_TASK|CLEAR_TASK and Main becomes the task root. newTask
     * false sets only NO_ANIMATION and Main goes on top of the existing stack.
     */
    public static void openMainWithFlags(Context context, boolean newTask) {
        Intent intent = createMainIntent(context);
        // Either restart in a fresh task or switch without animation
        intent.addFlags(newTask ?
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK :
                Intent.FLAG_ACTIVITY_NO_ANIMATION);

        context.startActivity(intent);
    }

    /**
     * Same flags as openMainWithFlags(context, newTask), plus EXTRA_INDEX for the receiving screen.
     * The meaning of the index values is defined by MainActivity.
     */
    public static void openMainAtIndex(Context context, boolean newTask, int index) {
        // Starts from the same bare intent as openMainWithFlags, so the two methods only differ by
        // the extra below.
        Intent intent = createMainIntent(context);
        intent.addFlags(newTask ?
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK :
                Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("EXTRA_INDEX", index);

        context.startActivity(intent);
    }

    /**
     * Takes a BaseActivity because it needs both getString for the rationale text and
     * bindUntilEvent to tie the request to that activity's lifecycle.
     */
    public static void openScanQRWithPermission(final BaseActivity sender) {
        // The request emits one Boolean after the user answers. The rationale is the localized
        // common_permission_access_camera string.
        RequestPermissionsObserver
                .requestPermissions(
                        new String[] {Manifest.permission.CAMERA},
                        sender.getString(R.string.common_permission_access_camera))
                .compose(sender.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // A denial is simply ignored: no screen opens and the caller gets no
                        // callback.
                        if (granted) {
                            // Navigation to the scan qr page.
                            Intent intent = new Intent(sender, ScanQRActivity.class);
                            sender.startActivity(intent);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * title is an int and goes through unchanged under EXTRA_TITLE, together with the number, the
     * country code and the user.
     */
    public static void startSendMobileVerificationForResult(BaseActivity activity, int title, String mobileNumber, String countryCode, GTUser user, int requestCode) {
        Intent intent = new Intent(activity, SendMobileVerificationActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_MOBILE_NUMBER", mobileNumber);
        intent.putExtra("EXTRA_COUNTRY_CODE", countryCode);
        intent.putExtra("EXTRA_USER", user);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes the whole Order under extra_order for a result. openOrderDetail opens the same
     * activity with only extra_order_id.
     */
    public static void openOrderConfirm(BaseActivity activity, Order order, int requestCode) {
        Intent intent = new Intent(activity, OrderDetailsActivity.class);
        intent.putExtra("extra_order", order);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * dataType must be non-null for getValue(). The order is stored under EXTRA_ORDER, which
     * differs from extra_order in openOrderConfirm.
     */
    public static void startCancelRefundForResult(BaseActivity context, CancelRefundReason.TDataType dataType, int requestCode, Order order) {
        Intent intent = new Intent(context, CancelRefundActivity.class);
        intent.putExtra("INTENT_EXTRA_CANCEL_REFUND_TYPE", dataType.getValue());
        intent.putExtra("EXTRA_ORDER", order);
        context.startActivityForResult(intent,requestCode);
    }

    /**
     * Uses fragment.startActivityForResult, so the result returns to the fragment's
     * onActivityResult. The fragment must be attached, or getContext() yields no context for the
     * intent.
     */
    public static void startGTTOrderDetailForResult(BaseFragment fragment, GTTCreateOrder order, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), WalletGTTOderDetailActivity.class);
        intent.putExtra("INTENT_EXTRA_GTT_ORDER", order);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * When fragment is non-null it wins and activity is ignored. When both are null nothing
     * happens.
     */
    public static void openRedPacket(final BaseFragment fragment, final BaseActivity activity, final Business business) {
        if(fragment != null) {
            RequestPermissionsObserver
                    .requestPermissions(
                            new String[] {
                                    Manifest.permission.CAMERA
                            },
                            fragment.getString(R.string.common_permission_access_camera))
                    .compose(fragment.<Boolean>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                // getContext() is read when permission is granted, not at call
                                // time, which is why the subscription is cut off at fragment
                                // destroy.
                                Navigator.showHoneyBee(fragment.getContext(), business);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
            // This return keeps the activity branch from also running, so a call passing both
            // arguments makes only one permission request.
            return;
        }
        if(activity != null) {
            RequestPermissionsObserver
                    .requestPermissions(
                            new String[] {
                                    Manifest.permission.CAMERA
                            },
                            activity.getString(R.string.common_permission_access_camera))
                    .compose(activity.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                Navigator.showHoneyBee(activity, business);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
    }

    /**
     * Result goes to the fragment under requestCode. Denial starts nothing, so the fragment gets
     * no result for that code.
     */
    public static void startCardScanForResult(final RxFragment fragment, final int requestCode) {
        RequestPermissionsObserver
                .requestPermissions(
                    new String[] {
                            Manifest.permission.CAMERA
                    },
                    fragment.getString(R.string.common_permission_access_camera))
                .compose(fragment.<Boolean>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // The card.io intent is built only after the grant, through the shared
                            // createCardScanIntent, so both scan entry points scan with the same
                            // options.
                            fragment.startActivityForResult(
                                Navigator.createCardScanIntent(
                                    fragment.getContext()),
                                requestCode
                            );
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Activity counterpart of startCardScanForResult. The result arrives in the activity's
     * onActivityResult.
     */
    public static void showCardScan(final RxAppCompatActivity activity, final int requestCode) {
        RequestPermissionsObserver
                .requestPermissions(
                    new String[] {
                            Manifest.permission.CAMERA
                    },
                    activity.getString(R.string.common_permission_access_camera))
                .compose(activity.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            activity.startActivityForResult(
                                Navigator.createCardScanIntent(activity),
                                requestCode
                            );
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Opens the UnionPay card history. The top-up history has its own opener further up.
     */
    public static void openUnionPayCardHistory(Context context) {
        Intent intent = new Intent(context, UnionPayCardHistoryActivity.class);
        context.startActivity(intent);
    }

    public static void openUnionPayCardChangePassword(Context context) {
        Intent intent = new Intent(context, UnionPayCardChangePasswordActivity.class);
        context.startActivity(intent);
    }

    public static void openMasterCardApply(Context context) {
        Intent intent = new Intent(context, MasterCardApplyActivity.class);
        context.startActivity(intent);
    }

    public static void openMasterCardHistory(Context context) {
        Intent intent = new Intent(context, MasterCardHistoryActivity.class);
        context.startActivity(intent);
    }

    public static void openInviteContact(Context context) {
        Intent intent = new Intent(context, InviteContactActivity.class);
        context.startActivity(intent);
    }

    public static void openUnionCard(Context context) {
        context.startActivity(new Intent(context, UnionCardActivity.class));
    }

    public static void openWalletOperation(Context context) {
        context.startActivity(new Intent(context, WalletOperationActivity.class));
    }

    public static void openWalletAA(Context context) {
        context.startActivity(new Intent(context, WalletAAActivity.class));
    }

    public static void openBeeCommerce(Context context) {
        context.startActivity(new Intent(context, BeeCommerceActivity.class));
    }

    public static void openMyBusiness(Context context) {
        context.startActivity(new Intent(context, MyBusinessActivity.class));
    }

    public static void openContactUs(Context context) {
        context.startActivity(new Intent(context, ContactUsActivity.class));
    }

    /**
     * Package-private and used only by the two card-scan methods. It sets card.io's extras so that
     * only the card number is required: no expiry, CVV or postal code.
     */
    static Intent createCardScanIntent(Context context) {
        Intent intent = new Intent(context, CardIOActivity.class);
        intent.putExtra("io.card.payment.requireExpiry", false);
        intent.putExtra("io.card.payment.requireCVV", false);
        intent.putExtra("io.card.payment.requirePostalCode", false);
        // Manual entry stays available, so the user can type the number when scanning fails.
        intent.putExtra("io.card.payment.suppressManual", false);
        intent.putExtra("io.card.payment.keepApplicationTheme", true);
        // With confirmation suppressed, card.io returns as soon as a number is read, without its
        // own review screen.
        intent.putExtra("io.card.payment.suppressConfirmation", true);
        return intent;
    }

    /**
     * Result form of openMasterCardApply: same activity, no extras, with the outcome under
     * requestCode.
     */
    public static void showMasterCardApply(Activity sender, int requestCode) {
        Intent intent = new Intent(sender, MasterCardApplyActivity.class);
        sender.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends INTENT_EXTRA_WEB_VIEW as an explicit false, unlike startWalletPaymentForResult, which
     * leaves it out.
     */
    public static void startWalletPaymentNoWebViewForResult(Activity sender, OperationWalletPayment operationPayment, int requestCode) {
        showWalletPayment(sender, operationPayment, requestCode, false);
    }

    /**
     * Shorthand for openMainWithFlags with a fresh task: the back stack is discarded and Main
     * becomes the root.
     */
    public static void openMainNewTask(Context context) {
        openMainWithFlags(context, true);
    }

    /**
     * type is a raw int under INTENT_EXTRA_TYPE with no range check here.
     */
    public static void openDebugInfoBlockList(Context context, int type) {
        Intent intent = new Intent(context, DebugInfoBlockListActivity.class);
        intent.putExtra("INTENT_EXTRA_TYPE", type);
        context.startActivity(intent);
    }

    public static void openDebugInfoUser(Context context, GTUser user) {
        Intent intent = new Intent(context, DebugInfoUserActivity.class);
        intent.putExtra("INTENT_EXT_GT_USER", user);
        context.startActivity(intent);
    }

    /**
     * Same user and optional-business pattern as openUserProfileWithFlags. A null business is left
     * out.
     */
    public static void openContactQR(Context context, GTUser user, Business business) {
        Intent intent = new Intent(context, ContactQRActivity.class);
        intent.putExtra("INTENT_EXTRA_USER", user);
        if (business != null) {
            intent.putExtra("INTENT_EXTRA_BUSINESS", business);
        }
        context.startActivity(intent);
    }

    /**
     * The business is stored without a null check, so a null becomes a null INTENT_EXTRA_BUSINESS.
     */
    public static void showDirectlyPayment(Context context, Business business) {
        Intent intent = new Intent(context, DirectlyPaymentActivity.class);
        intent.putExtra("INTENT_EXTRA_BUSINESS", business);
        context.startActivity(intent);
    }

    /**
     * Uses INTENT_EXT_BUSINESS_SERVICE, the same key as openShoppingServiceDetail and
     * showPickUpDetail.
     */
    public static void openServiceDetail(Context context, BusinessService businessService) {
        Intent intent = new Intent(context, ServiceDetailActivity.class);
        intent.putExtra("INTENT_EXT_BUSINESS_SERVICE", businessService);
        context.startActivity(intent);
    }

    /**
     * Same record key as the cash details screens, but it targets the bonus details activity.
     */
    public static void openBonusTransactionDetail(Context context, PaymentTransaction transactionRecord) {
        Intent intent = new Intent(context, WalletBonusTransactionDetailsActivity.class);
        intent.putExtra("INTENT_EXTRA_TRANSACTION_RECORD", transactionRecord);
        context.startActivity(intent);
    }

    /**
     * Opens ShoppingRecommendActivity with the shared search-parameter key.
     */
    public static void openServiceRecommend(Context context, SearchCMD cmd) {
        Intent intent = new Intent(context, ShoppingRecommendActivity.class);
        intent.putExtra("INTENT_EXTRA_SEARCH_PARAMETER", cmd);
        context.startActivity(intent);
    }

    public static void openTopUpByCard(Context context, OperationWalletTopUp operationWalletTopUp) {
        Intent intent = new Intent(context, WalletTopUpByCardActivity.class);
        intent.putExtra("INTENT_EXTRA_OPERATION_TOP_UP", operationWalletTopUp);
        context.startActivity(intent);
    }

    /**
     * Location stored under INTENT_EXTRA_GT_LOCATION, a different key from openSearchNearby's
     * INTENT_EXTRA_LOCATION_DEFAULT.
     */
    public static void openShopping(Context context, GTLocation location) {
        Intent intent = new Intent(context, ShoppingActivity.class);
        intent.putExtra("INTENT_EXTRA_GT_LOCATION", location);
        context.startActivity(intent);
    }

    /**
     * Takes the session id directly, under INTENT_EXTRA_SESSION_MID, not
     * INTENT_EXTRA_CHAT_SESSION_MID as the chat page uses.
     */
    public static void openChatSessionProfile(Context context, String sessionId) {
        Intent intent = new Intent(context, ChatInfoActivity.class);
        intent.putExtra("INTENT_EXTRA_SESSION_MID", sessionId);
        context.startActivity(intent);
    }

    /**
     * Non-result counterpart of startCommonWebViewForResult, with the same keys and the same
     * non-null requirement on type.
     */
    public static void openCommonWebView(Context context, String title, String url, TWebViewType type) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("INTENT_EXTRA_TITLE", title);
        intent.putExtra("INTENT_EXTRA_URL", url);
        intent.putExtra("INTENT_EXTRA_WEB_VIEW_TYPE", type.getCode());
        context.startActivity(intent);
    }

    /**
     * Same flag rule as openMainWithFlags: a fresh task clears the back stack, otherwise the
     * screen switches without an animation.
     */
    public static void openSplashWithFlags(Context context, boolean newTask) {
        Intent intent = createSplashIntent(context);
        intent.addFlags(newTask ?
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK :
                Intent.FLAG_ACTIVITY_NO_ANIMATION);

        context.startActivity(intent);
    }

    /**
     * No flags are set. openSplashWithFlags adds them.
     */
    public static Intent createSplashIntent(Context context) {
        return new Intent(context, SplashActivity.class);
    }

    /**
     * Sends only EAdd under INTENT_EXT_OPERATION_TYPE, so the receiver sees no INTENT_EXT_ADDRESS.
     */
    public static void startBusinessAddressAddForResult(Activity sender, int requestCode) {
        Intent intent = new Intent(sender, BusinessAddressActivity.class);
        intent.putExtra("INTENT_EXT_OPERATION_TYPE", BusinessAddressActivity.TAddressOperationType.EAdd.getValue());

        sender.startActivityForResult(intent, requestCode);
    }

    /**
     * Context form of the Activity overload above: the same optional EXTRA_BUSINESS, without a
     * result.
     */
    public static void showHoneyBeeSeek(Context context, Business business) {
        Intent intent = new Intent(context, HoneyBeeSeekActivity.class);
        if (business != null) {
            intent.putExtra("EXTRA_BUSINESS", business);
        }
        context.startActivity(intent);
    }

    public static void openShoppingServiceDetail(Context context, BusinessService businessService) {
        Intent intent = new Intent(context, ShoppingServiceDetailActivity.class);
        intent.putExtra("INTENT_EXT_BUSINESS_SERVICE", businessService);
        context.startActivity(intent);
    }

    public static void openServiceSearch(Context context, SearchCMD cmd) {
        Intent intent = new Intent(context, ShoppingCategoryActivity.class);
        intent.putExtra("INTENT_EXTRA_SEARCH_PARAMETER", cmd);
        context.startActivity(intent);
    }

    public static void openSettingNews(Context context, String title) {
        Intent intent = new Intent(context, SettingNewsActivity.class);
        intent.putExtra("INTENT_EXTRA_TITLE", title);
        context.startActivity(intent);
    }

    /**
     * Same flag rule as openMainWithFlags and openSplashWithFlags.
     */
    public static void openWelcome(Context context, boolean newTask) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        // No create...Intent helper exists for Welcome, so the flags are chosen inline.
        intent.addFlags(newTask ?
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK :
                Intent.FLAG_ACTIVITY_NO_ANIMATION);

        context.startActivity(intent);
    }

    public static void openSignInPhone(Context context) {
        context.startActivity(new Intent(context, AuthUserSignInPhoneActivity.class));
    }

    /**
     * Id-only entry to OrderDetailsActivity. The screen has to load the order from extra_order_id
     * itself.
     */
    public static void openOrderDetail(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("extra_order_id", orderId);
        context.startActivity(intent);
    }

    /**
     * Same EXTRA_IS_FINISH_TOP_UP flag as startUnionPayCardApplyForResult, without the result.
     */
    public static void openUnionPayCardApply(Context context, boolean isFinishTopUp) {
        Intent intent = new Intent(context, UnionPayCardApplyActivity.class);
        intent.putExtra("EXTRA_IS_FINISH_TOP_UP", isFinishTopUp);
        context.startActivity(intent);
    }

    public static void openSignInOther(Context context) {
        context.startActivity(new Intent(context, AuthUserSignInOtherActivity.class));
    }

    /**
     * Private on purpose: every public path to this screen goes through the CAMERA permission
     * check in openRedPacket(fragment, activity, business).
     */
    private static void showHoneyBee(Context context, Business business) {
        // Reads business under EXTRA_BUSINESS, the key the HoneyBeeSeek openers also use. A null
        // business is left out.
        Intent intent = new Intent(context, HoneyBeeActivity.class);
        if (business != null) {
            intent.putExtra("EXTRA_BUSINESS", business);
        }
        context.startActivity(intent);
    }

    /**
     * Id-only entry. Only INTENT_EXTRA_PAYMENT_CREDIT_APPLICATION_ID is set, so the details screen
     * must fetch the application.
     */
    public static void openCreditApplication(Context context, String applicationId) {
        Intent intent = new Intent(context, WalletCreditApplyDetailsActivity.class);
        intent.putExtra("INTENT_EXTRA_PAYMENT_CREDIT_APPLICATION_ID", applicationId);
        context.startActivity(intent);
    }

    public static void openForgotPassword(Context context) {
        context.startActivity(new Intent(context, AuthUserForgotPasswordActivity.class));
    }

    public static void openCreditTransaction(Context context, String transactionId) {
        Intent intent = new Intent(context, WalletCreditTransactionDetailsActivity.class);
        intent.putExtra("INTENT_EXTRA_TRANSACTION_CREDIT_ID", transactionId);
        context.startActivity(intent);
    }

    public static void openSignUpPhone(Context context) {
        context.startActivity(new Intent(context, AuthUserSignUpPhoneActivity.class));
    }

    /**
     * Id-only entry to the cash details screen, under INTENT_EXTRA_TRANSACTION_ID.
     */
    public static void openCashTransactionDetailsById(Context context, String transactionId) {
        Intent intent = new Intent(context, WalletCashTransactionDetailsActivity.class);
        intent.putExtra("INTENT_EXTRA_TRANSACTION_ID", transactionId);
        context.startActivity(intent);
    }

    public static void openSignUpEmail(Context context) {
        context.startActivity(new Intent(context, AuthUserSignUpEmailActivity.class));
    }

    public static void openPhoto(Context context, String path) {
        // A null or empty path returns at once, so nothing opens.
        if(TextUtils.isEmpty(path)) return;
        Uri uri;
        if(path.startsWith("http://") || path.startsWith("https://")) {
            uri = Uri.parse(path);
        }
        else {
            File file = new File(path);
            uri = Uri.fromFile(file);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        context.startActivity(intent);
    }

    public static void openHotelAdvancedSearch(Context context) {
        context.startActivity(new Intent(context, HotelAdvanceSearchActivity.class));
    }

    public static void openVideoFile(Context context, String path) {
        if(TextUtils.isEmpty(path)) return;
        Uri uri;
        if(path.startsWith("http://") || path.startsWith("https://")) {
            uri = Uri.parse(path);
        }
        else {
            File file = new File(path);
            uri = Uri.fromFile(file);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        context.startActivity(intent);
    }

    /**
     * Opens PickUpSearchActivity with no extras. Search parameters arrive later through the
     * pick-up screens.
     */
    public static void openDriverService(Context context) {
        context.startActivity(new Intent(context, PickUpSearchActivity.class));
    }

    /**
     * Id-only entry to WalletAADetailActivity. openAAOwnerDetailById sends the same key to the
     * owner's screen.
     */
    public static void openAADetailById(Context context, String aaId) {
        Intent intent = new Intent(context, WalletAADetailActivity.class);
        intent.putExtra("INTENT_EXTRA_AA_ID", aaId);
        context.startActivity(intent);
    }

    public static void openBusinessCreate(Context context) {
        context.startActivity(new Intent(context, BusinessCreateActivity.class));
    }

    public static void openAAOwnerDetailById(Context context, String aaId) {
        Intent intent = new Intent(context, WalletAAOwnerDetailActivity.class);
        intent.putExtra("INTENT_EXTRA_AA_ID", aaId);
        context.startActivity(intent);
    }

    public static void openBusinessEdit(Context context) {
        context.startActivity(new Intent(context, BusinessEditActivity.class));
    }

    /**
     * Opens VIPQRSharedActivity with only the user id under INTENT_EXTRA_USER_ID.
     */
    public static void openHongliQRCode(Context context, String userId) {
        Intent intent = new Intent(context, VIPQRSharedActivity.class);
        intent.putExtra("INTENT_EXTRA_USER_ID", userId);
        context.startActivity(intent);
    }

    public static void openUserProfileEdit(Context context) {
        context.startActivity(new Intent(context, UserProfileEditActivity.class));
    }

    /**
     * The email to unbind is passed as given under INTENT_EXTRA_EMAIL.
     */
    public static void showUnbindEmail(Context context, String email) {
        Intent intent = new Intent(context, UnbindEmailActivity.class);
        intent.putExtra("INTENT_EXTRA_EMAIL", email);
        context.startActivity(intent);
    }

    public static void openChangePassword(Context context) {
        context.startActivity(new Intent(context, AuthUserChangePasswordActivity.class));
    }

    /**
     * The ID is put under the URL-named key, matching startYoutubeUploadForResult.
     */
    public static void openYoutubePlayer(Context context, String videoId) {
        Intent intent = new Intent(context, PlayYoutubeVideoActivity.class);
        intent.putExtra("INTENT_EXTRA_VIDEO_URL", videoId);
        context.startActivity(intent);
    }

    public static void openAccountManagement(Context context) {
        context.startActivity(new Intent(context, AccountManagementActivity.class));
    }

    public static void openAbout(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    public static void openSettings(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    public static void openSettingFunction(Context context) {
        context.startActivity(new Intent(context, SettingFunctionActivity.class));
    }

    public static void openLanguageChange(Context context) {
        context.startActivity(new Intent(context, LanguageChangeActivity.class));
    }

    public static void openWalletPasswordSet(Context context) {
        context.startActivity(new Intent(context, WalletPasswordSetActivity.class));
    }

    public static void openWalletPasswordChange(Context context) {
        context.startActivity(new Intent(context, WalletPasswordChangeActivity.class));
    }

    public static void openWalletPaymentManagement(Context context) {
        context.startActivity(new Intent(context, WalletPaymentManagementActivity.class));
    }

    public static void openPostCreate(Context context) {
        context.startActivity(new Intent(context, PostCreateActivity.class));
    }

    public static void openPostList(Context context) {
        context.startActivity(new Intent(context, PostListActivity.class));
    }

    public static void openServiceList(Context context) {
        context.startActivity(new Intent(context, ServiceListActivity.class));
    }

    public static void openServiceCreate(Context context) {
        context.startActivity(new Intent(context, ServiceCreateActivity.class));
    }
}
