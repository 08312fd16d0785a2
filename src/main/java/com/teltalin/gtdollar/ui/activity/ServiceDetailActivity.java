/*
 * Shows one business service in detail and lets the user act on it: open its merchant, map or
 * nearby search, chat, call, follow, share and book. The service arrives as an intent extra and is
 * drawn at once by updateViews. The service-detail API then replaces it with a fuller copy and
 * fetches its business, after which a ServiceDetailFragment is attached and the header redrawn.
 * The header views are bound by ButterKnife to a separately inflated header that is handed out
 * through getHeaderView. The header actions, booking and the view-business menu item fetch the
 * business first when the field is still null, then carry on with the action.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.analytics.HitBuilders;
import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.event.EventCircleNewsShared;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.CircleManager;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.model.GoogleAnalyticsData;
import com.teltalin.gtdollar.core.model.TWebViewType;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.business.TGTBusinessSource;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.chat.GTShareChat;
import com.teltalin.gtdollar.core.model.chat.TQBWebRTCCallDirectionType;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCart;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemBase;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemCommon;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemGTATravel;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessFollowResponse;
import com.teltalin.gtdollar.core.net.response.BusinessGetResponse;
import com.teltalin.gtdollar.core.net.response.BusinessServiceDetailResponse;
import com.teltalin.gtdollar.core.net.response.BusinessViewResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.model.operation.OperationShareToFriend;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.fragment.ServiceDetailFragment;
import com.teltalin.gtdollar.ui.uihelper.ShareSDKHelper;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.view.StrokeTextView;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.gtdollar.util.FireBaseUtils;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.fragment.base.HeaderRecyclerViewBaseFragment;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MapUtil;
import com.teltalin.util.util.Utils;
import com.quickblox.videochat.webrtc.QBRTCTypes;

import de.greenrobot.event.EventBus;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceDetailActivity extends BaseActivity implements HeaderRecyclerViewBaseFragment.InlineHeaderViewProvider {

    private static final String logTag = LogUtil.getTag(ServiceDetailActivity.class);
    /**
     * These views live in the header layout inflated in setupContent, not in the activity content,
     * so they are null until ButterKnife binds them there.
     */
    @BindView(R.id.iv_map)
    ImageView ivMap;
    @BindView(R.id.iv_nearby)
    ImageView ivNearby;
    @BindView(R.id.iv_chat)
    ImageView ivChat;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.iv_add_business)
    ImageView ivAddBusiness;
    @BindView(R.id.tv_business_name)
    TextView tvBusinessName;
    @BindView(R.id.tv_service_name)
    TextView tvServiceName;
    @BindView(R.id.iv_delivery)
    ImageView ivDelivery;
    @BindView(R.id.iv_video_play)
    ImageView ivVideoPlay;
    @BindView(R.id.rl_service_profile)
    RelativeLayout rlServiceProfile;
    @BindView(R.id.tv_business_desc)
    TextView tvBusinessDesc;
    @BindView(R.id.rl_buyer_self_collect)
    RelativeLayout rlBuyerSelfCollect;
    @BindView(R.id.rl_shipping)
    RelativeLayout rlShipping;
    @BindView(R.id.tv_self_collect_price)
    TextView tvSelfCollectPrice;
    @BindView(R.id.tv_shippping_price)
    TextView tvShipppingPrice;
    @BindView(R.id.tv_service_price)
    StrokeTextView tvServicePrice;
    @BindView(R.id.tv_service_discount)
    TextView tvServiceDiscount;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.iv_service_profile_photo)
    SimpleDraweeView ivServiceProfilePhoto;
    /**
     * Found in the activity's own content layout in onServicesReady rather than bound with the
     * header views; updateViews shows it only when the loaded business is on sale.
     */
    private GTButton bookServiceButton;
    /**
     * Holds the ButterKnife binding of the header; released and cleared in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Inflated without a parent in setupContent and handed out through getHeaderView as this
     * activity's InlineHeaderViewProvider header.
     */
    private View headerView;
    /**
     * Starts as the intent extra and is then replaced by the server's detailed copy, which keeps
     * the passed-in random key and, when the server price is zero, the passed-in price.
     */
    private BusinessService businessService;
    /**
     * Null until a fetchBusiness call succeeds; onMenuClick, bookService and the view-business
     * menu item fetch it on demand before using it.
     */
    private Business business;

    /**
     * Attaches a ServiceDetailFragment for the current service into fragment_container, tagged
     * with its class name; replace means a second call swaps out the first fragment instead of
     * stacking another. It is called once the business has loaded, so the fragment receives the
     * detailed service rather than the intent copy.
     */
    private void registerNetworkReceiver() {

        ServiceDetailFragment serviceDetailFragment = ServiceDetailFragment.newInstance(businessService);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.fragment_container, serviceDetailFragment, serviceDetailFragment.getClass().getName());
        fragmentTransaction.commit();
    }

    /**
     * Reports a view of the business to the server; on success the returned insight is stored on
     * the business and the header is redrawn. bindToLifecycle ends the subscription with the
     * activity so the callbacks don't reach a destroyed screen.
     */
    private void recordBusinessView(Business business) {

        BusinessManager.getInstance().viewBusiness(business.getMid())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<BusinessViewResponse>() {
                    @Override
                    public void accept(BusinessViewResponse businessViewResponse) throws Exception {

                        // isOk separates a server-side refusal, shown as its error message, from a
                        // transport failure, which goes to the second consumer.
                        if (businessViewResponse.isOk()) {
                            business.setInsight(businessViewResponse.getInsight());
                            updateViews();
                        } else {

                            Utils.showSnackbarText(ServiceDetailActivity.this, businessViewResponse.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        Utils.showSnackbarText(ServiceDetailActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * Posts the service to the circle feed while singleWithProgress shows a progress indicator; on
     * success it opens the main screen at index 3 and announces the share, on failure it shows the
     * error.
     */
    private void shareServiceToCircle(BusinessService service) {

        CircleManager.getInstance().shareService(service)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.<BaseResponse>singleWithProgress(this))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {

                        if (response.isOk()) {

                            Navigator.openMainAtIndex(ServiceDetailActivity.this, true, 3);
                            // Posted straight to EventBus.getDefault(), so it does not depend on
                            // this activity's usesEventBus setting.
                            EventBus.getDefault().post(new EventCircleNewsShared());
                        } else {

                            Utils.showSnackbarText(ServiceDetailActivity.this, response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        Utils.showSnackbarText(ServiceDetailActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * Tells the server the service was shared externally by sending its id under serviceId with
     * the value 1; success needs no UI change, so only a transport failure is surfaced.
     */
    private void sendServiceAction(String id) {

        Map<String, String> params = new HashMap<>();
        params.put("serviceId", id);

        CircleManager.getInstance().incNewsShared(params, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        // Nothing to do on success
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        Utils.showSnackbarText(ServiceDetailActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * Runs one header action for a click id. Callers must have loaded business first, because
     * every branch reads it without a null check. Map and nearby need the business location, chat
     * and phone refuse when the business id equals the current user's id, and follow asks the
     * server and then refreshes the contact list.
     */
    private void handleActionClick(int id) {

        String promptMsg;
        switch (id) {
            case R.id.iv_map:
                if (business.getLocation() != null) {
                    Navigator.showLocation(ServiceDetailActivity.this, business.getName(), business.getLocation().toLatLng());
                } else {
                    promptMsg = getString(R.string.common_location_no_address_found);
                    Utils.showSnackbarText(ServiceDetailActivity.this, promptMsg);
                }
                break;
            case R.id.iv_nearby:
                if (business.getLocation() != null) {
                    Navigator.openSearchNearby(ServiceDetailActivity.this, business.getLocation());

                    // The nearby-search analytics hit is sent only when the search actually opens.
                    GTDApplication.getTracker().send(new HitBuilders.EventBuilder()
                            .setCategory(GoogleAnalyticsData.TActionBusinessDetail.getCategoryLabel())
                            .setAction(GoogleAnalyticsData.TActionBusinessDetail.ESearchNearBy.getLabel()).build());
                } else {
                    promptMsg = getString(R.string.common_location_no_address_found);
                    Utils.showSnackbarText(ServiceDetailActivity.this, promptMsg);
                }
                break;
            case R.id.iv_chat:
                // Compares the business mid with the current user id, so a merchant viewing their
                // own service cannot start a chat with themselves.
                if (!Utils.objectsEqual(business.getMid(), GTAccountManager.getInstance().getCurrentUser().getUserId())) {
                    openPrivateChat();
                } else {
                    promptMsg = getString(R.string.common_error_alert_cannot_chat_with_yourself);
                    Utils.showSnackbarText(ServiceDetailActivity.this, promptMsg);
                }
                break;


            case R.id.iv_phone:
                if (!Utils.objectsEqual(business.getMid(), GTAccountManager.getInstance().getCurrentUser().getUserId())) {
                    promptCall();
                } else {
                    promptMsg = getString(R.string.common_error_alert_cannot_call_to_yourself);
                    Utils.showSnackbarText(ServiceDetailActivity.this, promptMsg);
                }

                // Unlike the nearby hit, this one is sent whether or not the call prompt was
                // shown, and it uses the EViewDetail action.
                GTDApplication.getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory(GoogleAnalyticsData.TActionBusinessDetail.getCategoryLabel())
                        .setAction(GoogleAnalyticsData.TActionBusinessDetail.EViewDetail.getLabel()).build());
                break;
            case R.id.iv_add_business:
                GTDApplication.getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory(GoogleAnalyticsData.TActionBusinessDetail.getCategoryLabel())
                        .setAction(GoogleAnalyticsData.TActionBusinessDetail.EFollow.getLabel()).build());
                BusinessManager.getInstance().followBusiness(business.getMid())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .subscribe(new Consumer<BusinessFollowResponse>() {
                            @Override
                            public void accept(BusinessFollowResponse response) throws Exception {
                                if (response.isOk()) {
                                    // A successful follow refreshes the cached business contacts
                                    // in the background; the refresh result is ignored and only
                                    // its failure is printed, so no main-thread switch is needed.
                                    ContactBusinessManager.getInstance().fetchContactsFromServer()
                                            .compose(ServiceDetailActivity.this.bindToLifecycle())
                                            .subscribe(new Consumer<Object>() {
                                                @Override
                                                public void accept(Object o) throws Exception {
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {

                                                    throwable.printStackTrace();
                                                }
                                            });
                                    // The confirmation appears right away, without waiting for the
                                    // contact refresh to finish.
                                    Utils.showSnackbar(ServiceDetailActivity.this, R.string.nearby_business_alert_flow_business);
                                } else {

                                    Utils.showSnackbarText(ServiceDetailActivity.this, response.getErrorMessage());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                Utils.showSnackbarText(ServiceDetailActivity.this, throwable.getMessage());
                            }
                        });

                break;
            default:
                break;
        }
    }

    /**
     * Offers three share targets; the switch indices 0, 1 and 2 follow the order of the item
     * array, so adding or reordering items must keep both in step.
     */
    private void showShareDialog() {

        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.contacts_user_contact_btn_share));

        alert.setItems(new CharSequence[]{getString(R.string.meta_share_to_friend),
                        getString(R.string.meta_share_to_circle),
                        getString(R.string.meta_share_to_others)},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Opens contact selection with a share-to-friend operation
                                // carrying a service-typed chat card built from the service's id,
                                // photo, name and summary, plus the service's business id.
                                Navigator.openContactSelect(ServiceDetailActivity.this, new OperationShareToFriend(new GTShareChat(
                                        GTShareChat.TShareType.EService,
                                        businessService.getMid(),
                                        businessService.getProfilePhoto(),
                                        businessService.getName(),
                                        businessService.getSummary()
                                ), businessService.getBusinessId()));
                                break;
                            case 1:
                                shareServiceToCircle(businessService);
                                break;
                            case 2:
                                // The external share counts the share on the server, logs a
                                // share_business analytics event, then hands the business, not the
                                // service, to ShareSDKHelper; this branch reads business directly,
                                // so it relies on the business having loaded.
                                sendServiceAction(businessService.getMid());
                                FireBaseUtils.logEvent(ServiceDetailActivity.this, new FireBaseUtils.FireBaseItem.Builder()
                                        .setBusinessId(business.getMid())
                                        .setBusinessName(business.getName())
                                        .build("share_business"));
                                ShareSDKHelper.shareBusiness(ServiceDetailActivity.this, business);
                                break;
                        }
                    }
                });

        alert.setNegativeButton(getString(R.string.common_button_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alert.create().dismiss();
                    }
                });
        alert.show();
        return;
    }

    /**
     * Renders the header from businessService and, once loaded, business. It also runs on the
     * intent copy before any fetch, so each read of business is guarded or falls back to the
     * service.
     */
    @SuppressLint("SetTextI18n")
    private void updateViews() {

        // bizType falls back to the service's own category until the business is known, which
        // matters only for the photo height below.
        TGTCategoryType catType = businessService.getCategoryType();
        TGTCategoryType bizType = catType;
        if (business != null) {
            bizType = business.getCategoryType();
        }

        tvServiceName.setText(businessService.getName());

        // The service's own business name wins, the loaded business's name is the fallback, and
        // with neither the line is hidden.
        if (!TextUtils.isEmpty(businessService.getBusinessName())) {
            tvBusinessName.setText(businessService.getBusinessName());
            tvBusinessName.setVisibility(View.VISIBLE);
        } else {
            if (business != null && !TextUtils.isEmpty(business.getName())) {
                tvBusinessName.setVisibility(View.VISIBLE);
                tvBusinessName.setText(business.getName());
            } else {
                tvBusinessName.setVisibility(View.GONE);
            }
        }

        // Distance is written only when both a device fix and a service location exist; otherwise
        // the previous text is left as it was.
        Location gpsLocation = GTLocationController.getInstance().getLocation();
        if (gpsLocation != null && businessService.getLocation() != null) {
            tvDistance.setText(MapUtil.formatDistance(gpsLocation.getLatitude(), gpsLocation.getLongitude(),
                    businessService.getLocation().getLatitude(), businessService.getLocation().getLongitude()));
        }

        // Two decimals with thousands grouping, so 1234.5 becomes 1,234.50 and 12 becomes 12.00.
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        String currencySymbol = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);

        // A null or non-positive price hides the price. With price 20, amount 15, credit 5 and
        // symbol $, the price reads $20.00 struck through and the discount line reads $15.00 +
        // $5.00 GTD; with credit 0 the price is plain and the discount line is hidden.
        if (businessService.getDisplayPrice() != null && businessService.getDisplayPrice() > 0) {

            tvServicePrice.setVisibility(View.VISIBLE);
            if (businessService != null) {
                tvServicePrice.setText(currencySymbol + formatter.format(businessService.getDisplayPrice()));
                tvServiceDiscount.setText(currencySymbol + formatter.format(businessService.getDisplayAmount())
                        + " + " + currencySymbol + formatter.format(businessService.getDisplayCredit()) + " GTD");
                if (businessService.getDisplayCredit() > 0) {

                    // invalidate asks for a redraw so the new strikeThrough value takes effect on
                    // screen.
                    tvServicePrice.strikeThrough = true;
                    tvServicePrice.invalidate();
                    tvServiceDiscount.setVisibility(View.VISIBLE);
                } else {

                    tvServicePrice.strikeThrough = false;
                    tvServicePrice.invalidate();
                    tvServiceDiscount.setVisibility(View.GONE);
                }
            }
        } else {

            tvServicePrice.setVisibility(View.GONE);
        }

        // With no deliveries nothing in this block runs, including the change to the delivery
        // icon's visibility.
        if (businessService.getSupportedDeliveries() != null && businessService.getSupportedDeliveries().size() > 0) {

            ivDelivery.setVisibility(View.VISIBLE);
            // With a single delivery only its matching row shows: type 0 fills the self-collect
            // row, any other type fills the shipping row.
            if (businessService.getSupportedDeliveries().size() == 1) {

                double price = businessService.getSupportedDeliveries().get(0).getPrice();
                // Delivery type 0 is buyer self collect
                if (businessService.getSupportedDeliveries().get(0).getType() == 0) {
                    rlBuyerSelfCollect.setVisibility(View.VISIBLE);
                    rlShipping.setVisibility(View.GONE);
                    tvSelfCollectPrice.setText(currencySymbol + formatter.format(price));
                } else {
                    rlBuyerSelfCollect.setVisibility(View.GONE);
                    rlShipping.setVisibility(View.VISIBLE);
                    tvShipppingPrice.setText(currencySymbol + formatter.format(price));
                }
            } else {

                // With several deliveries both rows show and each entry writes its price into the
                // row for its type; a later entry of the same type overwrites an earlier one, and
                // a row with no matching entry keeps its previous text.
                rlBuyerSelfCollect.setVisibility(View.VISIBLE);
                rlShipping.setVisibility(View.VISIBLE);
                for (int i = 0; i < businessService.getSupportedDeliveries().size(); i++) {

                    double price = businessService.getSupportedDeliveries().get(i).getPrice();
                    if (businessService.getSupportedDeliveries().get(i).getType() == 0) {
                        tvSelfCollectPrice.setText(currencySymbol + formatter.format(price));
                    } else {
                        tvShipppingPrice.setText(currencySymbol + formatter.format(price));
                    }
                }
            }
        }

        tvBusinessDesc.setText(businessService.getSummary());


        // Sizes the photo from the screen width. For a shopping service of a shopping business it
        // is the width minus two vertical margins; otherwise it is 60 percent of the width minus
        // two horizontal margins. On a 1080-pixel screen with 48-pixel margins that gives 984, or
        // (1080 - 96) * 0.6 = 590.4, truncated to 590.
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) ivServiceProfilePhoto.getLayoutParams();
        // Falls back to new params when the view has none, so the height assignment below has an
        // object to write to.
        if (imageLayoutParams == null) {
            imageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        imageLayoutParams.height =
                catType != TGTCategoryType.EShopping || bizType != TGTCategoryType.EShopping
                        ? (int) ((double) (point.x - 2 * getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin)) * 0.6)
                        : point.x - 2 * getResources().getDimensionPixelOffset(R.dimen.activity_vertical_margin);
        ivServiceProfilePhoto.setLayoutParams(imageLayoutParams);
        // The placeholder comes from the service category and shows until the image at the service
        // URI loads.
        ivServiceProfilePhoto.getHierarchy().setPlaceholderImage(catType.getExploreIconRes(), ScalingUtils.ScaleType.CENTER_CROP);
        ivServiceProfilePhoto.setImageURI(DisplayHelper.getServiceImageUri(businessService, true, true));
        // The play overlay appears only for a service with a profile video; onClickServiceVideo
        // checks the same condition before opening it.
        if (!TextUtils.isEmpty(businessService.getProfileVideo())) {
            ivVideoPlay.setVisibility(View.VISIBLE);
        } else {
            ivVideoPlay.setVisibility(View.GONE);
        }

        // The book button stays hidden until the business is loaded and known to be on sale.
        if (business != null && business.getOnSale()) {
            bookServiceButton.setVisibility(View.VISIBLE);
        } else {
            bookServiceButton.setVisibility(View.GONE);
        }


        // Pushes the current service into each attached ServiceDetailFragment, so a later detailed
        // copy reaches the fragment as well as the header.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof ServiceDetailFragment) {
                    ((ServiceDetailFragment) fragment).setService(businessService);
                }
            }
        }
        return;
    }

    /**
     * Opens the business screen straight from the field, which is still null if no fetch has
     * succeeded yet.
     */
    @OnClick(R.id.tv_business_name)
    public void onClickBusinessName(View view) {
        Navigator.openBusinessDetailWithRefresh(this, business, true);
    }

    /**
     * Handles the book button. With no business yet it fetches one, redraws and goes straight to
     * purchaseService without checking the on-sale flag. With a business already loaded, one that
     * is not on sale gets the call prompt instead.
     */
    private void bookService() {

        if (business == null) {
            BusinessManager.getInstance().fetchBusiness(businessService.getBusinessId(), 20, 1)
                    .compose(bindToLifecycle())
                    .compose(Utils.<BusinessGetResponse>singleWithProgress(ServiceDetailActivity.this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BusinessGetResponse>() {
                        @Override
                        public void accept(BusinessGetResponse response) throws Exception {
                            if (response.isOk()) {
                                business = response.getBusiness();
                                updateViews();
                                purchaseService();
                            } else {
                                Utils.showSnackbarText(ServiceDetailActivity.this, response.getErrorMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Utils.showSnackbarText(ServiceDetailActivity.this, throwable.getMessage());
                        }
                    });
        } else {
            if (!business.getOnSale()) {
                promptCall();
            } else {
                purchaseService();
            }
        }
    }

    /**
     * Clears first so that repeated menu creation doesn't leave duplicate share and view-business
     * items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        menu.clear();
        getMenuInflater().inflate(R.menu.menu_service_detail, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @OnClick(R.id.iv_video_play)
    public void onClickServiceVideo(View view) {
        if (!TextUtils.isEmpty(businessService.getProfileVideo())) {
            Navigator.openVideoFile(ServiceDetailActivity.this, businessService.getProfileVideo());
        }
    }

    /**
     * Routes the five header action icons. The id is read into a final local before the fetch
     * because the callback runs later. After a successful fetch the header is redrawn and the
     * click is replayed through handleActionClick; a failed fetch drops the click and shows the
     * error.
     */
    @OnClick({R.id.iv_map, R.id.iv_nearby, R.id.iv_chat, R.id.iv_add_business, R.id.iv_phone})
    public void onMenuClick(final View view) {
        final int id = view.getId();
        if (business == null) {
            BusinessManager.getInstance().fetchBusiness(businessService.getBusinessId(), 20, 1)
                    .compose(bindToLifecycle())
                    .compose(Utils.<BusinessGetResponse>singleWithProgress(ServiceDetailActivity.this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BusinessGetResponse>() {
                        @Override
                        public void accept(BusinessGetResponse response) throws Exception {
                            if (response.isOk()) {
                                business = response.getBusiness();
                                updateViews();
                                handleActionClick(id);
                            } else {
                                Utils.showSnackbarText(ServiceDetailActivity.this, response.getErrorMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Utils.showSnackbarText(ServiceDetailActivity.this, throwable.getMessage());
                        }
                    });
        } else {
            handleActionClick(view.getId());
        }
    }

    /**
     * The view-business item follows the same fetch-then-act pattern as onMenuClick and returns
     * true at once, before the fetch completes, to mark the item handled. Share goes to the
     * dialog, and any other item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.menu_view_business) {
            if (business == null) {
                BusinessManager.getInstance().fetchBusiness(businessService.getBusinessId(), 20, 1)
                        .compose(bindToLifecycle())
                        .compose(Utils.<BusinessGetResponse>singleWithProgress(ServiceDetailActivity.this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BusinessGetResponse>() {
                            @Override
                            public void accept(BusinessGetResponse response) throws Exception {
                                if (response.isOk()) {
                                    business = response.getBusiness();
                                    updateViews();
                                    Navigator.openBusinessDetailWithRefresh(ServiceDetailActivity.this, business, true);
                                } else {
                                    Utils.showSnackbarText(ServiceDetailActivity.this, response.getErrorMessage());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Utils.showSnackbarText(ServiceDetailActivity.this, throwable.getMessage());
                            }
                        });
            } else {
                Navigator.openBusinessDetailWithRefresh(this, business, true);
            }
            return true;
        } else if (id == R.id.menu_item_share) {

            showShareDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Unbinds after the base teardown and clears the reference, so a second call does nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    @SuppressLint("InflateParams")
    protected void setupContent(Bundle savedInstanceState) {

        super.setupContent(savedInstanceState);


        headerView = LayoutInflater.from(this).inflate(R.layout.include_service_detail_header, null);
        unbinder = ButterKnife.bind(this, headerView);


        // The action bar may be absent, so the title and up navigation are set only when it
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.nearby_business_details_service);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Loads the screen. setContentView must come before findViewById for the book button, and a
     * missing service extra finishes the activity before anything reads it. The detail request,
     * wrapped by APITranslate.withLoginRetry, and the business fetch run as one chain under a
     * single progress indicator.
     */
    @Override
    @SuppressLint("InflateParams")
    protected void onServicesReady() {
        super.onServicesReady();

        setContentView(R.layout.activity_service_detail);
        bookServiceButton = (GTButton) findViewById(R.id.btn_book_service);
        bookServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookService();
            }
        });

        // The key must match the one the caller used when building the intent; a missing extra
        // ends the screen.
        businessService = getIntent().getParcelableExtra("INTENT_EXT_BUSINESS_SERVICE");
        if (businessService == null) {
            finish();
            return;
        }

        // The first draw uses only the intent copy, because business is still null here.
        updateViews();
        APITranslate.withLoginRetry(ApiManager.getApiService().businessServiceDetail(businessService.getMid()))
                .flatMap(new Function<BusinessServiceDetailResponse, SingleSource<?>>() {
                    @Override
                    public SingleSource<?> apply(BusinessServiceDetailResponse response) throws Exception {

                        // On success the server copy replaces the field, but values from the
                        // intent copy are carried over. A server price of 0 is replaced by the
                        // passed-in one, and the random key is always restored, even when it is
                        // null. The business fetch returned below becomes the chain's next value.
                        if (response.isOk()) {

                            // Keep the price and random key of the service passed in
                            double price = 0;
                            String randomKey = null;
                            if (businessService != null) {
                                price = businessService.getDisplayPrice();
                                randomKey = businessService.getRandomKey();
                            }
                            businessService = response.getService();
                            if (businessService.getDisplayPrice() == 0) {

                                businessService.setDisplayPrice(price);
                            }
                            businessService.setRandomKey(randomKey);
                            return BusinessManager.getInstance().fetchBusiness(businessService.getBusinessId(), 20, 1);
                        } else {
                            Utils.showSnackbarText(ServiceDetailActivity.this, response.getErrorMessage());
                            return Single.error(new Throwable(response.getErrorMessage()));
                        }
                    }
                }).compose(bindToLifecycle())
                .compose(Utils.<Object>singleWithProgress(ServiceDetailActivity.this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        // flatMap is typed to any source, so the value is checked before the cast;
                        // only a BusinessGetResponse starts the follow-up work.
                        if (object instanceof BusinessGetResponse) {
                            BusinessGetResponse response = (BusinessGetResponse) object;
                            if (response.isOk()) {
                                business = response.getBusiness();
                                // Once the business arrives the view is recorded, the detail
                                // fragment is attached for the now-detailed service, and the
                                // header is redrawn with the business known.
                                recordBusinessView(business);
                                registerNetworkReceiver();
                                updateViews();
                            } else {
                                Utils.showSnackbarText(ServiceDetailActivity.this, response.getErrorMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(ServiceDetailActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * Tells the base class this activity needs no EventBus handling of its own.
     */
    @Override
    protected boolean usesEventBus() {

        return false;
    }

    /**
     * Supplies the bound header for InlineHeaderViewProvider; it is null until setupContent has
     * inflated it.
     */
    @Override
    public View getHeaderView() {
        return headerView;
    }

    @Override
    public boolean shouldDisallowInterceptFromHeader() {
        return false;
    }

    /**
     * Chooses how to reach the merchant. A positive qbId offers an in-app audio call after
     * confirmation; otherwise the phone number is dialed. Cancelling the dialog is routed to a No
     * answer, so nothing happens.
     */
    private void promptCall() {

        if (business == null) {
            Utils.showSnackbarText(this, getString(R.string.nearby_contact_details_nearby_contact_details_user_no_phone));
            return;
        }

        if (business.getQbId() != null && business.getQbId() > 0) {
            GenericAlertDialog.showDialogWithDefaultIcon(this, null,
                    getString(R.string.meta_text_call_merchant_by_qb),
                    getString(R.string.common_button_yes), getString(R.string.common_button_no), new GenericAlertDialog.AlertButtonClickListener() {
                        @Override
                        public void onDialogCancelled(DialogInterface dialog) {
                            onButtonClick(dialog, false);
                        }

                        @Override
                        public void onButtonClick(DialogInterface dialog, boolean isPositiveButton) {

                            if (isPositiveButton)
                                startAudioCall();
                        }
                    });
        } else {
            dialPhoneNumber();
        }
        return;
    }

    /**
     * Dials the business phone after a confirmation that names the number. For a phone string "Tel
     * 61234567  " the split gives Tel, 61234567 and empty entries, and the empty ones are skipped,
     * so 61234567 is used.
     */
    private void dialPhoneNumber() {

        if (business == null) {
            Utils.showSnackbarText(this, getString(R.string.nearby_contact_details_nearby_contact_details_user_no_phone));
            return;
        }

        String phone = "";


        // Use the last non-empty space separated entry
        String[] phoneArr = null;
        if (!TextUtils.isEmpty(business.getPhone())) {
            phoneArr = business.getPhone().split(" ");
        }
        if (phoneArr != null) {
            for (String oPhone : phoneArr) {
                oPhone = oPhone.trim();
                if (!TextUtils.isEmpty(oPhone)) {
                    phone = oPhone;
                }
            }
        }


        // An empty or missing number shows the no-phone message instead of a dialog.
        if (!TextUtils.isEmpty(phone)) {

            final String number = phone;
            GenericAlertDialog.showDialogWithDefaultIcon(this, null,
                    getString(R.string.meta_text_call_merchant) + " " + phone + " ?",
                    getString(R.string.common_button_yes), getString(R.string.common_button_no), new GenericAlertDialog.AlertButtonClickListener() {
                        @Override
                        public void onDialogCancelled(DialogInterface dialog) {
                            onButtonClick(dialog, false);
                        }

                        @Override
                        public void onButtonClick(DialogInterface dialog, boolean isPositiveButton) {
                            if (isPositiveButton) {
                                try {
                                    // ACTION_CALL places the call directly and needs the
                                    // CALL_PHONE permission; without it startActivity throws
                                    // SecurityException, which is only printed.
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + number));
                                    try {
                                        startActivity(intent);
                                    } catch (SecurityException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(ServiceDetailActivity.this, "your Activity is not found", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        } else {

            Utils.showSnackbarText(this, getString(R.string.nearby_contact_details_nearby_contact_details_user_no_phone));
        }
    }

    /**
     * Starts an outgoing audio call through the business's private chat session; if no session is
     * returned nothing happens, and a business without a positive qbId gets the not-online
     * message.
     */
    private void startAudioCall() {
        if (business != null && business.getQbId() != null && business.getQbId() > 0) {
            NewsFeedChatSessionPrivate privateGroup = NewsFeedChatSessionManager.getInstance()
                    .getPrivateSessionForBusiness(business);
            if (privateGroup != null) {
                RTCCallActivity.startCall(this, QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO,
                        privateGroup,
                        TQBWebRTCCallDirectionType.OUTGOING);
            }
        } else {
            Utils.showSnackbarText(this, getString(R.string.nearby_contact_details_user_no_online));
        }
    }

    /**
     * Opens the private chat with the business under the same qbId rule as startAudioCall, doing
     * nothing when no session is returned.
     */
    private void openPrivateChat() {
        if (business != null && business.getQbId() != null && business.getQbId() > 0) {
            NewsFeedChatSessionPrivate privateGroup = NewsFeedChatSessionManager.getInstance()
                    .getPrivateSessionForBusiness(business);
            if (privateGroup != null) {
                Navigator.openChatSession(this, privateGroup);
            }
        } else {
            Utils.showSnackbarText(this, getString(R.string.nearby_contact_details_user_no_online));
        }
    }

    /**
     * Requires a loaded business. An unclaimed business gets the call prompt, and a user who still
     * needs verification gets the email dialog and stops there. An insurance service with a
     * website opens that site in a web view. Otherwise a one-item cart for this business starts
     * checkout with request code 16, using a ShoppingCartItemGTATravel for EGta-sourced businesses
     * and a ShoppingCartItemCommon for the rest.
     */
    private void purchaseService() {

        if (!business.isClaimed()) {
            promptCall();
        } else {
            if (GTAccountManager.getInstance().getCurrentUser().isVerificationNeeded()) {
                UIDialogHelper.showEmailVerificationDialog(ServiceDetailActivity.this);
                return;
            }
            if (businessService.getCategoryType() == TGTCategoryType.EInsurance
                    && !TextUtils.isEmpty(businessService.getWebsite())) {

                Navigator.openCommonWebView(this, businessService.getName(), businessService.getWebsite(),
                        TWebViewType.ECommonWebView);
            } else {

                ShoppingCart cart = new ShoppingCart();
                cart.setBusiness(business);
                ShoppingCartItemBase bookingServiceItem;
                if (business.getSource() == TGTBusinessSource.EGta) {
                    bookingServiceItem = new ShoppingCartItemGTATravel(businessService);
                } else {
                    bookingServiceItem = new ShoppingCartItemCommon(businessService);
                }
                cart.getItems().add(bookingServiceItem);
                Navigator.startOrderCheckOutForResult(this, cart, 16);
            }
        }
    }
}
