/*
 * Runs the checkout screen for a shopping cart: a list of cart items with a header form above it
 * and a totals footer below. The cart is re-priced on the server whenever items or dates change,
 * and the totals are redrawn when the head count or collection method changes. The cart comes from
 * the launching intent or saved state; when none is passed, the business and one service are
 * fetched by id and a single hotel item is built. setupHeader must run once the cart has a
 * business and items, and it calls setupDates, setupCollectMethod and refreshUi in that order.
 * Checkout goes from FooterView.doCheckOut to HeaderView validation to placeOrder, which opens
 * wallet payment. Leaving through back, home, the remove menu item or a placed order hands the
 * cart items, or an empty list, back as the activity result.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.anonymous.DBGTARoomType;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.GTARoomTypeManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTCurrencyTypeManager;
import com.teltalin.gtdollar.core.logic.OrderCheckManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.SupportedDelivery;
import com.teltalin.gtdollar.core.model.business.TGTBusinessSource;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.gta.hotel.GTAHotelPartnerInfo;
import com.teltalin.gtdollar.core.model.gta.hotel.GTAMeals;
import com.teltalin.gtdollar.core.model.gta.hotel.GTARoomInformation;
import com.teltalin.gtdollar.core.model.order.Order;
import com.teltalin.gtdollar.core.model.search.SearchCMD;
import com.teltalin.gtdollar.core.model.search.search_node.BusinessSearchCMDNodeByGTAHotelAdvance;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCart;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemBase;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemCommon;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemGTAHotel;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemGTATravel;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemHotelBeds;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessGetResponse;
import com.teltalin.gtdollar.core.net.response.BusinessServiceDetailResponse;
import com.teltalin.gtdollar.model.operation.OperationWalletPaymentOrder;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.OrderCheckOutAdapter;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.uihelper.DateSelectHelper;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.TimeFormatterUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements the date helper's listener so the helper can ask whether picking is allowed
 * (canShowPicker), derive one end of a range from the other, and report the chosen range
 * (onRangeChanged).
 */
public class OrderCheckOutActivity extends BaseActivity implements DateSelectHelper.OnDateSelectFactoryListener {
    private static final String TAG = LogUtil.getTag(OrderCheckOutActivity.class);

    /**
     * The adapter reports edited items through this. The cart's list is replaced and the price is
     * checked again, and the success path of that check redraws the totals and the list.
     */
    private final OrderCheckOutAdapter.OnOrderCheckOutAdapterListener orderCheckOutListener = new OrderCheckOutAdapter.OnOrderCheckOutAdapterListener() {
        @Override
        public void onItemsChanged(List<ShoppingCartItemBase> items) {
            shoppingCart.setItems(items);
            checkOrder();
        }
    };

    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;

    private OrderCheckOutAdapter adapter;

    /**
     * The one cart that the adapter, header listeners, delivery helpers, totals and order request
     * all read and write. It is also the only value written by onSaveInstanceState.
     */
    private ShoppingCart shoppingCart;

    /**
     * Launch parameters read only when no cart is passed: the two ids pick the business and
     * service to fetch, and the two millisecond times seed the new cart's date range.
     */
    private String businessId;
    private String serviceId;
    private long startTime;
    private long endTime;

    /**
     * Results of the last refreshUi run. placeOrder copies them into the order when the server
     * returns no sender price.
     */
    private double totalPrice = 0.0d;
    private double discount = 0.0d;
    private double itemsPrice = 0.0d;

    /**
     * Both are created in onServicesReady and nulled in onDestroy; refreshUi returns early while
     * either one is null.
     */
    private HeaderView headerView;
    private FooterView footerView;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        // Null only on first creation; after recreation the bundle holds what onSaveInstanceState
        // wrote. That is only the cart, so the other four reads fall back to null and 0. This does
        // no harm because those four values are read only when the cart itself is null.
        if (savedInstanceState == null) {
            shoppingCart = getIntent().getParcelableExtra("INTENT_EXTRA_SHOPPING_CART");
            businessId = getIntent().getStringExtra("INTENT_EXTRA_BUSINESS_ID");
            serviceId = getIntent().getStringExtra("INTENT_EXTRA_SERVICE_ID");
            startTime = getIntent().getLongExtra("INTENT_EXTRA_START_TIME", 0);
            endTime = getIntent().getLongExtra("INTENT_EXTRA_END_TIME", 0);

        } else {
            shoppingCart = savedInstanceState.getParcelable("INTENT_EXTRA_SHOPPING_CART");
            businessId = savedInstanceState.getString("INTENT_EXTRA_BUSINESS_ID");
            serviceId = savedInstanceState.getString("INTENT_EXTRA_SERVICE_ID");
            startTime = savedInstanceState.getLong("INTENT_EXTRA_START_TIME", 0);
            endTime = savedInstanceState.getLong("INTENT_EXTRA_END_TIME", 0);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.nearby_order_checkout_shopping_cart_title);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        // The header and footer do not exist before this callback, which is why refreshUi checks
        // them for null before touching any view.
        setContentView(R.layout.activity_order_checkout);
        ButterKnife.bind(this);

        headerView = new HeaderView();
        footerView = new FooterView();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.addHeaderView(headerView.getView());
        recyclerView.addFooterView(footerView.getView());

        // A passed-in cart already carries its business and items, so the header can be set up at
        // once.
        if (shoppingCart != null) {
            adapter = new OrderCheckOutAdapter(this, orderCheckOutListener, shoppingCart);
            recyclerView.setAdapter(adapter);
            setupHeader();

        } else {
            // Without a cart, an empty one is made with the launch dates and given to the adapter
            // now. setupHeader runs only after both requests succeed; until then the header stays
            // unconfigured and the cart has no business.
            shoppingCart = new ShoppingCart();
            shoppingCart.setStartTime(startTime);
            shoppingCart.setEndTime(endTime);

            adapter = new OrderCheckOutAdapter(this, orderCheckOutListener, shoppingCart);
            recyclerView.setAdapter(adapter);

            BusinessManager.getInstance()
                    .fetchBusiness(businessId, 20, 1)
                    .flatMap(new Function<BusinessGetResponse, SingleSource<?>>() {
                        @Override
                        public SingleSource<?> apply(@NonNull BusinessGetResponse businessGetResponse) throws Exception {
                            // A failed business response becomes an error Single. The service
                            // request is then never made, and the subscriber's error consumer
                            // receives that message.
                            if (businessGetResponse.isSuccess()) {
                                shoppingCart.setBusiness(businessGetResponse.getBusiness());
                                return APITranslate.withLoginRetry(ApiManager.getApiService().businessServiceDetail(serviceId));

                            } else {
                                Utils.showSnackbarText(OrderCheckOutActivity.this, businessGetResponse.getErrorMessage());
                                return Single.error(new Throwable(businessGetResponse.getErrorMessage()));
                            }
                        }
                    })
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object data) throws Exception {
                            // flatMap is declared with SingleSource<?>, so the value arrives as
                            // Object and is checked by type. Anything other than a service detail
                            // response is reported as invalid input.
                            if (data instanceof BusinessServiceDetailResponse) {
                                BusinessServiceDetailResponse businessServiceDetailResponse = (BusinessServiceDetailResponse) data;
                                if (businessServiceDetailResponse.isSuccess()) {
                                    // The fetched service always becomes exactly one GTA hotel
                                    // item. It replaces the cart's list before setupHeader reads
                                    // it.
                                    ShoppingCartItemGTAHotel cartItem = new ShoppingCartItemGTAHotel(businessServiceDetailResponse.getService());
                                    List<ShoppingCartItemBase> cartItemList = new ArrayList<>();
                                    cartItemList.add(cartItem);
                                    shoppingCart.setItems(cartItemList);
                                    setupHeader();

                                } else {
                                    Utils.showSnackbarText(OrderCheckOutActivity.this, businessServiceDetailResponse.getErrorMessage());
                                }
                            } else {
                                Utils.showSnackbarText(OrderCheckOutActivity.this, getString(R.string.nearby_order_checkout_error_alert_invalid_input));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            Utils.showSnackbarText(OrderCheckOutActivity.this, throwable.getMessage());
                        }
                    });
        }

        // Both branches above have assigned the adapter by now; it decides, as visibility
        // provider, which rows get a divider.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .visibilityProvider(adapter)
                .drawable(ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable))
                .build());
    }

    /**
     * Copies one delivery option onto every ShoppingCartItemCommon in the cart and leaves other
     * item types untouched. A null option sets the type and all three prices to 0. Otherwise the
     * delivery price and receiver display price take the option's price and the sender display
     * price takes its display price. For example, price 5.0 with display price 3.7 gives 5.0, 3.7
     * and 5.0.
     */
    private void applyDelivery(SupportedDelivery supportedDelivery) {
        for (ShoppingCartItemBase item : shoppingCart.getItems()) {
            if (item instanceof ShoppingCartItemCommon) {
                ShoppingCartItemCommon common = (ShoppingCartItemCommon) item;
                if (supportedDelivery == null) {
                    common.setDeliveryType(0);
                    common.setDeliveryPrice(0D);
                    common.setDisplaySenderDeliveryPrice(0D);
                } else {
                    common.setDeliveryType(supportedDelivery.getType());
                    common.setDeliveryPrice(supportedDelivery.getPrice());
                    common.setDisplaySenderDeliveryPrice(supportedDelivery.getDisplayPrice());
                }

                common.setDisplayReceiverDeliveryPrice(supportedDelivery == null ? 0D : supportedDelivery.getPrice());
            }
        }

    }

    /**
     * Builds one text from the partner info: for each room information, its start and end dates
     * joined by the localized "to" word, then its text. The meal description and the
     * shared-bedding note follow, and each block ends with a blank line. Every room information
     * must have a date range. The dialog opens only if at least one block was added.
     */
    private void showHotelInfo(GTAHotelPartnerInfo hotelPartnerInfo) {
        StringBuilder sb = new StringBuilder();

        if (hotelPartnerInfo.getEssentialInformation() != null) {
            List<GTARoomInformation> roomInformations = hotelPartnerInfo.getEssentialInformation().getRoomInformationList();
            if (roomInformations != null) {
                for (GTARoomInformation roomInformation : roomInformations) {
                    sb.append(TimeFormatterUtil.formatDate(roomInformation.getDateRange().getStartTime())).append(" ").append(getString(R.string.me_my_invoice_to)).append(" ").append(TimeFormatterUtil.formatDate(roomInformation.getDateRange().getEndTime())).append("\n").append(roomInformation.getText()).append("\n\n");
                }
            }
        }
        GTAMeals gtaMeals = hotelPartnerInfo.getMeals();
        if (gtaMeals != null && !TextUtils.isEmpty(gtaMeals.getDescription())) {
            sb.append(gtaMeals.getDescription()).append("\n\n");
        }

        String sharingBedding = hotelPartnerInfo.getSharingBedding();
        if (!TextUtils.isEmpty(sharingBedding)) {
            sb.append(sharingBedding).append("\n\n");
        }

        if (!TextUtils.isEmpty(sb)) {
            GenericAlertDialog.showInfo(OrderCheckOutActivity.this, sb.toString());
        }
    }

    /**
     * Starts from a visible checkout button and lets each item keep or hide it. Valid hotel-beds,
     * travel and GTA hotel items set it visible again, so the last such item in the list decides
     * the final state. An invalid hotel-beds or GTA hotel item shows the invalid-period dialog,
     * and an invalid travel item shows an info alert. isShowDialog only controls the hotel info
     * dialog for a valid GTA hotel.
     */
    private void updateCheckoutButtons(boolean isShowDialog) {
        footerView.btnCheckout.setVisibility(View.VISIBLE);

        for (ShoppingCartItemBase item : shoppingCart.getItems()) {
            // "break" keeps the checkout button as it is, falling through hides it
            do {
                if (item.getType() == ShoppingCartItemBase.TCurrentType.EHotelBeds) {
                    ShoppingCartItemHotelBeds itemHotelBeds = (ShoppingCartItemHotelBeds) item;
                    if (itemHotelBeds.getHotelBeds() == null) {
                        showInvalidPeriodDialog();
                    } else {
                        footerView.btnCheckout.setVisibility(View.VISIBLE);
                        break;
                    }
                } else if (item.getType() == ShoppingCartItemBase.TCurrentType.EGTATravel) {
                    ShoppingCartItemGTATravel itemGTATravel = (ShoppingCartItemGTATravel) item;
                    if (itemGTATravel.getTravel() != null) {
                        footerView.btnCheckout.setVisibility(View.VISIBLE);
                        break;
                    }
                    GenericAlertDialog.showInfo(
                            OrderCheckOutActivity.this,
                            getString(R.string.common_error_alert_invalid_service_travel));
                } else if (item.getType() == ShoppingCartItemBase.TCurrentType.EGTAHotel) {
                    ShoppingCartItemGTAHotel itemGTAHotel = (ShoppingCartItemGTAHotel) item;
                    if (itemGTAHotel.getHotel() != null) {
                        footerView.btnCheckout.setVisibility(View.VISIBLE);
                        if (isShowDialog) {
                            showHotelInfo(itemGTAHotel.getHotel().getPartnerInfo());
                        }
                        break;
                    }
                    showInvalidPeriodDialog();
                } else {
                    // continue inside a do-while(false) jumps to the false test and leaves the
                    // inner loop, so items of any other type skip the hide step just as a break
                    // would.
                    continue;
                }

                footerView.btnCheckout.setVisibility(View.GONE);
            } while (false);
        }
    }

    /**
     * Expects the cart to have a business and an item list. It can run again after the cart
     * changes, but each run resets the head count to 1.
     */
    private void setupHeader() {
        switch (shoppingCart.getBusiness().getCategoryType()) {
            case EMovies:
            case EFood:
                // Only movie and food businesses show the head-count row.
                headerView.llHeadCount.setVisibility(View.VISIBLE);
                break;
            default:
                headerView.llHeadCount.setVisibility(View.GONE);
                break;
        }

        adapter.setItems(shoppingCart.getItems());
        // The cart's status holds the head count from here on. The seek bar's progress is always
        // that count minus one.
        shoppingCart.setStatus(1);

        headerView.sbQuantity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // For example, progress 2 gives a head count of 3. refreshUi then sets the same
                // progress back, which does not call this listener again because the value has not
                // changed.
                shoppingCart.setStatus(progress + 1);
                adapter.notifyDataSetChanged();
                refreshUi();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The unit price is hidden only for hotel or travel businesses whose source is EGta or
        // EHotelBeds; every other combination shows it.
        if ((shoppingCart.getBusiness().getSource() == TGTBusinessSource.EGta ||
                shoppingCart.getBusiness().getSource() == TGTBusinessSource.EHotelBeds) &&
                (shoppingCart.getBusiness().getCategoryType() == TGTCategoryType.EHotel ||
                        shoppingCart.getBusiness().getCategoryType() == TGTCategoryType.ETravel)) {
            headerView.tvUnitPrice.setVisibility(View.GONE);
        } else {
            headerView.tvUnitPrice.setVisibility(View.VISIBLE);
        }

        // Dates first, then the collection method, which may apply a delivery option to the items,
        // then refreshUi. This way the first totals already include that delivery.
        setupDates();
        setupCollectMethod();
        refreshUi();
    }

    private void setupDates() {
        if (shoppingCart == null) {
            return;
        }

        // The first item's service category wins when it has one. With no items, or no category on
        // that service, the business category is used.
        TGTCategoryType categoryType = shoppingCart.getItems().size() > 0
                && shoppingCart.getItems().get(0).getService().getCategoryType() != null ?
                shoppingCart.getItems().get(0).getService().getCategoryType() :
                shoppingCart.getBusiness().getCategoryType();

        // Visibility uses that category's highlighted flag. The hints and titles below use the
        // business category and source instead, so they can follow a different category than the
        // one chosen here.
        if (categoryType.isHighlighted() || shoppingCart.getBusiness().getSource() == TGTBusinessSource.EHotelBeds) {
            headerView.layoutStartDate.setVisibility(View.VISIBLE);
            headerView.layoutEndDate.setVisibility(View.VISIBLE);
        } else {
            headerView.layoutStartDate.setVisibility(View.GONE);
            headerView.layoutEndDate.setVisibility(View.GONE);
        }
        if (shoppingCart.getBusiness().getCategoryType() == TGTCategoryType.EHotel) {
            headerView.layoutStartDate.setHint(getString(R.string.nearby_filter_hotel_check_in_date));
            headerView.etStartDate.setHint(getString(R.string.nearby_filter_hotel_check_in_date));
            headerView.layoutEndDate.setHint(getString(R.string.nearby_filter_hotel_check_out_date));
            headerView.etEndDate.setHint(getString(R.string.nearby_filter_hotel_check_out_date));
        } else {
            headerView.layoutStartDate.setHint(getString(R.string.nearby_order_checkout_start_date));
            headerView.etStartDate.setHint(getString(R.string.nearby_order_checkout_start_date));
            headerView.layoutEndDate.setHint(getString(R.string.nearby_order_checkout_end_date));
            headerView.etEndDate.setHint(getString(R.string.nearby_order_checkout_end_date));
        }

        DateSelectHelper dateSelectHelper;
        // A GTA travel cart picks a single date: the end field is hidden, the helper gets only the
        // start field, and remarks are hidden too. Every other cart picks a start and an end.
        if (shoppingCart.getBusiness().getCategoryType() == TGTCategoryType.ETravel &&
                shoppingCart.getBusiness().getSource() == TGTBusinessSource.EGta) {
            headerView.etRemarks.setVisibility(View.GONE);
            headerView.layoutEndDate.setVisibility(View.GONE);
            dateSelectHelper = new DateSelectHelper(this, headerView.etStartDate, this);
        } else {
            headerView.etRemarks.setVisibility(View.VISIBLE);
            dateSelectHelper = new DateSelectHelper(this, headerView.etStartDate, headerView.etEndDate, false, this);
        }

        // The minimum date is today with hour, minute and second set to zero, so today itself
        // stays selectable. The cart's stored range is given to the helper before the minimum is
        // set.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date currentDate = calendar.getTime();
        dateSelectHelper.setSelectedDates(new Date(shoppingCart.getStartTime()), new Date(shoppingCart.getEndTime()));
        // A failure to set the minimum is only printed; the picker then works without a lower
        // bound.
        try {
            dateSelectHelper.setMinDate(currentDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String startDate;
        String endDate;

        // The titles use hotel wording for EHotelBeds sources as well, unlike the hints above,
        // which check only the business category.
        if (shoppingCart.getBusiness().getCategoryType() == TGTCategoryType.EHotel ||
                shoppingCart.getBusiness().getSource() == TGTBusinessSource.EHotelBeds) {
            startDate = getString(R.string.nearby_filter_hotel_check_in_date);
            endDate = getString(R.string.nearby_filter_hotel_check_out_date);

        } else {
            startDate = getString(R.string.nearby_order_checkout_start_date);
            endDate = getString(R.string.nearby_order_checkout_end_date);
        }
        dateSelectHelper.setTitles(startDate, endDate);
    }

    /**
     * Spinner position 0 means no delivery, and any other position means delivery. The options
     * come from the collection_method array resource.
     */
    private void setupCollectMethod() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.collection_method, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        headerView.spinCollectMethod.setAdapter(adapter);
        List<SupportedDelivery> supportedDeliveryList = null;
        // Takes the first item whose service has a non-empty delivery list. The variable keeps the
        // last list read, so if no list is non-empty it ends null or empty and the else branch
        // below runs.
        for (ShoppingCartItemBase item : shoppingCart.getItems()) {

            supportedDeliveryList = item.getService().getSupportedDeliveries();
            if (supportedDeliveryList != null && supportedDeliveryList.size() > 0) {
                break;
            }
        }

        if (supportedDeliveryList != null && supportedDeliveryList.size() > 0) {
            headerView.spinCollectMethod.setVisibility(View.VISIBLE);
            // A single option fixes the spinner. It is disabled and set to match the option's type
            // (0 gives position 0, anything else position 1), and the option is applied to the
            // items at once.
            if (supportedDeliveryList.size() == 1) {
                SupportedDelivery supportedDelivery = supportedDeliveryList.get(0);
                headerView.spinCollectMethod.setEnabled(false);

                if (supportedDelivery.getType() == 0) {
                    headerView.spinCollectMethod.setSelection(0);
                    headerView.layoutAddress.setVisibility(View.GONE);
                } else {
                    headerView.spinCollectMethod.setSelection(1);
                    headerView.layoutAddress.setVisibility(View.VISIBLE);
                }

                applyDelivery(supportedDelivery);

            } else {
                // With several options the user chooses, and the address stays visible. The items
                // keep their delivery values until the listener below applies a choice.
                headerView.spinCollectMethod.setEnabled(true);
                headerView.layoutAddress.setVisibility(View.VISIBLE);
            }

            final List<SupportedDelivery> finalSupportedDeliveryList = supportedDeliveryList;
            headerView.spinCollectMethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // Position 0 zeroes delivery on the items. Any other position applies the
                    // first option with a non-zero type; if there is none, the items keep their
                    // earlier delivery values. The totals are redrawn either way.
                    if (position == 0) {
                        applyDelivery(null);
                        headerView.layoutAddress.setVisibility(View.GONE);

                    } else {
                        headerView.layoutAddress.setVisibility(View.VISIBLE);

                        for (SupportedDelivery item : finalSupportedDeliveryList) {
                            if (item.getType() != 0) {
                                applyDelivery(item);
                                break;
                            }
                        }
                    }
                    refreshUi();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        } else {
            // With no delivery options the spinner is hidden, the address stays visible, and the
            // delivery fields are set to null rather than to the zeros that applyDelivery(null)
            // writes.
            headerView.spinCollectMethod.setVisibility(View.GONE);
            headerView.layoutAddress.setVisibility(View.VISIBLE);
            clearDeliveryFields();
        }
    }

    /**
     * Sets delivery type and prices to null on every ShoppingCartItemCommon. It runs only when no
     * item's service offers a delivery option, which keeps that state distinct from a chosen "no
     * delivery" (zeros).
     */
    private void clearDeliveryFields() {
        for (ShoppingCartItemBase item : shoppingCart.getItems()) {
            if (item instanceof ShoppingCartItemCommon) {
                ShoppingCartItemCommon common = (ShoppingCartItemCommon) item;
                common.setDeliveryType(null);
                common.setDeliveryPrice(null);
                common.setDisplaySenderDeliveryPrice(null);
                common.setDisplayReceiverDeliveryPrice(null);
            }
        }

    }

    /**
     * Asks the order check manager to price the cart, then on the main thread redraws the totals
     * and the list. The checkout button and hotel info dialog are re-evaluated only when the first
     * item's quantity is below 2, and the cart must hold at least one item. On failure the message
     * is shown and the button hidden; only a later updateCheckoutButtons call shows it again.
     */
    private void checkOrder() {
        OrderCheckManager
                .getInstance()
                .checkPrice(shoppingCart)
                .compose(bindToLifecycle())
                .compose(Utils.flowableWithProgress(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean check) throws Exception {
                        refreshUi();
                        adapter.notifyDataSetChanged();

                        if (shoppingCart.getItems().get(0).getQuantity() < 2) {
                            updateCheckoutButtons(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Utils.showSnackbarText(OrderCheckOutActivity.this, throwable.getMessage());
                        footerView.btnCheckout.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Redraws header and footer from the cart and the current user and recomputes the three totals
     * fields. Name, phone and address are filled from the user only while empty, so typed values
     * survive repeated calls. Merchant name, dates, quantity and all amounts are overwritten each
     * time.
     */
    @SuppressLint("SetTextI18n")
    private void refreshUi() {
        if(headerView == null || footerView == null){
            return;
        }

        GTUser user = GTAccountManager.getInstance().getCurrentUser();
        if (TextUtils.isEmpty(headerView.etCustomerFirstName.getText().toString())) {

            headerView.etCustomerFirstName.setText(user != null ? user.getFirstName() : "");
        }

        if (TextUtils.isEmpty(headerView.etCustomerLastName.getText().toString())) {
            headerView.etCustomerLastName.setText(user != null ? user.getLastName() : "");
        }

        headerView.etMerchantName.setText(shoppingCart.getBusiness().getName());
        // The bill-number row is hidden by default. It is shown only when the first item is a GTA
        // hotel with hotel data.
        headerView.layoutBillNumber.setVisibility(View.GONE);
        if (shoppingCart.getItems() != null && shoppingCart.getItems().size() > 0) {
            ShoppingCartItemBase itemBase = shoppingCart.getItems().get(0);
            if (itemBase instanceof ShoppingCartItemGTAHotel) {
                ShoppingCartItemGTAHotel itemGTAHotel = (ShoppingCartItemGTAHotel) itemBase;
                if (itemGTAHotel.getHotel() != null) {
                    headerView.layoutBillNumber.setVisibility(View.VISIBLE);
                    headerView.edBillNumber.setText(itemGTAHotel.getHotel().getPartnerInfo().getBillNumber());
                }
            }
        }

        headerView.etStartDate.setText(TimeFormatterUtil.formatDate(shoppingCart.getStartTime()));
        headerView.etEndDate.setText(TimeFormatterUtil.formatDate(shoppingCart.getEndTime()));

        if (TextUtils.isEmpty(headerView.etPhone.getText().toString())) {
            String phone;
            if (user == null || TextUtils.isEmpty(user.getPhone())) {
                phone = "";
            } else {
                // For example, mobile code "65" and phone "81234567" give "+65 81234567"; without
                // a code, the phone is used as is.
                phone = TextUtils.isEmpty(user.getMobileCode()) ? user.getPhone() :
                        "+" + user.getMobileCode() + " " + user.getPhone();
            }

            headerView.etPhone.setText(phone);
        }
        if (TextUtils.isEmpty(headerView.etAddress.getText().toString())) {
            headerView.etAddress.setText(user != null ? user.getAddress() : "");
        }
        headerView.tvQuantity.setText(String.valueOf(shoppingCart.getStatus()));
        headerView.sbQuantity.setProgress(shoppingCart.getStatus() - 1);
        Integer childAge = null;
        Integer cotsNumber = null;

        // Child age and cot count come only from an advanced GTA hotel search node; otherwise both
        // rows are hidden.
        if (shoppingCart.getSearchNode() != null && shoppingCart.getSearchNode() instanceof BusinessSearchCMDNodeByGTAHotelAdvance) {
            BusinessSearchCMDNodeByGTAHotelAdvance searchNodeByGTAHotelAdvance = (BusinessSearchCMDNodeByGTAHotelAdvance) shoppingCart.getSearchNode();
            if (searchNodeByGTAHotelAdvance != null) {
                childAge = searchNodeByGTAHotelAdvance.getChildAgeStr();
                cotsNumber = searchNodeByGTAHotelAdvance.getNoCot();
            }
        }

        if (childAge != null) {
            headerView.layoutChildAge.setVisibility(View.VISIBLE);
            headerView.edChildAge.setText(String.valueOf(childAge));
        } else {
            headerView.layoutChildAge.setVisibility(View.GONE);
        }

        if (cotsNumber != null) {
            headerView.layoutCotsNumber.setVisibility(View.VISIBLE);
            headerView.edCotsNumber.setText(String.valueOf(cotsNumber));
        } else {
            headerView.layoutCotsNumber.setVisibility(View.GONE);
        }

        // The child name row appears only for an EGta hotel business when a child age is known.
        if (shoppingCart.getBusiness().getSource() == TGTBusinessSource.EGta &&
                shoppingCart.getBusiness().getCategoryType() == TGTCategoryType.EHotel &&
                childAge != null) {
            headerView.layoutChildName.setVisibility(View.VISIBLE);
        } else {
            headerView.layoutChildName.setVisibility(View.GONE);
        }

        // Stays null with no items or no category on the first service, and then the shipping row
        // is hidden.
        TGTCategoryType categoryType = null;

        if (shoppingCart.getItems().size() > 0 &&
                shoppingCart.getItems().get(0).getService().getCategoryType() != null) {
            categoryType = shoppingCart.getItems().get(0).getService().getCategoryType();
        }

        // For example, 1234.5 is shown as "1,234.50" and 0 as "0.00".
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

        String currencySymbol = user != null ? user.getCurrencyLabel(true) : "";
        // Reset before summing, so each run reflects only the current items and quantities.
        totalPrice = 0.0d;
        discount = 0.0d;
        itemsPrice = 0.0d;
        double totalShippingFee = 0.0d;
        double totalAmount = 0.0d;

        // For example, a non-common item with sender unit amount 8.00, unit credit 2.00 and
        // quantity 3 adds 24.00 to itemsPrice, 6.00 to discount and 30.00 to totalPrice. A common
        // item adds its unit discount times quantity to totalPrice instead.
        for (ShoppingCartItemBase item : shoppingCart.getItems()) {
            itemsPrice += item.getDisplaySenderUnitAmount() * item.getQuantity();
            discount += item.getDisplaySenderUnitCredit() * item.getQuantity();
            if (item.getType() == ShoppingCartItemBase.TCurrentType.ECommon) {
                totalPrice += item.getUnitDiscount() * item.getQuantity();

            } else {
                totalPrice += (item.getDisplaySenderUnitAmount() + item.getDisplaySenderUnitCredit()) * item.getQuantity();
            }

            totalAmount += item.getDisplayReceiverUnitAmount() * item.getQuantity();

            // The shipping row appears only for a shopping business whose first-item category is
            // one of these six kinds.
            if (shoppingCart.getBusiness().getCategoryType() == TGTCategoryType.EShopping
                    && (categoryType == TGTCategoryType.EShopping ||
                    categoryType == TGTCategoryType.EFood ||
                    categoryType == TGTCategoryType.EBeauty ||
                    categoryType == TGTCategoryType.EGifts ||
                    categoryType == TGTCategoryType.EFlower ||
                    categoryType == TGTCategoryType.ESupermarket)) {
                footerView.llShippingFee.setVisibility(View.VISIBLE);

                if (shoppingCart.getItems().get(0) instanceof ShoppingCartItemCommon) {
                    ShoppingCartItemCommon itemCommon = (ShoppingCartItemCommon) shoppingCart.getItems().get(0);
                    // Assigned, not added, on each pass. After the loop it holds the first item's
                    // sender delivery price times the last item's quantity; for example, delivery
                    // 5.00 and last quantity 2 give 10.00.
                    totalShippingFee = itemCommon.getDisplaySenderDeliveryPrice() * item.getQuantity();
                    footerView.tvShippingFee.setText(currencySymbol + decimalFormat.format(totalShippingFee));
                }

            } else {
                footerView.llShippingFee.setVisibility(View.GONE);
            }
        }

        // Only a discount of exactly zero hides the discount row.
        if (discount == 0) {
            footerView.layoutOrderDiscount.setVisibility(View.GONE);

        } else {
            footerView.layoutOrderDiscount.setVisibility(View.VISIBLE);
            footerView.tvDiscount.setText(currencySymbol + decimalFormat.format(discount));
        }

        footerView.tvTotal.setText(currencySymbol + decimalFormat.format(totalPrice));

        // Payment type 1 shows 0.00 payable in the app and shows the receiver-side amount with the
        // currency from the first item's note. Otherwise the payable amount is items price plus
        // shipping, for example 24.00 + 10.00 = 34.00; discount and total are not added.
        if (shoppingCart.getBusiness().getPaymentType() == 1) {
            footerView.llPayAtStore.setVisibility(View.VISIBLE);
            footerView.tvPayableAmount.setText(currencySymbol + decimalFormat.format(0));

            String currentCurrencyCode = GTCurrencyTypeManager
                    .getInstance()
                    .getCurrencySymbol(true, shoppingCart.getItems().get(0).getNote());

            footerView.tvPayAtStore.setText(currentCurrencyCode + decimalFormat.format(totalAmount));

        } else {
            footerView.llPayAtStore.setVisibility(View.GONE);
            footerView.tvPayableAmount.setText(currencySymbol + decimalFormat.format(itemsPrice + totalShippingFee));
        }
    }

    /**
     * Mutates and returns the calendar it is given, one day earlier. For example, an end on the
     * 12th gives a start on the 11th.
     */
    @Override
    public Calendar startDateFromEnd(Calendar endCalendar) {
        endCalendar.add(Calendar.DAY_OF_MONTH, -1);
        return endCalendar;
    }

    /**
     * Mutates and returns the calendar it is given, one day later. Calendar.add carries over the
     * month, so 31 January gives 1 February.
     */
    @Override
    public Calendar endDateFromStart(Calendar startCalendar) {
        startCalendar.add(Calendar.DAY_OF_MONTH, 1);
        return startCalendar;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onRangeChanged(Long startTime, int startYear, int startMonth, int startDay, int startWeek, int startFirstWeek, int startLastWeek,
                               Long endTime, int endYear, int endMonth, int endDay, int endWeek, int endFirstWeek, int endLastWeek) {
        // Both ends are needed; a partial range leaves the fields and the cart unchanged.
        if (startTime == null || endTime == null) {
            return;
        }

        headerView.etStartDate.setText(TimeFormatterUtil.formatDate(startTime));
        shoppingCart.setStartTime(startTime);

        headerView.etEndDate.setText(TimeFormatterUtil.formatDate(endTime));
        shoppingCart.setEndTime(endTime);
        // New dates change the price, so the cart is checked on the server again.
        checkOrder();
    }

    private void showInvalidPeriodDialog() {
        GenericAlertDialog.showDialog(OrderCheckOutActivity.this, getString(R.string.common_alert_title_info),
                getString(R.string.common_error_alert_invalid_service_period),
                getString(android.R.string.ok),
                getString(R.string.common_error_alert_try_other_hotels),
                android.R.drawable.ic_dialog_alert,
                new GenericAlertDialog.AlertButtonClickListener() {
                    @Override
                    public void onDialogCancelled(DialogInterface dialog) {
                        // Cancelling counts as the negative button, so dismissing this dialog also
                        // opens a new search and closes the screen.
                        onButtonClick(dialog, false);
                    }

                    @Override
                    public void onButtonClick(DialogInterface dialog, boolean isPositiveButton) {
                        if (isPositiveButton) {
                            dialog.dismiss();

                        } else {
                            Business business = shoppingCart.getBusiness();

                            // Without a city code, the general advanced hotel search opens instead
                            // of a prefilled business list.
                            if (TextUtils.isEmpty(business.getCityCode())) {
                                Navigator.openHotelAdvancedSearch(OrderCheckOutActivity.this);
                            } else {
                                String roomTypeCode = null;
                                String currentRoomTypeCode = shoppingCart.getItems().get(0).getService().getRoomType();
                                ArrayList<DBGTARoomType> roomTypes = GTARoomTypeManager.getInstance().getRoomTypes();
                                // The room type is kept only if the known list contains the
                                // current service's room type. Otherwise the first known type is
                                // used, which requires the list to be non-empty.
                                for (DBGTARoomType roomType : roomTypes) {
                                    if (Utils.objectsEqual(roomType.getRoomTypeCode(), currentRoomTypeCode)) {
                                        roomTypeCode = roomType.getRoomTypeCode();
                                    }
                                }

                                if (TextUtils.isEmpty(roomTypeCode)) {
                                    roomTypeCode = roomTypes.get(0).getRoomTypeCode();
                                }

                                Integer childAge = null;
                                Integer cotsNumber = null;

                                // Child age and cot count carry over from the previous advanced
                                // search, if there was one.
                                if (shoppingCart.getSearchNode() != null && shoppingCart.getSearchNode() instanceof BusinessSearchCMDNodeByGTAHotelAdvance) {
                                    BusinessSearchCMDNodeByGTAHotelAdvance searchNodeByGTAHotelAdvance = (BusinessSearchCMDNodeByGTAHotelAdvance) shoppingCart.getSearchNode();
                                    if (searchNodeByGTAHotelAdvance != null) {
                                        childAge = searchNodeByGTAHotelAdvance.getChildAgeStr();
                                        cotsNumber = searchNodeByGTAHotelAdvance.getNoCot();
                                    }
                                }

                                BusinessSearchCMDNodeByGTAHotelAdvance searchNode = new BusinessSearchCMDNodeByGTAHotelAdvance
                                        .Builder()
                                        .setCountryCode(business.getCountryCode())
                                        .setCityCode(business.getCityCode())
                                        .setCheckInDate(shoppingCart.getStartTime())
                                        .setCheckOutDate(shoppingCart.getEndTime())
                                        .setRoomType(roomTypeCode)
                                        .setNoCot(cotsNumber)
                                        .setChildAgeStr(childAge)
                                        .setStar(String.valueOf(-1))
                                        .build();
                                SearchCMD searchCMD = new SearchCMD(searchNode);
                                Navigator.openBusinessList(OrderCheckOutActivity.this, searchCMD);
                            }

                            // The cart is cleared before returnCartItems, so the result carries an
                            // empty list.
                            shoppingCart.getItems().clear();
                            returnCartItems();
                            finish();
                        }
                    }
                });
    }

    /**
     * Copies the form into the cart and creates the order. Each field goes into the setter shown,
     * whatever that setter is called: address into sender email, bill number into sender name,
     * child name into receiver phone, and last and first name into receiver email and remark. Keep
     * this mapping when changing either side.
     */
    private void placeOrder() {
        shoppingCart.setSenderEmail(headerView.etAddress.getText().toString());
        shoppingCart.setSenderPhone(headerView.etPhone.getText().toString());
        shoppingCart.setReceiverName(headerView.etRemarks.getText().toString());

        shoppingCart.setSenderName(headerView.edBillNumber.getText().toString());
        // tvQuantity is always written from the head count by refreshUi, so it parses as an
        // integer and the cart's status gets the same count back.
        shoppingCart.setStatus(Integer.parseInt(headerView.tvQuantity.getText().toString()));
        shoppingCart.setReceiverPhone(headerView.edChildName.getText().toString());
        shoppingCart.setReceiverEmail(headerView.etCustomerLastName.getText().toString());
        shoppingCart.setRemark(headerView.etCustomerFirstName.getText().toString());

        OrderCheckManager
                .getInstance()
                .createOrder(shoppingCart)
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Order>() {
                    @Override
                    public void accept(@NonNull Order order) throws Exception {
                        // When the server gives no sender price, or a zero one, the order shows
                        // the totals from the last refreshUi run instead.
                        if (order.getDisplaySenderPrice() == null || order.getDisplaySenderPrice() == 0.0d) {
                            order.setDisplaySenderAmount(itemsPrice);
                            order.setDisplaySenderCredit(discount);
                            order.setDisplaySenderPrice(totalPrice);
                        }

                        Navigator.openWalletPayment(OrderCheckOutActivity.this,
                                new OperationWalletPaymentOrder(order));

                        // The cart is cleared after payment opens, so the caller receives an empty
                        // list.
                        shoppingCart.getItems().clear();
                        returnCartItems();
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Utils.showSnackbarText(OrderCheckOutActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * The list is copied, so clearing the cart afterwards does not empty a result already set.
     * When the items are null, no result is set and any earlier one stands. This method does not
     * finish the activity.
     */
    private void returnCartItems() {
        Intent intent = new Intent();

        if (shoppingCart.getItems() != null) {
            intent.putParcelableArrayListExtra("ORDER_CHECK_OUT_RESULT",
                    new ArrayList<>(shoppingCart.getItems()));
            setResult(RESULT_OK, intent);

        }
    }

    @Override
    public void onBackPressed() {
        // Back reports the items unchanged before the default handling closes the screen.
        returnCartItems();
        super.onBackPressed();
    }

    /**
     * EGta and EHotelBeds sources always allow picking. An ELocal source allows it only when the
     * first item's service is a hotel. Any other cart shows an explanation and refuses.
     */
    @Override
    public boolean canShowPicker() {
        boolean showPicker;
        if (shoppingCart.getBusiness().getSource() == TGTBusinessSource.EGta) {
            showPicker = true;
        } else if (shoppingCart.getBusiness().getSource() == TGTBusinessSource.EHotelBeds) {
            showPicker = true;
        } else {
            if (shoppingCart.getItems().size() > 0
                    && shoppingCart.getItems().get(0).getService().getCategoryType() == TGTCategoryType.EHotel
                    && shoppingCart.getBusiness().getSource() == TGTBusinessSource.ELocal) {
                showPicker = true;
            } else {
                GenericAlertDialog.showInfo(this, getResources().getString(R.string.common_error_alert_unable_to_change_date));
                showPicker = false;
            }
        }
        return showPicker;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps the menu from holding duplicate entries if it is created again.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_order_check, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Remove drops every item and returns an empty list, while home returns the items as they
        // are. Both finish the activity before the superclass sees the item.
        if (id == R.id.menu_remove_order) {
            shoppingCart.getItems().clear();
            returnCartItems();
            finish();

        } else if (id == android.R.id.home) {
            returnCartItems();
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the cart is saved; the totals fields are rebuilt by refreshUi after recreation.
        outState.putParcelable("INTENT_EXTRA_SHOPPING_CART", shoppingCart);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulling each view after unbinding lets refreshUi's guard stop late callbacks from
        // touching released views. It also keeps the header, whose unbinder is never cleared, from
        // being unbound twice.
        if (headerView != null) {
            headerView.unbind();
            headerView = null;
        }

        if (footerView != null) {
            footerView.unbind();
            footerView = null;
        }
    }

    /**
     * Holds the header form views and the validator that gates checkout. A passed validation
     * decides whether an order is placed directly, after a delivery confirmation, or not at all.
     */
    public class HeaderView implements Validator.ValidationListener {
        /**
         * Inflated with no parent. Field initializers run before the constructor body, so this
         * view exists by the time bind runs.
         */
        private final View rootView = LayoutInflater.from(OrderCheckOutActivity.this).inflate(R.layout.include_order_check_out_header, null, false);
        /**
         * Validates the annotated fields of this object: first and last name must not be empty,
         * and they are checked in order 1 then 2.
         */
        public Validator validator = new Validator(this);

        @NotEmpty(messageResId = R.string.common_zvalidations_empty)
        @com.mobsandgeeks.saripaar.annotation.Order(1)
        @BindView(R.id.et_customer_first_name)
        EditText etCustomerFirstName;
        @NotEmpty(messageResId = R.string.common_zvalidations_empty)
        @com.mobsandgeeks.saripaar.annotation.Order(2)
        @BindView(R.id.et_customer_last_name)
        EditText etCustomerLastName;
        @BindView(R.id.et_merchant_name)
        EditText etMerchantName;
        @BindView(R.id.et_start_date)
        EditText etStartDate;
        @BindView(R.id.layout_start_date)
        TextInputLayout layoutStartDate;
        @BindView(R.id.et_end_date)
        EditText etEndDate;
        @BindView(R.id.layout_end_date)
        TextInputLayout layoutEndDate;
        @BindView(R.id.tv_quantity)
        TextView tvQuantity;
        @BindView(R.id.sb_quantity)
        SeekBar sbQuantity;
        @BindView(R.id.ll_head_count)
        LinearLayout llHeadCount;
        @BindView(R.id.ed_bill_number)
        EditText edBillNumber;
        @BindView(R.id.layout_bill_number)
        TextInputLayout layoutBillNumber;
        @BindView(R.id.et_phone)
        EditText etPhone;
        @BindView(R.id.et_address)
        EditText etAddress;
        @BindView(R.id.layout_address)
        TextInputLayout layoutAddress;
        @BindView(R.id.ed_child_age)
        EditText edChildAge;
        @BindView(R.id.layout_child_age)
        TextInputLayout layoutChildAge;
        @BindView(R.id.ed_child_name)
        EditText edChildName;
        @BindView(R.id.layout_child_name)
        TextInputLayout layoutChildName;
        @BindView(R.id.ed_cots_number)
        EditText edCotsNumber;
        @BindView(R.id.layout_cots_number)
        TextInputLayout layoutCotsNumber;
        @BindView(R.id.et_remarks)
        EditText etRemarks;
        @BindView(R.id.tv_unit_price)
        TextView tvUnitPrice;
        @BindView(R.id.spinCollectMethod)
        GTSpinner spinCollectMethod;

        private Unbinder unbinder = null;

        @SuppressLint("InflateParams")
        public HeaderView() {
            unbinder = ButterKnife.bind(this, rootView);
            validator.setValidationListener(this);
            // Immediate mode needs the @Order annotations above and stops at the first failing
            // field. When both names are empty, only the first-name error is reported.
            validator.setValidationMode(Validator.Mode.IMMEDIATE);
        }

        public View getView() {
            return rootView;
        }

        /**
         * Leaves the unbinder set, so a second call would fail inside it; onDestroy avoids this by
         * nulling headerView.
         */
        void unbind() {
            if (unbinder != null) {
                unbinder.unbind();
            }
        }

        @Override
        public void onValidationFailed(List<ValidationError> errors) {
            UIDialogHelper.showValidationErrors(errors, OrderCheckOutActivity.this);
        }

        @Override
        public void onValidationSucceeded() {
            // Delivery counts as chosen only while the spinner is visible and not on position 0;
            // otherwise the order is placed at once.
            if (spinCollectMethod.getVisibility() == View.VISIBLE && spinCollectMethod.getSelectedItemPosition() != 0) {
                // An empty spinner text gives a prompt to choose a collection method and places no
                // order.
                if(!TextUtils.isEmpty(spinCollectMethod.getText())){
                    // Delivery needs an address: the error is shown on the field and no order is
                    // placed.
                    if (TextUtils.isEmpty(etAddress.getText().toString())) {
                        etAddress.requestFocus();
                        etAddress.setError(getString(R.string.common_zvalidations_empty));
                        return;
                    }
                    // The order is placed only after the user confirms the delivery notice; cancel
                    // or dismiss places nothing.
                    GenericAlertDialog.showDialogWithDefaultIcon(OrderCheckOutActivity.this,
                            getString(R.string.common_alert_title_info),
                            getString(R.string.me_my_order_detail_delivery_only_support_singapore),
                            getString(R.string.common_button_ok),
                            getString(R.string.common_button_cancel),
                            new GenericAlertDialog.AlertButtonClickListener() {
                                @Override
                                public void onDialogCancelled(DialogInterface dialog) {

                                }

                                @Override
                                public void onButtonClick(DialogInterface dialog, boolean isPositiveButton) {
                                    if (isPositiveButton) {
                                        placeOrder();
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                            }
                    );
                }else{
                    GenericAlertDialog.showInfo(OrderCheckOutActivity.this,getString(R.string.me_my_order_select_collection_method));
                }

            } else {
                placeOrder();
            }
        }
    }

    /**
     * Holds the footer totals and the checkout button, whose clicks reach doCheckOut through the
     * view binding.
     */
    public class FooterView {
        @BindView(R.id.tv_total)
        TextView tvTotal;
        @BindView(R.id.tv_discount)
        TextView tvDiscount;
        @BindView(R.id.layout_order_discount)
        LinearLayout layoutOrderDiscount;
        @BindView(R.id.tv_payable_amount)
        TextView tvPayableAmount;
        @BindView(R.id.btn_checkout)
        GTButton btnCheckout;
        @BindView(R.id.tv_pay_at_store)
        TextView tvPayAtStore;
        @BindView(R.id.ll_pay_at_store)
        LinearLayout llPayAtStore;
        @BindView(R.id.tv_shipping_fee)
        TextView tvShippingFee;
        @BindView(R.id.ll_shipping_fee)
        LinearLayout llShippingFee;
        private Unbinder unbinder = null;
        private final View rootView = LayoutInflater.from(OrderCheckOutActivity.this).inflate(R.layout.include_order_check_out_footer, null, false);

        @SuppressLint("InflateParams")
        FooterView() {
            unbinder = ButterKnife.bind(this, rootView);
        }

        View getView() {
            return rootView;
        }

        /**
         * Clears the unbinder after use, so repeated calls do nothing.
         */
        void unbind() {
            if (unbinder != null) {
                unbinder.unbind();
                unbinder = null;
            }
        }

        /**
         * Hides the keyboard, then validates the header. The outcome arrives in HeaderView's
         * validation callbacks, which place the order on success. Because it uses headerView, it
         * depends on the click listener being removed by unbind before onDestroy nulls that field.
         */
        @OnClick(R.id.btn_checkout)
        public void doCheckOut() {
            Utils.hideKeyboard(OrderCheckOutActivity.this, rootView);

            headerView.validator.validate();
        }
    }
}
