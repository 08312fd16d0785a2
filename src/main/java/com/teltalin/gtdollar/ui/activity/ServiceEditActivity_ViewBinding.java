/*
 * Connects a ServiceEditActivity to the form views of its layout. The constructor fills the
 * activity's fields with required views: spinners, text inputs, checkboxes, a seek bar and the
 * picture, video and description-photo lists. It also attaches debouncing click listeners to four
 * views, and these forward to the activity's handlers. The edit-service button is bound for its
 * click only and never stored in a field, while shelfProduct is called without the view argument.
 * unbind works only once: it nulls every field, detaches the four listeners and forgets the views.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.teltalin.util.ui.view.GTRecycleView;

public class ServiceEditActivity_ViewBinding implements Unbinder {
    /**
     * Activity receiving the bindings. Setting it to null in unbind makes a second unbind throw.
     */
    private ServiceEditActivity target;

    /**
     * Each view with a listener is kept here, so unbind can clear its listener even for
     * btn_edit_service, which has no field in the activity.
     */
    private View viewServiceImage;
    private View viewSelfCollectionAddress;
    private View viewEditService;
    private View viewShelfProduct;

    /**
     * Must run on the UI thread. Each lookup throws if its id is missing from the layout, naming
     * the quoted field or method in the message.
     */
    @UiThread
    public ServiceEditActivity_ViewBinding(final ServiceEditActivity target, View source) {
        this.target = target;

        View view;
        // The image view is fetched once and reused for both the typed field and the listener.
        view = Utils.findRequiredView(source, R.id.iv_service_image, "field 'ivServiceImage' and method 'onClickServiceImage'");
        target.ivServiceImage = Utils.castView(view, R.id.iv_service_image, "field 'ivServiceImage'", SimpleDraweeView.class);
        viewServiceImage = view;
        // The debouncing listener ignores a click that arrives while a previous one is still
        // pending, so one tap produces one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickServiceImage(v);
            }
        });
        // Some ids here are written in camelCase (ivPlay, spinServiceType and the others) rather
        // than snake_case. The R.id names must match the layout exactly as written.
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
        // Every GTSpinner cast requires the layout to declare that class for the id. Any other
        // widget type makes binding fail.
        target.spinServiceType = Utils.findRequiredViewAsType(source, R.id.spinServiceType, "field 'spinServiceType'", GTSpinner.class);
        target.spinShoppingType = Utils.findRequiredViewAsType(source, R.id.spinShoppingType, "field 'spinShoppingType'", GTSpinner.class);
        target.spinShoppingSubtype = Utils.findRequiredViewAsType(source, R.id.spinShoppingSubtype, "field 'spinShoppingSubtype'", GTSpinner.class);
        target.etServiceName = Utils.findRequiredViewAsType(source, R.id.et_service_name, "field 'etServiceName'", EditText.class);
        target.etExternalLink = Utils.findRequiredViewAsType(source, R.id.et_external_link, "field 'etExternalLink'", EditText.class);
        target.llExternalLink = Utils.findRequiredViewAsType(source, R.id.ll_external_link, "field 'llExternalLink'", TextInputLayout.class);
        target.spinHotelStar = Utils.findRequiredViewAsType(source, R.id.spinHotelStar, "field 'spinHotelStar'", GTSpinner.class);
        target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
        target.etProductDiscount = Utils.findRequiredViewAsType(source, R.id.et_product_discount, "field 'etProductDiscount'", EditText.class);
        // The discount is bound both as a text field and as a seek bar. Keeping the two in step is
        // left to the activity.
        target.seekBarProductDiscount = Utils.findRequiredViewAsType(source, R.id.seek_bar_product_discount, "field 'seekBarProductDiscount'", SeekBar.class);
        target.cbSelfCollect = Utils.findRequiredViewAsType(source, R.id.cb_self_collect, "field 'cbSelfCollect'", CheckBox.class);
        // This relative layout is stored as a field and also acts as a click target that forwards
        // to onClickSelectAddress.
        view = Utils.findRequiredView(source, R.id.rl_self_collection_address, "field 'rlSelfCollectionAddress' and method 'onClickSelectAddress'");
        target.rlSelfCollectionAddress = Utils.castView(view, R.id.rl_self_collection_address, "field 'rlSelfCollectionAddress'", RelativeLayout.class);
        viewSelfCollectionAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSelectAddress(v);
            }
        });
        target.cbDelivery = Utils.findRequiredViewAsType(source, R.id.cb_delivery, "field 'cbDelivery'", CheckBox.class);
        target.spinDeliveryMethod = Utils.findRequiredViewAsType(source, R.id.spin_delivery_method, "field 'spinDeliveryMethod'", GTSpinner.class);
        target.etDeliveryFee = Utils.findRequiredViewAsType(source, R.id.et_delivery_fee, "field 'etDeliveryFee'", EditText.class);
        target.llDeliveryContent = Utils.findRequiredViewAsType(source, R.id.ll_delivery_content, "field 'llDeliveryContent'", LinearLayout.class);
        target.llDelivery = Utils.findRequiredViewAsType(source, R.id.ll_delivery, "field 'llDelivery'", LinearLayout.class);
        target.llCollectionMethod = Utils.findRequiredViewAsType(source, R.id.ll_collection_method, "field 'llCollectionMethod'", LinearLayout.class);
        target.etShoppingFee = Utils.findRequiredViewAsType(source, R.id.et_shopping_fee, "field 'etShoppingFee'", EditText.class);
        target.etQuantity = Utils.findRequiredViewAsType(source, R.id.et_quantity, "field 'etQuantity'", EditText.class);
        target.etEffectiveDate = Utils.findRequiredViewAsType(source, R.id.et_effective_date, "field 'etEffectiveDate'", EditText.class);
        target.etExpiryDate = Utils.findRequiredViewAsType(source, R.id.et_expiry_date, "field 'etExpiryDate'", EditText.class);
        target.etSummary = Utils.findRequiredViewAsType(source, R.id.et_summary, "field 'etSummary'", EditText.class);
        target.tvPhoto = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
        target.recyclerViewPictures = Utils.findRequiredViewAsType(source, R.id.recycler_view_pictures, "field 'recyclerViewPictures'", GTRecycleView.class);
        target.tvVideos = Utils.findRequiredViewAsType(source, R.id.tv_videos, "field 'tvVideos'", TextView.class);
        target.recyclerViewVideos = Utils.findRequiredViewAsType(source, R.id.recycler_view_videos, "field 'recyclerViewVideos'", GTRecycleView.class);
        // The shelf button's handler takes no arguments, so the tapped view is dropped when
        // forwarding.
        view = Utils.findRequiredView(source, R.id.btn_shelf_product, "field 'btnShelfProduct' and method 'shelfProduct'");
        target.btnShelfProduct = Utils.castView(view, R.id.btn_shelf_product, "field 'btnShelfProduct'", GTButton.class);
        viewShelfProduct = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shelfProduct();
            }
        });
        // The description-photo list and its container are bound as plain fields, with no
        // listener.
        target.recyclerViewDescrptionPhotos = Utils.findRequiredViewAsType(source, R.id.recycler_view_descrption_photos, "field 'recyclerViewDescrptionPhotos'", GTRecycleView.class);
        target.rlDescriptionPhotos = Utils.findRequiredViewAsType(source, R.id.rl_description_photos, "field 'rlDescriptionPhotos'", RelativeLayout.class);
        // Only the method name is quoted, because this button is never stored in the activity. The
        // local viewEditService field is the only reference to it.
        view = Utils.findRequiredView(source, R.id.btn_edit_service, "method 'editService'");
        viewEditService = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editService(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ServiceEditActivity target = this.target;
        // Guards against double unbinding. After the first call target is null, and going on would
        // dereference nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the activity release its views. Code in the activity that reads
        // them after unbind will see null.
        target.ivServiceImage = null;
        target.ivPlay = null;
        target.spinServiceType = null;
        target.spinShoppingType = null;
        target.spinShoppingSubtype = null;
        target.etServiceName = null;
        target.etExternalLink = null;
        target.llExternalLink = null;
        target.spinHotelStar = null;
        target.etPrice = null;
        target.etProductDiscount = null;
        target.seekBarProductDiscount = null;
        target.cbSelfCollect = null;
        target.rlSelfCollectionAddress = null;
        target.cbDelivery = null;
        target.spinDeliveryMethod = null;
        target.etDeliveryFee = null;
        target.llDeliveryContent = null;
        target.llDelivery = null;
        target.llCollectionMethod = null;
        target.etShoppingFee = null;
        target.etQuantity = null;
        target.etEffectiveDate = null;
        target.etExpiryDate = null;
        target.etSummary = null;
        target.tvPhoto = null;
        target.recyclerViewPictures = null;
        target.tvVideos = null;
        target.recyclerViewVideos = null;
        target.btnShelfProduct = null;
        target.recyclerViewDescrptionPhotos = null;
        target.rlDescriptionPhotos = null;

        // The listeners are removed last. They capture the final target parameter, so leaving them
        // attached would keep the activity reachable from its views.
        viewServiceImage.setOnClickListener(null);
        viewServiceImage = null;
        viewSelfCollectionAddress.setOnClickListener(null);
        viewSelfCollectionAddress = null;
        viewShelfProduct.setOnClickListener(null);
        viewShelfProduct = null;
        // btn_edit_service is released through this field alone, since the activity holds no
        // reference to it.
        viewEditService.setOnClickListener(null);
        viewEditService = null;
    }
}
