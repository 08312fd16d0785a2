/*
 * Connects a ServiceDetailActivity to the views of its layout. The constructor looks up each
 * required view under the source view and stores it in the activity's field. For seven clickable
 * views it also attaches a debouncing click listener that forwards to an activity method. Five
 * icons share onMenuClick, so that method must tell them apart by the view it receives. unbind
 * reverses all of this exactly once: it clears the activity's view fields, strips the listeners
 * and drops the held views, and a second call throws.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.view.StrokeTextView;

public class ServiceDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private ServiceDetailActivity target;

    /**
     * Clickable views are kept here as well as in the activity, so unbind can still reach them to
     * remove their listeners after it has nulled the activity's fields.
     */
    private View viewBusinessName;
    private View viewServiceProfilePhoto;
    private View viewPhone;
    private View viewChat;
    private View viewAddBusiness;
    private View viewMap;
    private View viewNearby;

    /**
     * Must run on the UI thread. Every lookup is required: if an id is absent from the layout, the
     * lookup throws, and the quoted field and method names appear in the message.
     */
    @UiThread
    public ServiceDetailActivity_ViewBinding(final ServiceDetailActivity target, View source) {
        this.target = target;

        View view;
        target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tvServiceName'", TextView.class);
        // The view is found once and then cast for the field, so the field and the click listener
        // refer to the same instance.
        view = Utils.findRequiredView(source, R.id.tv_business_name, "field 'tvBusinessName' and method 'onClickBusinessName'");
        target.tvBusinessName = Utils.castView(view, R.id.tv_business_name, "field 'tvBusinessName'", TextView.class);
        viewBusinessName = view;
        // ButterKnife's debouncing listener drops a click that arrives while a previous click is
        // still pending, so a fast double tap forwards one call only.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBusinessName(v);
            }
        });
        // A tap on the profile photo is routed to onClickServiceVideo. The ivVideoPlay view bound
        // below gets no listener of its own.
        view = Utils.findRequiredView(source, R.id.iv_service_profile_photo, "field 'ivServiceProfilePhoto' and method 'onClickServiceVideo'");
        target.ivServiceProfilePhoto = Utils.castView(view, R.id.iv_service_profile_photo, "field 'ivServiceProfilePhoto'", SimpleDraweeView.class);
        viewServiceProfilePhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickServiceVideo(v);
            }
        });
        target.ivVideoPlay = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'ivVideoPlay'", ImageView.class);
        // The cast type must match the class declared in the layout, or binding fails here.
        target.tvServicePrice = Utils.findRequiredViewAsType(source, R.id.tv_service_price, "field 'tvServicePrice'", StrokeTextView.class);
        target.tvServiceDiscount = Utils.findRequiredViewAsType(source, R.id.tv_service_discount, "field 'tvServiceDiscount'", TextView.class);
        // The phone, chat, add-business, map and nearby icons all call onMenuClick with the tapped
        // view. The handler can only distinguish them through that argument.
        view = Utils.findRequiredView(source, R.id.iv_phone, "field 'ivPhone' and method 'onMenuClick'");
        target.ivPhone = Utils.castView(view, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
        viewPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_chat, "field 'ivChat' and method 'onMenuClick'");
        target.ivChat = Utils.castView(view, R.id.iv_chat, "field 'ivChat'", ImageView.class);
        viewChat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add_business, "field 'ivAddBusiness' and method 'onMenuClick'");
        target.ivAddBusiness = Utils.castView(view, R.id.iv_add_business, "field 'ivAddBusiness'", ImageView.class);
        viewAddBusiness = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_map, "field 'ivMap' and method 'onMenuClick'");
        target.ivMap = Utils.castView(view, R.id.iv_map, "field 'ivMap'", ImageView.class);
        viewMap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_nearby, "field 'ivNearby' and method 'onMenuClick'");
        target.ivNearby = Utils.castView(view, R.id.iv_nearby, "field 'ivNearby'", ImageView.class);
        viewNearby = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        // The views from here on are display-only and get no listeners, so unbind only has to null
        // their fields.
        target.tvBusinessDesc = Utils.findRequiredViewAsType(source, R.id.tv_business_desc, "field 'tvBusinessDesc'", TextView.class);
        target.tvSelfCollectPrice = Utils.findRequiredViewAsType(source, R.id.tv_self_collect_price, "field 'tvSelfCollectPrice'", TextView.class);
        target.rlBuyerSelfCollect = Utils.findRequiredViewAsType(source, R.id.rl_buyer_self_collect, "field 'rlBuyerSelfCollect'", RelativeLayout.class);
        target.tvShipppingPrice = Utils.findRequiredViewAsType(source, R.id.tv_shippping_price, "field 'tvShipppingPrice'", TextView.class);
        target.rlShipping = Utils.findRequiredViewAsType(source, R.id.rl_shipping, "field 'rlShipping'", RelativeLayout.class);
        target.ivDelivery = Utils.findRequiredViewAsType(source, R.id.iv_delivery, "field 'ivDelivery'", ImageView.class);
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
        target.rlServiceProfile = Utils.findRequiredViewAsType(source, R.id.rl_service_profile, "field 'rlServiceProfile'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ServiceDetailActivity target = this.target;
        // A second unbind fails here instead of running setOnClickListener on view fields that
        // were already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvServiceName = null;
        target.tvBusinessName = null;
        target.ivServiceProfilePhoto = null;
        target.ivVideoPlay = null;
        target.tvServicePrice = null;
        target.tvServiceDiscount = null;
        target.ivPhone = null;
        target.ivChat = null;
        target.ivAddBusiness = null;
        target.ivMap = null;
        target.ivNearby = null;
        target.tvBusinessDesc = null;
        target.tvSelfCollectPrice = null;
        target.rlBuyerSelfCollect = null;
        target.tvShipppingPrice = null;
        target.rlShipping = null;
        target.ivDelivery = null;
        target.tvDistance = null;
        target.rlServiceProfile = null;

        // Each listener is removed before its reference is dropped, because the view may outlive
        // the binding and a listener left in place would keep calling into the activity.
        viewBusinessName.setOnClickListener(null);
        viewBusinessName = null;
        viewServiceProfilePhoto.setOnClickListener(null);
        viewServiceProfilePhoto = null;
        viewPhone.setOnClickListener(null);
        viewPhone = null;
        viewChat.setOnClickListener(null);
        viewChat = null;
        viewAddBusiness.setOnClickListener(null);
        viewAddBusiness = null;
        viewMap.setOnClickListener(null);
        viewMap = null;
        viewNearby.setOnClickListener(null);
        viewNearby = null;
    }
}
