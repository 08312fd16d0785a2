/*
 * Runs a "shake to find" screen where a phone shake or a tap on the icon asks the server for one
 * nearby match of the selected kind: a person or business, a business with a red packet, or a
 * discounted service. onShake shows the loading panel and a wobbling icon, then subscribes to
 * fetchShakeResult, which sends the device location and shakingType off the main thread and
 * delivers the response back on it. A found item goes to updateResultView, an empty answer gets
 * one delayed retry, and errors go to resetState plus a snackbar. The tab handlers and onPause
 * cancel the pending request through requestDisposable, and views exist only after onServicesReady
 * binds the layout.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.UserYaoYiYaoResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.uihelper.SensorManagerHelper;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MapUtil;
import com.teltalin.util.util.Utils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;

public class ShakingActivity extends BaseActivity implements SensorManagerHelper.OnSensorManagerHelperListener {
    private static final String TAG = LogUtil.getTag(ShakingActivity.class);

    /**
     * Search kinds offered by the three tabs; value is the integer sent to the server as the type
     * argument of userYaoYiYao, so EPerson sends 0, ERedPacket 1 and EDiscount 2.
     */
    private enum TShakingType {
        EPerson(0),
        ERedPacket(1),
        EDiscount(2);

        private final int value;

        TShakingType(int pValue) {
            value = pValue;
        }

        public int getValue() {
            return value;
        }
    }

    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    @BindView(R.id.ll_loading)
    LinearLayout llLoading;

    @BindView(R.id.iv_profile_avatar)
    SimpleDraweeView ivProfileAvatar;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_second_info)
    TextView tvSecondInfo;

    @BindView(R.id.ll_info)
    LinearLayout llInfo;

    @BindView(R.id.iv_discount)
    ImageView ivDiscount;

    @BindView(R.id.tv_discount)
    TextView tvDiscount;

    @BindView(R.id.ll_discount)
    LinearLayout llDiscount;

    @BindView(R.id.iv_red_packet)
    ImageView ivRedPacket;

    @BindView(R.id.tv_red_packet)
    TextView tvRedPacket;

    @BindView(R.id.ll_red_packet)
    LinearLayout llRedPacket;

    @BindView(R.id.iv_person)
    ImageView ivPerson;

    @BindView(R.id.tv_person)
    TextView tvPerson;

    @BindView(R.id.ll_person)
    LinearLayout llPerson;

    @BindView(R.id.tv_red_packet_amount)
    TextView tvRedPacketAmount;

    @BindView(R.id.tv_shaking_info)
    TextView tvShakingInfo;

    /**
     * Created in setupContent and listening only between onResume and onPause; the activity is its
     * listener, so a detected shake arrives at onShake.
     */
    private SensorManagerHelper sensorHelper = null;
    private Vibrator vibrator;

    /**
     * Currently selected tab; fetchShakeResult reads it when the request is subscribed, and the
     * result and info-click handlers read it again, so every tab switch also cancels the pending
     * request to keep these in step.
     */
    private TShakingType shakingType;
    /**
     * Last shown person, kept for onClickInfo; cleared by onShake and resetState, while business
     * and businessService are only overwritten by the next result.
     */
    private GTUser user;
    private Business business;
    private BusinessService businessService;

    /**
     * Handle of the in-flight first or retry request, or null when none is running; each result
     * callback nulls it first, and the tab handlers and onPause dispose it to cancel.
     */
    private Disposable requestDisposable = null;

    // Optionally waits before querying; the delay is used for the automatic retry
    private Single<UserYaoYiYaoResponse> fetchShakeResult(long lDelay) {
        // The body runs on a fresh thread because of subscribeOn below, so the sleep blocks only
        // that worker and never the UI; the final observeOn returns the result to the main thread.
        return Single.create(new SingleOnSubscribe<UserYaoYiYaoResponse>() {
            @Override
            public void subscribe(final SingleEmitter<UserYaoYiYaoResponse> emitter) throws Exception {
                // Only the automatic retry passes a delay (3000 ms); if the sleep is interrupted
                // the stack trace is printed and the query still goes ahead.
                if (lDelay > 0) {
                    try {
                        Thread.sleep(lDelay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Checked after the wait so a request cancelled during the delay, by a tab switch
                // or onPause, never reaches the server.
                if (emitter.isDisposed()) {
                    return;
                }

                // With no known location both coordinates fall back to "0.00"; String.valueOf of a
                // double is never empty, so the isEmpty checks below only fire in that null case.
                GTLocation currentLocation = GTLocationController.getInstance().getGTLocation();
                String strLat = "";
                String strLng = "";

                if (currentLocation != null) {
                    strLat = String.valueOf(currentLocation.getLatitude());
                    strLng = String.valueOf(currentLocation.getLongitude());
                }

                if (TextUtils.isEmpty(strLat)) {
                    strLat = "0.00";
                }

                if (TextUtils.isEmpty(strLng)) {
                    strLng = "0.00";
                }

                // shakingType is read here at subscription time, so a request started on the red
                // packet tab sends 1.
                Single<UserYaoYiYaoResponse> singleUYY = ApiManager.getApiService().userYaoYiYao(
                        strLat, strLng, shakingType.getValue()
                );

                // The inner subscription is handed to the emitter, so disposing the outer Single
                // also disposes the login-retrying network call; its success or failure is
                // forwarded unchanged.
                emitter.setDisposable(APITranslate.withLoginRetry(singleUYY)
                        .observeOn(Schedulers.newThread())
                        .subscribe(new Consumer<UserYaoYiYaoResponse>() {
                            @Override
                            public void accept(UserYaoYiYaoResponse uyyResponse) throws Exception {
                                emitter.onSuccess(uyyResponse);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        }));
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Picks the panel layout from shakingType and the non-null argument: on the person tab a user
     * wins over a business, and if both are null no branch runs, leaving only the loading panel
     * hidden and the info panel still hidden from onShake. Each branch stores what it shows so
     * onClickInfo can open it.
     */
    @SuppressLint("SetTextI18n")
    private void updateResultView(GTUser user, Business business, BusinessService businessService, GTLocation theOtherLocation, TShakingType shakingType) {
        stopShakeAnimation();

        llLoading.setVisibility(View.GONE);

        if (shakingType == TShakingType.EPerson && user != null) {
            llInfo.setVisibility(View.VISIBLE);
            tvRedPacketAmount.setVisibility(View.GONE);

            this.user = user;

            ivProfileAvatar.setImageURI(DisplayHelper.getUserImageUri(user, false));

            tvName.setText(user.getDisplayName());
            // Distance line runs from the device position to the match's reported location and is
            // hidden when the device has no location.
            GTLocation currentLocation = GTLocationController.getInstance().getGTLocation();
            if (currentLocation != null) {
                tvSecondInfo.setVisibility(View.VISIBLE);
                tvSecondInfo.setText(
                        MapUtil.formatDistance(currentLocation.getLatitude(),
                                currentLocation.getLongitude(), theOtherLocation.getLatitude(),
                                theOtherLocation.getLongitude()));
            } else {
                tvSecondInfo.setVisibility(View.GONE);
            }
        } else if (shakingType == TShakingType.EPerson && business != null) {
            llInfo.setVisibility(View.VISIBLE);
            tvRedPacketAmount.setVisibility(View.GONE);

            this.business = business;

            ivProfileAvatar.setImageURI(DisplayHelper.getBusinessImageUri(business, false, false));

            tvName.setText(business.getName());
            GTLocation currentLocation = GTLocationController.getInstance().getGTLocation();
            if (currentLocation != null) {
                tvSecondInfo.setVisibility(View.VISIBLE);
                tvSecondInfo.setText(
                        MapUtil.formatDistance(currentLocation.getLatitude(),
                                currentLocation.getLongitude(), theOtherLocation.getLatitude(),
                                theOtherLocation.getLongitude()));
            } else {
                tvSecondInfo.setVisibility(View.GONE);
            }
        } else if (shakingType == TShakingType.ERedPacket) {
            llInfo.setVisibility(View.VISIBLE);
            tvRedPacketAmount.setVisibility(View.VISIBLE);

            this.business = business;

            ivProfileAvatar.setImageURI(DisplayHelper.getBusinessImageUri(business, false, false));

            tvName.setText(business.getName());
            // Money is shown with grouping and two decimals after the user's currency label, so
            // 1234.5 becomes the label followed by "1,234.50".
            DecimalFormat df = new DecimalFormat("#,##0.00");
            String currencyLabel = GTAccountManager.getInstance().getCurrentUser().getCurrencyLabel(true);

            // A null or zero display price hides the second line instead of showing a zero amount.
            if (business.getDisplayPrice() != null && business.getDisplayPrice().doubleValue() != 0) {
                tvSecondInfo.setVisibility(View.VISIBLE);
                tvSecondInfo.setText(currencyLabel + df.format(business.getDisplayPrice()));
            } else {
                tvSecondInfo.setVisibility(View.GONE);
            }

            // The red packet amount has its own line, hidden when the amount is zero.
            if (business.getRedPacketAmount() != 0) {
                tvRedPacketAmount.setVisibility(View.VISIBLE);
                tvRedPacketAmount.setText(currencyLabel + df.format(business.getRedPacketAmount()));
            } else {
                tvRedPacketAmount.setVisibility(View.GONE);
            }

        } else if (shakingType == TShakingType.EDiscount) {
            llInfo.setVisibility(View.VISIBLE);
            tvRedPacketAmount.setVisibility(View.GONE);

            this.businessService = businessService;

            ivProfileAvatar.setImageURI(DisplayHelper.getServiceImageUri(businessService, false, false));

            tvName.setText(businessService.getName());
            DecimalFormat df = new DecimalFormat("#,##0.00");
            String currencyLabel = GTAccountManager.getInstance().getCurrentUser().getCurrencyLabel(true);

            if (businessService.getDisplayPrice() != null && businessService.getDisplayPrice().doubleValue() != 0) {
                tvSecondInfo.setVisibility(View.VISIBLE);
                tvSecondInfo.setText(currencyLabel + df.format(businessService.getDisplayPrice()));
            } else {
                tvSecondInfo.setVisibility(View.GONE);
            }
        }
    }

    private void startShakeAnimation() {
        // Rotates from 0 to -15 degrees about the icon's centre for 300 ms, then reverses,
        // forever, giving a back-and-forth wobble that only clearAnimation ends.
        RotateAnimation ra = new RotateAnimation(0F, -15F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        ra.setDuration(300);
        ra.setRepeatCount(Animation.INFINITE);
        ra.setRepeatMode(Animation.REVERSE);
        ivIcon.setAnimation(ra);
        ra.start();
    }

    private void stopShakeAnimation() {
        ivIcon.clearAnimation();
    }

    /**
     * Returns the screen to idle after an error, a not-found result or a pause.
     */
    private void resetState() {
        user = null;
        stopShakeAnimation();
        llLoading.setVisibility(View.GONE);
        llInfo.setVisibility(View.GONE);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString((R.string.contacts_shake_title)));
        }

        sensorHelper = new SensorManagerHelper(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        // The layout is bound here, not in setupContent, so the view fields are null until this
        // runs; the person tab is the starting selection.
        setContentView(R.layout.activity_shaking);
        ButterKnife.bind(this);

        shakingType = TShakingType.EPerson;
        llLoading.setVisibility(View.GONE);
        llInfo.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_icon)
    public void onClickShakeIcon(View view) {
        onShake();
    }

    @Override
    public void onShake() {
        // Shakes are ignored until the application reports that it is ready.
        if (!GTDApplication.getGTDApplication().isSystemReady()) {
            return;
        }

        // The visible loading panel doubles as the busy flag, so shakes during a pending request
        // are dropped; tab switches hide it, which lets a new shake start right away.
        if (llLoading.getVisibility() == View.VISIBLE) {
            return;
        }

        vibrator.vibrate(200);

        llLoading.setVisibility(View.VISIBLE);
        llInfo.setVisibility(View.GONE);

        // Loading text matches the selected tab, with the person text as the default.
        switch (shakingType) {
            case EDiscount:
                tvShakingInfo.setText(getString(R.string.contacts_shake_service_loading));
                break;
            case ERedPacket:
                tvShakingInfo.setText(getString(R.string.contacts_shake_gtd_loading));
                break;
            default:
                tvShakingInfo.setText(getString(R.string.contacts_shake_loading));
                break;
        }

        startShakeAnimation();

        // Reset local data first
        user = null;

        // First attempt runs with no delay and is bound to the activity lifecycle; the found
        // result is chosen in the order user, then business, then service.
        requestDisposable = fetchShakeResult(0)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<UserYaoYiYaoResponse>() {
                    @Override
                    public void accept(UserYaoYiYaoResponse uyyResponse) throws Exception {
                        // Cleared first so a later tab switch does not dispose a finished request;
                        // the retry below sets it again.
                        requestDisposable = null;

                        // An ok response naming no user, business or service triggers exactly one
                        // retry 3000 ms later; an error response clears the panels and shows the
                        // server's message.
                        if (uyyResponse.isOk()) {
                            if (uyyResponse.getUser() != null) {
                                updateResultView(uyyResponse.getUser(), null, null,
                                        uyyResponse.getLocation(), shakingType);
                            } else if (uyyResponse.getBusiness() != null) {
                                updateResultView(null, uyyResponse.getBusiness(), null,
                                        uyyResponse.getLocation(), shakingType);
                            } else if (uyyResponse.getBusinessService() != null) {
                                updateResultView(null, null, uyyResponse.getBusinessService(),
                                        uyyResponse.getLocation(), shakingType);
                            } else {
                                // Auto retry once with delay
                                requestDisposable = fetchShakeResult(3000)
                                        .compose(ShakingActivity.this.bindToLifecycle())
                                        .subscribe(new Consumer<UserYaoYiYaoResponse>() {
                                            @Override
                                            public void accept(UserYaoYiYaoResponse uyyResponse) throws Exception {
                                                // The retry's handling matches the first attempt,
                                                // except that a second empty answer ends with the
                                                // not-found snackbar instead of retrying again.
                                                requestDisposable = null;

                                                if (uyyResponse.isOk()) {
                                                    if (uyyResponse.getUser() != null) {
                                                        updateResultView(uyyResponse.getUser(), null, null,
                                                                uyyResponse.getLocation(), shakingType);
                                                    } else if (uyyResponse.getBusiness() != null) {
                                                        updateResultView(null, uyyResponse.getBusiness(), null,
                                                                uyyResponse.getLocation(), shakingType);
                                                    } else if (uyyResponse.getBusinessService() != null) {
                                                        updateResultView(null, null, uyyResponse.getBusinessService(),
                                                                uyyResponse.getLocation(), shakingType);
                                                    } else {
                                                        // Nothing found
                                                        resetState();
                                                        Utils.showSnackbarText(ShakingActivity.this, getString(R.string.contacts_shake_no_people_found));
                                                    }
                                                } else {
                                                    // Show error
                                                    resetState();
                                                    Utils.showSnackbarText(ShakingActivity.this, uyyResponse.getErrorMessage());
                                                }
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                requestDisposable = null;

                                                // Show error
                                                resetState();
                                                Utils.showSnackbarText(ShakingActivity.this, throwable.getMessage());
                                            }
                                        });
                            }
                        } else {
                            // Show error
                            resetState();
                            Utils.showSnackbarText(ShakingActivity.this, uyyResponse.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport or other failures end the search with the exception message in
                        // a snackbar.
                        requestDisposable = null;

                        // Show error
                        resetState();
                        Utils.showSnackbarText(ShakingActivity.this, throwable.getMessage());
                    }
                });
    }

    @OnClick(R.id.ll_info)
    public void onClickInfo(View view) {

        // Opens the detail screen for whatever updateResultView last stored for the current tab,
        // preferring a person on the person tab, then a business; the red packet tab always opens
        // the stored business.
        if (shakingType == TShakingType.EPerson && user != null) {
            Navigator.openUserProfile(this, user, null);
        } else if ((shakingType == TShakingType.EPerson && business != null) || shakingType == TShakingType.ERedPacket) {
            Navigator.openBusinessDetailWithRefresh(this, business, true);
        } else if (shakingType == TShakingType.EDiscount) {
            Navigator.openServiceDetail(this, businessService);
        }
    }

    @OnClick(R.id.ll_discount)
    public void onClickDiscount(View view) {
        // Switching to the discount tab cancels the pending request, stops the wobble, hides both
        // panels and highlights this tab's icon and text while dimming the other two.
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }

        stopShakeAnimation();

        llLoading.setVisibility(View.GONE);

        shakingType = TShakingType.EDiscount;
        llInfo.setVisibility(View.GONE);

        ivDiscount.setImageResource(R.drawable.shake_btn_discount_s);
        ivRedPacket.setImageResource(R.drawable.shake_btn_seekhoney_n);
        ivPerson.setImageResource(R.drawable.shake_btn_people_n);

        tvDiscount.setTextColor(ContextCompat.getColor(this, R.color.primary));
        tvRedPacket.setTextColor(ContextCompat.getColor(this, R.color.light_gray3));
        tvPerson.setTextColor(ContextCompat.getColor(this, R.color.light_gray3));
    }

    @OnClick(R.id.ll_red_packet)
    public void onClickRedPacket(View view) {
        // Same cancel-and-switch steps as the discount tab, selecting the red packet search
        // instead.
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }

        stopShakeAnimation();

        llLoading.setVisibility(View.GONE);

        shakingType = TShakingType.ERedPacket;
        llInfo.setVisibility(View.GONE);

        ivDiscount.setImageResource(R.drawable.shake_btn_discount_n);
        ivRedPacket.setImageResource(R.drawable.shake_btn_seekhoney_s);
        ivPerson.setImageResource(R.drawable.shake_btn_people_n);

        tvDiscount.setTextColor(ContextCompat.getColor(this, R.color.light_gray3));
        tvRedPacket.setTextColor(ContextCompat.getColor(this, R.color.primary));
        tvPerson.setTextColor(ContextCompat.getColor(this, R.color.light_gray3));
    }

    @OnClick(R.id.ll_person)
    public void onClickPerson(View view) {
        // Same cancel-and-switch steps, returning to the person search.
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }

        stopShakeAnimation();

        llLoading.setVisibility(View.GONE);

        shakingType = TShakingType.EPerson;
        llInfo.setVisibility(View.GONE);

        ivDiscount.setImageResource(R.drawable.shake_btn_discount_n);
        ivRedPacket.setImageResource(R.drawable.shake_btn_seekhoney_n);
        ivPerson.setImageResource(R.drawable.shake_btn_people_s);

        tvDiscount.setTextColor(ContextCompat.getColor(this, R.color.light_gray3));
        tvRedPacket.setTextColor(ContextCompat.getColor(this, R.color.light_gray3));
        tvPerson.setTextColor(ContextCompat.getColor(this, R.color.primary));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stopping the sensor here keeps shakes from starting requests while the screen is in the
        // background.
        sensorHelper.stopListening();

        // The screen is reset only when a request was still pending, so a shown result survives a
        // pause.
        if (requestDisposable != null) {
            requestDisposable.dispose();
            requestDisposable = null;
            resetState();
        }

        // Cancel shaking if any
        Single<BaseResponse> singleShakeCancel = ApiManager.getApiService().userYaoYiYaoCancel();
        // A cancel call goes to the server on every pause, whether or not a request was pending;
        // its response is ignored and failures are only printed.
        APITranslate.withLoginRetry(singleShakeCancel)
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        // Nothing
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts shake detection with this activity as the listener that receives onShake.
        sensorHelper.startListening(this);
    }
}
