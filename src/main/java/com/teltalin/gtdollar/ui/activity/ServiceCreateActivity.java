/*
 * Collects the fields of a new business service in a form, keeps them in a BusinessService.Builder
 * and submits them through BusinessServiceManager.createService. The builder is the shared store:
 * fillServiceFromForm copies the widgets into it and refreshForm redraws the widgets from it, so
 * the spinner and media callbacks copy first and redraw second. onServicesReady inflates and binds
 * the layout, loads the shopping subtypes, creates the builder and wires the views before the
 * first redraw, and the other methods rely on that setup. Pressing create runs Saripaar
 * validation. On success the builder contents become a string map of request parameters, with
 * extra checks on collection method and pickup address for shopping services, and the server reply
 * decides whether the screen closes or a dialog or snackbar is shown.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.GTBuildConfig;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBGTCategoryType;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.BusinessServiceManager;
import com.teltalin.gtdollar.core.logic.GTCategoryTypeManager;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessAddress;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.business.SupportedDelivery;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.net.response.BusinessServiceCreateResponse;
import com.teltalin.gtdollar.model.SubType;
import com.teltalin.gtdollar.ui.GTSaripaar.GTDecimalRange;
import com.teltalin.gtdollar.ui.GTSaripaar.GTUrl;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.uihelper.SubTypeHelper;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.teltalin.util.ui.activity.base.TaskBaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.uihelper.DateSelectHelper;
import com.teltalin.util.ui.uihelper.GTTaskHelper;
import com.teltalin.util.util.GsonUtil;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.TimeFormatterUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own date-range listener, which receives the chosen range and derives one end of the
 * range from the other, and as the validation listener that receives the outcome of the create
 * button.
 */
public class ServiceCreateActivity extends TaskBaseActivity
        implements DateSelectHelper.OnDateSelectFactoryListener,
        Validator.ValidationListener {
    private static final String TAG = LogUtil.getTag(ServiceCreateActivity.class);
    @BindView(R.id.cb_delivery)
    CheckBox cbDelivery;
    @BindView(R.id.cb_self_collect)
    CheckBox cbSelfCollect;
    @GTDecimalRange(minValue = 0, maxValue = 100000000, sequence = 2)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Order(5)
    @BindView(R.id.et_delivery_fee)
    EditText etDeliveryFee;
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(7)
    @BindView(R.id.et_effective_date)
    EditText etEffectiveDate;
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(8)
    @BindView(R.id.et_expiry_date)
    EditText etExpiryDate;
    @GTUrl(messageResId = R.string.common_zvalidations_invalid_url)
    @Order(2)
    @BindView(R.id.et_external_link)
    EditText etExternalLink;
    /**
     * The lower bound is 0.01, so a zero price fails here while a zero delivery fee passes its own
     * range rule.
     */
    @GTDecimalRange(minValue = 0.01, maxValue = 100000000, sequence = 2)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Order(3)
    @BindView(R.id.et_price)
    EditText etPrice;
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(4)
    @BindView(R.id.et_product_discount)
    EditText etProductDiscount;
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(6)
    @BindView(R.id.et_quantity)
    EditText etQuantity;
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(1)
    @BindView(R.id.et_service_name)
    EditText etServiceName;
    /**
     * Carries no validation rule. refreshForm always hides it, but fillServiceFromForm still reads
     * its text into the builder.
     */
    @BindView(R.id.et_shopping_fee)
    EditText etShoppingFee;
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(9)
    @BindView(R.id.et_summary)
    EditText etSummary;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.iv_service_image)
    SimpleDraweeView ivServiceImage;
    @BindView(R.id.ll_collection_method)
    LinearLayout llCollectionMethod;
    @BindView(R.id.ll_delivery)
    LinearLayout llDelivery;
    @BindView(R.id.ll_delivery_content)
    LinearLayout llDeliveryContent;
    @BindView(R.id.ll_external_link)
    TextInputLayout llExternalLink;
    @BindView(R.id.rl_self_collection_address)
    RelativeLayout rlSelfCollectionAddress;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.spin_delivery_method)
    GTSpinner spinDeliveryMethod;
    @BindView(R.id.spinHotelStar)
    GTSpinner spinHotelStar;
    @BindView(R.id.spinServiceType)
    GTSpinner spinServiceType;
    @BindView(R.id.spinShoppingSubtype)
    GTSpinner spinShoppingSubtype;
    @BindView(R.id.spinShoppingType)
    GTSpinner spinShoppingType;
    /**
     * Holds the service being edited. It is created in onServicesReady, and the listeners,
     * callbacks and both form methods read and write it, so they need it to exist first.
     */
    private BusinessService.Builder builder;
    private DateSelectHelper dateSelectHelper;
    private Validator validator;
    /**
     * Shopping types loaded in onServicesReady. Their order matches the positions of the shopping
     * type spinner, so a spinner position indexes straight into this list.
     */
    private List<SubType> subTypes;
    /**
     * File paths of the picked media. isVideo decides how refreshForm previews them and is passed
     * to createService with both paths.
     */
    private String videoPath;
    private String imagePath;
    private boolean isVideo;
    /**
     * Set to true after the picker is opened from the service image. Photo and task results are
     * applied only while it is true.
     */
    private boolean photoPending;

    /**
     * Instantiates a new Service create activity.
     */
    public ServiceCreateActivity() {
        // Empty strings rather than null let the TextUtils.isEmpty checks in refreshForm fall
        // through to the placeholder image before any media is picked.
        imagePath = "";
        videoPath = "";
        photoPending = false;
        isVideo = false;
    }

    private void showDateFields() {
        etEffectiveDate.setVisibility(View.VISIBLE);
        etExpiryDate.setVisibility(View.VISIBLE);
    }

    private void hideHotelStar() {
        spinHotelStar.setVisibility(View.GONE);
    }

    private void showHotelStar() {
        spinHotelStar.setVisibility(View.VISIBLE);
    }

    private void setupCategorySpinners() {
        //Category Listing
        final List<String> list = new ArrayList<>();
        // Spinner positions match this list's order. The listener below and fillServiceFromForm
        // both turn a position back into a category by indexing getFilteredCategories, so both
        // depend on it returning the same order on each call.
        final List<DBGTCategoryType> categories = GTCategoryTypeManager.getInstance().getFilteredCategories();
        for (DBGTCategoryType category : categories) {
            list.add(category.getLocalizedName(this));
        }

        String[] array = new String[list.size()];
        list.toArray(array);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, array);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinServiceType.setAdapter(arrayAdapter);

        spinServiceType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Copying the form first keeps what the user has typed. refreshForm rewrites the
                // text fields from the builder, and without the copy they would go back to older
                // builder values.
                fillServiceFromForm();
                builder.setType(categories.get(i).getCategoryType());
                refreshForm();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Shopping Types Listing
        final List<String> types = new ArrayList<>();
        for (SubType subType : subTypes) {
            types.add(subType.getName());
        }
        ArrayAdapter<String> arrayAdapterShopping = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, types);
        arrayAdapterShopping.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinShoppingType.setAdapter(arrayAdapterShopping);

        spinShoppingType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SubType subType = subTypes.get(i);
                // The subtype adapter is rebuilt only when the code really changes. A setSelection
                // from refreshForm that lands on the already stored type leaves the subtype
                // spinner alone.
                if (!Utils.objectsEqual(builder.getSubType1(), subType.getTypeCode())) {
                    builder.setSubType1(subType.getTypeCode());
                    updateShoppingSubtypes();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Fills the subtype spinner from the builder's current first subtype. If nothing matches,
        // it starts empty.
        updateShoppingSubtypes();

    }

    /**
     * Finds the shopping type whose code equals the builder's subType1 and shows that type's sub
     * items. When no type matches, the adapter gets an empty list and the listener has nothing to
     * pick.
     */
    private void updateShoppingSubtypes() {
        //Shopping Sub Types Listing
        List<SubType> children = null;
        for (SubType subType : subTypes) {
            if (Utils.objectsEqual(builder.getSubType1(), subType.getTypeCode())) {
                children = subType.getSubItems();
                break;
            }
        }
        // A final copy so the anonymous listener can capture the list that the adapter was built
        // from.
        final List<SubType> shoppingSubtypes = children;
        final List<String> shoppingSubtypeStrings = new ArrayList<>();
        if (shoppingSubtypes != null) {
            for (SubType shoppingSubtype : shoppingSubtypes) {
                shoppingSubtypeStrings.add(shoppingSubtype.getName());
            }
        }
        ArrayAdapter<String> arrayAdapterShoppingSubType = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, shoppingSubtypeStrings);
        arrayAdapterShoppingSubType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinShoppingSubtype.setAdapter(arrayAdapterShoppingSubType);

        spinShoppingSubtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards the case where no parent type matched and the adapter is empty.
                if (shoppingSubtypes != null) {
                    SubType st = shoppingSubtypes.get(i);
                    builder.setSubType2(st.getTypeCode());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setupHotelStarSpinner() {
        final List<String> hotelStar = new ArrayList<>();
        // Five labels. Position 0 stands for one star and position 4 for five stars.
        hotelStar.add("1 " + getString(R.string.me_add_service_hotel_star));
        hotelStar.add("2 " + getString(R.string.me_add_service_hotel_star));
        hotelStar.add("3 " + getString(R.string.me_add_service_hotel_star));
        hotelStar.add("4 " + getString(R.string.me_add_service_hotel_star));
        hotelStar.add("5 " + getString(R.string.me_add_service_hotel_star));

        String[] arrayStar = new String[hotelStar.size()];
        hotelStar.toArray(arrayStar);
        ArrayAdapter<String> arrayAdapterStar = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrayStar);
        arrayAdapterStar.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinHotelStar.setAdapter(arrayAdapterStar);

        spinHotelStar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                fillServiceFromForm();
                // Rating is the position plus one. Picking the third entry, position 2, stores
                // rating 3, and refreshForm maps it back with rating minus one.
                builder.setRating(i + 1);
                refreshForm();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setupDeliveryViews() {
        cbDelivery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Only controls visibility. The delivery entry itself is built from the checkbox
                // state in fillServiceFromForm.
                llDeliveryContent.setVisibility(checked ? View.VISIBLE : View.GONE);
            }
        });

        cbSelfCollect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                rlSelfCollectionAddress.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });
        // Labels come from the delivery_method resource array. fillServiceFromForm stores position
        // plus one as the delivery type, so type 0 stays reserved for self-collect.
        ArrayAdapter<CharSequence> deliveryMethodAdapter = ArrayAdapter.createFromResource(this, R.array.delivery_method, android.R.layout.simple_spinner_item);
        deliveryMethodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinDeliveryMethod.setAdapter(deliveryMethodAdapter);

    }

    private void handleBackNavigation() {
        // The copy has to come first so hasContent sees text typed since the last copy.
        fillServiceFromForm();
        // Leaves at once when the build flag is off or nothing has been entered. Otherwise it asks
        // first; Yes finishes, and No has no listener, so it only closes the dialog.
        if (!GTBuildConfig.isEnabled() || builder == null || !builder.hasContent()) {
            finish();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.common_alert_title_warning))
                    .setMessage(getString(R.string.common_alert_title_dismiss_changes))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }

                    })
                    .setNegativeButton(android.R.string.no, null).show();
        }
    }

    /**
     * Copies every widget into the builder. Quantity, price and shopping fee are parsed only when
     * their text is non-empty and are expected to be numeric, because parseInt and parseDouble
     * throw on other text. An emptied field leaves the earlier builder value in place.
     */
    private void fillServiceFromForm() {
        final List<DBGTCategoryType> types = GTCategoryTypeManager.getInstance().getFilteredCategories();
        // The selected spinner position indexes the same filtered category list that filled the
        // spinner.
        builder.setType(types.get(spinServiceType.getSelectedItemPosition()).getCategoryType());
        builder.setName(etServiceName.getText().toString());
        if (!etQuantity.getText().toString().equals("")) {
            builder.setQuantity(Integer.parseInt(etQuantity.getText().toString()));
        }
        if (!etPrice.getText().toString().equals("")) {
            builder.setPrice(Double.parseDouble(String.valueOf(etPrice.getText())));
        }
        if (!etShoppingFee.getText().toString().equals("")) {
            builder.setShoppingFee(Double.parseDouble(etShoppingFee.getText().toString()));
        }
        // The field holds text like "15%". The sign is stripped and the value is divided by 100,
        // so "15%" is stored as 0.15.
        // An empty field is stored as 0.
        String discountText = etProductDiscount.getText().toString().replace("%", "");
        builder.setDiscountRate(TextUtils.isEmpty(discountText) ? 0d : Double.valueOf(discountText) / 100);
        builder.setSummary(etSummary.getText().toString());
        builder.setWebsite(etExternalLink.getText().toString());

        // The list is rebuilt on every call, so unchecking a box drops its entry. Self-collect is
        // added as type 0 with fee 0, before any delivery entry.
        List<SupportedDelivery> supportedDeliveries = new ArrayList<>();

        if (cbSelfCollect.isChecked()) {
            SupportedDelivery supportedDelivery = new SupportedDelivery(0, 0);
            supportedDeliveries.add(supportedDelivery);
        }
        if (cbDelivery.isChecked()) {
            double deliveryFee = 0;
            // An empty fee field counts as 0 rather than failing the parse.
            if (!TextUtils.isEmpty(etDeliveryFee.getText())) {
                deliveryFee = Double.valueOf(etDeliveryFee.getText().toString());
            }
            // Spinner position 0 becomes type 1. For example, the first method with fee text "5"
            // gives SupportedDelivery(1, 5.0).
            SupportedDelivery supportedDelivery = new SupportedDelivery(spinDeliveryMethod.getSelectedItemPosition() + 1, deliveryFee);
            supportedDeliveries.add(supportedDelivery);
        }

        builder.setSupportedDeliveries(supportedDeliveries);
    }

    /**
     * The date selector goes first because refreshForm, through hideDateFields, uses
     * dateSelectHelper. The category spinners read subTypes and the builder, which onServicesReady
     * sets up before this call.
     */
    private void initViews() {
        setupDateSelector();
        setupCategorySpinners();
        setupHotelStarSpinner();
        setupListeners();
        setupDeliveryViews();
    }

    private void setupDateSelector() {
        // The helper is bound to both date fields. This activity serves as the context and also as
        // the listener that gets onRangeChanged and the two date-derivation callbacks.
        dateSelectHelper = new DateSelectHelper(this, etEffectiveDate, etExpiryDate, false, this);
        Calendar calendarMin = Calendar.getInstance();
        calendarMin.clear();
        calendarMin.setTimeInMillis(System.currentTimeMillis());
        // Hour, minute and second are zeroed, so 15:42:10 today becomes 00:00:00 today and today
        // stays selectable as the earliest date.
        calendarMin.set(Calendar.HOUR_OF_DAY, 0);
        calendarMin.set(Calendar.MINUTE, 0);
        calendarMin.set(Calendar.SECOND, 0);
        Date date = calendarMin.getTime();
        // A previous range is restored only when both timestamps are present and positive.
        // Otherwise the helper starts with no selection.
        if (builder.getStartDateTimestamp() == null || builder.getEndDateTimestamp() == null || builder.getStartDateTimestamp() <= 0 || builder.getEndDateTimestamp() <= 0) {
            dateSelectHelper.setSelectedDates(null, null);
        } else {
            dateSelectHelper.setSelectedDates(new Date(builder.getStartDateTimestamp()), new Date(builder.getEndDateTimestamp()));
        }

        // An exception here is only printed, and setup continues with the titles.
        try {
            dateSelectHelper.setMinDate(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        dateSelectHelper.setTitles(getString(R.string.nearby_order_checkout_start_date), getString(R.string.nearby_order_checkout_end_date));

    }

    /**
     * Re-renders every view from builder.build(). Text fields get only values already stored in
     * the builder, so this overwrites what is shown with builder content. It runs on category and
     * star selection and after media results, each time after fillServiceFromForm has copied the
     * typed input into the builder.
     */
    @SuppressLint("SetTextI18n")
    private void refreshForm() {

        // Business type, payment type and delivery support decide which sections show. The service
        // values come from a fresh build of the builder.
        final Business business = BusinessManager.getInstance().getMyBusiness();
        final TGTCategoryType businessType = business.getCategoryType();
        final TGTCategoryType serviceType = builder.getType();
        final BusinessService service = builder.build();
        final int paymentType = business.getPaymentType();
        final boolean isDeliverySupported = business.isDeliverySupported();
        // The US symbols always give a '.' decimal separator, so the parseDouble calls in
        // fillServiceFromForm can read back what is written here; for example, 12.5 is shown as
        // "12.50".
        final DecimalFormat df = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));

        Uri uri = null;
        // A still image previews from its own path with the play icon hidden. For a video, the
        // preview uses videoPath when it is set and the play icon shows. In every other case,
        // including a video with an empty imagePath, the uri stays null.
        if (isVideo == false && !TextUtils.isEmpty(imagePath)) {
            uri = new Uri.Builder().scheme("file").path(this.imagePath).build();
            ivPlay.setVisibility(View.GONE);
        } else if (isVideo == true && !TextUtils.isEmpty(imagePath)) {
            if (!TextUtils.isEmpty(videoPath)) {
                uri = new Uri.Builder().scheme("file").path(this.videoPath).build();
            }
            ivPlay.setVisibility(View.VISIBLE);
        }
        if (uri == null) {
            // The fallback is a res: uri that points at the add-avatar drawable by its resource
            // id.
            uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.btn_addavatar)).build();
        }

        ivServiceImage.setImageURI(uri);

        //E-shopping
        if (businessType == TGTCategoryType.EShopping && serviceType == TGTCategoryType.EShopping) {
            spinShoppingType.setVisibility(View.VISIBLE);
            spinShoppingSubtype.setVisibility(View.VISIBLE);
            spinServiceType.setVisibility(View.GONE);
        } else {
            spinShoppingType.setVisibility(View.GONE);
            spinShoppingSubtype.setVisibility(View.GONE);
            spinServiceType.setVisibility(View.VISIBLE);
        }

        // Moves the category spinner to the builder's type. Selecting a different position makes
        // the spinner call its listener, which runs fillServiceFromForm and refreshForm again.
        for (int i = 0; i < GTCategoryTypeManager.getInstance().getFilteredCategories().size(); i++) {
            if (GTCategoryTypeManager.getInstance().getFilteredCategories().get(i).getCategoryType() == serviceType) {
                spinServiceType.setSelection(i);
                break;
            }
        }

        // Restores the shopping type position from subType1, then searches that type's sub items
        // for subType2.
        List<SubType> subSubTypes = null;
        for (int i = 0; i < subTypes.size(); i++) {
            if (Utils.objectsEqual(subTypes.get(i).getTypeCode(), builder.getSubType1())) {
                spinShoppingType.setSelection(i);
                subSubTypes = subTypes.get(i).getSubItems();
                break;
            }
        }
        if (subSubTypes != null) {
            for (int i = 0; i < subSubTypes.size(); i++) {
                if (Utils.objectsEqual(subSubTypes.get(i).getTypeCode(), builder.getSubType2())) {
                    spinShoppingSubtype.setSelection(i);
                    break;
                }
            }
        }

        etServiceName.setText(service.getName());
        // The link field shows only for insurance, but its text is set for every type, so a hidden
        // value is kept and still sent if it is non-empty.
        if (serviceType == TGTCategoryType.EInsurance) {
            llExternalLink.setVisibility(View.VISIBLE);
        } else {
            llExternalLink.setVisibility(View.GONE);
        }
        etExternalLink.setText(service.getWebsite());

        //Hotel
        switch (serviceType) {
            case EHotel:
                showHotelStar();
                break;
            default:
                hideHotelStar();
                break;
        }

        // A stored rating of 4 selects position 3. A null or non-positive rating leaves the
        // spinner where it is.
        if (service.getRating() != null && service.getRating() > 0) {
            spinHotelStar.setSelection(service.getRating() - 1);
        }

        if (service.getPrice() != null) {
            // A null price clears the field instead of showing "0.00", so the NotEmpty rule still
            // catches a missing price.
            etPrice.setText(df.format(service.getPrice()));
        } else {
            etPrice.setText("");
        }

        if (service.getDiscountRate() != null) {
            // The value is rounded to the nearest whole percent. For example, a rate of 0.29
            // shows as "29%".
            int percentage = (int) Math.round(service.getDiscountRate() * 100);
            etProductDiscount.setText(String.valueOf(percentage) + "%");
        } else {
            etProductDiscount.setText(String.valueOf(0) + "%");
        }

        // Moves the seek bar to the percentage just written. It does nothing when the two already
        // agree.
        syncDiscountTextToSeekBar();

        // Collection options show only when both the business and the service are shopping. The
        // delivery row also needs the business to support delivery and its payment type not to be
        // 1.
        if ((businessType == TGTCategoryType.EShopping) && (serviceType == TGTCategoryType.EShopping)) {
            llCollectionMethod.setVisibility(View.VISIBLE);
            if (isDeliverySupported && (paymentType != 1)) {
                llDelivery.setVisibility(View.VISIBLE);
            } else {
                llDelivery.setVisibility(View.GONE);
            }
        } else {
            llCollectionMethod.setVisibility(View.GONE);
        }
        // Restores the checkboxes from the stored deliveries. Type 0 checks self-collect, and any
        // other type checks delivery, writes the fee with two decimals and selects spinner
        // position type minus one, so type 1 selects the first method.
        if (service.getSupportedDeliveries() != null && service.getSupportedDeliveries().size() > 0) {
            llDeliveryContent.setVisibility(View.GONE);
            for (SupportedDelivery supportedDelivery : service.getSupportedDeliveries()) {
                if (supportedDelivery.getType() == 0) {
                    cbSelfCollect.setChecked(true);
                    rlSelfCollectionAddress.setVisibility(View.VISIBLE);
                } else {
                    cbDelivery.setChecked(true);
                    llDeliveryContent.setVisibility(View.VISIBLE);
                    double fee = supportedDelivery.getDisplayPrice();
                    int deliveryMethod = supportedDelivery.getType();
                    etDeliveryFee.setText(df.format(fee));
                    spinDeliveryMethod.setSelection(deliveryMethod - 1);
                }
            }

        } else {
            // With no stored deliveries both boxes are cleared and both sections hidden.
            cbSelfCollect.setChecked(false);
            cbDelivery.setChecked(false);
            rlSelfCollectionAddress.setVisibility(View.GONE);
            llDeliveryContent.setVisibility(View.GONE);
        }

        if (service.getQuantity() != null) {
            etQuantity.setText(String.valueOf(service.getQuantity()));
        } else {
            etQuantity.setText("");
        }

        // Only highlighted categories show the date fields. hideDateFields also clears the
        // helper's selection, and dates are written back only when their timestamps are positive.
        if (serviceType.isHighlighted()) {
            showDateFields();
        } else {
            hideDateFields();
        }
        if (service.getStartDateTimestamp() != null && service.getStartDateTimestamp() > 0) {
            etEffectiveDate.setText(TimeFormatterUtil.formatDate(service.getStartDateTimestamp()));
        }
        if (service.getEndDateTimestamp() != null && service.getEndDateTimestamp() > 0) {
            etExpiryDate.setText(TimeFormatterUtil.formatDate(service.getEndDateTimestamp()));
        }

        // The shopping fee field is always hidden, but its text is still written so
        // fillServiceFromForm reads the stored value back.
        etShoppingFee.setVisibility(View.GONE);

        if (service.getShoppingFee() != null) {
            etShoppingFee.setText(String.valueOf(service.getShoppingFee()));
        }

        etSummary.setText(service.getSummary());
    }

    /**
     * Links the discount text and the seek bar both ways. Each sync method writes only when the
     * two values differ, which ends the back-and-forth once they agree.
     */
    private void setupListeners() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Runs for user drags and also for setProgress calls made by
                // syncDiscountTextToSeekBar.
                syncSeekBarToDiscountText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        etProductDiscount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On losing focus, text that parses to a different number, or to none, is replaced
                // by the bar's value; for example, empty text with the bar at 40 becomes "40%".
                if (!b) {
                    syncSeekBarToDiscountText();
                }
            }
        });

        etProductDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String textProductDiscount = charSequence.toString();
                int indexOfPercentage = textProductDiscount.indexOf("%");
                // Keeps exactly one '%' at the end. Typing "2" after "15%" gives "15%2", which is
                // rewritten to "152%" with the cursor before the sign. The setText call runs this
                // watcher again, and that pass finds the sign at the end and leaves the text
                // alone.
                if (indexOfPercentage == -1 || (indexOfPercentage != textProductDiscount.length() - 1)) {
                    textProductDiscount = textProductDiscount.replace("%", "");
                    textProductDiscount = textProductDiscount + "%";

                    etProductDiscount.setText(textProductDiscount);
                    etProductDiscount.setSelection(textProductDiscount.length() - 1);
                }

                syncDiscountTextToSeekBar();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Writes the bar's value into the text as "<n>%" when the text's number differs. It puts the
     * cursor before the '%' and then syncs back the other way.
     */
    private void syncSeekBarToDiscountText() {
        int progress = getSeekBarProgress();
        int discountRate = parseDiscountRate();
        if (discountRate != progress) {
            String textProductDiscount = String.valueOf(progress) + "%";
            etProductDiscount.setText(textProductDiscount);
            etProductDiscount.setSelection(etProductDiscount.length() - 1);

            syncDiscountTextToSeekBar();
        }
    }

    private void syncDiscountTextToSeekBar() {
        int discountRate = parseDiscountRate();
        int progress = getSeekBarProgress();
        if (progress != discountRate) {
            // The seek bar moves only when the parsed text differs from it.
            seekBar.setProgress(discountRate);
        }
    }

    private int getSeekBarProgress() {
        return seekBar.getProgress();
    }

    /**
     * Reads the text, without '%', as a whole number. It returns -1 when the text is empty or is
     * not an integer; for example, "abc%" and "12.5%" both give -1.
     */
    private int parseDiscountRate() {
        String textProductDiscount = etProductDiscount.getText().toString().replace("%", "");
        if (!TextUtils.isEmpty(textProductDiscount)) {
            try {
                return Integer.parseInt(textProductDiscount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    private void hideDateFields() {
        etEffectiveDate.setVisibility(View.GONE);
        etExpiryDate.setVisibility(View.GONE);
        // Also drops the selected range, so a later category with date fields starts with no dates
        // chosen.
        dateSelectHelper.setSelectedDates(null, null);
    }

    /**
     * Moves the given calendar two years earlier and leaves the time of day
     * alone. The same calendar is changed in place and returned.
     */
    @Override
    public Calendar startDateFromEnd(Calendar calendar) {
        calendar.add(Calendar.YEAR, -2);
        return calendar;
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_add_service_tittle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onRangeChanged(Long startDate, int startDay, int startMonth, int startYear, int startHour, int startMinute, int startSecond, Long endDate, int endDay, int endMonth, int endYear, int endHour, int endMinute, int endSecond) {
        // The text fields and the builder timestamps change together. A range with either end
        // missing clears both fields and both timestamps.
        if (startDate != null && endDate != null) {
            etEffectiveDate.setText(TimeFormatterUtil.formatDate(startDate));
            etExpiryDate.setText(TimeFormatterUtil.formatDate(endDate));
            builder.setStartDateTimestamp(startDate);
            builder.setEndDateTimestamp(endDate);
        } else {
            etEffectiveDate.setText("");
            etExpiryDate.setText("");
            builder.setStartDateTimestamp(null);
            builder.setEndDateTimestamp(null);
        }
    }

    @Override
    protected void onTaskResult(boolean valid, String photoPath, String videoPath, Long fileSize, Long thumbnailSize) {
        super.onTaskResult(valid, photoPath, videoPath, fileSize, thumbnailSize);
        // A video task result is applied only after the picker was opened from this screen. It
        // marks the media as video and redraws after copying the typed input.
        if (valid && photoPending) {
            this.imagePath = photoPath;
            this.videoPath = videoPath;
            this.isVideo = true;
            fillServiceFromForm();
            refreshForm();
        }
    }

    @Override
    protected void onPhotoResult(boolean valid, String photoPath, String videoPath, Long fileSize, Long thumbnailSize, GTTaskHelper.TPhotoType photoType) {
        super.onPhotoResult(valid, photoPath, videoPath, fileSize, thumbnailSize, photoType);
        // Same as the task result, but marks the media as a still image, so the preview hides the
        // play icon.
        if (valid && photoPending) {
            this.imagePath = photoPath;
            this.videoPath = videoPath;
            this.isVideo = false;
            fillServiceFromForm();
            refreshForm();
        }
    }

    /**
     * Moves the given calendar two years later and leaves the time of day
     * alone. The same calendar is changed in place and returned.
     */
    @Override
    public Calendar endDateFromStart(Calendar calendar) {
        calendar.add(Calendar.YEAR, 2);
        return calendar;
    }

    @OnClick(R.id.create_button)
    public void createService(View v) {
        // The outcome arrives in onValidationSucceeded or onValidationFailed.
        validator.validate();
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        // Layout and binding come first because every later step uses the bound views.
        setContentView(R.layout.activity_service_create);
        ButterKnife.bind(this);

        // subTypes must be loaded before initViews, because setupCategorySpinners iterates over
        // it.
        subTypes = SubTypeHelper.getShoppingTypes(this, false);

        setupValidator();

        builder = new BusinessService.Builder();

        Business business = BusinessManager.getInstance().getMyBusiness();
        // A new service starts with the business's own category.
        builder.setType(business.getCategoryType());

        // Adds a self-collect entry only if the layout starts with that box checked.
        if (cbSelfCollect.isChecked()) {
            builder.getSupportedDeliveries().add(new SupportedDelivery(0, 0));
        }

        initViews();

        // The first full render, after the views are wired and the builder is ready.
        refreshForm();
    }

    private void setupValidator() {
        validator = new Validator(this);
        validator.setValidationListener(this);
        // In Saripaar's immediate mode, fields are checked in their @Order sequence and validation
        // stops at the first failing field, so only one error at a time reaches
        // onValidationFailed.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
    }

    @Override
    public boolean canShowPicker() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16: request code of the self-collection address picker
        if (requestCode == 16 && resultCode == RESULT_OK) {
            ArrayList<BusinessAddress> selectedAddressList = data.getParcelableArrayListExtra("INTENT_EXTRA_SELECTED_ADDRESS_LIST");
            // The picker's list replaces the builder's list, including the selection flags that
            // onValidationSucceeded filters on.
            builder.setAddressList(selectedAddressList);
        }
    }

    @Override
    public void onBackPressed() {
        handleBackNavigation();
    }

    @OnClick(R.id.rl_self_collection_address)
    public void onClickSelectAddress(View v) {
        Business business = BusinessManager.getInstance().getMyBusiness();
        ArrayList<BusinessAddress> addressList = business.getAddressList();
        ArrayList<BusinessAddress> selectedAddressList = builder.getAddressList();
        // Passes all business addresses plus the current selection. Request code 16 is the one
        // onActivityResult checks.
        Navigator.startSelfCollectionAddressForResult(this, addressList, selectedAddressList, 16);
    }

    @OnClick(R.id.iv_service_image)
    public void onClickServiceImage(View v) {
        GTTaskHelper.TPhotoType purpose = GTTaskHelper.TPhotoType.SERVICE_PROFILE;
        BusinessService service = builder.build();
        TGTCategoryType serviceCategoryType = service.getCategoryType();

        final Business business = BusinessManager.getInstance().getMyBusiness();
        final TGTCategoryType businessType = business.getCategoryType();
        // Shopping services of a shopping business ask for a square portrait. All others use the
        // service profile type.
        if (serviceCategoryType == TGTCategoryType.EShopping && businessType == TGTCategoryType.EShopping) {
            purpose = GTTaskHelper.TPhotoType.SQUARE_PORTRAIT;
        }
        pickPhoto(purpose);
        // Marks that a media result is expected, so onPhotoResult and onTaskResult will apply it.
        photoPending = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                handleBackNavigation();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, ServiceCreateActivity.this);
    }

    @Override
    public void onValidationSucceeded() {
        //hide keyboard
        Utils.hideKeyboard(this, etServiceName);
        Utils.hideKeyboard(this, etExternalLink);
        Utils.hideKeyboard(this, etQuantity);
        Utils.hideKeyboard(this, etPrice);
        Utils.hideKeyboard(this, etProductDiscount);
        Utils.hideKeyboard(this, etShoppingFee);
        Utils.hideKeyboard(this, etEffectiveDate);
        Utils.hideKeyboard(this, etExpiryDate);
        Utils.hideKeyboard(this, etSummary);

        // A final copy so the request uses exactly what is on screen now.
        fillServiceFromForm();

        final BusinessService serviceToCreate = builder.build();
        final TGTCategoryType serviceCategoryType = serviceToCreate.getCategoryType();
        final Business business = BusinessManager.getInstance().getMyBusiness();
        final TGTCategoryType businessType = business.getCategoryType();

        // Every value is sent as a string. Nullable numbers go through String.valueOf, and type is
        // sent as the category's code.
        Map<String, String> params = new HashMap<>();
        params.put("businessId", BusinessManager.getInstance().getMyBusiness().getMid());
        params.put("name", serviceToCreate.getName());
        params.put("type", String.valueOf(serviceToCreate.getCategoryType().getCode()));
        params.put("quantity", String.valueOf(serviceToCreate.getQuantity()));
        params.put("summary", serviceToCreate.getSummary());
        params.put("price", String.valueOf(serviceToCreate.getPrice()));
        params.put("discountRate", String.valueOf(serviceToCreate.getDiscountRate()));
        if (!TextUtils.isEmpty(serviceToCreate.getWebsite())) {
            params.put("website", serviceToCreate.getWebsite());
        }

        List<SupportedDelivery> deliverySetting;
        // Delivery options are serialized to JSON and sent only when at least one exists.
        if ((deliverySetting = serviceToCreate.getSupportedDeliveries()).size() > 0) {
            params.put("deliverySettings", GsonUtil.toJson(deliverySetting));
        }

        //Hotel
        switch (serviceCategoryType) {
            // Only hotels send a rating.
            case EHotel:
                params.put("rating", String.valueOf(serviceToCreate.getRating()));
                break;
        }

        switch (serviceCategoryType) {
            // Shopping sends the fee when it is set, and sends both subtype codes only when the
            // business is also shopping.
            case EShopping:
                if (serviceToCreate.getShoppingFee() != null) {
                    params.put("shoppingFee", String.valueOf(serviceToCreate.getShoppingFee()));
                }
                if (businessType == TGTCategoryType.EShopping) {
                    params.put("subType1", String.valueOf(serviceToCreate.getSubType1()));
                    params.put("subType2", String.valueOf(serviceToCreate.getSubType2()));
                }
                break;
        }

        // Highlighted categories send both dates formatted as "yyyy-MM-dd HH:mm".
        if (serviceCategoryType.isHighlighted()) {
            String formattedStartDate = TimeFormatterUtil.formatDateTime(serviceToCreate.getStartDateTimestamp(), "yyyy-MM-dd HH:mm");
            String formattedEndDate = TimeFormatterUtil.formatDateTime(serviceToCreate.getEndDateTimestamp(), "yyyy-MM-dd HH:mm");
            params.put("startDate", formattedStartDate);
            params.put("endDate", formattedEndDate);
        }

        //Retail
        if (businessType == TGTCategoryType.EShopping && serviceCategoryType == TGTCategoryType.EShopping) {
            // A shopping service needs at least one collection method. Without one, an info dialog
            // shows and no request is sent.
            if (!cbSelfCollect.isChecked() && !cbDelivery.isChecked()) {
                GenericAlertDialog.showInfo(ServiceCreateActivity.this, getString(R.string.me_my_order_select_collection_method));
                return;
            }
        }

        List<String> addressIds = new ArrayList<>();

        if (businessType == TGTCategoryType.EShopping && serviceCategoryType == TGTCategoryType.EShopping) {
            if (cbSelfCollect.isChecked()) {
                List<BusinessAddress> addressList = serviceToCreate.getAddressList();
                // Only entries flagged as selected are sent. The guard below stops the request
                // when no address is selected.
                for (BusinessAddress businessAddress : addressList) {
                    if (businessAddress.isSelected()) {
                        addressIds.add(businessAddress.getAddressId());
                    }
                }

                if (addressIds.size() == 0) { // no address selected
                    GenericAlertDialog.showInfo(ServiceCreateActivity.this, getString(R.string.common_alert_select_self_collection_address));
                    return;
                }
            }
        }

        // The request result is observed on the main thread, tied to this activity's lifecycle and
        // wrapped with a progress indicator before the success and error consumers run.
        BusinessServiceManager.getInstance().createService(params, addressIds, isVideo, imagePath, videoPath).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).compose(Utils.singleWithProgress(ServiceCreateActivity.this)).subscribe(new Consumer<BusinessServiceCreateResponse>() {
            public void accept(BusinessServiceCreateResponse response) throws Exception {
                if (response.isSuccess()) {
                    final Business updatedBusiness = BusinessManager.getInstance().getMyBusiness();
                    // The review state is compared as the text "true".
                    if (updatedBusiness.getUnderReview() != null &&
                            updatedBusiness.getUnderReview().equals("true")) {
                        GenericAlertDialog.showDialogWithDefaultIcon(ServiceCreateActivity.this,
                                getString(R.string.nearby_business_setup_block_title),
                                getString(R.string.common_alert_title_business_pending),
                                getString(R.string.common_button_done),
                                null,
                                new GenericAlertDialog.AlertButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogInterface dialog, boolean isPositive) {
                                        // Only the Done button closes the screen. A cancelled
                                        // dialog reports false and leaves the user here.
                                        if (isPositive) {
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onDialogCancelled(DialogInterface dialog) {
                                        onButtonClick(dialog, false);
                                    }
                                }
                        );
                    } else {
                        finish();
                    }
                } else {
                    // When credit is too low, the server message is shown, and OK opens the wallet
                    // credit application. Cancel stays on the form.
                    if (response.hasCreditLimitLow()) {
                        GenericAlertDialog.showDialogWithDefaultIcon(ServiceCreateActivity.this,
                                getString(R.string.common_alert_title_info),
                                response.getMessage(),
                                getString(R.string.common_button_ok),
                                getString(R.string.common_button_cancel),
                                new GenericAlertDialog.AlertButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogInterface dialog, boolean isPositive) {
                                        if (isPositive) {
                                            Navigator.openWalletCreditApply(ServiceCreateActivity.this);
                                        }
                                    }

                                    @Override
                                    public void onDialogCancelled(DialogInterface dialog) {
                                        onButtonClick(dialog, false);
                                    }
                                });
                    } else {
                        // Any other failure shows the server message in a snackbar and keeps the
                        // form filled in.
                        Utils.showSnackbarText(ServiceCreateActivity.this, response.getMessage());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable error) throws Exception {
                // Errors from the request stream show their message in a snackbar, and the form
                // stays open for another try.
                Utils.showSnackbarText(ServiceCreateActivity.this, error.getMessage());
            }
        });
    }
}
