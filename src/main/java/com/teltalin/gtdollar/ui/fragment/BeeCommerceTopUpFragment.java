/*
 * Lists four top-up tiers (bronze, silver, gold, platinum) with prices from the wallet's account
 * balance, and starts a wallet payment for the tapped tier. updatePrices() reads the
 * BeeCommercePackage when the view is initialized and again on each EventAccountBalanceUpdate. It
 * writes each tier's title and enables only the priced tiers. onClick() re-reads the package and
 * builds the payment from the tier's shown title and its price. Both methods touch the bound
 * views, so they rely on the view being bound between onCreateView and onDestroyView.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventAccountBalanceUpdate;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.model.payment.BeeCommercePackage;
import com.teltalin.gtdollar.core.model.payment.PaymentVIPDetail;
import com.teltalin.gtdollar.model.operation.OperationWalletPaymentVIP;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.util.ui.fragment.base.BaseFragment;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.DecimalFormat;

public class BeeCommerceTopUpFragment extends BaseFragment {

    @BindView(R.id.tv_bronze_title)
    TextView tvBronzeTitle;
    @BindView(R.id.rlBronze)
    LinearLayout rlBronze;
    @BindView(R.id.tv_silver_title)
    TextView tvSilverTitle;
    @BindView(R.id.rlSilver)
    LinearLayout rlSilver;
    @BindView(R.id.tv_gold_title)
    TextView tvGoldTitle;
    @BindView(R.id.rlGold)
    LinearLayout rlGold;
    @BindView(R.id.tv_platinum_title)
    TextView tvPlatinumTitle;
    @BindView(R.id.rlPlatinum)
    LinearLayout rlPlatinum;
    private Unbinder unbinder;

    /**
     * Builds each tier's title text and enabled state from the current package. The lint
     * suppression goes with the %% to %s swap below: each resource is formatted with one argument
     * that lint sees no placeholder for.
     */
    @SuppressLint("StringFormatMatches")
    private void updatePrices() {
        // A null package leaves all four prices null, so every tier is shown without a price and
        // disabled.
        BeeCommercePackage bcp = GTWalletManager.getInstance().getAccountBalance().getHongliPackage();
        String currencySymbol = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);

        String bronze = null;
        String silver = null;
        String gold = null;
        String platinum = null;

        // Two fixed decimals with thousands grouping: a price of 1234.5 becomes "1,234.50" and 0
        // becomes "0.00".
        DecimalFormat df = new DecimalFormat("#,##0.00");

        if (bcp != null) {
            if (bcp.getBronzePrice() != null) {
                bronze = df.format(bcp.getBronzePrice());
            }
            if (bcp.getSilverPrice() != null) {
                silver = df.format(bcp.getSilverPrice());
            }
            if (bcp.getGoldPrice() != null) {
                gold = df.format(bcp.getGoldPrice());
            }
            if (bcp.getPlatinumPrice() != null) {
                platinum = df.format(bcp.getPlatinumPrice());
            }
        }

        // Each %% in the resource becomes a %s slot for the price text. An unpriced tier fills
        // that slot with an empty string, so its title shows nothing where the price would be.
        String tvBronzeTitleText = getString(R.string.me_payment_package_bronze).replace("%%", "%s");
        String tvSilverTitleText = getString(R.string.me_payment_package_silver).replace("%%", "%s");
        String tvGoldTitleText = getString(R.string.me_payment_package_gold).replace("%%", "%s");
        String tvPlatinumTitleText = getString(R.string.me_payment_package_platinum).replace("%%", "%s");

        // A priced tier shows the currency symbol directly followed by the formatted amount with
        // no space, e.g. the symbol then "1,234.50".
        tvBronzeTitle.setText(String.format(tvBronzeTitleText, bronze != null ? currencySymbol + bronze : ""));
        tvSilverTitle.setText(String.format(tvSilverTitleText, silver != null ? currencySymbol + silver : ""));
        tvGoldTitle.setText(String.format(tvGoldTitleText, gold != null ? currencySymbol + gold : ""));
        tvPlatinumTitle.setText(String.format(tvPlatinumTitleText, platinum != null ? currencySymbol + platinum : ""));
        // A tier is enabled and drawn black only when its price is present; otherwise it is disabled and grey.
        rlBronze.setEnabled(bronze != null);
        tvBronzeTitle.setTextColor(ContextCompat.getColor(getContext(), bronze != null ? R.color.black : android.R.color.darker_gray));
        rlSilver.setEnabled(silver != null);
        tvSilverTitle.setTextColor(ContextCompat.getColor(getContext(), silver != null ? R.color.black : android.R.color.darker_gray));
        rlGold.setEnabled(gold != null);
        tvGoldTitle.setTextColor(ContextCompat.getColor(getContext(), gold != null ? R.color.black : android.R.color.darker_gray));
        rlPlatinum.setEnabled(platinum != null);
        tvPlatinumTitle.setTextColor(ContextCompat.getColor(getContext(), platinum != null ? R.color.black : android.R.color.darker_gray));
    }

    /**
     * One handler serves all four tier rows and picks the tier by view id.
     */
    @OnClick({R.id.rlBronze, R.id.rlSilver, R.id.rlGold, R.id.rlPlatinum})
    public void onClick(View view) {

        OperationWalletPaymentVIP op = null;
        // The package is read again here rather than trusting the enabled state, so a tap after a
        // balance change uses the latest prices. A missing package or price makes the tap do
        // nothing.
        BeeCommercePackage bcp = GTWalletManager.getInstance().getAccountBalance().getHongliPackage();

        if (bcp == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.rlBronze:
                if (bcp.getBronzePrice() == null) return;
                // The payment description is the title as currently displayed, which already
                // includes the formatted price from updatePrices(); the amount is the raw price
                // value.
                op = new OperationWalletPaymentVIP(new PaymentVIPDetail(tvBronzeTitle.getText().toString(), bcp.getBronzePrice()));
                break;
            case R.id.rlSilver:
                if (bcp.getSilverPrice() == null) return;
                op = new OperationWalletPaymentVIP(new PaymentVIPDetail(tvSilverTitle.getText().toString(), bcp.getSilverPrice()));
                break;
            case R.id.rlGold:
                if (bcp.getGoldPrice() == null) return;
                op = new OperationWalletPaymentVIP(new PaymentVIPDetail(tvGoldTitle.getText().toString(), bcp.getGoldPrice()));
                break;
            case R.id.rlPlatinum:
                if (bcp.getPlatinumPrice() == null) return;
                op = new OperationWalletPaymentVIP(new PaymentVIPDetail(tvPlatinumTitle.getText().toString(), bcp.getPlatinumPrice()));
                break;
            // An unknown id returns before navigation, so openWalletPayment never receives a null
            // operation.
            default:
                return;
        }

        Navigator.openWalletPayment(getContext(), op);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears first, then shows the package menu with search hidden and the tour guide item
        // visible.
        menu.clear();
        inflater.inflate(R.menu.menu_gt_package, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final MenuItem tourGuide = menu.findItem(R.id.menu_tour_guide);
        searchItem.setVisible(false);
        tourGuide.setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bee_commerce_top_up, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset to null so unbind() runs at most once; the binding throws on a second call.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Delivered on the main thread, so updatePrices() can touch views directly; it refreshes every
     * tier whenever the account balance changes.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    @SuppressWarnings("unused")
    public void onEvent(EventAccountBalanceUpdate event) {
        updatePrices();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        // First fill of the tier titles; later changes arrive through onEvent.
        updatePrices();
    }
}
