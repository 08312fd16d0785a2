/*
 * Runs the wallet screen that shows a union card and a master card side by side, each with a grid
 * of operation tiles, plus one apply button that also reports pending application states. On start
 * it lays out the card views, renders from whatever GTWalletManager and UnionCardManager already
 * hold, then refreshes the account balance and both card records from the server. Every refresh
 * path, whether a network callback, an EventBus event or a returning child screen, ends in
 * refreshCardViews, which rebuilds the adapters, visibility and texts from the managers' cached
 * state. Taps on cards, tiles and the button read that same cached state to pick the next screen,
 * dialog or request.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventAccountBalanceUpdate;
import com.teltalin.gtdollar.core.event.EventPaymentUnionCardUpdate;
import com.teltalin.gtdollar.core.event.EventRefreshBalance;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.logic.UnionCardManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.MasterCard;
import com.teltalin.gtdollar.core.model.UnionPayCard1.UnionPayCard;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.core.model.payment.PaymentMasterCard;
import com.teltalin.gtdollar.core.model.payment.PaymentUnionCard;
import com.teltalin.gtdollar.core.model.payment.PaymentUnionCardInfo;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.MasterCardGetResponse;
import com.teltalin.gtdollar.core.net.response.MasterCardGetTokenResponse;
import com.teltalin.gtdollar.core.net.response.PaymentAccountBalanceResponse;
import com.teltalin.gtdollar.core.net.response.UnionCardGetResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.WalletMasterCardOperationAdapter;
import com.teltalin.gtdollar.ui.adapter.WalletOperationAdapter;
import com.teltalin.gtdollar.ui.dialogfragment.MasterCardShowDialog;
import com.teltalin.gtdollar.ui.dialogfragment.UnionCardShowDialog;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.uihelper.WebCommonHelper;
import com.teltalin.gtdollar.ui.view.MasterCardView;
import com.teltalin.gtdollar.ui.view.UnionCardView;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnionCardActivity extends BaseActivity implements WalletMasterCardOperationAdapter.OnWalletOperationAdapterListener, WalletOperationAdapter.OnWalletOperationAdapterListener {

    /**
     * Operation tiles shown in both grids; the int code travels through the adapters' items and is
     * mapped back with fromCode when a tile is tapped.
     */
    private enum TOperationType {
        EApply(0), ETopUp(1), ERecords(2), EResetPassword(3), EHelp(4);

        /**
         * Numeric id stored in each adapter item; values 0 to 4 follow declaration order and must
         * stay unique for fromCode to find them.
         */
        private int code = 0;

        TOperationType(int code) {
            this.code = code;
        }

        /**
         * Linear scan over all values; a null or unmatched code falls back to EApply, so
         * fromCode(7) yields EApply rather than throwing.
         */
        public static TOperationType fromCode(Integer cardType) {
            if (cardType == null) {
                return EApply;
            }
            for (TOperationType t : TOperationType.values()) {
                if (t.code == cardType) {
                    return t;
                }
            }
            return EApply;
        }

        public int getCode() {
            return code;
        }

        /**
         * EApply has no case of its own and takes the default application title held in title;
         * every other constant returns its own string resource.
         */
        public String getTitle(Context context) {
            int title = R.string.me_my_wallet_union_card_application;
            switch (this) {
                case ETopUp:
                    return context.getString(R.string.me_my_wallet_payment_top_up);
                case ERecords:
                    return context.getString(R.string.me_my_wallet_records);
                case EHelp:
                    return context.getString(R.string.me_my_settings_userGuide);
                case EResetPassword:
                    return context.getString(R.string.me_my_wallet_reset_password);
            }
            return context.getString(title);
        }

        /**
         * Same shape as getTitle: EApply falls through the switch to the sign-up icon, the rest
         * map to their own drawable.
         */
        public int getIconRes() {
            int title = R.drawable.unioncard_ic_signup;
            switch (this) {
                case ETopUp:
                    return R.drawable.wallet_ic_topup_copy;
                case ERecords:
                    return R.drawable.wallet_ic_records;
                case EHelp:
                    return R.drawable.creditcard_ic_userguide_copy;
                case EResetPassword:
                    return R.drawable.unioncard_ic_resetpassword;
            }
            return title;
        }
    }

    @BindView(R.id.rl_union_card)
    UnionCardView rlUnionCard;
    @BindView(R.id.ll_union_card_title)
    LinearLayout llUnionCardTitle;
    @BindView(R.id.gt_recycler_view)
    GTRecycleView gtRecyclerView;
    @BindView(R.id.gt_recycler_view_master_card)
    GTRecycleView gtRecyclerViewMasterCard;
    @BindView(R.id.tv_union_card_balance)
    TextView tvUnionCardBalance;
    @BindView(R.id.tv_master_card_balance)
    TextView tvMasterCardBalance;
    @BindView(R.id.tv_apply_union_card)
    GTButton tvApplyUnionCard;
    @BindView(R.id.rl_master_card)
    MasterCardView rlMasterCard;
    @BindView(R.id.ll_master_card)
    LinearLayout llMasterCard;
    @BindView(R.id.tv_master_card_tip)
    TextView tvMasterCardTip;

    /**
     * Created in onServicesReady and reused by every refreshCardViews call, which only swaps their
     * item lists; refreshCardViews must not run before these are set.
     */
    private WalletOperationAdapter walletOperationAdapter = null;
    private WalletMasterCardOperationAdapter walletMasterCardOperationAdapter = null;

    /**
     * Layout binding and adapter creation must happen first, because refreshCardViews writes to
     * the bound views and calls setItems on both adapters.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_union_card);
        ButterKnife.bind(this);

        // Four columns fit the largest tile set built in refreshCardViews (top up, records, reset
        // password, help) on one row.
        gtRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        gtRecyclerViewMasterCard.setLayoutManager(new GridLayoutManager(this, 4));

        walletOperationAdapter = new WalletOperationAdapter(this, this);
        gtRecyclerView.setAdapter(walletOperationAdapter);

        walletMasterCardOperationAdapter = new WalletMasterCardOperationAdapter(this, this);
        gtRecyclerViewMasterCard.setAdapter(walletMasterCardOperationAdapter);

        // The display width sizes the two card views at half the screen each, less a horizontal
        // margin on both sides.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        // Example: a 1080 px wide screen gives 540, and with a 32 px margin each card view is laid
        // out at 540 - 64 = 476 px.
        int cardWidth = width/2;
        rlUnionCard.layoutForWidth(cardWidth - getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin)*2);
        rlMasterCard.resizeViews(cardWidth - getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin)*2);

        // Draws from cached manager state right away so the screen is filled before the network
        // calls in loadBalanceAndCards return.
        refreshCardViews();
        loadBalanceAndCards();
    }

    /**
     * Enables the up arrow and title only when an action bar exists, so a theme without one does
     * not hit a null.
     */
    @Override
    protected void setupContent(Bundle bundle) {
        super.setupContent(bundle);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.me_my_wallet_union_card));
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    /**
     * The request codes match the ones this class passes when starting other screens: 16 for
     * binding an email, 17 for the master card activation web view, 18 and 19 for master card
     * application, 20 for union card reapplication.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // for check email result, no need to refresh balance
            if (requestCode == 16) {
                GenericAlertDialog.showInfo(UnionCardActivity.this, getString(R.string.common_success_alert_check_email_for_detail));
            }
            // master card application submitted
            if (requestCode == 18) {
                tvApplyUnionCard.setText(getString(R.string.me_my_master_card) + " " + getString(R.string.me_my_wallet_credit_card_pending_approval));
            }
        }

        // These three codes refresh whatever the result code is, so a cancelled activation or
        // reapplication still reloads the balance and both card records.
        if (requestCode == 17 ||
                requestCode == 19 ||
                requestCode == 20
                ) {
            refreshCardViews();
            loadBalanceAndCards();
        }
    }

    /**
     * One handler for the apply button and the two card views, dispatched on the view id.
     */
    @OnClick({R.id.tv_apply_union_card, R.id.rl_union_card, R.id.rl_master_card})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_union_card:
                // An account that still needs verification gets the email verification dialog and
                // goes no further.
                if (GTAccountManager.getInstance().getCurrentUser().isVerificationNeeded()) {
                    UIDialogHelper.showEmailVerificationDialog(UnionCardActivity.this);
                    return;
                }

                PaymentUnionCard unionCard = UnionCardManager.getInstance().getUnionCard();
                PaymentUnionCardInfo unionCardInfo = UnionCardManager.getInstance().getUnionCardInfo();

                // Any cached union card record, even only the info object, is enough to open the
                // detail flow without another request.
                if (unionCard != null || unionCardInfo != null) {
                    openCardDetail(true);
                    return;
                }

                // With nothing cached, fetches the union card under a progress indicator and opens
                // the detail only when the response is ok; error text or the exception message
                // goes to a snackbar.
                UnionCardManager.getInstance().fetchUnionCard().compose(bindToLifecycle())
                        .compose(Utils.singleWithProgress(UnionCardActivity.this))
                        .subscribe(new Consumer<UnionCardGetResponse>() {
                            @Override
                            public void accept(UnionCardGetResponse response) throws Exception {
                                if (response.isOk()) {
                                    openCardDetail(true);
                                } else {
                                    Utils.showSnackbarText(UnionCardActivity.this, response.getErrorMessage());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Utils.showSnackbarText(UnionCardActivity.this, throwable.getMessage());
                            }
                        });

                return;
            case R.id.tv_apply_union_card:
                PaymentUnionCard unionCardInfo1 = UnionCardManager.getInstance().getUnionCard();
                PaymentMasterCard masterCardInfo1 = UnionCardManager.getInstance().getMasterCard();

                // The apply button acts only when neither a union card nor a master card record is
                // cached; with either one present the tap does nothing.
                if (masterCardInfo1 == null && unionCardInfo1 == null) {
                    showApplyDialog();
                }
                return;
            case R.id.rl_master_card:
                GTUser user = GTAccountManager.getInstance().getCurrentUser();
                // The master card needs an email first: with none, the bind-email screen starts
                // with request 16; with an unverified one, a dialog whose buttons only dismiss it.
                if (TextUtils.isEmpty(user.getEmail())) {
                    Navigator.startBindEmailForResult(UnionCardActivity.this, 16);
                    return;
                } else if (!user.isEmailVerified()) {
                    GenericAlertDialog.showDialogWithDefaultIcon(this, getString(R.string.auth_verify_email_resend), getString(R.string.auth_verify_email_not_verify), getString(R.string.common_button_ok), null, new GenericAlertDialog.AlertButtonClickListener() {
                        @Override
                        public void onDialogCancelled(DialogInterface dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onButtonClick(DialogInterface dialog, boolean buttonClicked) {
                            if (buttonClicked) {
                                dialog.dismiss();
                            }
                        }
                    });
                 return;
                }

                // masterCard is the card carried in the account balance, kept apart from the
                // application record masterCardInfo; it stays null when no balance is cached.
                PaymentAccountBalance balance = GTWalletManager.getInstance().getAccountBalance();
                PaymentMasterCard masterCardInfo = UnionCardManager.getInstance().getMasterCard();
                MasterCard masterCard = null;
                if (balance != null) {
                    masterCard = GTWalletManager.getInstance().getAccountBalance().getMasterCard();
                }
                // No application record means the user has not applied yet, so the application
                // screen opens with request 18, which onActivityResult uses to mark the button as
                // pending approval.
                if (masterCardInfo == null) {
                    Navigator.showMasterCardApply(UnionCardActivity.this, 18);
                    return;
                }
                // Status values not listed in this switch end the tap with no action.
                switch (masterCardInfo.getStatus()) {
                    case EWaitingForPreview:
                        // While waiting for review, only a rejected document reopens the
                        // application with request 19; otherwise the tap is ignored.
                        if (masterCardInfo.getDocumentStatus() == PaymentMasterCard.TMasterCardDocumentStatus.EReject) {
                            Navigator.showMasterCardApply(UnionCardActivity.this, 19);
                        } else {
                            return;
                        }
                        return;
                    case EPendingNeedPay:
                        Navigator.openMasterCardApply(this);
                        return;
                    case EApproved:
                        // An approved card that is not yet active opens the activation web view
                        // with request 17, after which onActivityResult reloads everything.
                        if (masterCard != null && !masterCard.getActive()) {
                            WebCommonHelper.openMasterCardWebViewForResult(this, getString(R.string.data_api_master_card_active), 17);
                            return;
                        }
                        // For an active card the wallet password is asked first; when the balance
                        // holds no master card the approved status does nothing.
                        if (masterCard != null && masterCard.getActive()) {
                            UIDialogHelper.checkWalletPassword(UnionCardActivity.this, new UIDialogHelper.OnPaymentPasswordListener() {
                                @Override
                                public void onPasswordEntered(String password) {
                                    // The entered password is sent under the key payPassword;
                                    // withLoginRetry wraps the token request before it is observed
                                    // on the main thread.
                                    Map<String, String> params = new HashMap<>();
                                    params.put("payPassword", password);
                                    APITranslate.withLoginRetry(ApiManager.getApiService().paymentMasterCardGetToken(params))
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .compose(Utils.singleWithProgress(UnionCardActivity.this))
                                            .compose(bindToLifecycle())
                                            .subscribe(new Consumer<MasterCardGetTokenResponse>() {
                                                @Override
                                                public void accept(MasterCardGetTokenResponse getTokenResponse) throws Exception {
                                                    // On success the token's value is passed to
                                                    // MasterCardShowDialog through setCvv and the dialog
                                                    // is shown under the tag MasterCardShow; a failed
                                                    // response or error only shows a snackbar.
                                                    if (getTokenResponse.isOk()) {
                                                        FragmentManager fragmentManager = UnionCardActivity.this.getSupportFragmentManager();
                                                        MasterCardShowDialog masterCardShowDialog = MasterCardShowDialog.newInstance();
                                                        masterCardShowDialog.setCvv(getTokenResponse.getToken().getValue());
                                                        masterCardShowDialog.show(fragmentManager, "MasterCardShow");
                                                    } else {
                                                        Utils.showSnackbarText(UnionCardActivity.this, getTokenResponse.getErrorMessage());
                                                    }
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    Utils.showSnackbarText(UnionCardActivity.this, throwable.getMessage());
                                                }
                                            });
                                }
                            });
                        }
                        return;
                }

                return;

        }
    }

    /**
     * Runs on the main thread because refreshCardViews touches views.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventAccountBalanceUpdate event) {
        refreshCardViews();
    }

    /**
     * Union card updates rebuild the same views as balance updates.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventPaymentUnionCardUpdate event) {
        refreshCardViews();
    }

    /**
     * Chooses the next screen for a tapped union card from cached state; in this class it is only
     * called with true, so the dialog branches are the ones reached.
     */
    private void openCardDetail(boolean showDialog) {
        PaymentUnionCard unionCard1 = UnionCardManager.getInstance().getUnionCard();
        PaymentUnionCardInfo unionCardInfo1 = UnionCardManager.getInstance().getUnionCardInfo();
        PaymentAccountBalance balance = GTWalletManager.getInstance().getAccountBalance();

        // A union pay card in the cached balance wins over the application record, whatever that
        // record's status is.
        if (balance != null && balance.getUnionPayCard() != null) {
            if (showDialog) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                UnionCardShowDialog unionCardShowDialog = UnionCardShowDialog.newInstance();
                unionCardShowDialog.show(fragmentManager, "UnionCardShow");
            } else {
                Navigator.openUnionPayCardHistory(UnionCardActivity.this);
            }
            return;
        }

        // Without a union card record, an info object alone opens the application screen; with
        // neither, a fixed unknown status message is shown.
        if (unionCard1 == null) {
            if (unionCardInfo1 != null) {
                Navigator.openUnionPayCardApply(UnionCardActivity.this, false);
            } else {
                Utils.showSnackbarText(UnionCardActivity.this, "unknown union card status");
            }
            return;
        }

        // Statuses not listed here leave the tap without action.
        switch (unionCard1.getStatus()) {
            case EPendingNeedPay:
                Navigator.openUnionPayCardApply(UnionCardActivity.this, false);
                return;
            case EWaitingForPreview:
                // Both a waiting review and ENone reopen the application in resubmit mode with
                // request 20, but only when the document was rejected.
                if (unionCard1.getDocumentStatus() == PaymentUnionCard.TUnionPayCardDocumentStatus.EReject) {
                    Navigator.startUnionPayCardApplyForResult(UnionCardActivity.this, true, 20);
                }
                return;
            case ENone:
                if (unionCard1.getDocumentStatus() == PaymentUnionCard.TUnionPayCardDocumentStatus.EReject) {
                    Navigator.startUnionPayCardApplyForResult(UnionCardActivity.this, true, 20);
                }
                return;
            // An approved card shows its detail dialog under the tag UnionCardShow, or opens the
            // history when showDialog is false.
            case EApproved:
                if (showDialog) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    UnionCardShowDialog unionCardShowDialog = UnionCardShowDialog.newInstance();
                    unionCardShowDialog.show(fragmentManager, "UnionCardShow");
                } else {
                    Navigator.openUnionPayCardHistory(UnionCardActivity.this);
                }
                return;
        }

    }

    /**
     * Starts up to three independent requests; each successful one calls refreshCardViews, so the
     * views can be rebuilt up to three times in whatever order the responses arrive.
     */
    private void loadBalanceAndCards() {

        PaymentAccountBalance balance = GTWalletManager.getInstance().getAccountBalance();
        // If the cached balance already has a union pay card, an EventRefreshBalance is posted
        // instead of fetching here, and the repaint comes later through an update event.
        if (balance != null && balance.getUnionPayCard() != null) {
            EventBus.getDefault().post(new EventRefreshBalance(true));
        } else {
            // Only this balance fetch shows a progress indicator; the two card fetches below run
            // silently and report only failures in a snackbar.
            GTWalletManager.getInstance().fetchAccountBalance(true, 0)
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(UnionCardActivity.this))
                    .subscribe(new Consumer<PaymentAccountBalanceResponse>() {
                        @Override
                        public void accept(PaymentAccountBalanceResponse response) throws Exception {
                            if (response.isOk()) {
                                refreshCardViews();
                            } else {
                                Utils.showSnackbarText(UnionCardActivity.this, response.getErrorMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Utils.showSnackbarText(UnionCardActivity.this, throwable.getMessage());
                        }
                    });
        }


        // Refreshes the union card record that onClick, onItemClick and the button title read from
        // UnionCardManager.
        UnionCardManager.getInstance().fetchUnionCard()
                .observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(new Consumer<UnionCardGetResponse>() {
                    @Override
                    public void accept(UnionCardGetResponse response) throws Exception {
                        if (response.isOk()) {
                            refreshCardViews();
                        } else {
                            Utils.showSnackbarText(UnionCardActivity.this, response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(UnionCardActivity.this, throwable.getMessage());
                    }
                });

        // Refreshes the master card application record used for the master card tap handling and
        // the button title.
        UnionCardManager.getInstance().fetchMasterCard()
                .observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(new Consumer<MasterCardGetResponse>() {
                    @Override
                    public void accept(MasterCardGetResponse response) throws Exception {
                        if (response.isOk()) {
                            refreshCardViews();
                        } else {
                            Utils.showSnackbarText(UnionCardActivity.this, response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(UnionCardActivity.this, throwable.getMessage());
                    }
                });

    }

    /**
     * Rebuilds the whole screen from cached state and can be called any number of times; the tile
     * lists are rebuilt from scratch on each call.
     */
    @SuppressLint("SetTextI18n")
    private void refreshCardViews() {
        PaymentAccountBalance balance = GTWalletManager.getInstance().getAccountBalance();
        List<WalletOperationAdapter.ItemDataBase> data = new ArrayList<>();
        List<WalletMasterCardOperationAdapter.ItemDataBase> data1 = new ArrayList<>();
        // With no cached balance both lists stay empty, so both grids show no tiles.
        if (balance != null) {
            UnionPayCard unionPayCard = balance.getUnionPayCard();
            MasterCard masterCard = balance.getMasterCard();
            // Without a union pay card the grid offers only apply and help; with one it offers top
            // up, records, reset password and help, in that order.
            if (unionPayCard == null) {
                data.add(new WalletOperationAdapter.CommonItem(TOperationType.EApply.getTitle(this), TOperationType.EApply.getIconRes(), TOperationType.EApply.getCode()));
                data.add(new WalletOperationAdapter.CommonItem(TOperationType.EHelp.getTitle(this), TOperationType.EHelp.getIconRes(), TOperationType.EHelp.getCode()));
            } else {
                data.add(new WalletOperationAdapter.CommonItem(TOperationType.ETopUp.getTitle(this), TOperationType.ETopUp.getIconRes(), TOperationType.ETopUp.getCode()));
                data.add(new WalletOperationAdapter.CommonItem(TOperationType.ERecords.getTitle(this), TOperationType.ERecords.getIconRes(), TOperationType.ERecords.getCode()));
                data.add(new WalletOperationAdapter.CommonItem(TOperationType.EResetPassword.getTitle(this), TOperationType.EResetPassword.getIconRes(), TOperationType.EResetPassword.getCode()));
                data.add(new WalletOperationAdapter.CommonItem(TOperationType.EHelp.getTitle(this), TOperationType.EHelp.getIconRes(), TOperationType.EHelp.getCode()));
            }
            // The master card grid gets the same four operations, but only when the balance
            // carries a master card.
            if (masterCard != null) {
                data1.add(new WalletMasterCardOperationAdapter.CommonItem(TOperationType.ETopUp.getTitle(this), TOperationType.ETopUp.getIconRes(), TOperationType.ETopUp.getCode()));
                data1.add(new WalletMasterCardOperationAdapter.CommonItem(TOperationType.ERecords.getTitle(this), TOperationType.ERecords.getIconRes(), TOperationType.ERecords.getCode()));
                data1.add(new WalletMasterCardOperationAdapter.CommonItem(TOperationType.EResetPassword.getTitle(this), TOperationType.EResetPassword.getIconRes(), TOperationType.EResetPassword.getCode()));
                data1.add(new WalletMasterCardOperationAdapter.CommonItem(TOperationType.EHelp.getTitle(this), TOperationType.EHelp.getIconRes(), TOperationType.EHelp.getCode()));
            }
        }
        // setItems replaces the adapters' contents with the fresh lists built above.
        walletOperationAdapter.setItems(data);
        walletMasterCardOperationAdapter.setItems(data1);

        PaymentUnionCard unionCardInfo = UnionCardManager.getInstance().getUnionCard();
        PaymentMasterCard masterCardInfo = UnionCardManager.getInstance().getMasterCard();

        // Hidden when both application records exist; the balance branch below sets it visible
        // again when the balance also carries a union pay card.
        if (unionCardInfo != null  && masterCardInfo != null) {
            gtRecyclerView.setVisibility(View.GONE);
        }

        // Visibility and balance texts are only touched when a balance is cached; otherwise the
        // views keep their previous state.
        if (balance != null) {
            MasterCard masterCard = balance.getMasterCard();
            UnionPayCard unionPayCard = balance.getUnionPayCard();

            // Two decimals with grouping, so a balance of 1234.5 is shown as "S$ 1,234.50".
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

            // Only when the balance has both cards is the apply button hidden; the master card
            // section shows only while that card is active.
            if (masterCard != null && unionPayCard != null) {
                tvApplyUnionCard.setVisibility(View.GONE);
                llUnionCardTitle.setVisibility(View.VISIBLE);
                gtRecyclerView.setVisibility(View.VISIBLE);
                if (masterCard.getActive()) {
                    llMasterCard.setVisibility(View.VISIBLE);
                    tvMasterCardTip.setVisibility(View.VISIBLE);
                } else {
                    llMasterCard.setVisibility(View.GONE);
                }
                tvUnionCardBalance.setText("S$ " + decimalFormat.format(unionPayCard.getBalance()));
                tvMasterCardBalance.setText("S$ " + decimalFormat.format(masterCard.getBalance()));
            } else if (unionPayCard != null){
                llUnionCardTitle.setVisibility(View.VISIBLE);
                gtRecyclerView.setVisibility(View.VISIBLE);
                llMasterCard.setVisibility(View.GONE);
                tvUnionCardBalance.setText("S$ " + decimalFormat.format(unionPayCard.getBalance()));
            } else if (masterCard != null){
                llUnionCardTitle.setVisibility(View.GONE);
                gtRecyclerView.setVisibility(View.GONE);
                if (masterCard.getActive()) {
                    llMasterCard.setVisibility(View.VISIBLE);
                    tvMasterCardTip.setVisibility(View.VISIBLE);
                } else {
                    llMasterCard.setVisibility(View.GONE);
                }
                tvMasterCardBalance.setText("S$ " + decimalFormat.format(masterCard.getBalance()));
            }
        }


        // show the pending application state of the cards on the apply button
        String buttonTitle = "";
        // Builds the button text from the application records. With both present, the union part
        // comes first and the master part is joined with ", "; for example a union card pending
        // payment and a rejected master card document give "<union card> <pending payment>,
        // <master card> <pending resubmit>".
        if (unionCardInfo != null && masterCardInfo != null) {
            switch (unionCardInfo.getStatus()) {
                case EPendingNeedPay:
                    buttonTitle = getString(R.string.me_my_union_card) + " " + getString(R.string.me_my_wallet_credit_card_pending_payment);
                    tvApplyUnionCard.setText(buttonTitle);
                    break;
                case EWaitingForPreview:
                    buttonTitle = getString(R.string.me_my_union_card) + " " + getString(R.string.me_my_wallet_credit_card_pending_approval);
                    tvApplyUnionCard.setText(buttonTitle);
                    break;
            }
            // buttonTitle is empty here unless the union switch above matched, which decides
            // whether a separator is needed before the master card part.
            switch (masterCardInfo.getStatus()) {
                case EApproved:
                    if (balance != null) {
                        MasterCard masterCard = balance.getMasterCard();
                        if (masterCard != null && !masterCard.getActive()) {
                            // The activation reminder only applies when the balance holds a master
                            // card that is not active.
                            if (!TextUtils.isEmpty(buttonTitle)) {
                                buttonTitle = buttonTitle + ", " + getString(R.string.me_my_master_card_please_active);
                            } else {
                                buttonTitle = buttonTitle + getString(R.string.me_my_master_card_please_active);
                            }
                            tvApplyUnionCard.setText(buttonTitle);
                        }
                        }
                    break;
                case EPendingNeedPay:
                    if (!TextUtils.isEmpty(buttonTitle)) {
                        buttonTitle = buttonTitle + ", " + getString(R.string.me_my_master_card) + " " + getString(R.string.me_my_wallet_credit_card_pending_payment);
                    } else {
                        buttonTitle = buttonTitle + getString(R.string.me_my_master_card) + " " + getString(R.string.me_my_wallet_credit_card_pending_payment);
                    }
                    tvApplyUnionCard.setText(buttonTitle);
                    break;
                // A rejected document under review asks for resubmission; any other document
                // status reads as pending approval.
                case EWaitingForPreview:
                    if (!TextUtils.isEmpty(buttonTitle)) {
                        if (masterCardInfo.getDocumentStatus() == PaymentMasterCard.TMasterCardDocumentStatus.EReject) {
                            buttonTitle = buttonTitle + ", " + getString(R.string.me_my_master_card) + " " + getString(R.string.me_my_wallet_credit_card_pending_resubmit);
                        } else {
                            buttonTitle = buttonTitle + ", " + getString(R.string.me_my_master_card) + " " + getString(R.string.me_my_wallet_credit_card_pending_approval);
                        }
                    } else {
                        if (masterCardInfo.getDocumentStatus() == PaymentMasterCard.TMasterCardDocumentStatus.EReject) {
                            buttonTitle = getString(R.string.me_my_master_card) + " " + getString(R.string.me_my_wallet_credit_card_pending_resubmit);
                        } else {
                            buttonTitle = getString(R.string.me_my_master_card) + " " + getString(R.string.me_my_wallet_credit_card_pending_approval);
                        }
                    }
                    tvApplyUnionCard.setText(buttonTitle);
                    break;
            }
        } else if (unionCardInfo != null) {
            // Only a union card record: just the payment and review states change the text; other
            // statuses leave the button text unchanged.
            switch (unionCardInfo.getStatus()) {
                case EPendingNeedPay:
                    buttonTitle = getString(R.string.me_my_union_card) + " " + getString(R.string.me_my_wallet_credit_card_pending_payment);
                    tvApplyUnionCard.setText(buttonTitle);
                    break;
                case EWaitingForPreview:
                    buttonTitle = getString(R.string.me_my_union_card) + " " + getString(R.string.me_my_wallet_credit_card_pending_approval);
                    tvApplyUnionCard.setText(buttonTitle);
                    break;
            }
        } else if (masterCardInfo != null) {
            // Only a master card record: same wording as the combined case without the union part
            // or separator.
            switch (masterCardInfo.getStatus()) {
                case EApproved:
                    if (balance != null) {
                        MasterCard masterCard = balance.getMasterCard();
                        if (masterCard != null && !masterCard.getActive()) {
                            buttonTitle = getString(R.string.me_my_master_card_please_active);
                            tvApplyUnionCard.setText(buttonTitle);
                        }
                    }
                    break;
                case EPendingNeedPay:
                    buttonTitle = getString(R.string.me_my_master_card) + " " + getString(R.string.me_my_wallet_credit_card_pending_payment);
                    tvApplyUnionCard.setText(buttonTitle);
                    break;
                case EWaitingForPreview:
                    if (masterCardInfo.getDocumentStatus() == PaymentMasterCard.TMasterCardDocumentStatus.EReject) {
                        buttonTitle = getString(R.string.me_my_master_card) + " " + getString(R.string.me_my_wallet_credit_card_pending_resubmit);
                    } else {
                        buttonTitle = getString(R.string.me_my_master_card) + " " + getString(R.string.me_my_wallet_credit_card_pending_approval);
                    }
                    tvApplyUnionCard.setText(buttonTitle);
                    break;
            }
        }

        // The two card views repaint after all text and visibility changes are made.
        rlUnionCard.updateCard();
        rlMasterCard.updateCard();
    }

    /**
     * Lists the two card types by index: 0 for the union card and 1 for the master card, so the
     * item order must match the cases below.
     */
    private void showApplyDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.me_my_wallet_choose_credit_card));
        builder.setItems(new CharSequence[]{getString(R.string.me_my_union_card), getString(R.string.me_my_master_card), }, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Navigator.openUnionPayCardApply(UnionCardActivity.this, false);
                        break;
                    // The master card path repeats the email checks from onClick: bind an email
                    // with request 16, warn when it is unverified, and only otherwise open the
                    // application.
                    case 1:
                        GTUser user = GTAccountManager.getInstance().getCurrentUser();
                        if (TextUtils.isEmpty(user.getEmail())) {
                            Navigator.startBindEmailForResult(UnionCardActivity.this, 16);
                        } else if (!user.isEmailVerified()) {
                            GenericAlertDialog.showDialogWithDefaultIcon(UnionCardActivity.this, getString(R.string.auth_verify_email_resend), getString(R.string.auth_verify_email_not_verify), getString(R.string.common_button_ok), null, new GenericAlertDialog.AlertButtonClickListener() {
                                @Override
                                public void onDialogCancelled(DialogInterface dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onButtonClick(DialogInterface dialog, boolean buttonClicked) {
                                    if (buttonClicked) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                        } else {
                            Navigator.openMasterCardApply(UnionCardActivity.this);
                        }
                        break;
                    default:
                }
            }
        });
        // The cancel button handler works on a new dialog created from the builder.
        builder.setNegativeButton(getString(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                builder.create().dismiss();
            }
        });

        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.show();
    }

    /**
     * Same two-item layout as showApplyDialog, but each choice opens that card's user guide in a
     * web view; it is reached from the help tile when no union card is in use.
     */
    private void showGuideDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.me_my_wallet_choose_credit_card));
        builder.setItems(new CharSequence[]{getString(R.string.me_my_union_card), getString(R.string.me_my_master_card), }, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        WebCommonHelper.openUnionCardWebView(UnionCardActivity.this, getString(R.string.static_url_union_card_guide));
                        break;
                    case 1:
                        WebCommonHelper.openMasterCardWebView(UnionCardActivity.this, getString(R.string.static_url_master_card_guide));
                        break;
                    default:
                }
            }
        });
        builder.setNegativeButton(getString(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                builder.create().dismiss();
            }
        });

        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.show();
    }

    /**
     * Handles taps in the master card grid, reading the tile's code back through getSortOrder.
     */
    @Override
    public void onItemSelected(WalletMasterCardOperationAdapter.CommonItem item) {
        // An unknown code becomes EApply, which has no case below and so does nothing.
        TOperationType type = TOperationType.fromCode(item.getSortOrder());
        PaymentAccountBalance balance = GTWalletManager.getInstance().getAccountBalance();
        PaymentMasterCard masterCardInfo = UnionCardManager.getInstance().getMasterCard();

        // Acts only while both a balance and a master card application record are cached;
        // otherwise the tap is ignored.
        if (balance != null && masterCardInfo != null) {
            switch (type) {
                case ETopUp:
                    Navigator.openTopUp(this, WalletTopUpActivity.TTopUpShownType.ETopUpForMaster);
                    break;
                case ERecords:
                    Navigator.openMasterCardHistory(UnionCardActivity.this);
                    break;
                case EHelp:
                    WebCommonHelper.openMasterCardWebView(UnionCardActivity.this, getString(R.string.static_url_master_card_guide));
                    break;
                case EResetPassword:
                    Navigator.openMasterCardChangePassword(UnionCardActivity.this, masterCardInfo);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles taps in the union card grid, mapping the item's getId back to an operation.
     */
    @Override
    public void onItemClick(WalletOperationAdapter.CommonItem item) {
        TOperationType type = TOperationType.fromCode(item.getId());
        PaymentAccountBalance balance = GTWalletManager.getInstance().getAccountBalance();
        PaymentUnionCard unionCard = UnionCardManager.getInstance().getUnionCard();
        PaymentMasterCard masterCard = UnionCardManager.getInstance().getMasterCard();
        // With a balance and a union card record, each tile opens the matching union card screen
        // and the method returns.
        if (balance != null && unionCard != null) {
            switch (type) {
                case ETopUp:
                    Navigator.openTopUp(this, WalletTopUpActivity.TTopUpShownType.ETopUpForUnionCard);
                    break;
                case ERecords:
                    Navigator.openUnionPayCardHistory(UnionCardActivity.this);
                    break;
                case EHelp:
                    WebCommonHelper.openUnionCardWebView(UnionCardActivity.this, getString(R.string.static_url_union_card_guide));
                    break;
                case EResetPassword:
                    Navigator.openUnionPayCardChangePassword(UnionCardActivity.this);
                    break;
                default:
                    break;
            }
            return;
        }
        // Without them, the tiles shown are apply and help; top up, records and reset password do
        // nothing here.
        switch (type) {
            case ETopUp:
                break;
            case ERecords:
                break;
            case EHelp:
                showGuideDialog();
                break;
            case EResetPassword:
                break;
            // Applies for whichever card is still missing: both missing opens the choice dialog, a
            // union card alone leads to the master card application, and a master card alone leads
            // to the union card application.
            case EApply:
                if (unionCard == null && masterCard == null) {
                    showApplyDialog();
                } else if (unionCard != null && masterCard == null) {
                    Navigator.openMasterCardApply(UnionCardActivity.this);
                } else if (unionCard == null) {
                    Navigator.openUnionPayCardApply(UnionCardActivity.this, false);
                }
                break;
        }
    }
}
