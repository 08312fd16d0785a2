package com.teltalin.gtdollar.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.QRScan.GTScanUserAdd;
import com.teltalin.gtdollar.observer.QRCodeEncodeObserver;
import com.teltalin.gtdollar.ui.view.SquareImageView;
import com.teltalin.util.ui.activity.base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Shows the bonus-circle (VIP) QR code of the user whose code was shared in a chat
 * (Navigator.openHongliQRCode). Scanning it joins that user's circle, as with the code on the
 * owner's own BeeCommercePrimeBeeQRFragment.
 */
public class VIPQRSharedActivity extends BaseActivity {

    @BindView(R.id.iv_qr_image)
    SquareImageView ivQrImage;

    private String userId;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        userId = getIntent().getStringExtra("INTENT_EXTRA_USER_ID");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.me_my_wallet_bonus_vip_qr));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_vip_qr_shared);
        ButterKnife.bind(this);

        // The same payload as the owner's own bonus QR: the user id with the bonus flag set.
        GTScanUserAdd userAdd = new GTScanUserAdd(userId, true);
        QRCodeEncodeObserver.encodeToBitmap(userAdd)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Bitmap>bindToLifecycle())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        ivQrImage.setImageBitmap(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }
}
