/*
 * Shows the signed-in user's wallet screen: a header with profile image, account number, currency
 * and three balance figures, and a four-column grid of wallet operations. updateViews reads the
 * current user, that user's business and the cached account balance from singleton managers, then
 * rewrites the header views and rebuilds the grid items. It runs from onViewInitialized and again
 * whenever a balance, union card or matching business update event arrives on the main thread.
 * onResume only posts a refresh request, so new figures appear when the resulting balance event
 * comes back. A grid tap is mapped back to an operation type in onItemClick, which checks sign-in
 * and verification before it navigates or shows a dialog.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.event.EventAccountBalanceUpdate;
import com.teltalin.gtdollar.core.event.EventBusinessUpdate;
import com.teltalin.gtdollar.core.event.EventPaymentUnionCardUpdate;
import com.teltalin.gtdollar.core.event.EventRefreshBalance;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.TWebViewType;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.payment.BeeCommercePackage;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.activity.WalletTopUpActivity;
import com.teltalin.gtdollar.ui.adapter.WalletOperationAdapter;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.LogUtil;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class WalletFragment extends BaseFragment implements WalletOperationAdapter.OnWalletOperationAdapterListener {

    private static final String logTag = LogUtil.getTag(WalletFragment.class);

    // Annotation Controls
    @BindView(R.id.ll_gt_package_desc)
    LinearLayout         llGtPackageDesc;
    @BindView(R.id.iv_header_bg)
    ImageView            ivHeaderBg;
    @BindView(R.id.iv_profile_image)
    SimpleDraweeView       ivProfileImage;
    @BindView(R.id.tv_account_number)
    TextView             tvAccountNumber;
    @BindView(R.id.tv_currency)
    TextView             tvCurrency;
    @BindView(R.id.gt_recycler_view)
    GTRecycleView        gtRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar              toolbar;
    @BindView(R.id.tv_gcredit_amount)
    TextView             tvGcreditAmount;
    @BindView(R.id.tv_total_balance)
    TextView             tvTotalBalance;
    @BindView(R.id.tv_gt_bonus)
    TextView             tvGtBonus;
    @BindView(R.id.tv_gt_package_desc)
    TextView             tvGtPackageDesc;

    /**
     * Created in onCreateView; updateViews writes its items, so it relies on this having been set
     * first.
     */
    private WalletOperationAdapter operationAdapter;
    /**
     * Holds the binding from onCreateView and is nulled after unbinding, because unbinding the
     * same binding a second time throws IllegalStateException.
     */
    private Unbinder               unbinder = null;

    //update UI
    @SuppressLint("SetTextI18n")
    private void updateViews() {

        // Either value may be null, and each use below checks for that first.
        GTUser currentUser = GTAccountManager.getInstance().getCurrentUser();
        Business myBusiness = BusinessManager.getInstance().getMyBusiness();


        // With no user, the profile image and the verified badge are left as they were.
        if (currentUser != null) {
            ivProfileImage.setImageURI(DisplayHelper.getUserImageUri(currentUser, false));
            // The badge shows when email or mobile is verified or the user's business is claimed;
            // the else branch clears it so an earlier badge does not linger.
            if (currentUser.isEmailVerified() || currentUser.isMobileVerified() || (myBusiness != null && myBusiness.isClaimed())) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_verified);
                tvAccountNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                tvAccountNumber.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.margin_small));
            } else {
                tvAccountNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }


        // Stays empty when there is no currency, so amounts then show with no prefix, for example
        // just "-.--".
        String currencyLabel = "";
        if (currentUser != null && !TextUtils.isEmpty(currentUser.getCurrency())) {
            currencyLabel = currentUser.getCurrencyLabel(true);
            tvCurrency.setText("(" + currentUser.getCurrency() + ")");
        } else {
            tvCurrency.setText("(--)");
        }

        PaymentAccountBalance accountBalance = GTWalletManager.getInstance().getAccountBalance();
        // These placeholders remain when no balance is cached.
        String gCreditText = "-.--";
        String totalBalanceText = "-.--";
        String gtBonusText = "-.--";

        // The pattern groups thousands and keeps exactly two decimals, using the default locale's
        // symbols: 1234.5 becomes "1,234.50" and 0 becomes "0.00".
        DecimalFormat df = new DecimalFormat("#,##0.00");
        if (accountBalance != null) {
            tvAccountNumber.setText("A/C " + accountBalance.getAccountNumber());
            gCreditText = df.format(accountBalance.getCredits());
            totalBalanceText = df.format(accountBalance.getBalance());
            // Only the bonus is null-checked; when it is null, that field keeps "-.--" while
            // credits and total still show amounts.
            if (accountBalance.getHongli() != null) {
                gtBonusText = df.format(accountBalance.getHongli());
            }
        } else {
            tvAccountNumber.setText("A/C __");
        }

        // The currency label is joined directly to each amount, with no separator added here.
        tvGcreditAmount.setText(currencyLabel + gCreditText);
        tvTotalBalance.setText(currencyLabel + totalBalanceText);
        tvGtBonus.setText(currencyLabel + gtBonusText);

        updatePackageDesc();

        // isShowApply stays true when there is no business or its under-review value is the string
        // "true"; any other value, null included, sets it to false.
        boolean isShowApply = true;
        Business business = BusinessManager.getInstance().getMyBusiness();
        if (business != null && (business.getUnderReview() == null || !business.getUnderReview().equals("true"))) {
            isShowApply = false;
        }
        //create adapter items
        List<WalletOperationAdapter.ItemDataBase> itemList = new ArrayList<>();
        // Items follow the enum's declaration order, so reordering the constants reorders the
        // grid.
        for (TOperationType operationType : TOperationType.values()) {
            // When isShowApply is true, only EGTCredit is left out; otherwise every operation type
            // gets an item.
            if (!isShowApply || operationType != TOperationType.EGTCredit) {
                String title = operationType.getTitle(getContext());
                int icon = operationType.getIconRes();
                // The item id is the enum code, which onItemClick turns back into a type through
                // fromCode.
                int id = operationType.getCode();
                itemList.add(new WalletOperationAdapter.CommonItem(title, icon, id));
            }
        }
        // The whole item list is built fresh on each call before it is handed to the adapter.
        operationAdapter.setItems(itemList);
    }

    @SuppressLint("SetTextI18n")
    private void updatePackageDesc() {
        PaymentAccountBalance accountBalance = GTWalletManager.getInstance().getAccountBalance();
        String descText = null;
        BeeCommercePackage mainPackage = null;
        // The package is read only when a balance exists; the section is shown exactly when both
        // are present.
        if (accountBalance != null && (mainPackage = accountBalance.getHongliPackage()) != null) {
            llGtPackageDesc.setVisibility(View.VISIBLE);
            String action = String.valueOf(mainPackage.getFansCount());
            // Each "%%" in the resource text becomes "%s" before formatting, so a fans count of 12
            // puts "12" where "%%" stood.
            descText = String.format(getString(R.string.me_my_wallet_bonus_circle_description).replace("%%", "%s"), action);
        }else{
            llGtPackageDesc.setVisibility(View.GONE);
        }
        // descText is null on the hidden path, which clears any earlier description.
        tvGtPackageDesc.setText(descText);
    }

    @Override
    public Toolbar getToolbar() {
        return this.toolbar;
    }

    //region Wallet operation adapter listener
    @Override
    public void onItemClick(WalletOperationAdapter.CommonItem item) {

        // Ids with no matching code fall back to EUnionCard through fromCode.
        TOperationType type = TOperationType.fromCode(item.getId());
        GTUser pUser = GTAccountManager.getInstance().getCurrentUser();
        BaseActivity activity;
        String title;
        String content;
        String positiveName;
        String negativeName;
        GenericAlertDialog.AlertButtonClickListener clickListener;

        // Union card, QR pay, top-up and apply need a signed-in user and return silently without
        // one; the other operations go ahead with no user.
        if (pUser == null && (type == TOperationType.EUnionCard || type == TOperationType.EQRPay
                || type == TOperationType.ETopUp || type == TOperationType.EApplyGTD)) {
            return;
        }

        switch (type) {
            case EUnionCard:
                // Any user who needs verification gets the email verification dialog instead of
                // the union card screen.
                if (GTAccountManager.getInstance().getCurrentUser().isVerificationNeeded()) {
                    UIDialogHelper.showEmailVerificationDialog((BaseActivity) getActivity());
                    return;
                }
                Navigator.openUnionCard(getContext());
                return;

            case EQRPay:
                // As with union card and top-up, a user who needs verification sees the email
                // dialog and goes no further.
                if (pUser.isVerificationNeeded()) {
                    UIDialogHelper.showEmailVerificationDialog((BaseActivity) getActivity());
                    return;
                }
                // A user with no business id, and no business creation in progress, is offered a
                // business creation prompt; otherwise QR pay opens, even while creation is still
                // running.
                if (TextUtils.isEmpty(pUser.getBusinessId()) && !BusinessManager.getInstance().isCreating()) {
                    activity = (BaseActivity) getActivity();
                    title = getString(R.string.common_alert_title_info);
                    content = getString(R.string.common_error_alert_qrcode_alert);
                    positiveName = getString(R.string.common_button_ok);
                    negativeName = getString(R.string.common_button_cancel);

                    // Cancelling the dialog counts as a negative click, so only the positive
                    // button opens business creation.
                    clickListener = new GenericAlertDialog.AlertButtonClickListener() {
                        @Override
                        public void onDialogCancelled(DialogInterface alertDialog) {
                            onButtonClick(alertDialog, false);
                        }

                        @Override
                        public void onButtonClick(DialogInterface alertDialog, boolean isPositiveClick) {
                            if (isPositiveClick) {
                                Navigator.openBusinessCreate(getContext());
                            }
                        }
                    };
                    GenericAlertDialog.showDialogWithDefaultIcon(activity, title, content, positiveName, negativeName, clickListener);

                } else {
                    Navigator.openWalletQRPay(getContext());
                }
                return;

            case EWallet:
                Navigator.openWalletOperation(getContext());
                return;

            case ETopUp:
                if (GTAccountManager.getInstance().getCurrentUser().isVerificationNeeded()) {
                    UIDialogHelper.showEmailVerificationDialog((BaseActivity) getActivity());
                    return;
                }
                Navigator.openTopUp(getContext(), WalletTopUpActivity.TTopUpShownType.ETopUpCommon);
                return;

            case EGTCredit:
                Navigator.openWalletSendHoney(getContext());
                return;

            case EApplyGTD:
                // A user with a business goes straight to the credit application; anyone else gets
                // a yes or no prompt to create one first.
                if (pUser.hasBusiness()) {
                    Navigator.openWalletCreditApply(getActivity());
                } else {
                    activity = (BaseActivity) getActivity();
                    title = getString(R.string.common_alert_title_info);
                    content = getString(R.string.me_my_wallet_apply_credit_alert);
                    positiveName = getString(R.string.common_button_yes);
                    negativeName = getString(R.string.common_button_no);

                    clickListener = new GenericAlertDialog.AlertButtonClickListener() {
                        @Override
                        public void onDialogCancelled(DialogInterface alertDialog) {
                            // Cancelling the dialog is routed to the negative case, which does
                            // nothing.
                            onButtonClick(alertDialog, false);
                        }

                        @Override
                        public void onButtonClick(DialogInterface alertDialog, boolean isPositiveClick) {
                            if (isPositiveClick) {
                                Navigator.openBusinessCreate(getActivity());
                            }
                        }
                    };
                    GenericAlertDialog.showDialogWithDefaultIcon(activity, title, content, positiveName, negativeName, clickListener);

                }
                return;

            case EPGTB:
                Navigator.openWalletGTBMain(getActivity());
                return;

            case EGTT:
                Navigator.openWalletGTTMain(getActivity());
                return;
            case ESplitBill:
                Navigator.openWalletAA(getContext());
                return;
            case EInsurance:
                Navigator.openWebView(getContext(), TWebViewType.EFinanceWebView);
                return;
            case ETransfer:
                Navigator.openWalletTransfer(getContext(), null, true);
                return;
            // Every constant has a case above, each of which returns.
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        // Binding must come before any use of the bound fields below, such as the recycler view
        // and toolbar.
        unbinder = ButterKnife.bind(this, view);

        //gridLayoutManager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gtRecyclerView.setLayoutManager(gridLayoutManager);

        //adapter
        operationAdapter = new WalletOperationAdapter(getContext(), this);

        // The adapter also acts as the divider's visibility provider.
        gtRecyclerView.setAdapter(operationAdapter);

        //divider
        gtRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .visibilityProvider(operationAdapter)
                .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable))
                .build());

        // An empty string clears any default title on the toolbar.
        toolbar.setTitle("");

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check makes this a no-op when there is no binding or it was already released.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Main-thread delivery lets updateViews touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventAccountBalanceUpdate msg) {
        updateViews();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventPaymentUnionCardUpdate msg) {
        updateViews();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventBusinessUpdate msg) {
        // Requires the event value, its owner id and the current user to be non-null; the screen
        // redraws only when the updated business belongs to the current user.
        Business value = msg.getValue();
        if (value.getOwnerId().equals(GTAccountManager.getInstance().getCurrentUser().getUserId())) {
            updateViews();
        }
    }

    @Optional
    @OnClick(R.id.iv_profile_image)
    public void onClickProfileImage() {
        GTUser user = GTAccountManager.getInstance().getCurrentUser();
        // The viewer opens with a one-item list, and only when the user has a non-empty profile
        // photo.
        if (user != null && !TextUtils.isEmpty(user.getProfilePhoto())) {
            List<String> imageList = new ArrayList<>();
            imageList.add(user.getProfilePhoto());
            Navigator.openImageViewer(getContext(), imageList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is redrawn here; the header changes only once a balance update event reaches
        // onEvent.
        if (GTDApplication.getGTDApplication().isSystemReady()) {
            EventBus.getDefault().post(new EventRefreshBalance());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        // First fill of the header and grid once the view is ready.
        updateViews();
    }


    @Override
    public boolean usesEventBus() {
        // Returning true opts this fragment into event bus use, which the onEvent handlers rely
        // on.
        return true;
    }

    @OnClick(R.id.ll_gt_package_desc)
    public void onClickGTPackageDesc() {
        PaymentAccountBalance accountBalance = GTWalletManager.getInstance().getAccountBalance();
        // Same condition that makes the section visible, checked again because the cached balance
        // may have changed since the last redraw.
        if (accountBalance != null && accountBalance.getHongliPackage() != null) {
            Navigator.openBeeCommerce(getContext());
        }
    }

    /**
     * Each code is the id stored in a grid item and read back by fromCode; declaration order sets
     * the grid order.
     */
    private enum TOperationType {
        EInsurance(0),
        EUnionCard(1),
        ETopUp(2),
        EGTCredit(3),
        EWallet(4),
        ESplitBill(5),
        ETransfer(6),
        EQRPay(7),
        EApplyGTD(8),
        EGTT(9),
        EPGTB(10);

        private int code = 0;

        TOperationType(int id) {
            this.code = id;
        }

        /**
         * A null or unknown code returns EUnionCard, so fromCode(11) gives EUnionCard; the ==
         * below unboxes code to an int.
         */
        public static TOperationType fromCode(Integer code) {

            if (code == null) {
                return EUnionCard;
            }

            for (TOperationType type : TOperationType.values()) {
                if (type.getCode() == code) {
                    return type;
                }
            }
            return EUnionCard;
        }

        public int getCode() {
            return code;
        }

        /**
         * All titles come from string resources except GTB and GTT, which are literal text.
         */
        public String getTitle(Context context) {
            switch (this) {
                case ETopUp:
                    return context.getString(R.string.me_my_wallet_payment_top_up);
                case EWallet:
                    return context.getString(R.string.me_my_wallet_transaction_inquiries);
                case EApplyGTD:
                    return context.getString(R.string.me_my_wallet_virtual_purse_apply);
                case EQRPay:
                    return context.getString(R.string.me_my_wallet_virtual_purse_qr_pay);
                case EUnionCard:
                    return context.getString(R.string.me_my_wallet_union_card);
                case EInsurance:
                    return context.getString(R.string.me_my_wallet_insurance);
                case ETransfer:
                    return context.getString(R.string.me_my_wallet_virtual_purse_send);
                case EPGTB:
                    return "GTB";
                case EGTT:
                    return "GTT";
                case ESplitBill:
                    return context.getString(R.string.me_my_wallet_aa);
                case EGTCredit:
                    return context.getString(R.string.me_redpacket_send_honey);
                default:
                    return context.getString(R.string.me_my_wallet_virtual_purse_apply);
            }
        }

        /**
         * Maps each operation to its grid icon; the default branch returns the same icon as
         * EApplyGTD.
         */
        public int getIconRes() {
            switch (this) {
                case EApplyGTD:
                    return R.drawable.wallet_ic_apply;
                case EQRPay:
                    return R.drawable.wallet_ic_qr_pay;
                case EUnionCard:
                    return R.drawable.wallet_ic_unioncard;
                case ETopUp:
                    return R.drawable.wallet_ic_topup_copy;
                case EWallet:
                    return R.drawable.wallet_ic_transactioninquiries;
                case EInsurance:
                    return R.drawable.ic_finance;
                case ETransfer:
                    return R.drawable.wallet_ic_transfer_copy;
                case EGTT:
                    return R.drawable.ic_gttoken;
                case EPGTB:
                    return R.drawable.ic_gtb;
                case ESplitBill:
                    return R.drawable.wallet_ic_aa;
                case EGTCredit:
                    return R.drawable.home_ic_sendhoney;
                default:
                    return R.drawable.wallet_ic_apply;
            }
        }
    }
}
