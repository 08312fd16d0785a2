/*
 * Runs business jobs end to end through the core managers under Robolectric, blocking on each
 * asynchronous result with the harness's await helpers. Every test starts the harness, logs in a
 * fresh user and only then calls managers, and some tests switch users midway so that what one
 * user made is used by another. The shared helpers build one fixed business parameter map, used
 * both by the manager path and by direct API calls. The tests cover search finding a new business,
 * media and profile-image calls on a business made through the API service, circle creation and
 * listing, and a price check followed by an order.
 */
package com.teltalin.gtdollar.core;

import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.BusinessSearchManager;
import com.teltalin.gtdollar.core.logic.BusinessServiceManager;
import com.teltalin.gtdollar.core.logic.CircleManager;
import com.teltalin.gtdollar.core.logic.OrderCheckManager;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.circle.Circle;
import com.teltalin.gtdollar.core.model.order.Order;
import com.teltalin.gtdollar.core.model.search.SearchCMD;
import com.teltalin.gtdollar.core.model.search.SearchResult;
import com.teltalin.gtdollar.core.model.search.result_node.SearchResultNodeBusiness;
import com.teltalin.gtdollar.core.model.search.result_node.base.SearchResultNodeBase;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCart;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemBase;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemCommon;
import com.teltalin.gtdollar.core.net.response.BusinessServiceCreateResponse;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.CircleCreateResponse;
import com.teltalin.util.model.GTLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.teltalin.gtdollar.core.CoreTestHarness.await;
import static com.teltalin.gtdollar.core.CoreTestHarness.awaitAll;
import static com.teltalin.gtdollar.core.CoreTestHarness.login;
import static com.teltalin.gtdollar.core.CoreTestHarness.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Business jobs through core's managers against the back-end stand-in: search, circles, orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class CoreBusinessJobsTest {

    /**
     * Both the business location in businessParams and the search and circle location use these
     * coordinates, so anything created lies exactly where the search is made from.
     */
    private static final double LAT = 1.2966;
    private static final double LNG = 103.8520;

    @Before
    public void setUp() {
        // Runs before every test; circleCreate relies on this fresh start when it expects exactly
        // one circle.
        CoreTestHarness.start();
    }

    /**
     * Goes through BusinessManager and blocks on its result, so the tests call it only after a
     * login.
     */
    private static Business createBusiness(String name) {
        return await(BusinessManager.getInstance().createBusinessWithoutImage(businessParams(name)));
    }

    /**
     * All values are strings, so numbers go through String.valueOf; for example LAT becomes
     * "1.2966", and type becomes the code of the EFood category.
     */
    private static Map<String, String> businessParams(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("type", String.valueOf(TGTCategoryType.EFood.getCode()));
        params.put("currency", "SGD");
        params.put("lat", String.valueOf(LAT));
        params.put("lng", String.valueOf(LNG));
        return params;
    }

    @Test
    public void businessSearch() {
        login(newUser("merchant"));
        Business business = createBusiness("Laksa Corner");
        // A second user searches, so the test shows the business is found by someone other than
        // its owner.
        login(newUser("searcher"));
        // the "latest businesses" search of the search screen
        SearchCMD command = new SearchCMD(TGTCategoryType.ELatest, new GTLocation(LAT, LNG), true, null);
        SearchResult result = await(BusinessSearchManager.getInstance().search(command));
        List<String> found = new ArrayList<>();
        // Result nodes are of mixed kinds; only business nodes carry a business, and the others
        // are skipped.
        for (SearchResultNodeBase node : result.getNodes()) {
            if (node instanceof SearchResultNodeBusiness) {
                found.add(((SearchResultNodeBusiness) node).getBusiness().getMid());
            }
        }
        // Matching by mid, because the search returns business objects of its own rather than the
        // one created above.
        assertTrue(found.contains(business.getMid()));
        // the app is told of every search (analytics) with the parameters sent
        assertNotNull(CoreTestHarness.lastSearch.get().get("pageSize"));
    }

    @Test
    public void mediaOfBusinessMadeElsewhere() throws Exception {
        login(newUser("owner"));
        // the business is made on the web while the app is signed in, so the app knows no own business yet
        Business business = await(ApiManager.getApiService().businessCreate(businessParams("Roti Shop"))).getBusiness();
        File photo = File.createTempFile("photo", ".png");
        // The three bytes are arbitrary; the test checks only the returned URLs and results, never
        // the image data.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        String url = await(BusinessManager.getInstance().uploadBusinessMedia(business, false, photo.getPath(), null));
        assertNotNull(await(BusinessManager.getInstance().updateBusinessProfileImage(business, false, photo.getPath(), null)));
        // Deleting by the URL that the upload returned must echo that same URL, which ties the
        // upload and delete calls together.
        assertEquals(url, await(BusinessManager.getInstance().deleteBusinessMedia(business, false, url)));
    }

    @Test
    public void circleCreate() {
        login(newUser("circler"));
        // The result is typed as Object, so its class is checked before the cast below.
        Object response = await(CircleManager.getInstance().createCircle(null, "Lunch club", "Noodles on Fridays", "",
                String.valueOf(LAT), String.valueOf(LNG), 0, null));
        assertTrue(response instanceof CircleCreateResponse);
        Circle created = ((CircleCreateResponse) response).getCircle();
        assertTrue(((CircleCreateResponse) response).isOk());

        // The load has to finish before getCircles reads the manager's list, which is why it is
        // awaited first.
        await(CircleManager.getInstance().loadMyCircles());
        boolean listed = false;
        for (Circle circle : CircleManager.getInstance().getCircles()) {
            // The or-assignment keeps any match across all circles without an early exit.
            listed |= created.getMid().equals(circle.getMid());
        }
        assertTrue(listed);
        // The user is new, so the circle made above must be the only one.
        assertEquals(1, CircleManager.getInstance().getAllCount());
    }

    @Test
    public void orderPriceCheckAndCreate() {
        login(newUser("seller"));
        Business business = createBusiness("Kopi Stall");
        Map<String, String> params = new HashMap<>();
        params.put("businessId", business.getMid());
        params.put("name", "Kopi O");
        params.put("price", "2");
        params.put("type", String.valueOf(TGTCategoryType.EFood.getCode()));
        BusinessServiceCreateResponse created = await(BusinessServiceManager.getInstance()
                .createBusinessService(params, new ArrayList<String>(), false, null, null));
        // The server's error message is the assertion message, so a failed create shows the
        // reason.
        assertTrue(created.getErrorMessage(), created.isOk());
        BusinessService service = created.getService();

        // The buyer orders from the seller's business, so the cart uses objects made under the
        // other login.
        login(newUser("buyer"));
        ShoppingCart cart = new ShoppingCart();
        cart.setBusiness(business);
        ShoppingCartItemCommon item = new ShoppingCartItemCommon(service);
        // Quantity 3 at price "2" gives the check a line of more than one unit.
        item.setQuantity(3);
        List<ShoppingCartItemBase> items = new ArrayList<>();
        items.add(item);
        cart.setItems(items);

        // awaitAll collects one Boolean per result; the test needs only that at least one came
        // back.
        List<Boolean> checked = awaitAll(OrderCheckManager.getInstance().checkPrice(cart));
        assertFalse(checked.isEmpty());
        // The price check writes back into the cart item, so a positive unit amount shows the
        // check filled it in.
        assertTrue(item.getDisplaySenderUnitAmount() > 0);

        // The order is made from the same cart after its check, as the checkout flow does.
        Order order = await(OrderCheckManager.getInstance().createOrder(cart));
        assertNotNull(order.getMid());
    }
}
