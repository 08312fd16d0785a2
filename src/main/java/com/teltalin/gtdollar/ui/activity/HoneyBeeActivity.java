package com.teltalin.gtdollar.ui.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.BusinessSearchManager;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.search.SearchCMD;
import com.teltalin.gtdollar.core.model.search.SearchResult;
import com.teltalin.gtdollar.core.model.search.result_node.SearchResultNodeBusiness;
import com.teltalin.gtdollar.core.model.search.result_node.base.SearchResultNodeBase;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.HoneyBeeAdapter;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The honey (red packet) hunt: the camera picture in the background and, over it, the nearby
 * businesses that still give red packets. Picking one opens the seek screen that leads to it. When
 * opened for one business, the seek screen for it opens at once.
 */
public class HoneyBeeActivity extends BaseActivity implements HoneyBeeAdapter.OnHoneyBeeAdapterListener {

    private static final int REQUEST_CODE_SEEK = 1;

    @BindView(R.id.bee_honey_camera_view)
    SurfaceView beeHoneyCameraView;
    @BindView(R.id.bee_honey_animation_layout)
    RelativeLayout beeHoneyAnimationLayout;
    @BindView(R.id.bee_honey_recycle_view)
    GTRecycleView beeHoneyRecycleView;
    @BindView(R.id.bee_honey_progressBar)
    ProgressBar beeHoneyProgressBar;
    @BindView(R.id.rl_seek_honey_tip)
    RelativeLayout rlSeekHoneyTip;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;

    private HoneyBeeAdapter adapter;
    private Camera camera;
    private boolean firstStart;

    /**
     * Shows the back camera on the surface while it exists. A device without a usable camera
     * keeps a plain background.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                camera = Camera.open();
                if (camera != null) {
                    camera.setDisplayOrientation(90);
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                }
            } catch (Exception e) {
                releaseCamera();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }
    };

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Searches the red packet category around the current location. The tip is shown when no
     * business is left.
     */
    private void loadBusinesses() {
        GTLocation location = GTLocationController.getInstance().getGTLocation();
        if (location == null) {
            Utils.showSnackbarText(this, getString(R.string.common_location_no_address_found));
            return;
        }
        adapter.setLocation(GTLocationController.getInstance().getLocation());
        beeHoneyProgressBar.setVisibility(View.VISIBLE);
        rlSeekHoneyTip.setVisibility(View.GONE);
        BusinessSearchManager.getInstance()
                .search(new SearchCMD(TGTCategoryType.ERedPacket, location, true, null))
                .compose(this.<SearchResult>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchResult>() {
                    @Override
                    public void accept(SearchResult searchResult) throws Exception {
                        beeHoneyProgressBar.setVisibility(View.GONE);
                        List<Business> businesses = new ArrayList<>();
                        for (SearchResultNodeBase node : searchResult.getNodes()) {
                            if (node.getDataType() == SearchResultNodeBase.TDataType.EBusiness) {
                                businesses.add(((SearchResultNodeBusiness) node).getData());
                            }
                        }
                        adapter.setBusinesses(businesses);
                        rlSeekHoneyTip.setVisibility(businesses.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        beeHoneyProgressBar.setVisibility(View.GONE);
                        Utils.showSnackbarText(HoneyBeeActivity.this, throwable.getMessage());
                    }
                });
    }

    @Override
    public void onBusinessSelected(Business business) {
        Navigator.showHoneyBeeSeek(this, business, REQUEST_CODE_SEEK);
    }

    /**
     * Seeks without a chosen business: the seek screen leads to the nearest one.
     */
    @OnClick(R.id.iv_camera)
    void onClickCamera() {
        Navigator.showHoneyBeeSeek(this, null, REQUEST_CODE_SEEK);
    }

    /**
     * Lists the red packet businesses around as a normal search result.
     */
    @OnClick(R.id.iv_search)
    void onClickSearch() {
        GTLocation location = GTLocationController.getInstance().getGTLocation();
        if (location == null) {
            Utils.showSnackbarText(this, getString(R.string.common_location_no_address_found));
            return;
        }
        Navigator.openBusinessList(this, new SearchCMD(TGTCategoryType.ERedPacket, location, true, null));
    }

    /**
     * Red packets go to the wallet, so its tab (index 5 of the main screen) is opened.
     */
    @OnClick(R.id.iv_wallet)
    void onClickWallet() {
        Navigator.openMainAtIndex(this, false, 5);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        firstStart = savedInstanceState == null;
        setContentView(R.layout.activity_honey_bee);
        ButterKnife.bind(this);

        beeHoneyCameraView.getHolder().addCallback(surfaceCallback);

        adapter = new HoneyBeeAdapter(this, this);
        beeHoneyRecycleView.setLayoutManager(new LinearLayoutManager(this));
        beeHoneyRecycleView.setAdapter(adapter);
        beeHoneyProgressBar.setVisibility(View.GONE);
        rlSeekHoneyTip.setVisibility(View.GONE);
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        // The seek screen for a passed business opens on the first start only, not again after
        // a restore.
        Business business = getIntent().getParcelableExtra("EXTRA_BUSINESS");
        if (business != null && firstStart) {
            Navigator.showHoneyBeeSeek(this, business, REQUEST_CODE_SEEK);
        }
        loadBusinesses();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A red packet was taken, so the list is loaded again without it.
        if (requestCode == REQUEST_CODE_SEEK && resultCode == RESULT_OK) {
            loadBusinesses();
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }
}
