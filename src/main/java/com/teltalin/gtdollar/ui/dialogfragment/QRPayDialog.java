/*
 * Shows a full-screen dialog with a payment QR code built from one of several scan payloads, plus
 * a share button that exports the dialog layout as an image. A static factory stores each payload
 * in the argument bundle under a fixed key. onCreateView reads every key back into fields, binds
 * the views, then calls setupViews, which fills the title and amount text and starts an
 * asynchronous QR encode whose bitmap is set on the main thread. Sharing renders the root layout
 * to a file and passes its file URI to the share helper, and onDestroyView releases the view
 * bindings.
 */
package com.teltalin.gtdollar.ui.dialogfragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataAA;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataGTBQR;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataGTTQR;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataQRPay;
import com.teltalin.gtdollar.core.model.payment.PaymentAADetail;
import com.teltalin.gtdollar.observer.QRCodeEncodeObserver;
import com.teltalin.gtdollar.ui.uihelper.ShareSDKHelper;
import com.teltalin.util.observable.WidgetToBitmapObserver;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.base.BaseDialogFragment;
import com.teltalin.util.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class QRPayDialog extends BaseDialogFragment {

    @BindView(R.id.tv_qr_title)
    TextView tvQrTitle;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_product_value)
    TextView tvProductValue;
    @BindView(R.id.iv_qr_pay)
    ImageView ivQrPay;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.progress_bar_view)
    ProgressBar progressBarView;
    /**
     * Set when the views are bound in onCreateView and reset in onDestroyView; null means no live
     * bindings.
     */
    private Unbinder unbinder = null;
    /**
     * Each payload field is read from the arguments in onCreateView and stays null when its
     * factory did not supply it; setupViews and shareQrCode branch on which fields are non-null.
     */
    private GTScanDataQRPay payData;
    private GTScanDataAA aaData;
    /**
     * Used only together with aaData: the AA block in setupViews and the AA share title need both
     * to be non-null.
     */
    private PaymentAADetail aaDetail;
    private GTScanDataGTTQR gttData;
    private GTScanDataGTBQR gtbData;

    /**
     * The framework recreates fragments through the public no-argument constructor, so all input
     * travels in the arguments bundle rather than in constructor parameters.
     */
    public QRPayDialog() {
    }

    /**
     * A null detail leaves the bundle empty, so gtbData stays null and setupViews sets no text and
     * starts no QR encode.
     */
    public static QRPayDialog createGtbDialog(final GTScanDataGTBQR detail) {
        final QRPayDialog dialogFragment = new QRPayDialog();
        final Bundle bundle = new Bundle();

        if (detail != null) {
            bundle.putParcelable("EXTRA_GTB_PAYMENT_DETAIL", detail);
        }
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    /**
     * Same pattern as the GTB factory, under the GTT key.
     */
    public static QRPayDialog createGttDialog(final GTScanDataGTTQR detail) {
        final QRPayDialog dialogFragment = new QRPayDialog();
        final Bundle bundle = new Bundle();

        if (detail != null) {
            bundle.putParcelable("EXTRA_GTT_PAYMENT_DETAIL", detail);
        }
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    /**
     * Each non-null argument is stored under its own key. payData alone is enough for the pay
     * block, while the AA block needs both aaData and detail, so passing all three runs both
     * blocks and the AA text replaces the pay text.
     */
    public static QRPayDialog createAaDialog(final GTScanDataQRPay payData, final GTScanDataAA aaData, final PaymentAADetail detail) {
        final QRPayDialog dialogFragment = new QRPayDialog();
        final Bundle bundle = new Bundle();

        if (payData != null) {
            bundle.putParcelable("EXTRA_PAYMENT_DATA", payData);
        }

        if (aaData != null) {
            bundle.putParcelable("EXTRA_AA_PAYMENT_DATA", aaData);
        }

        if (detail != null) {
            bundle.putParcelable("EXTRA_AA_PAYMENT_DETAIL", detail);
        }
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    // Fills title, amount text and QR image for every payload that was passed in
    @SuppressLint("SetTextI18n")
    private void setupViews() {
        // The blocks below are independent ifs, not else-ifs: when several payloads are present,
        // each later block overwrites the title and amount text set by an earlier one, and each
        // starts its own QR encode.
        if (this.payData != null) {
            this.tvQrTitle.setText(this.payData.getServiceName());
            final String currency = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);
            // Groups thousands and always shows two decimals, e.g. 1234.5 becomes "1,234.50".
            final DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

            // A value of 1 shows the whole amount as G credit; any other value splits it between G
            // credit and wallet amount.
            if (this.payData.isGtdCurrency() == 1) {
                this.tvProductValue.setText(getString(R.string.common_g_credit_unit) + " " + currency + decimalFormat.format(this.payData.getAmount()));
            } else {
                // Splits by discount rate: amount 100 with rate 0.3 gives gAmount 30.00 and
                // localAmount 70.00, shown as G credit 30.00 followed by wallet amount 70.00.
                final double gAmount = this.payData.getAmount() * this.payData.getDiscountRate();
                final double localAmount = this.payData.getAmount() * (1 - this.payData.getDiscountRate());
                this.tvProductValue.setText(getString(R.string.common_g_credit_unit) + " " + currency + decimalFormat.format(gAmount) + " " + getString(R.string.me_my_wallet_amount) + " " + currency + decimalFormat.format(localAmount));
            }

            // Encoding runs inside the observable. observeOn moves delivery to the main thread so
            // the ImageView can be updated, and both the success and error paths hide the progress
            // bar.
            QRCodeEncodeObserver.encodeToBitmap(this.payData)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(final Bitmap bitmap) throws Exception {
                            QRPayDialog.this.ivQrPay.setImageBitmap(bitmap);
                            // unbind sets the bound view fields to null, so this check keeps a
                            // callback that arrives after onDestroyView from touching a cleared
                            // field.
                            if (progressBarView != null) {
                                progressBarView.setVisibility(View.GONE);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(final Throwable throwable) throws Exception {
                            Utils.showSnackbarText(QRPayDialog.this.getActivity(), throwable.getMessage());
                            if (progressBarView != null) {
                                progressBarView.setVisibility(View.GONE);
                            }
                        }
                    });
        }

        // Shows only the per-unit amount from the AA detail, labelled as a wallet amount, and
        // encodes aaData, not the detail, into the QR code.
        if (this.aaData != null && this.aaDetail != null) {
            this.tvQrTitle.setText(this.aaDetail.getName());
            final String currency = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);
            final DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
            final double localAmount = this.aaDetail.getUnitAmount();
            this.tvProductValue.setText(getString(R.string.me_my_wallet_amount) + " " + currency + decimalFormat.format(localAmount));

            QRCodeEncodeObserver.encodeToBitmap(this.aaData)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(final Bitmap bitmap) throws Exception {
                            QRPayDialog.this.ivQrPay.setImageBitmap(bitmap);
                            progressBarView.setVisibility(View.GONE);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(final Throwable throwable) throws Exception {
                            Utils.showSnackbarText(QRPayDialog.this.getActivity(), throwable.getMessage());
                            progressBarView.setVisibility(View.GONE);
                        }
                    });
        }

        if (this.gttData != null) {
            this.tvQrTitle.setText(getString(R.string.me_my_wallet_gtt_qr_receipt));
            // The GTT amount is concatenated as-is, without the decimal formatting used for
            // payments.
            this.tvProductValue.setText(getString(R.string.me_my_wallet_gtt_quantity) + " " + this.gttData.getAmount());

            QRCodeEncodeObserver.encodeToBitmap(this.gttData)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(final Bitmap bitmap) throws Exception {
                            QRPayDialog.this.ivQrPay.setImageBitmap(bitmap);
                            progressBarView.setVisibility(View.GONE);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(final Throwable throwable) throws Exception {
                            Utils.showSnackbarText(QRPayDialog.this.getActivity(), throwable.getMessage());
                            progressBarView.setVisibility(View.GONE);
                        }
                    });
        }

        if (this.gtbData != null) {
            // Reuses the GTT receipt title; only the quantity label differs.
            this.tvQrTitle.setText(getString(R.string.me_my_wallet_gtt_qr_receipt));
            this.tvProductValue.setText("PGTB Quantity " + this.gtbData.getAmount());

            QRCodeEncodeObserver.encodeToBitmap(this.gtbData)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(final Bitmap bitmap) throws Exception {
                            QRPayDialog.this.ivQrPay.setImageBitmap(bitmap);
                            progressBarView.setVisibility(View.GONE);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(final Throwable throwable) throws Exception {
                            Utils.showSnackbarText(QRPayDialog.this.getActivity(), throwable.getMessage());
                            progressBarView.setVisibility(View.GONE);
                        }
                    });
        }
    }

    // Renders the root layout to an image file and opens the share dialog with it
    private void shareQrCode() {
        // The layout is passed through a WeakReference so the capture pipeline does not keep the
        // view alive on its own.
        WidgetToBitmapObserver.captureViewToFile(new WeakReference<View>(this.rootLayout))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress((BaseActivity) this.getActivity()))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(final String imagePath) throws Exception {
                        final Uri uri = new Uri.Builder().scheme("file").path(imagePath).build();
                        // The title stays null for GTT and GTB receipts, so the share dialog gets
                        // no title for them.
                        String title = null;
                        if (QRPayDialog.this.payData != null) {
                            title = QRPayDialog.this.payData.getServiceName();
                        } else if (QRPayDialog.this.aaData != null && QRPayDialog.this.aaDetail != null) {
                            title = QRPayDialog.this.aaDetail.getName();
                        }
                        ShareSDKHelper.showShareDialog(QRPayDialog.this.getActivity(), title, null, null, null, uri, null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {
                        Utils.showSnackbarText(QRPayDialog.this.getActivity(), throwable.getMessage());
                    }
                });

    }

    /**
     * Bound by the generated view binding, which routes clicks through a debounced listener.
     */
    @OnClick(R.id.iv_share)
    public void onClickShare(final View view) {
        this.shareQrCode();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before the dialog's content is set, since window features cannot be requested
        // after that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = dialog.getWindow();
        // Stretches the window to full screen; getWindow can return null, hence the guard.
        if (window != null) window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Keys must match those used by the factories. Every factory sets a bundle, so
        // getArguments is non-null here, but an instance built with the bare constructor has no
        // arguments and would throw at this line.
        this.payData = getArguments().getParcelable("EXTRA_PAYMENT_DATA");
        this.aaData = getArguments().getParcelable("EXTRA_AA_PAYMENT_DATA");
        this.aaDetail = getArguments().getParcelable("EXTRA_AA_PAYMENT_DETAIL");
        this.gttData = getArguments().getParcelable("EXTRA_GTT_PAYMENT_DETAIL");
        this.gtbData = getArguments().getParcelable("EXTRA_GTB_PAYMENT_DETAIL");

        @SuppressLint("InflateParams") final View view = inflater.inflate(R.layout.dialog_qr_pay, container);

        // Binding must come before setupViews, which writes to the bound view fields.
        this.unbinder = ButterKnife.bind(this, view);

        this.setupViews();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Resetting to null stops a later onDestroyView from calling unbind a second time, which
        // would throw because the bindings are already cleared.
        if (this.unbinder != null) {
            this.unbinder.unbind();
            this.unbinder = null;
        }
    }
}
