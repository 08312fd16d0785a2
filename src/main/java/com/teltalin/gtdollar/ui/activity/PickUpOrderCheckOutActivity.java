/*
 * Runs checkout for a single pick-up booking carried in the launching intent. onServicesReady
 * inflates the layout, binds the views, sets up field validation, puts the item alone in the cart
 * and fills the screen, then asks OrderCheckManager to check the cart's price and refills the
 * screen on success. Tapping checkout validates the first name, last name and phone fields; on
 * success their texts are stored in the item and createOrder is called with the cart, and the
 * returned order goes to wallet payment before the screen closes. The views must be bound and the
 * item read before fillOrderInfo runs, since it reads both.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.OrderCheckManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCart;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemPickUp;
import com.teltalin.gtdollar.model.operation.OperationWalletPaymentOrder;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.TimeFormatterUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.List;

public class PickUpOrderCheckOutActivity extends BaseActivity implements Validator.ValidationListener {

    /**
     * One cart per screen that only ever holds the intent's item; it is sent to both checkPrice
     * and createOrder and emptied once an order is created.
     */
    private final ShoppingCart cart = new ShoppingCart();
    /**
     * Null until onServicesReady reads it from the intent; the same object is added to the cart,
     * so values set on it before createOrder travel with the cart.
     */
    private ShoppingCartItemPickUp pickUpItem;
    /**
     * Created in onServicesReady; it scans this activity's annotated fields for the rules declared
     * below.
     */
    private Validator validator;

    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(1)
    @BindView(R.id.et_customer_first_name)
    EditText etCustomerFirstName;

    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(2)
    @BindView(R.id.et_customer_last_name)
    EditText etCustomerLastName;

    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(3)
    @BindView(R.id.et_phone)
    EditText etPhone;
    /**
     * The remaining views only show order data and carry no validation rules.
     */
    @BindView(R.id.tv_pickup_time)
    TextView tvPickupTime;
    @BindView(R.id.tv_pickup)
    TextView tvPickup;
    @BindView(R.id.tv_dropoff)
    TextView tvDropoff;
    @BindView(R.id.tv_number_of_passengers)
    TextView tvNumberOfPassengers;
    @BindView(R.id.tv_vehicle_type)
    TextView tvVehicleType;
    @BindView(R.id.tv_service_duration)
    TextView tvServiceDuration;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_payable_amount)
    TextView tvPayableAmount;
    @BindView(R.id.btn_checkout)
    GTButton btnCheckout;

    // Turns a duration written as "hours.minutes" into readable text; returns "" when it can't.
    public static String formatDuration(Context context, String duration) {
        // Stays empty and is returned unchanged when the input has no dot or when any parse fails,
        // so "2" or a null duration yield "".
        String format = "";
        try {

            if (duration.contains(".")) {
                String hours;
                String min;
                // The hours are the text before the first dot; ".30" gives an empty string,
                // Integer.valueOf throws, and the catch below returns "".
                hours = duration.substring(0, duration.indexOf("."));

                // Zero or negative hours fall to the minutes-only branch, so "0.45" yields "45"
                // plus the minutes label.
                if (Integer.valueOf(hours) > 0) {
                    hours = duration.substring(0, duration.indexOf("."));
                    min = duration.substring(duration.indexOf(".") + 1);

                    // Example "2.30" gives "2 " + hours label + "30 " + minutes label; the hours
                    // label is followed directly by the minute digits with no separator added
                    // here.
                    if (Integer.valueOf(hours) > 1 && Integer.valueOf(min) > 1) {
                        format = new StringBuilder().append(hours).append(" ").append(context.getString(R.string.meta_time_hours)).append(min).append(" ").append(context.getString(R.string.meta_time_minutes)).toString();
                    } else if (Integer.valueOf(hours) == 1 && Integer.valueOf(min) > 1) {
                        format = new StringBuilder().append(hours).append(" ").append(context.getString(R.string.meta_time_hour)).append(min).append(" ").append(context.getString(R.string.meta_time_minutes)).toString();
                    } else {
                        // Minutes are compared as text here. "2.00" gives "2" + hours label, but
                        // "2.0" gives "2 hours 0 minute" through the long form.
                        String hourLabel = context.getString(Integer.valueOf(hours) > 1 ? R.string.meta_time_hours : R.string.meta_time_hour);
                        if (min.equals("00")) {
                            format = hours + " " + hourLabel;
                        } else
                            format = new StringBuilder().append(hours).append(" ").append(hourLabel).append(" ").append(min).append(" ").append(context.getString(R.string.meta_time_minute)).toString();
                    }
                } else {
                    // With no hours the minutes stand alone: "0.45" uses the plural label, "0.1"
                    // gives "1" with the singular one, and "0." throws on the empty text and
                    // returns "".
                    min = duration.substring(duration.indexOf(".") + 1);
                    if (Integer.valueOf(min) > 1)
                        format = new StringBuilder().append(min).append(" ").append(context.getString(R.string.meta_time_minutes)).toString();
                    else
                        format = new StringBuilder().append(min).append(" ").append(context.getString(R.string.meta_time_minute)).toString();
                }
            }


        } catch (Exception e) {
            // Every failure is swallowed, and since format is only assigned at the end of a branch
            // the caller then gets "".
            e.printStackTrace();
        }
        return format;
    }

    private void checkOrder() {

        // bindToLifecycle disposes the request when the activity's lifecycle ends, and observeOn
        // moves the result to the main thread before the views are touched.
        OrderCheckManager.getInstance()
                .checkPrice(cart)
                .compose(bindToLifecycle())
                .compose(Utils.flowableWithProgress(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        if (success) {
                            // fillOrderInfo reads the item again, so any values the price check
                            // set on it replace the figures from the first fill.
                            fillOrderInfo();
                        } else {
                            Utils.showSnackbarText(PickUpOrderCheckOutActivity.this, "Failed to get Price");
                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors only show a snackbar; the screen keeps the figures from the first
                        // fill and the check is not retried.
                        Utils.showSnackbarText(PickUpOrderCheckOutActivity.this, throwable.getMessage());
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void fillOrderInfo() {

        // The current user is used without a null check, so this must only run when someone is
        // signed in.
        GTUser user = GTAccountManager.getInstance().getCurrentUser();


        etCustomerFirstName.setText(user.getFirstName());
        etCustomerLastName.setText(user.getLastName());
        // A mobile code of "65" with phone "91234567" shows "+65 91234567"; with no code the phone
        // is shown alone.
        String phone = (!TextUtils.isEmpty(user.getMobileCode())) ? "+" + user.getMobileCode() + " " + user.getPhone() : user.getPhone();
        etPhone.setText(phone);


        tvPickupTime.setText(TimeFormatterUtil.formatDateTime(pickUpItem.getPickUpAdvance().getTransferDate(), "yyyy-MM-dd HH:mm"));
        tvPickup.setText(pickUpItem.getPickUpAdvance().getPickUpPoint().getDescription());
        tvDropoff.setText(pickUpItem.getPickUpAdvance().getDropOffPoint().getDescription());
        tvNumberOfPassengers.setText(String.valueOf(pickUpItem.getPickUpAdvance().getPassengerCount()));

        // Each step of these getter chains is dereferenced directly, so a missing service, partner
        // info or vehicle throws a NullPointerException.
        tvVehicleType.setText(pickUpItem.getService().getPartnerInfo().getVehicle().getCarType());
        // formatDuration returns "" for a duration it cannot parse, which leaves this view blank
        // rather than failing.
        tvServiceDuration.setText(formatDuration(this, pickUpItem.getService().getPartnerInfo().getDuration()));

        // The price check's unit amount is what is paid after the unit credit (as for every other
        // item), so the total is both, times the cars in getPickUpCity parsed as an int: (40.0 +
        // 10.0) × "3" = 150.0. A non-numeric value throws NumberFormatException.
        // onValidationSucceeded repeats the amount and credit formulas.
        double totalCredit = pickUpItem.getDisplaySenderUnitCredit() * Integer.valueOf(pickUpItem.getPickUpCity());
        double totalAmount = pickUpItem.getDisplaySenderUnitAmount() * Integer.valueOf(pickUpItem.getPickUpCity()) + totalCredit;

        String currency = GTAccountManager.getInstance().getCurrentUser().getCurrencyLabel(true);
        // Groups thousands and keeps two decimals, so 1234.5 shows as "1,234.50", with separators
        // taken from the default locale.
        DecimalFormat df = new DecimalFormat("#,##0.00");

        tvTotal.setText(currency + df.format(totalAmount));
        tvDiscount.setText(currency + df.format(totalCredit));
        // Payable is total minus credit: 150.00 − 30.00 shows 120.00.
        tvPayableAmount.setText(currency + df.format(totalAmount - totalCredit));
        // When the service is not bookable the button is gone, so doCheckOut and order creation
        // cannot be reached from this screen.
        btnCheckout.setVisibility(pickUpItem.getService().isBookable() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // Only sets up the action bar title and up navigation; the content view itself is set
        // later in onServicesReady.
        super.setupContent(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.nearby_order_checkout_shopping_cart_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @OnClick(R.id.btn_checkout)
    public void doCheckOut(View v) {
        // Validation result arrives through onValidationFailed or onValidationSucceeded on this
        // listener rather than as a return value.
        Utils.hideKeyboard(this, v);
        validator.validate();
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        // The layout has to be set before ButterKnife.bind, which looks the views up in it.
        setContentView(R.layout.activity_pickup_order_checkout);
        ButterKnife.bind(this);

        validator = new Validator(this);
        validator.setValidationListener(this);
        // IMMEDIATE mode stops at the first failing rule in @Order sequence, so only one field's
        // error is shown per tap.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);

        // A missing extra leaves pickUpItem null, and the fillOrderInfo call below would then
        // throw.
        pickUpItem = getIntent().getParcelableExtra("INTENT_EXT_SHOPPING_CART_PICK_UP");
        cart.getItems().add(pickUpItem);

        // Filled once from the intent's values so the screen is not blank while the price check
        // runs; the check's success refills it.
        fillOrderInfo();

        checkOrder();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // All failures from this round go to one dialog built by the helper.
        UIDialogHelper.showValidationErrors(errors, this);
    }

    @Override
    public void onValidationSucceeded() {

        // The three form values are written into the item through setPickUpLocation,
        // setDropOffCode and setDropOffLocation, in that order, before the cart is sent.
        pickUpItem.setPickUpLocation(etCustomerFirstName.getText().toString());
        pickUpItem.setDropOffCode(etCustomerLastName.getText().toString());
        pickUpItem.setDropOffLocation(etPhone.getText().toString());

        OrderCheckManager.getInstance()
                .createOrder(cart)
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<com.teltalin.gtdollar.core.model.order.Order>() {
                    @Override
                    public void accept(com.teltalin.gtdollar.core.model.order.Order order) throws Exception {
                        // When the server's amount is missing or zero it is rebuilt from the item:
                        // unit amount 40.0 and credit 10.0 with "3" cars give amount 120.0 and
                        // credit 30.0.
                        if (order.getDisplaySenderAmount() == null || order.getDisplaySenderAmount() == 0) {

                            order.setDisplaySenderAmount(pickUpItem.getDisplaySenderUnitAmount() * Integer.valueOf(pickUpItem.getPickUpCity()));
                            order.setDisplaySenderCredit(pickUpItem.getDisplaySenderUnitCredit() * Integer.valueOf(pickUpItem.getPickUpCity()));
                        }
                        // Payment takes over with the order, the cart is emptied and this screen
                        // finishes so back navigation does not return to it.
                        Navigator.openWalletPayment(PickUpOrderCheckOutActivity.this, new OperationWalletPaymentOrder(order));
                        cart.getItems().clear();
                        finish();
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the cart still holds the item with the form values, so
                        // another tap submits the same order again.
                        Utils.showSnackbarText(PickUpOrderCheckOutActivity.this, throwable.getMessage());
                    }
                });
    }
}
