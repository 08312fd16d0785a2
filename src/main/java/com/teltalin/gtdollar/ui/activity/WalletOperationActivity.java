/*
 * Shows wallet actions as a four-column grid split into three titled sections, and sends each tap
 * to the matching screen. onServicesReady fills the adapter with section titles and items, and
 * each item carries the numeric code of a TOperationType. onItemClick turns that code back into
 * the enum and switches on it. The enum supplies each action's code, title and icon, so the items
 * and the click handling stay in step only while the same constant provides all three. The actions
 * that apply for credit, withdraw or refund first check whether the current user still needs email
 * verification, and show a prompt instead if so.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.model.payment.TPaymentTransactionType;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.WalletOperationAdapter;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.view.GTRecycleView;

import java.util.ArrayList;
import java.util.List;

public class WalletOperationActivity extends BaseActivity implements WalletOperationAdapter.OnWalletOperationAdapterListener {
    /**
     * ButterKnife binds this in onServicesReady, so it is null before then.
     */
    @BindView(R.id.gt_recycler_view)
    GTRecycleView gtRecyclerView;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_my_wallet_transaction_inquiries);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * item.getId() holds the code stored when the item was built, and fromCode maps it back. An
     * unknown or null id falls back to ETransaction_All, so a stray id opens the full transaction
     * list instead of failing. Example: id 5 resolves to EVirtualPurse_Records and opens the
     * credit transaction list.
     */
    @Override
    public void onItemClick(WalletOperationAdapter.CommonItem item) {
        TOperationType type = TOperationType.fromCode(item.getId());
        switch (type) {
            // The four transaction entries differ only in the filter type passed to the cash
            // transaction list.
            case ETransaction_All:
                Navigator.openCashTransactionList(this, TPaymentTransactionType.WALLET_TRANSACTION_TYPE_ALL);
                break;
            case ETransaction_Completed:
                Navigator.openCashTransactionList(this, TPaymentTransactionType.WALLET_TRANSACTION_TYPE_COMPLETED);
                break;
            case ETransaction_ChargedBack:
                Navigator.openCashTransactionList(this, TPaymentTransactionType.WALLET_TRANSACTION_TYPE_CHARGED_BACK);
                break;
            case ETransaction_Refunding:
                Navigator.openCashTransactionList(this, TPaymentTransactionType.WALLET_TRANSACTION_TYPE_REFUNDING);
                break;
            // A three-step gate. Unverified users get the email verification prompt; users with a
            // business go straight to the credit application; everyone else is asked whether to
            // create a business first.
            case EVirtualPurse_Apply:
                // getCurrentUser is dereferenced without a null check, so this path needs a
                // current user to exist.
                GTUser user = GTAccountManager.getInstance().getCurrentUser();
                if (user.isVerificationNeeded()) {
                    UIDialogHelper.showEmailVerificationDialog(this);
                    // The break inside the if ends the whole case, so the business check and the
                    // dialog below are skipped.
                    break;
                }
                if (user.hasBusiness()) {
                    Navigator.openWalletCreditApply(this);
                    break;
                }
                // Reached only by verified users who have no business.
                GenericAlertDialog.showDialogWithDefaultIcon(WalletOperationActivity.this,
                        getString(R.string.common_alert_title_info),
                        getString(R.string.me_my_wallet_apply_credit_alert),
                        getString(R.string.common_button_yes),
                        getString(R.string.common_button_no),
                        new GenericAlertDialog.AlertButtonClickListener() {
                            @Override
                            public void onDialogCancelled(DialogInterface dialog) {
                                // Dismissing the dialog is treated the same as answering no, which
                                // does nothing.
                                onButtonClick(dialog, false);
                            }

                            @Override
                            public void onButtonClick(DialogInterface dialog, boolean isPositive) {
                                // Only the positive button leads anywhere; the negative button
                                // just closes the dialog.
                                if (isPositive) {
                                    Navigator.openBusinessCreate(WalletOperationActivity.this);
                                }
                            }
                        });
                break;
            case EVirtualPurse_Records:
                Navigator.openWalletCreditTransactionList(this);
                break;
            // Withdraw and refund repeat the verification check, but unlike the apply path they
            // have no business requirement.
            case EPayment_Withdraw:
                if (GTAccountManager.getInstance().getCurrentUser().isVerificationNeeded()) {
                    UIDialogHelper.showEmailVerificationDialog(this);
                    break;
                }
                Navigator.openWalletPaymentWithdraw(this);
                break;
            case EPayment_Refund:
                if (GTAccountManager.getInstance().getCurrentUser().isVerificationNeeded()) {
                    UIDialogHelper.showEmailVerificationDialog(this);
                    break;
                }
                // Refund reuses the cash transaction list with the refund filter rather than
                // opening a separate screen.
                Navigator.openCashTransactionList(this, TPaymentTransactionType.WALLET_TRANSACTION_TYPE_REFUND);
                break;
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_wallet_operation);
        ButterKnife.bind(this);

        {
            // A span count of 4 lays the entries out four per row.
            gtRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            // The activity is passed twice: once as the context and once as the listener that
            // receives onItemClick.
            WalletOperationAdapter adapter = new WalletOperationAdapter(this, this);
            // The list order is the display order: each section title is followed by its items.
            // Each CommonItem takes its title, icon and code from the same enum constant.
            List<WalletOperationAdapter.ItemDataBase> items = new ArrayList<>();
            items.add(new WalletOperationAdapter.SectionTitle(getString(R.string.me_transaction_title)));
            items.add(new WalletOperationAdapter.CommonItem(TOperationType.ETransaction_All.getTitle(this), TOperationType.ETransaction_All.getIconRes(), TOperationType.ETransaction_All.getCode()));
            items.add(new WalletOperationAdapter.CommonItem(TOperationType.ETransaction_Completed.getTitle(this), TOperationType.ETransaction_Completed.getIconRes(), TOperationType.ETransaction_Completed.getCode()));
            items.add(new WalletOperationAdapter.CommonItem(TOperationType.ETransaction_ChargedBack.getTitle(this), TOperationType.ETransaction_ChargedBack.getIconRes(), TOperationType.ETransaction_ChargedBack.getCode()));
            items.add(new WalletOperationAdapter.CommonItem(TOperationType.ETransaction_Refunding.getTitle(this), TOperationType.ETransaction_Refunding.getIconRes(), TOperationType.ETransaction_Refunding.getCode()));
            items.add(new WalletOperationAdapter.SectionTitle(getString(R.string.me_my_wallet_virtual_purse)));
            items.add(new WalletOperationAdapter.CommonItem(TOperationType.EVirtualPurse_Apply.getTitle(this), TOperationType.EVirtualPurse_Apply.getIconRes(), TOperationType.EVirtualPurse_Apply.getCode()));
            items.add(new WalletOperationAdapter.CommonItem(TOperationType.EVirtualPurse_Records.getTitle(this), TOperationType.EVirtualPurse_Records.getIconRes(), TOperationType.EVirtualPurse_Records.getCode()));
            items.add(new WalletOperationAdapter.SectionTitle(getString(R.string.me_my_wallet_payment)));
            items.add(new WalletOperationAdapter.CommonItem(TOperationType.EPayment_Withdraw.getTitle(this), TOperationType.EPayment_Withdraw.getIconRes(), TOperationType.EPayment_Withdraw.getCode()));
            items.add(new WalletOperationAdapter.CommonItem(TOperationType.EPayment_Refund.getTitle(this), TOperationType.EPayment_Refund.getIconRes(), TOperationType.EPayment_Refund.getCode()));
            // The items are set before the adapter is attached to the list.
            adapter.setItems(items);
            gtRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Ties each wallet action to an int code, a title and an icon. The codes 0 to 7 must stay
     * unique because fromCode returns the first constant that matches.
     */
    private enum TOperationType {
        ETransaction_All(0),
        ETransaction_Completed(1),
        ETransaction_ChargedBack(2),
        ETransaction_Refunding(3),
        EVirtualPurse_Apply(4),
        EVirtualPurse_Records(5),
        EPayment_Withdraw(6),
        EPayment_Refund(7);

        /**
         * The constructor always overwrites this, so the 0 initializer has no effect.
         */
        private int code = 0;

        TOperationType(int code) {
            this.code = code;
        }

        /**
         * Scans values() in declaration order. A null or an unmatched code such as 9 returns
         * ETransaction_All instead of throwing. The comparison unboxes the Integer, which is why
         * null is checked first.
         */
        public static TOperationType fromCode(Integer code) {
            if (code == null) {
                return ETransaction_All;
            }
            for (TOperationType type : TOperationType.values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return ETransaction_All;
        }

        public int getCode() {
            return code;
        }

        /**
         * The default branch covers EPayment_Refund, the only constant without its own case. Any
         * constant added later would also get the refund title until it is given a case.
         */
        public String getTitle(Context context) {
            int titleRes;
            switch (this) {
                case ETransaction_All:
                    titleRes = R.string.me_my_wallet_transaction_all;
                    break;
                case ETransaction_Completed:
                    titleRes = R.string.me_transaction_completed_home_title;
                    break;
                case ETransaction_ChargedBack:
                    titleRes = R.string.me_my_wallet_transaction_charged_back;
                    break;
                case ETransaction_Refunding:
                    titleRes = R.string.me_my_wallet_transaction_refund;
                    break;
                case EVirtualPurse_Apply:
                    titleRes = R.string.me_my_wallet_virtual_purse_apply;
                    break;
                case EVirtualPurse_Records:
                    titleRes = R.string.me_my_wallet_virtual_purse_records;
                    break;
                case EPayment_Withdraw:
                    titleRes = R.string.me_my_wallet_payment_withdraw;
                    break;
                default:
                    titleRes = R.string.me_my_wallet_payment_refund;
                    break;
            }
            return context.getString(titleRes);
        }

        /**
         * Same shape as getTitle: the default branch supplies EPayment_Refund's icon and would
         * also catch any constant added later.
         */
        public int getIconRes() {
            switch (this) {
                case ETransaction_All:
                    return R.drawable.wallet_ic_all;
                case ETransaction_Completed:
                    return R.drawable.wallet_ic_completed;
                case ETransaction_ChargedBack:
                    return R.drawable.wallet_ic_chargedback;
                case ETransaction_Refunding:
                    return R.drawable.wallet_ic_refunding;
                case EVirtualPurse_Apply:
                    return R.drawable.wallet_ic_apply;
                case EVirtualPurse_Records:
                    return R.drawable.wallet_ic_records;
                case EPayment_Withdraw:
                    return R.drawable.wallet_ic_withdraw;
                default:
                    return R.drawable.wallet_ic_refund;
            }
        }
    }
}
