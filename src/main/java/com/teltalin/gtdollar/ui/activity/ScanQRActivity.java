/*
 * Turns a scanned QR code into an action in the app. A ZXing Result comes from the live camera
 * view or from a photo picked from the album, and handleResult parses it into a typed scan record.
 * That record is routed to a screen, a server call or an info dialog. The camera view is created
 * once services are ready, then started in onResume and stopped in onPause, and the scanning flag
 * keeps startCamera from being called twice in a row. The payment and bonus-circle requests use
 * the login-retrying API wrapper, are bound to the activity lifecycle and show a progress
 * indicator; failures only show a snackbar.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.analytics.HitBuilders;
import com.google.zxing.Result;
import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventNeedRefreshNewsFeed;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.GoogleAnalyticsData;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataAA;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataGTBQR;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataGTTQR;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataQRPay;
import com.teltalin.gtdollar.core.model.QRScan.GTScanUserAdd;
import com.teltalin.gtdollar.core.model.QRScan.base.GTScanDataBase;
import com.teltalin.gtdollar.core.model.TWebViewType;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.OrderCreateResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.util.observable.ScanLocalQRObservable;
import com.teltalin.util.ui.activity.base.TaskBaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.uihelper.GTTaskHelper;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Registered as the scanner's result handler in startScanner, so decoded camera frames arrive in
 * handleResult, as do results decoded from album photos.
 */
public class ScanQRActivity extends TaskBaseActivity implements ZXingScannerView.ResultHandler {

    private final static String TAG = LogUtil.getTag(ScanQRActivity.class);
    private ZXingScannerView scannerView;
    /**
     * True from startCamera until stopScanner runs; it guards against starting the camera a second
     * time while it is already running.
     */
    private boolean scanning = false;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_my_business_card_scan_qr_code);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public void handleResult(Result result) {
        // Results with null or empty text are ignored, so nothing is routed and the activity stays
        // open.
        if (TextUtils.isEmpty(result.getText())) return;

        String content = result.getText();
        // The parsed record's scan type picks the branch below; the raw text is still used by the
        // EUnknown branch.
        GTScanDataBase scanDataBase = GTScanDataBase.parse(content);

        switch (scanDataBase.getScanType()) {
            case EUserAdd:
                GTScanUserAdd userAdd = ((GTScanUserAdd) scanDataBase);
                if(userAdd.isBonusCircle()) {
                    joinBonusCircle(userAdd);
                } else {
                    openUserProfile(userAdd);
                }
                // Returns instead of breaking because both helpers close the activity themselves,
                // joinBonusCircle only after the server replies and the user dismisses the dialog.
                return;
            case EAAPay:
                Navigator.openAADetailFromScan(this, (GTScanDataAA) scanDataBase);
                break;
            case EGTTQRPay:
                GTScanDataGTTQR gttqr = (GTScanDataGTTQR) scanDataBase;
                // Users whose email is not verified are sent to the wallet main screen instead of
                // the transfer screen; either way the break leads to finish().
                if (!GTAccountManager.getInstance().getCurrentUser().isEmailVerified()) {
                    Navigator.openWalletGTTMain(this);
                } else {
                    Navigator.openGTTTransferFromScan(this, gttqr);
                }
                break;
            case EGTBQRPay:
                GTScanDataGTBQR gtbqr = (GTScanDataGTBQR) scanDataBase;
                if(!GTAccountManager.getInstance().getCurrentUser().isEmailVerified()) {
                    Navigator.openWalletGTBMain(this);
                } else {
                    Navigator.openGTBTransferFromScan(this, gtbqr);
                }
                break;
            case EQRPay:
                createQrPayment((GTScanDataQRPay) scanDataBase);
                // Returns so the activity stays open until the order is created; createQrPayment
                // finishes it only on success.
                return;
            case EUnknown:
                // Text that is not an http or https link is shown verbatim in an info dialog, and
                // the return keeps the activity open until that dialog is answered.
                if (!(content.startsWith("http://") || content.startsWith("https://"))) {
                    GenericAlertDialog.showDialogWithDefaultIcon(this,
                            getString(R.string.common_alert_title_info),
                            content,
                            null,
                            getString(R.string.common_button_ok),
                            new GenericAlertDialog.AlertButtonClickListener() {
                                @Override
                                public void onButtonClick(DialogInterface dialog, boolean whichButton) {
                                    finish();
                                }

                                @Override
                                public void onDialogCancelled(DialogInterface dialog) {
                                    // Cancelling reuses the button handler, so dismissing the
                                    // dialog also finishes the activity.
                                    onButtonClick(dialog, false);
                                }
                            });
                    return;
                } else {
                    // A link must contain the data_api_base string and the text "businessId"; for
                    // example a query of businessId=42 builds a Business with mid "42". If the
                    // parameter is missing or empty, the link falls through to the web view.
                    if (content.contains(getString(R.string.data_api_base))
                        && content.contains("businessId")) {
                        Uri uri = Uri.parse(content);
                        String businessId = uri.getQueryParameter("businessId");
                        if (!TextUtils.isEmpty(businessId)) {
                            Business.Builder businessBuilder = new Business.Builder();
                            businessBuilder.setMid(businessId);
                            Navigator.openBusinessDetail(this, businessBuilder.build());
                            // Leaves the switch so finish() runs and the web-view fallback below
                            // is skipped.
                            break;
                        }
                    }
                    // Any other web link opens in the generic web view with the title "QR".
                    Navigator.openCommonWebView(this, "QR", content, TWebViewType.ECommonWebView);
                }
                break;
            default:
                // Scan types not listed above are ignored, leaving the scanner open without
                // navigating.
                return;
        }
        // Reached only by the AA pay, GTT, GTB and web-link branches, after they have navigated
        // away.
        finish();
    }

    @Override
    protected void onPhotoResult(boolean success, String path, String thumbPath, Long fileSize, Long thumbnailSize, GTTaskHelper.TPhotoType photoType) {
        super.onPhotoResult(success, path, thumbPath, fileSize, thumbnailSize, photoType);

        // Decodes the picked image file with every barcode format enabled. The subscription is
        // disposed if the activity stops, and progress is shown while decoding runs. A decoded
        // Result goes through the same handleResult routing as a camera scan.
        ScanLocalQRObservable
                .scanQrFromFile(path, ZXingScannerView.ALL_FORMATS)
                .compose(bindUntilEvent(ActivityEvent.STOP))
                .compose(Utils.singleWithProgress(this))
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        Log.d(TAG, "result = " + result);
                        handleResult(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(ScanQRActivity.this, throwable.getMessage());
                        // On a decoding error the message appears in a snackbar and the camera is
                        // restarted; startScanner does nothing if the camera is already scanning.
                        startScanner();
                    }
                });
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        // The scanner view exists only from here on, so an earlier onResume finds scannerView null
        // and startScanner does nothing.
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
        startScanner();
        // Records an analytics event each time the scanner becomes ready.
        GTDApplication.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(GoogleAnalyticsData.TActionSocial.getCategoryLabel())
                .setAction(GoogleAnalyticsData.TActionSocial.EEnterQRScan.getLabel())
                .build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps the album item from being added twice when the menu is rebuilt. Its
        // item id 1 is the one matched in onOptionsItemSelected.
        menu.clear();
        // Item 1 scans a QR code from an album photo
        menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.me_my_business_card_scan_qr_code_from_album));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1: {
                // The picked photo comes back through onPhotoResult, which decodes it.
                taskHelper.pickPhoto(GTTaskHelper.TPhotoType.OTHERS);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera and clears the scanning flag, so the next onResume can start the
        // camera again.
        stopScanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is not restarted while the base class reports an error dialog on screen.
        if (!isErrorDialogShowing()) {
            startScanner();
        }
    }

    private void startScanner() {
        if (scannerView != null) {
            // The handler is set on every call, even when the camera is already running.
            scannerView.setResultHandler(this);

            // The camera starts only if it is not already scanning and the base class's paused
            // flag is false.
            if (!scanning && !paused && scannerView != null) {
                scannerView.startCamera();
                scanning = true;
            }
        }
    }

    private void stopScanner() {
        if (scannerView != null) {
            scannerView.stopCamera();
        }
        // The flag is cleared even when no view exists, so a later start is never blocked.
        scanning = false;
    }

    private void createQrPayment(GTScanDataQRPay qrPay) {
        // Passes the scanned record's fields in the order the order-create call takes them.
        APITranslate.withLoginRetry(ApiManager.getApiService()
                .orderQrCreate(
                        qrPay.getObjectId(),
                        qrPay.getServiceName(),
                        qrPay.isGtdCurrency(),
                        qrPay.getDiscountRate(),
                        qrPay.getAmount(),
                        qrPay.getRemarks()
                ))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new Consumer<OrderCreateResponse>() {
                    @Override
                    public void accept(OrderCreateResponse response) throws Exception {
                        if (response.isSuccess()) {
                            // On success the order data goes to the confirm screen, the scanner
                            // closes, and an event asks the news feed to refresh. On failure the
                            // server's error message appears and the activity stays open.
                            Navigator.openOrderConfirm(ScanQRActivity.this, response.getData(), 100);
                            finish();
                            EventBus.getDefault().post(new EventNeedRefreshNewsFeed());
                        } else {
                            Utils.showSnackbarText(ScanQRActivity.this, response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(ScanQRActivity.this, throwable.getMessage());
                    }
                });
    }

    private void joinBonusCircle(final GTScanUserAdd userAdd) {
        // Adds the scanned user's id as a contact; the result decides between a success dialog and
        // a snackbar with the error.
        APITranslate.withLoginRetry(ApiManager.getApiService().userContactsAdd(userAdd.getObjectId(), true))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        if(response.isSuccess()) {
                            GenericAlertDialog.showInfoWithListener(ScanQRActivity.this,
                                    getString(R.string.me_my_bonus_circle_join_success),
                                    new GenericAlertDialog.AlertButtonClickListener() {
                                        @Override
                                        public void onDialogCancelled(DialogInterface dialog) {
                                            onButtonClick(dialog, false);
                                        }

                                        @Override
                                        public void onButtonClick(DialogInterface dialog, boolean confirmed) {
                                            // Dismissing the success dialog by button or by cancel
                                            // opens the main screen at index 5 and closes the
                                            // scanner.
                                            Navigator.openMainAtIndex(ScanQRActivity.this, false, 5);
                                            finish();
                                        }
                                    });
                        } else {
                            Utils.showSnackbarText(ScanQRActivity.this, response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(ScanQRActivity.this, throwable.getMessage());
                    }
                });
    }

    private void openUserProfile(final GTScanUserAdd userAdd) {
        final PaymentAccountBalance balance = GTWalletManager.getInstance().getAccountBalance();
        // When the scan is a bonus-circle code and the wallet balance has a hongli package, a
        // notice dialog comes before the profile. Otherwise the profile opens at once.
        if(userAdd.isBonusCircle() && balance != null && balance.getHongliPackage() != null) {
            GenericAlertDialog.showInfoWithListener(ScanQRActivity.this,
                    getString(R.string.me_my_business_card_scan_in_bonus_circle),
                    new GenericAlertDialog.AlertButtonClickListener() {
                        @Override
                        public void onDialogCancelled(DialogInterface dialog) {
                            onButtonClick(dialog, false);
                        }

                        @Override
                        public void onButtonClick(DialogInterface dialog, boolean confirmed) {
                            // The profile is opened from a user built with only the scanned id;
                            // the activity finishes once the notice is dismissed.
                            GTUser user = new GTUser.Builder()
                                    .setUserId(userAdd.getObjectId())
                                    .build();
                            Navigator.openUserProfileWithFlags(ScanQRActivity.this, user, null, false);
                            finish();
                        }
                    }
            );
        } else {
            // Same navigation as the dialog path, without the notice.
            GTUser user = new GTUser.Builder()
                    .setUserId(userAdd.getObjectId())
                    .build();
            Navigator.openUserProfileWithFlags(ScanQRActivity.this, user, null, false);
            finish();
        }
    }
}
