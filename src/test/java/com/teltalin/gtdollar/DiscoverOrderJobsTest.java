package com.teltalin.gtdollar;

import static com.teltalin.gtdollar.AppTestHarness.*;
import static org.junit.Assert.*;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.CircleManager;
import com.teltalin.gtdollar.core.logic.BusinessServiceManager;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.order.Order;
import com.teltalin.gtdollar.core.model.order.TOrderStatus;
import com.teltalin.gtdollar.ui.activity.SplashActivity;
import com.teltalin.gtdollar.ui.dialogfragment.CitySelectDialog;
import com.teltalin.gtdollar.ui.dialogfragment.CountrySelectDialog;
import com.teltalin.gtdollar.ui.fragment.BusinessSearchFragment;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessServiceCreateResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.widget.GTSpinner;

import com.teltalin.util.controller.GTLocationController;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;
import standin.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Discovering businesses, products and content, and bookings and orders, through the app's
 * screens against the back-end stand-in: a merchant's shop, service and post (made once, through core's
 * managers as that merchant), then a second user finds them.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverOrderJobsTest {

    private static final String SHOP = "Laksa Corner";
    private static final String DISH = "Laksa bowl";
    private static final String SCARF = "Batik scarf";
    private static Business business;
    private static BusinessService dish;
    private static final String POST_TITLE = "Laksa week";
    private static BusinessPost post;

    @BeforeClass
    public static void standIns() throws InterruptedException {
        startStandIns();
    }

    @Before
    public void signedOut() throws Exception {
        // a user signed in by an earlier test of this sandbox is signed out first
        signOut();
    }

    @Test
    public void homeDashboardRoutesItsFunctions() throws Exception {
        Activity main = signUp(newPhone());
        homeCell(main, R.string.me_my_invoice_title);
        next("OrderListActivity");
        homeCell(main, R.string.me_my_pulic_news);
        next("CommonWebViewActivity");
    }

    @Test
    public void postDetailShowsThePost() throws Exception {
        shop();
        Activity main = signUp(newPhone());
        assertTrue(await(CircleManager.getInstance().sharePost(post)).isOk()); // the user shared the post
        // the Circle tab's Posts menu: my shared posts, and the post's row
        tab(main, R.string.nearby_circle_title);
        shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.action_post, 0);
        Activity posts = next("PostListActivity");
        see(posts, POST_TITLE);
        tap(posts.getWindow().getDecorView(), POST_TITLE);
        Activity post = next("PostDetailActivity");
        assertTrue(waitFor(() -> shows(post, POST_TITLE)));
    }

    @Test
    public void seekHoneyOpensTheHoneyCamera() throws Exception {
        shop();
        Activity main = signUpHere();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        homeCell(main, R.string.me_redpacket_title);
        next("HoneyBeeActivity");
    }

    @After
    public void tearDown() throws Exception {
        idle(200); // ButterKnife re-enables clicks (a static flag) from the main looper after each click
        StartApp.freshInstall();
        GTLocationController.getInstance().setLocation(null, null); // the next test's phone has no fix yet
    }

    @Test
    public void todaysOfferLeadsToTheOfferingBusiness() throws Exception {
        shop();
        Activity main = signUpHere();
        see(main, DISH);
        clickRow(main, DISH, R.id.root_layout);
        Activity page = next("BusinessDetailActivity");
        assertTrue(waitFor(() -> shows(page, DISH)));
    }

    @Test
    public void exploreByCategoryListsTheNearbyBusiness() throws Exception {
        shop();
        Activity main = signUpHere();
        exploreTile(main, 0, "Food");
        Activity list = next("BusinessListActivity");
        see(list, SHOP);
    }

    @Test
    public void keywordSearchFindsTheBusiness() throws Exception {
        shop();
        Activity main = signUpHere();
        tab(main, R.string.me_my_explore_title);
        shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.action_search, 0); // the Explore tab's Search
        Activity search = next("SearchActivity");
        SearchView field = find(search.getWindow().getDecorView(), SearchView.class);
        for (String keyword : new String[] {"curry", "laksa"}) { // each keyword typed shows its own results
            field.setQuery(keyword, false);
            assertTrue(keyword, waitFor(() -> texts(search.findViewById(R.id.recycler_view)).toString()
                    .contains(search.getString(R.string.nearby_home_search_business) + " : " + keyword)));
        }
        field.setQuery("laksa", true);
        Activity list = next("BusinessListActivity");
        see(list, SHOP);
    }

    @Test
    public void searchedBusinessWithoutAPlaceShowsNoDistance() throws Exception {
        String flower = String.valueOf(TGTCategoryType.EFlower.getCode());
        for (int i = 1; i <= 10; i++) { // placed shops, listed first, far from the shop
            BackendApi.smsUser(newPhone()).call("/business/create", "name", "Orchid Florist " + i, "type", flower,
                    "currency", "SGD", "lat", "1.35", "lng", "103.70");
        }
        BackendApi.smsUser(newPhone()).call("/business/create", "name", "Orchid Kiosk", "type", flower, "currency", "SGD");
        Activity main = signUpHere();
        tab(main, R.string.me_my_explore_title);
        shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.action_search, 0);
        Activity search = next("SearchActivity");
        find(search.getWindow().getDecorView(), SearchView.class).setQuery("orchid", true);
        Activity list = next("BusinessListActivity");
        see(list, "Orchid Florist 1");
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        AppTestHarness.layOut(rows); // a phone's screen holds a few rows
        for (int i = 0; i < 20; i++) { // swiped down to the last row, which reuses a row scrolled away
            rows.scrollBy(0, 300);
        }
        see(list, "Orchid Kiosk");
        ArrayList<View> name = new ArrayList<>();
        rows.findViewsWithText(name, "Orchid Kiosk", View.FIND_VIEWS_WITH_TEXT);
        View row = name.get(0);
        while (row.findViewById(R.id.tv_business_distance) == null) {
            row = (View) row.getParent();
        }
        assertEquals("", ((TextView) row.findViewById(R.id.tv_business_distance)).getText().toString()); // not a distance of another shop
    }

    @Test
    public void shakeForADiscountFindsTheNearestService() throws Exception {
        shop();
        Activity main = signUpHere();
        // the Shake cell, which the Home tab shows once it is switched on under More functions
        homeCell(main, R.string.me_function_setting_title);
        Activity functions = next("SettingFunctionActivity");
        see(functions, main.getString(R.string.contacts_shake_title));
        clickRow(functions, main.getString(R.string.contacts_shake_title), R.id.switch_button);
        homeCell(main, R.string.contacts_shake_title);
        Activity shaking = next("ShakingActivity");
        tap(shaking.getWindow().getDecorView(), "Discounts");
        tap(shaking.findViewById(R.id.iv_icon)); // the shake icon: a tap shakes
        see(shaking, DISH);
    }

    @Test
    public void shopAProductIntoTheCart() throws Exception {
        shop();
        Activity main = signUpHere();
        exploreTile(main, 0, "Shopping");
        Activity shopping = next("ShoppingActivity");
        see(shopping, SCARF);
        tap(shopping.getWindow().getDecorView(), "Best sellers");
        Activity best = next("ShoppingRecommendActivity");
        see(best, SCARF);
        click(best, SCARF);
        Activity product = next("ShoppingServiceDetailActivity");
        idle(800); // the product page loads the product and its shop
        see(product, SCARF);
        tap(product.findViewById(R.id.ll_add_to_shopping_cart), "Check out");
        Activity checkout = next("OrderCheckOutActivity");
        layOut(checkout);
        see(checkout, SCARF);
        see(checkout, "S$ 27.00"); // the scarf less the 10% the shop takes in credit
    }

    @Test
    public void businessPageOpensItsService() throws Exception {
        shop();
        Activity main = signUpHere();
        Activity page = businessPage(main);
        see(page, "7.20"); // the dish less its 10% credit
        see(serviceOf(page), DISH);
    }

    // named to run late in the name-hash order: the stall it makes, far from the shop, stays out of the lists before it
    @Test
    public void businessPageHidesTheCartOfAServiceOffSale() throws Exception {
        shop();
        BackendApi seller = BackendApi.smsUser(newPhone());
        seller.call("/user/set-currency-password", "currency", "SGD", "password", PASSWORD);
        String food = String.valueOf(TGTCategoryType.EFood.getCode());
        String stall = seller.payload("/business/create", "name", "Kueh Stall", "type", food, "currency", "SGD",
                "lat", "1.44", "lng", "103.78").getAsJsonObject().get("mid").getAsString();
        String kueh = seller.payload("/business/service/create", "businessId", stall, "name", "Kueh lapis", "price", "3",
                "type", food).getAsJsonObject().get("mid").getAsString();
        seller.call("/business/service/update", "serviceId", kueh, "inactive", "true"); // taken off sale
        Activity main = signUpHere();
        tab(main, R.string.me_my_explore_title);
        shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.action_search, 0);
        Activity search = next("SearchActivity");
        find(search.getWindow().getDecorView(), SearchView.class).setQuery("kueh", true);
        Activity list = next("BusinessListActivity");
        see(list, "Kueh Stall");
        tap(list.getWindow().getDecorView(), "Kueh Stall");
        Activity page = next("BusinessDetailActivity");
        see(page, "Kueh lapis");
        ArrayList<View> row = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(row, "Kueh lapis", View.FIND_VIEWS_WITH_TEXT);
        View v = row.get(0);
        while (v.findViewById(R.id.ib_add_item_to_cart) == null) {
            v = (View) v.getParent();
        }
        assertEquals(View.GONE, v.findViewById(R.id.ib_add_item_to_cart).getVisibility()); // no cart for a service off sale
    }

    @Test
    public void servicePageFollowsTheBusinessAndBuys() throws Exception {
        shop();
        Activity main = signUpHere();
        Activity service = serviceOf(businessPage(main));
        see(service, DISH);
        tap(service.findViewById(R.id.iv_add_business)); // the follow icon
        assertTrue("not followed", waitFor(() -> followers() == 1));
        idle(100);
        tap(service.findViewById(R.id.btn_book_service), "Book");
        Activity checkout = next("OrderCheckOutActivity");
        layOut(checkout);
        see(checkout, DISH);
    }

    @Test
    public void hotelSearchListsTheCitysHotels() throws Exception {
        shop();
        Activity main = signUp(newPhone());
        // no user path: the app opens this form only from a checkout's "try other hotels" for a GTA / HotelBeds hotel item, which no screen puts in a cart
        Navigator.openHotelAdvancedSearch(main);
        Activity search = next("HotelAdvanceSearchActivity");
        search.findViewById(R.id.et_country).performClick();
        pick(search, CountrySelectDialog.class, "Singapore");
        pick(search, CitySelectDialog.class, "Singapore");
        assertEquals("Singapore", ((TextView) search.findViewById(R.id.et_city)).getText().toString());
        idle(100);
        search.findViewById(R.id.btn_hotel_search).performClick();
        Activity list = next("BusinessListActivity");
        see(list, "Marina Harbour Hotel");
        see(list, "S$ 672.00"); // two nights in a single room (0.8 of the 420 base)
    }

    @Test
    public void driverTransferIsBooked() throws Exception {
        shop();
        Activity main = signUpHere();
        // the transfer form, from the explore tab's driver tile, opens on the phone's country and its city
        exploreTile(main, 2, "Driver");
        Activity form = next("PickUpSearchActivity");
        assertTrue(waitFor(() -> "Singapore".equals(((TextView) form.findViewById(R.id.et_country)).getText().toString())
                && "Singapore".equals(((TextView) form.findViewById(R.id.et_city)).getText().toString())));
        // from the city's first airport (flight SQ1) to its first hotel, for two
        ((GTSpinner) form.findViewById(R.id.spin_pick_up_type)).setSelection(1);
        idle(300);
        type(form, R.id.et_flight_number, "SQ1");
        type(form, R.id.et_passenger_number, "2");
        tap(form.findViewById(R.id.btn_pick_up_search), "Search");
        Activity offers = next("BusinessListActivity");
        see(offers, "Private car");
        click(offers, "Private car");
        Activity detail = next("PickUpDetailActivity");
        tap(detail.findViewById(R.id.btn_book_pickup), "Book");
        Activity checkout = next("PickUpOrderCheckOutActivity");
        type(checkout, R.id.et_customer_first_name, "Mei");
        type(checkout, R.id.et_customer_last_name, "Tan");
        type(checkout, R.id.et_phone, "60000002");
        idle(300);
        String total = ((TextView) checkout.findViewById(R.id.tv_total)).getText().toString();
        String payable = ((TextView) checkout.findViewById(R.id.tv_payable_amount)).getText().toString();
        checkout.findViewById(R.id.btn_checkout).performClick();
        next("WalletPaymentActivity");
        List<Order> mine = await(ApiManager.getApiService().orderListMine()).getOrders();
        assertEquals(1, mine.size());
        assertEquals("60000002", mine.get(0).getPhone());
        assertEquals("Mei", mine.get(0).getFirstName());
        // the total and payable shown are the order's price and what it charges after its credit
        assertTrue(total, total.endsWith(String.format("%.2f", mine.get(0).getDisplaySenderPrice())));
        assertTrue(payable, payable.endsWith(String.format("%.2f", mine.get(0).getDisplaySenderAmount())));
    }

    @Test
    public void checkoutCreatesTheOrder() throws Exception {
        shop();
        Activity main = signUpHere();
        FinanceJobsTest.setPayPassword();
        FinanceJobsTest.fundCash(20);
        Activity checkout = checkout(main);
        type(checkout, R.id.et_customer_first_name, "Mei");
        type(checkout, R.id.et_customer_last_name, "Tan");
        type(checkout, R.id.et_phone, "60000001");
        type(checkout, R.id.et_address, "3 Market Street"); // the dish's one way to collect is delivery
        checkout.findViewById(R.id.btn_checkout).performClick();
        confirmDialog(); // delivery within Singapore only
        Activity pay = next("WalletPaymentActivity");
        tap(pay.findViewById(R.id.btnPayment), "Pay");
        confirmDialog(); // too little credit for the order's credit part: pay on
        FinanceJobsTest.enterPayPassword(pay, FinanceJobsTest.PAY_PASSWORD);
        confirmDialog();
        List<Order> mine = await(ApiManager.getApiService().orderListMine()).getOrders();
        assertEquals(1, mine.size());
        assertEquals("Mei", mine.get(0).getFirstName());
        assertEquals("60000001", mine.get(0).getPhone());
        assertEquals(TOrderStatus.EPaid, mine.get(0).getStatus());
    }

    @Test
    public void invoicesListMyOrder() throws Exception {
        shop();
        Activity main = signUp(newPhone());
        Order order = order();
        orderDetail(main, R.string.me_my_invoice_title, R.string.common_order_status_unpaid, order);
    }

    @Test
    public void cancelAnOrderWithAReason() throws Exception {
        shop();
        Activity main = signUp(newPhone());
        Order order = order();
        Activity details = orderDetail(main, R.string.me_my_invoice_title, R.string.common_order_status_unpaid, order);
        see(details, details.getString(R.string.common_order_status_unpaid));
        layOut(details);
        details.findViewById(R.id.btn_cancel).performClick();
        confirmDialog();
        Activity reason = next("CancelRefundActivity");
        type(reason, R.id.et_reason, "Ordered twice");
        reason.findViewById(R.id.btn_continue).performClick();
        assertTrue("not cancelled", waitFor(() -> orderNow(order).getStatus() == TOrderStatus.ECancelled));
    }

    // named to run last in JUnit's default (name-hash) order: its shop, made without a location, trips the
    // stand-in's nearby lists and shake for the tests after it
    @Test
    public void theMerchantShipsAndTheBuyerCompletes() throws Exception {
        // a shop selling for delivery (the footer offers shipping for shopping orders), made on the back end
        BackendApi seller = BackendApi.smsUser(newPhone());
        seller.call("/user/set-currency-password", "currency", "SGD", "password", PASSWORD);
        String shopping = String.valueOf(TGTCategoryType.EShopping.getCode());
        String shopId = seller.payload("/business/create", "name", "Batik House", "type", shopping, "currency", "SGD")
                .getAsJsonObject().get("mid").getAsString();
        String scarfId = seller.payload("/business/service/create", "businessId", shopId, "name", SCARF, "price", "30",
                "type", shopping).getAsJsonObject().get("mid").getAsString();
        String buyer = newPhone();
        signUp(buyer);
        Order order = await(ApiManager.getApiService().orderCreate(shopId, "3 Market Street", "60000000", null,
                "[{\"serviceId\":\"" + scarfId + "\",\"quantity\":1,\"deliveryType\":1}]", null, 1, null, null, "Mei", "Tan")).getData();
        Map<String, String> pay = new HashMap<>();
        pay.put("applicationId", order.getMid());
        pay.put("type", "1");
        pay.put("dps", "true"); // by card: paid once the test settles the billing page
        assertTrue(BackendServer.settlePayment(await(ApiManager.getApiService().paymentPay(pay)).getPay().getTransactionId()));
        assertEquals(TOrderStatus.EPaid, orderNow(order).getStatus());
        // the merchant enters the delivery id
        Activity details = orderDetailAs(seller.phone, R.string.me_my_business_title, R.string.common_order_status_paid, order);
        details.findViewById(R.id.btn_shipping).performClick();
        assertTrue("no delivery id dialog", waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_delivery_id) != null));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService( // as on a phone, the pause binds the update service
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), com.teltalin.gtdollar.intentservice.GTCheckVersionDownloadService.class),
                org.robolectric.Robolectric.setupService(com.teltalin.gtdollar.intentservice.GTCheckVersionDownloadService.class).onBind(null));
        details.recreate(); // the phone turns: the dialog, restored without the screen to report to, closes
        idle(300);
        assertFalse("restored delivery id dialog", ShadowDialog.getLatestDialog().isShowing());
        details = com.teltalin.util.ui.activity.base.BaseActivity.getInstance().get();
        layOut(details);
        details.findViewById(R.id.btn_shipping).performClick(); // so the merchant taps ship again
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().isShowing()));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_delivery_id)).setText("SG4455");
        confirmDialog();
        assertTrue("not shipped", waitFor(() -> orderNow(order).getStatus() == TOrderStatus.EOnDelivery));
        assertEquals("SG4455", orderNow(order).getShippingNumber());
        // the buyer confirms receipt
        details = orderDetailAs(buyer, R.string.me_my_invoice_title, R.string.common_order_status_in_delivery, order);
        details.findViewById(R.id.btn_shipping).performClick();
        confirmDialog();
        assertTrue("not completed", waitFor(() -> orderNow(order).getStatus() == TOrderStatus.ECompleted));
    }

    @Test
    public void discoveryAndOrderFormsRefuseMissingFields() throws Exception {
        shop();
        Activity main = signUpHere();
        // checkout without the customer's first name
        Activity checkout = checkout(main);
        type(checkout, R.id.et_customer_last_name, "Tan");
        checkout.findViewById(R.id.btn_checkout).performClick();
        idle(200);
        assertEquals(checkout.getString(R.string.common_zvalidations_empty), error(checkout, R.id.et_customer_first_name));
        assertTrue(await(ApiManager.getApiService().orderListMine()).getOrders().isEmpty());
        // hotel search without a city (no user path: see d1)
        Navigator.openHotelAdvancedSearch(main);
        Activity hotels = next("HotelAdvanceSearchActivity");
        type(hotels, R.id.et_country, "Singapore");
        hotels.findViewById(R.id.btn_hotel_search).performClick();
        idle(200);
        assertEquals(hotels.getString(R.string.common_zvalidations_empty), error(hotels, R.id.et_city));
    }

    // ---- helpers ----

    /**
     * A new user signed up on a phone that knows where it is: a Google location fix by the merchant's
     * shop (a Singapore SIM, as signUp sets, gives the country).
     */
    private static Activity signUpHere() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(1.2970);
        here.setLongitude(103.8525);
        here.setTime(System.currentTimeMillis());
        GTLocationController.getInstance().setLocation(GTLocationController.TCurrentLocationFrom.EGoogle, here);
        return signUp(newPhone());
    }

    /** Taps a category tile of the Explore tab, its pager of categories swiped to the tile's page. */
    private static void exploreTile(Activity main, int page, String name) throws Exception {
        tab(main, R.string.me_my_explore_title);
        ViewPager pages = find(((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BusinessSearchFragment).findFirst().get().getView(), ViewPager.class);
        pages.setCurrentItem(page);
        tap(pages, name);
    }

    /** The shop's page: the Explore tab's Food tile, then the shop's row in the list. */
    private static Activity businessPage(Activity main) throws Exception {
        exploreTile(main, 0, "Food");
        Activity list = next("BusinessListActivity");
        see(list, SHOP);
        tap(list.getWindow().getDecorView(), SHOP);
        Activity page = next("BusinessDetailActivity");
        see(page, DISH);
        return page;
    }

    /** The dish's page, from its row on the business page. */
    private static Activity serviceOf(Activity page) throws Exception {
        clickRow(page, DISH, R.id.ib_add_item_to_cart);
        return next("ServiceDetailActivity");
    }

    /** An order's details: the Home tab's cell for my invoices (or My business, for the ledger), then the order's row, showing this status. */
    private static Activity orderDetail(Activity main, int cell, int status, Order order) throws Exception {
        homeCell(main, cell);
        Activity list = next(cell == R.string.me_my_invoice_title ? "OrderListActivity" : "MyBusinessActivity");
        if (cell != R.string.me_my_invoice_title) {
            tap(list.getWindow().getDecorView(), list.getString(R.string.me_my_ledger_title));
            list = next("OrderListActivity");
        }
        see(list, list.getString(status));
        tap(list.getWindow().getDecorView(), list.getString(status));
        Activity details = next("OrderDetailsActivity");
        see(details, order.getMid());
        return details;
    }

    /** Waits until the screen shows this text; fails with what it shows instead. */
    private static void see(Activity a, String text) throws Exception {
        if (!waitFor(() -> shows(a, text))) {
            fail("\"" + text + "\" not on " + a.getClass().getSimpleName() + ": " + texts(a.getWindow().getDecorView())
                    + "; dialog: " + dialogText());
        }
    }

    /** Taps the view with this id (an icon, a switch, the row itself) in the list row that shows this text. */
    private static void clickRow(Activity a, String text, int id) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no \"" + text + "\" on screen", found.isEmpty());
        View v = found.get(0);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        tap(v.findViewById(id));
    }

    /** The first view of this type under root. */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The merchant's shop and one discounted service, made once as that merchant, who then signs out. */
    private static void shop() throws Exception {
        if (business != null) {
            return;
        }
        signUp(newPhone());
        Map<String, String> params = new HashMap<>();
        params.put("name", SHOP);
        params.put("type", String.valueOf(TGTCategoryType.EFood.getCode()));
        params.put("currency", "SGD");
        params.put("lat", "1.2966");
        params.put("lng", "103.852");
        Business created = await(BusinessManager.getInstance().createBusinessWithoutImage(params));
        Map<String, String> s = new HashMap<>();
        s.put("businessId", created.getMid());
        s.put("name", DISH);
        s.put("price", "8");
        s.put("discountRate", "0.1");
        s.put("profilePhoto", BackendServer.baseUrl() + "/files/profile/profile.png");
        s.put("type", String.valueOf(TGTCategoryType.EFood.getCode()));
        s.put("deliverySettings", "[{\"type\":1,\"price\":2,\"displayPrice\":2}]"); // the dish and the scarf are delivered, for a fee
        BusinessServiceCreateResponse made = await(BusinessServiceManager.getInstance()
                .createBusinessService(s, new ArrayList<String>(), false, null, null));
        assertTrue(made.getErrorMessage(), made.isOk());
        dish = made.getService();
        s.put("name", SCARF);
        s.put("price", "30");
        s.put("type", String.valueOf(TGTCategoryType.EShopping.getCode()));
        assertTrue(await(BusinessServiceManager.getInstance()
                .createBusinessService(s, new ArrayList<String>(), false, null, null)).isOk());
        post = await(ApiManager.getApiService()
                .businessPostCreate(created.getMid(), POST_TITLE, "Half price", "All week long")).getPost();
        signOut();
        business = created;
    }

    /** The checkout of the dish, from its page's book button, laid out. */
    private static Activity checkout(Activity main) throws Exception {
        tap(serviceOf(businessPage(main)).findViewById(R.id.btn_book_service), "Book");
        Activity checkout = next("OrderCheckOutActivity");
        assertTrue(waitFor(() -> { layOut(checkout); return checkout.findViewById(R.id.btn_checkout) != null
                && checkout.findViewById(R.id.btn_checkout).isShown(); }));
        return checkout;
    }

    /** Scrolls the list of the picker dialog of this type down to the row showing this name, and taps the row. */
    private static void pick(Activity a, Class<? extends DialogFragment> type, String name) throws Exception {
        DialogFragment picker = dialog(a, type);
        RecyclerView list = picker.getView().findViewById(R.id.recycler_view);
        assertTrue("empty " + type.getSimpleName(), waitFor(() -> list.getAdapter().getItemCount() > 0));
        for (int row = 0; row < list.getAdapter().getItemCount() && !texts(list).contains(name); row += 4) {
            list.scrollToPosition(row);
            idle(50);
        }
        tap(picker.getDialog().getWindow().getDecorView(), name);
    }

    /** The dialog of this type the screen shows. */
    private static <T extends Fragment> T dialog(Activity a, Class<T> type) throws Exception {
        assertTrue("no " + type.getSimpleName(), waitFor(() -> ((FragmentActivity) a).getSupportFragmentManager().getFragments()
                .stream().anyMatch(type::isInstance)));
        return type.cast(((FragmentActivity) a).getSupportFragmentManager().getFragments().stream().filter(type::isInstance)
                .reduce((x, y) -> y).get());
    }

    /** The error shown on a form field, or null. */
    private static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /** The list's header and footer rows (form fields, checkout button) exist once it is laid out. */
    private static void layOut(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 8000);
    }

    /** An order of one dish, made by the signed-in user through the app's API. */
    private static Order order() throws Exception {
        return await(ApiManager.getApiService().orderCreate(business.getMid(), null, "60000000", null,
                "[{\"serviceId\":\"" + dish.getMid() + "\",\"quantity\":1}]", null, 1, null, null, "Mei", "Tan")).getData();
    }

    /** Signs this user in through the sign-in screen and opens the order's details from this Home cell, laid out. */
    private static Activity orderDetailAs(String phone, int cell, int status, Order order) throws Exception {
        signOut();
        awaitAppStart();
        StartApp.freshInstall();
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("sg");
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), SplashActivity.class);
        Activity a = next(null);
        if (a.getClass().getSimpleName().equals("UserGuideActivity")) {
            a.findViewById(R.id.tv_skip).performClick();
            a = next("WelcomeActivity");
        }
        a.findViewById(R.id.btn_login).performClick();
        a = next("AuthUserSignInPhoneActivity");
        type(a, R.id.et_phone_number, phone);
        type(a, R.id.et_password, PASSWORD);
        a.findViewById(R.id.btn_login).performClick();
        Activity details = orderDetail(next("MainActivity"), cell, status, order);
        assertTrue("no shipping button", waitFor(() -> { layOut(details); return details.findViewById(R.id.btn_shipping) != null
                && details.findViewById(R.id.btn_shipping).isShown(); }));
        return details;
    }

    private static Order orderNow(Order order) throws Exception {
        return await(ApiManager.getApiService().orderGet(order.getMid())).getOrder();
    }

    private static int followers() throws Exception {
        return await(BusinessManager.getInstance().fetchBusiness(business.getMid(), 20, 1)).getBusiness()
                .getInsight().getFollowerCount();
    }

    private static void signOut() throws Exception {
        AppTestHarness.signOut();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the last session left started
        }
    }

    /** Whether any shown text of the screen holds this text. */
    private static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).toString().contains(text);
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Single<T> single) throws Exception {
        AtomicReference<Object> out = new AtomicReference<>();
        single.subscribe(out::set, out::set);
        assertTrue("no answer", waitFor(() -> out.get() != null));
        if (out.get() instanceof Throwable) {
            throw new AssertionError((Throwable) out.get());
        }
        return (T) out.get();
    }
}
