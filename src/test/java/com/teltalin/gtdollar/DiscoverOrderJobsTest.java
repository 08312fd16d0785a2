package com.teltalin.gtdollar;

import static com.teltalin.gtdollar.AppTestHarness.*;
import static org.junit.Assert.*;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.BusinessServiceManager;
import com.teltalin.gtdollar.core.logic.GTLogoutManager;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.order.Order;
import com.teltalin.gtdollar.core.model.order.TOrderStatus;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCart;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemCommon;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.model.search.SearchCMD;
import com.teltalin.gtdollar.core.net.response.BusinessPostCreateResponse;
import com.teltalin.gtdollar.core.net.response.BusinessServiceCreateResponse;
import com.teltalin.gtdollar.core.net.response.OrderListResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.activity.OrderListActivity;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.model.GTLocation;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;

import static org.robolectric.Shadows.shadowOf;

/**
 * Families C (discover businesses, products, content) and D (bookings and orders) through the app's
 * screens against the back-end stand-in: a merchant's shop and service (made once, through core's
 * managers as that merchant), then a second user finds them, books and manages the order.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverOrderJobsTest {

    private static final String SHOP = "Laksa Corner";
    private static final String DISH = "Laksa bowl";
    private static Business business;
    private static BusinessService service;
    private static final String POST_TITLE = "Laksa week";
    private static String postId;

    @BeforeClass
    public static void standIns() throws InterruptedException {
        startStandIns();
    }

    @Test
    public void c1TodayOffersOpenTheBusiness() throws Exception {
        shop();
        Activity main = signUp(newPhone());
        // the Today tab lists the discounted service near the user; a tap opens its business
        assertTrue(waitFor(() -> texts(main.getWindow().getDecorView()).contains(DISH)));
        click(main, DISH);
        Activity page = next("BusinessDetailActivity");
        assertTrue(waitFor(() -> texts(page.getWindow().getDecorView()).toString().contains(SHOP)));
    }

    @Test
    public void c2HomeDashboardRoutesItsFunctions() throws Exception {
        Activity main = signUp(newPhone());
        click(main, main.getString(R.string.me_my_invoice_title));
        next("OrderListActivity");
        click(main, main.getString(R.string.contacts_shake_title));
        next("ShakingActivity");
    }

    @Test
    public void c3CategorySearchListsTheShop() throws Exception {
        shop();
        Activity main = signUp(newPhone());
        // a category tile of the explore tab opens the business list with its search command
        Navigator.openBusinessList(main, new SearchCMD(TGTCategoryType.EFood, new GTLocation(1.2966, 103.852), true, null));
        Activity list = next("BusinessListActivity");
        assertTrue(waitFor(() -> texts(list.getWindow().getDecorView()).contains(SHOP)));
        click(list, SHOP);
        next("BusinessDetailActivity");
    }

    @Test
    public void c4KeywordSearchFindsTheShop() throws Exception {
        shop();
        Activity main = signUp(newPhone());
        Navigator.openSearch(main);
        Activity search = next("SearchActivity");
        SearchView box = find(search.getWindow().getDecorView(), SearchView.class);
        assertNotNull(box);
        box.setQuery("laksa", true);
        Activity list = next("BusinessListActivity");
        assertTrue(waitFor(() -> texts(list.getWindow().getDecorView()).contains(SHOP)));
    }

    @Test
    public void c10PostDetailShowsThePost() throws Exception {
        shop();
        Activity main = signUp(newPhone());
        Navigator.openPostDetail(main, postId, false);
        Activity post = next("PostDetailActivity");
        assertTrue(waitFor(() -> texts(post.getWindow().getDecorView()).contains(POST_TITLE)));
    }

    @Test
    public void d1HotelSearchListsHotels() throws Exception {
        Activity main = signUp(newPhone());
        Navigator.openHotelAdvancedSearch(main);
        Activity search = next("HotelAdvanceSearchActivity");
        TextView city = (TextView) search.findViewById(R.id.et_city);
        assertTrue(waitFor(() -> city.getText().length() > 0));
        search.findViewById(R.id.btn_hotel_search).performClick();
        Activity list = next("BusinessListActivity");
        assertTrue(waitFor(() -> texts(list.getWindow().getDecorView()).toString().contains("Hotel")
                || texts(list.getWindow().getDecorView()).toString().contains("Lodge")));
    }

    @Test
    public void d2TransferSearchListsVehicles() throws Exception {
        Activity main = signUp(newPhone());
        Activity search = transferSearch(main);
        type(search, R.id.et_passenger_number, "2");
        search.findViewById(R.id.btn_pick_up_search).performClick();
        Activity list = next("BusinessListActivity");
        assertTrue(waitFor(() -> texts(list.getWindow().getDecorView()).toString().contains("People carrier")));
    }

    @Test
    public void bookingFormChecks() throws Exception {
        Activity main = signUp(newPhone());
        // hotel search: the city is required
        Navigator.openHotelAdvancedSearch(main);
        Activity hotel = next("HotelAdvanceSearchActivity");
        TextView city = (TextView) hotel.findViewById(R.id.et_city);
        assertTrue(waitFor(() -> city.getText().length() > 0));
        city.setText("");
        hotel.findViewById(R.id.btn_hotel_search).performClick();
        idle(300);
        String empty = hotel.getString(R.string.common_zvalidations_empty);
        assertTrue(dialogText(), dialogText().contains(empty));
        assertNull(nextIntent());
        // transfer search: the number of passengers is required
        Activity transfer = transferSearch(main);
        type(transfer, R.id.et_passenger_number, "");
        transfer.findViewById(R.id.btn_pick_up_search).performClick();
        idle(300);
        assertTrue(dialogText(), dialogText().contains(empty));
        assertNull(nextIntent());
    }

    @Test
    public void c5ShoppingProductIntoCheckout() throws Exception {
        shop();
        Activity main = signUp(newPhone());
        Navigator.openShoppingServiceDetail(main, service);
        Activity product = next("ShoppingServiceDetailActivity");
        assertTrue(waitFor(() -> texts(product.getWindow().getDecorView()).contains(DISH)));
        idle(500);
        product.findViewById(R.id.ll_add_to_shopping_cart).performClick();
        next("OrderCheckOutActivity");
    }

    @Test
    public void c9ShakeForADiscount() throws Exception {
        shop();
        Activity main = signUp(newPhone());
        Navigator.openShaking(main);
        Activity shake = next("ShakingActivity");
        shake.findViewById(R.id.ll_discount).performClick();
        shake.findViewById(R.id.iv_icon).performClick();
        TextView name = (TextView) shake.findViewById(R.id.tv_name);
        assertTrue(waitFor(() -> DISH.equals(name.getText().toString())));
        shake.findViewById(R.id.ll_info).performClick();
        next("ServiceDetailActivity");
    }

    @Test
    public void c8SeekHoneyOpensTheHoneyCamera() throws Exception {
        shop();
        Activity main = signUp(newPhone());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the business page's "read red packet" button, for this business
        Navigator.openRedPacket(null, (BaseActivity) main, business);
        next("HoneyBeeActivity");
    }

    @Test
    public void c6BusinessPageShowsItsServices() throws Exception {
        shop();
        Activity main = signUp(newPhone());
        Navigator.openBusinessDetail(main, business);
        Activity page = next("BusinessDetailActivity");
        assertTrue(waitFor(() -> texts(page.getWindow().getDecorView()).contains(DISH)));
    }

    @Test
    public void c7ServicePageBooksIntoCheckout() throws Exception {
        shop();
        Activity main = signUp(newPhone());
        Navigator.openServiceDetail(main, service);
        Activity page = next("ServiceDetailActivity");
        View book = page.findViewById(R.id.btn_book_service);
        assertTrue(waitFor(() -> book.getVisibility() == View.VISIBLE));
        assertTrue(texts(page.getWindow().getDecorView()).contains(DISH));
        book.performClick();
        next("OrderCheckOutActivity");
    }

    @Test
    public void d3CheckoutCreatesTheOrder() throws Exception {
        shop();
        Activity main = signUp(newPhone());
        Order order = placeOrder(main);
        assertEquals(TOrderStatus.ENew, order.getStatus());
        assertEquals(business.getMid(), order.getBusinessId());
        assertEquals(8.0, order.getDisplaySenderPrice(), 0.01);
    }

    @Test
    public void d4InvoicesListMyOrders() throws Exception {
        shop();
        Activity main = signUp(newPhone());
        placeOrder(main);
        Navigator.openOrderList(main, OrderListActivity.TCurrentType.EMyInvoices);
        Activity list = next("OrderListActivity");
        assertTrue(waitFor(() -> texts(list.getWindow().getDecorView()).toString().contains(SHOP)));
    }

    @Test
    public void d5CancelOrderWithReason() throws Exception {
        shop();
        Activity main = signUp(newPhone());
        Order order = placeOrder(main);
        Navigator.openOrderDetail(main, order.getMid());
        Activity detail = next("OrderDetailsActivity");
        View cancel = detail.findViewById(R.id.btn_cancel);
        assertTrue(waitFor(() -> cancel.isShown()));
        cancel.performClick();
        confirmDialog();
        Activity reason = next("CancelRefundActivity");
        type(reason, R.id.et_reason, "Ordered twice");
        reason.findViewById(R.id.btn_continue).performClick();
        assertTrue(waitFor(() -> reason.isFinishing()));
        assertEquals(TOrderStatus.ECancelled, myOrders().get(0).getStatus());
    }

    @Test
    public void checkoutFormChecks() throws Exception {
        shop();
        Activity main = signUp(newPhone());
        Activity checkout = openCheckout(main);
        type(checkout, R.id.et_customer_first_name, "");
        type(checkout, R.id.et_customer_last_name, "Tan");
        checkout.findViewById(R.id.btn_checkout).performClick();
        idle(300);
        assertTrue(dialogText(), dialogText().contains(checkout.getString(R.string.common_zvalidations_empty)));
        assertTrue(myOrders().isEmpty());
    }

    // ---- helpers ----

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
        s.put("discountRate", "10");
        s.put("type", String.valueOf(TGTCategoryType.EFood.getCode()));
        BusinessServiceCreateResponse made = await(BusinessServiceManager.getInstance()
                .createBusinessService(s, new ArrayList<String>(), false, null, null));
        assertTrue(made.getErrorMessage(), made.isOk());
        BusinessPostCreateResponse post = await(ApiManager.getApiService()
                .businessPostCreate(created.getMid(), POST_TITLE, "Half price", "All week long"));
        postId = post.getPost().getMid();
        await(GTLogoutManager.getInstance().logout(false).lastOrError());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the merchant's session left started
        }
        service = made.getService();
        business = created;
    }

    /** The transfer search screen as the home's driver category opens it, its city and points loaded. */
    private static Activity transferSearch(Activity main) throws Exception {
        Navigator.openDriverService(main);
        Activity search = next("PickUpSearchActivity");
        TextView city = (TextView) search.findViewById(R.id.et_city);
        assertTrue(waitFor(() -> city.getText().length() > 0));
        idle(500);
        return search;
    }

    /** The checkout screen for one of the shop's service, started as the business page starts it. */
    private static Activity openCheckout(Activity from) throws Exception {
        ShoppingCart cart = new ShoppingCart();
        cart.setBusiness(business);
        cart.getItems().add(new ShoppingCartItemCommon(service));
        Navigator.startOrderCheckOutForResult(from, cart, 1);
        Activity checkout = next("OrderCheckOutActivity");
        View pay = checkout.findViewById(R.id.btn_checkout);
        assertTrue(waitFor(() -> pay.isShown()));
        return checkout;
    }

    /** Checks the service out as the user; returns the order the back end now holds. */
    private static Order placeOrder(Activity main) throws Exception {
        Activity checkout = openCheckout(main);
        type(checkout, R.id.et_customer_first_name, "Mei");
        type(checkout, R.id.et_customer_last_name, "Tan");
        checkout.findViewById(R.id.btn_checkout).performClick();
        next("WalletPaymentActivity");
        List<Order> orders = myOrders();
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    /** The signed-in user's orders as the back end holds them. */
    private static List<Order> myOrders() throws Exception {
        OrderListResponse r = await(ApiManager.getApiService().orderListMine());
        assertTrue(r.isOk());
        return r.getOrders();
    }

    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
