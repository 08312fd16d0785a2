package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.gta.pickUp.GTATransferTourVehicle;
import com.teltalin.gtdollar.core.model.search.search_node.ServiceSearchCMDNodeByPickUpAdvance;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemPickUp;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.BaseActivity;

import java.text.DecimalFormat;

/**
 * Shows one transfer offer found by the pick-up search: vehicle, duration, how many cars the
 * searched passengers need, price per car and in total. Booking puts the offer into a pick-up cart
 * item and opens PickUpOrderCheckOutActivity.
 */
public class PickUpDetailActivity extends BaseActivity {

    @BindView(R.id.tv_pickup_name)
    TextView tvPickupName;
    @BindView(R.id.iv_business_pickup_photo)
    SimpleDraweeView ivBusinessPickupPhoto;
    @BindView(R.id.tv_pickup_car_type)
    TextView tvPickupCarType;
    @BindView(R.id.tv_pickup_duration)
    TextView tvPickupDuration;
    @BindView(R.id.tv_pickup_price)
    TextView tvPickupPrice;
    @BindView(R.id.tv_luggage_number)
    TextView tvLuggageNumber;
    @BindView(R.id.tv_passenger_number)
    TextView tvPassengerNumber;
    @BindView(R.id.tv_pickup_description)
    TextView tvPickupDescription;
    @BindView(R.id.btn_book_pickup)
    GTButton btnBookPickup;
    @BindView(R.id.tv_car_numbers)
    TextView tvCarNumbers;
    @BindView(R.id.tv_pickup_per_price)
    TextView tvPickupPerPrice;

    private BusinessService businessService;
    private ServiceSearchCMDNodeByPickUpAdvance pickUpAdvance;
    private int carNumbers = 1;

    /**
     * Cars needed for the passengers: passengers divided by the vehicle's seats, rounded up (5
     * passengers in 4-seat cars need 2). Unknown seats count as one car.
     */
    private static int countCars(int passengers, GTATransferTourVehicle vehicle) {
        int seats = 0;
        if (vehicle != null && !TextUtils.isEmpty(vehicle.getMaxPassengers())) {
            try {
                seats = Integer.parseInt(vehicle.getMaxPassengers().trim());
            } catch (NumberFormatException e) {
                seats = 0;
            }
        }
        if (seats <= 0 || passengers <= 0) {
            return 1;
        }
        return (passengers + seats - 1) / seats;
    }

    @SuppressLint("SetTextI18n")
    private void showService() {
        tvPickupName.setText(businessService.getName());
        if (!TextUtils.isEmpty(businessService.getPhotoUrl())) {
            ivBusinessPickupPhoto.setImageURI(businessService.getPhotoUrl());
        }
        tvPickupDescription.setText(businessService.getSummary());

        GTATransferTourVehicle vehicle = null;
        if (businessService.getPartnerInfo() != null) {
            vehicle = businessService.getPartnerInfo().getVehicle();
            tvPickupDuration.setText(PickUpOrderCheckOutActivity.formatDuration(this, businessService.getPartnerInfo().getDuration()));
        }
        if (vehicle != null) {
            tvPickupCarType.setText(vehicle.getCarType());
        }

        int passengers = pickUpAdvance != null ? pickUpAdvance.getPassengerCount() : 0;
        carNumbers = countCars(passengers, vehicle);
        tvPassengerNumber.setText(String.valueOf(passengers));
        // The offer carries no luggage allowance of its own; one piece per passenger is shown.
        tvLuggageNumber.setText(String.valueOf(passengers));
        tvCarNumbers.setText(String.valueOf(carNumbers));

        // Prices in the user's currency: the price per car, and that price times the cars needed.
        String currency = GTAccountManager.getInstance().getCurrentUser().getCurrencyLabel(true);
        DecimalFormat df = new DecimalFormat("#,##0.00");
        double perPrice = businessService.getDisplayPrice() == null ? 0 : businessService.getDisplayPrice();
        tvPickupPerPrice.setText(currency + df.format(perPrice));
        tvPickupPrice.setText(currency + df.format(perPrice * carNumbers));
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        businessService = getIntent().getParcelableExtra("INTENT_EXT_BUSINESS_SERVICE");
        pickUpAdvance = getIntent().getParcelableExtra("INTENT_EXT_PICK_UP_SEARCH_PARAM");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.nearby_pickup_pick_up));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_pickup_detail);
        ButterKnife.bind(this);

        // Without the service extra there is nothing to show or book.
        if (businessService == null) {
            btnBookPickup.setVisibility(View.GONE);
            return;
        }
        showService();
    }

    /**
     * The cart item keeps the search and, in its pick-up city field, the number of cars that
     * PickUpOrderCheckOutActivity multiplies the unit amount by.
     */
    @OnClick(R.id.btn_book_pickup)
    public void CheckOutOrder(View view) {
        if (businessService == null) {
            return;
        }
        ShoppingCartItemPickUp cartItemPickUp = new ShoppingCartItemPickUp(businessService);
        cartItemPickUp.setPickUpAdvance(pickUpAdvance);
        cartItemPickUp.setQuantity(carNumbers);
        cartItemPickUp.setPickUpCity(String.valueOf(carNumbers));
        Navigator.showPickUpOrderCheckOut(this, cartItemPickUp);
    }
}
