package com.teltalin.gtdollar.ui.activity;

import android.hardware.Camera;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCTypes;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientVideoTracksCallbacks;
import com.quickblox.videochat.webrtc.view.QBGLVideoView;
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack;
import com.teltalin.gtdollar.GTBuildConfig;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventRefreshBalance;
import com.teltalin.gtdollar.core.logic.BusinessSearchManager;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.search.SearchCMD;
import com.teltalin.gtdollar.core.model.search.SearchResult;
import com.teltalin.gtdollar.core.model.search.result_node.SearchResultNodeBusiness;
import com.teltalin.gtdollar.core.model.search.result_node.base.SearchResultNodeBase;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.PaymentGetRedPacketResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.view.CompassView;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.LocationHelperFragment;
import com.teltalin.util.util.Utils;

import de.greenrobot.event.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Leads the user to one red packet business with a compass over the camera picture. Within reach
 * the bee appears; a tap on it takes the business's red packet, whose amount is then shown. Without
 * a business passed in, the nearest red packet business is sought. The user can also video chat
 * with the business while seeking.
 */
public class HoneyBeeSeekActivity extends BaseActivity implements LocationHelperFragment.LocationChangeListener,
        CompassView.OnCompassListener, QBRTCClientVideoTracksCallbacks {

    @BindView(R.id.bee_honey_camera_view)
    SurfaceView beeHoneyCameraView;
    @BindView(R.id.bee_honey_compass_layout)
    CompassView beeHoneyCompassLayout;
    @BindView(R.id.bee_honey_animation_layout)
    RelativeLayout beeHoneyAnimationLayout;
    @BindView(R.id.bee_honey_text_view)
    TextView tvBeeHoney;
    @BindView(R.id.tv_red_packet_amount)
    TextView tvRedPacketAmount;
    @BindView(R.id.rl_red_packet)
    RelativeLayout rlRedPacket;
    @BindView(R.id.iv_bee_candy)
    ImageView ivBeeCandy;
    @BindView(R.id.remoteVideoView)
    QBGLVideoView remoteVideoView;
    @BindView(R.id.rl_video_chat)
    RelativeLayout rlVideoChat;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_wallet)
    ImageView ivWallet;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.iv_video_chat)
    ImageView ivVideoChat;
    @BindView(R.id.ll_video_chat_button)
    LinearLayout llVideoChatButton;
    @BindView(R.id.iv_shrink_video_chat)
    ImageView ivShrinkVideoChat;
    @BindView(R.id.iv_hung_up)
    ImageView ivHungUp;
    @BindView(R.id.iv_close_video_chat)
    ImageView ivCloseVideoChat;
    @BindView(R.id.rl_video_chat_full_screen)
    RelativeLayout rlVideoChatFullScreen;

    /**
     * The business sought; null until the nearest one is found when none was passed in.
     */
    private Business business;
    private boolean compassStarted = false;
    /**
     * Set once the user is within reach; the bee can only be tapped then.
     */
    private boolean arrived = false;
    private Camera camera;
    private boolean cameraOn = true;
    private QBRTCSession videoSession;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (cameraOn) {
                startCamera(holder);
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

    /**
     * A device without a usable camera keeps a plain background.
     */
    private void startCamera(SurfaceHolder holder) {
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

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Starts the compass once both the business and a location are known.
     */
    private void startCompass(Location location) {
        if (compassStarted || business == null || location == null || business.getLocation() == null) {
            return;
        }
        compassStarted = true;
        beeHoneyCompassLayout.setVisibility(View.VISIBLE);
        tvBeeHoney.setText(getString(R.string.me_redpacket_seeking_honey) + " " + business.getName());
        beeHoneyCompassLayout.start(business, location, this);
    }

    /**
     * Without a business, the nearest business of the red packet search is sought.
     */
    private void findNearestBusiness() {
        GTLocation location = GTLocationController.getInstance().getGTLocation();
        if (location == null) {
            Utils.showSnackbarText(this, getString(R.string.common_location_no_address_found));
            return;
        }
        BusinessSearchManager.getInstance()
                .search(new SearchCMD(TGTCategoryType.ERedPacket, location, true, null))
                .compose(this.<SearchResult>bindToLifecycle())
                .compose(Utils.<SearchResult>singleWithProgress(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchResult>() {
                    @Override
                    public void accept(SearchResult searchResult) throws Exception {
                        for (SearchResultNodeBase node : searchResult.getNodes()) {
                            if (node.getDataType() == SearchResultNodeBase.TDataType.EBusiness) {
                                business = ((SearchResultNodeBusiness) node).getData();
                                break;
                            }
                        }
                        if (business == null) {
                            tvBeeHoney.setText(R.string.me_redpacket_no_left);
                        } else {
                            startCompass(GTLocationController.getInstance().getLocation());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(HoneyBeeSeekActivity.this, throwable.getMessage());
                    }
                });
    }

    @Override
    public void onLocationChanged(@Nullable Location location) {
        if (location == null) {
            return;
        }
        if (compassStarted) {
            beeHoneyCompassLayout.onLocationUpdate(location);
        } else {
            startCompass(location);
        }
    }

    /**
     * Within reach: the compass gives way to the bee, which takes the red packet when tapped.
     */
    @Override
    public void onArrived(Business business) {
        arrived = true;
        beeHoneyCompassLayout.setVisibility(View.GONE);
        beeHoneyAnimationLayout.setVisibility(View.VISIBLE);
        tvBeeHoney.setText(R.string.me_redpacket_tap_the_bee);
    }

    void onClickBee() {
        if (!arrived || business == null) {
            return;
        }
        APITranslate.withLoginRetry(ApiManager.getApiService().paymentGetRedPackage(business.getMid(), false, false))
                .compose(this.<PaymentGetRedPacketResponse>bindToLifecycle())
                .compose(Utils.<PaymentGetRedPacketResponse>singleWithProgress(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PaymentGetRedPacketResponse>() {
                    @Override
                    public void accept(PaymentGetRedPacketResponse response) throws Exception {
                        if (response.isOk()) {
                            double amount = response.getReceivedAmount() != null ? response.getReceivedAmount() : 0;
                            beeHoneyAnimationLayout.setVisibility(View.GONE);
                            tvRedPacketAmount.setText(new DecimalFormat("#,##0.00").format(amount));
                            rlRedPacket.setVisibility(View.VISIBLE);
                            EventBus.getDefault().post(new EventRefreshBalance());
                            // Tells the list screen that this business's red packet is taken.
                            setResult(RESULT_OK);
                        } else {
                            Utils.showSnackbarText(HoneyBeeSeekActivity.this, response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(HoneyBeeSeekActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * The red packet card closes the screen.
     */
    void onClickRedpacket() {
        rlRedPacket.setVisibility(View.GONE);
        finish();
    }

    void onClickSearch() {
        GTLocation location = GTLocationController.getInstance().getGTLocation();
        if (location == null) {
            Utils.showSnackbarText(this, getString(R.string.common_location_no_address_found));
            return;
        }
        Navigator.openBusinessList(this, new SearchCMD(TGTCategoryType.ERedPacket, location, true, null));
    }

    void onClickWallet() {
        Navigator.openMainAtIndex(this, false, 5);
    }

    /**
     * Turns the camera picture off and on.
     */
    void onClickCamera() {
        cameraOn = !cameraOn;
        if (cameraOn) {
            startCamera(beeHoneyCameraView.getHolder());
        } else {
            releaseCamera();
        }
    }

    /**
     * Calls the business owner by video; the owner's picture shows in the small window.
     */
    void onClickVideoChat() {
        if (business == null || business.getQbId() == null || videoSession != null) {
            return;
        }
        List<Integer> opponents = new ArrayList<>();
        opponents.add(business.getQbId());
        QBRTCClient.getInstance().addVideoTrackCallbacksListener(this);
        videoSession = QBRTCClient.getInstance().createNewSessionWithOpponents(opponents, QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO);
        videoSession.startCall(null);
        rlVideoChat.setVisibility(View.VISIBLE);
        llVideoChatButton.setVisibility(View.VISIBLE);
        ivVideoChat.setVisibility(View.GONE);
    }

    /**
     * A tap on the small window enlarges the call to full screen.
     */
    void onClickVideoView() {
        rlVideoChatFullScreen.setVisibility(View.VISIBLE);
    }

    void onClickShrinkVideoChat() {
        rlVideoChatFullScreen.setVisibility(View.GONE);
    }

    void onClickVideoHungUp() {
        endVideoChat();
    }

    void onClickCloseVideo() {
        endVideoChat();
    }

    private void endVideoChat() {
        if (videoSession != null) {
            videoSession.hangUp(null);
            videoSession = null;
        }
        QBRTCClient.getInstance().removeVideoTrackCallbacksListener(this);
        rlVideoChatFullScreen.setVisibility(View.GONE);
        llVideoChatButton.setVisibility(View.GONE);
        rlVideoChat.setVisibility(View.GONE);
        ivVideoChat.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLocalVideoTrackReceive(QBRTCSession session, QBRTCVideoTrack videoTrack) {
    }

    @Override
    public void onRemoteVideoTrackReceive(QBRTCSession session, QBRTCVideoTrack videoTrack, Integer userId) {
        remoteVideoView.setVideoTrack(videoTrack, QBGLVideoView.Endpoint.REMOTE);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        business = getIntent().getParcelableExtra("EXTRA_BUSINESS");
        setContentView(R.layout.activity_honey_bee_seek);
        ButterKnife.bind(this);

        beeHoneyCameraView.getHolder().addCallback(surfaceCallback);
        beeHoneyCompassLayout.setVisibility(View.GONE);
        beeHoneyAnimationLayout.setVisibility(View.GONE);
        rlRedPacket.setVisibility(View.GONE);
        rlVideoChat.setVisibility(View.GONE);
        llVideoChatButton.setVisibility(View.GONE);
        rlVideoChatFullScreen.setVisibility(View.GONE);
        tvBeeHoney.setText(R.string.me_redpacket_seeking_honey);

        // Location updates arrive in onLocationChanged.
        LocationHelperFragment.newInstance(this, toString(), GTBuildConfig.isChinaEnv());
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        if (business == null) {
            findNearestBusiness();
        } else {
            startCompass(GTLocationController.getInstance().getLocation());
        }
    }

    @Override
    protected void onDestroy() {
        beeHoneyCompassLayout.stopListening();
        if (videoSession != null) {
            endVideoChat();
        }
        releaseCamera();
        super.onDestroy();
    }
}
