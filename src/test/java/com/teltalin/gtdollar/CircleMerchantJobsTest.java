/*
 * Robolectric tests that drive the app's circle and merchant screens as a newly signed-up user,
 * then check the outcome on the server through the app's own API service. Each test signs up a
 * fresh phone number and usually gets a business first through openBusiness, which goes through
 * BusinessManager and not the screens. Screens are reached through the harness's home cells, tabs
 * and menus, and next(name) returns the activity started last. Helpers lay views out at a fixed
 * 1080x1920 size so list rows exist, and press pauses after a click so a later click on the same
 * screen is not dropped. Any session left open is signed out after each test.
 */
package com.teltalin.gtdollar;

import static com.teltalin.gtdollar.AppTestHarness.homeCell;
import static com.teltalin.gtdollar.AppTestHarness.newPhone;
import static com.teltalin.gtdollar.AppTestHarness.next;
import static com.teltalin.gtdollar.AppTestHarness.signUp;
import static com.teltalin.gtdollar.AppTestHarness.texts;
import static com.teltalin.gtdollar.AppTestHarness.type;
import static com.teltalin.gtdollar.AppTestHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.SearchView;
import android.widget.EditText;

import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.circle.Circle;
import com.teltalin.gtdollar.core.model.news.News;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.GTDollarAPIService;
import com.teltalin.gtdollar.ui.fragment.CircleNewsFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Circle jobs (circle feed, my circles) and merchant jobs (business, dashboard, services, posts). */
@RunWith(RobolectricTestRunner.class)
public class CircleMerchantJobsTest {

    /**
     * Starts the harness's back-end services once for the whole class, before any test signs up.
     */
    @BeforeClass
    public static void standIns() throws InterruptedException {
        AppTestHarness.startStandIns();
    }

    /**
     * Signs out only when a session exists, so a test that failed before signing in does not
     * trigger a sign-out, and the next test's signUp starts from a signed-out app.
     */
    @org.junit.After
    public void signOutAfter() throws Exception {
        if (com.teltalin.gtdollar.core.GTDollarSharedPreferences.isLogin()) {
            AppTestHarness.signOut();
        }
    }

    /**
     * Every server-side check goes through this service with blockingGet, so assertions read what
     * the server stored rather than what a screen shows.
     */
    private static GTDollarAPIService api() {
        return ApiManager.getApiService();
    }

    @Test
    public void commentOnCircleNews() throws Exception {
        Activity main = signUp(newPhone());
        Business business = openBusiness("Tea House");
        Map<String, String> share = new HashMap<>();
        share.put("businessId", business.getMid());
        assertTrue(api().circleShare(share).blockingGet().isOk());
        // Takes the first news item of page 1 (page size 20); for a freshly signed-up user the
        // share just made is expected to be that item.
        News news = api().newsListMyNews(20, 1).blockingGet().getNews().get(0);
        // Six comments, more than the five a feed card lists, so the card ends with the "view all"
        // row that the tap below looks for.
        for (int i = 1; i <= 6; i++) {
            api().newsComment(news.getNewsId(), "Comment " + i).blockingGet();
        }

        // the Circle tab's feed: the card's comment rows end with "view all" once there are more than five
        AppTestHarness.tab(main, R.string.nearby_circle_title);
        android.support.v7.widget.RecyclerView feed = circle(main).findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> feed.getAdapter().getItemCount() > 0));
        // Builds the card's label from the resource, putting the comment count 6 where the string
        // holds "%%", so the tap matches the row's exact text.
        AppTestHarness.tap(feed, main.getString(R.string.me_my_circle_news_view_all_comments).replace("%%", "6"));
        Activity a = next("CircleNewsCommentActivity");
        type(a, R.id.et_message, "Nice tea");
        a.findViewById(R.id.iv_send).performClick();
        // Seven is the six comments added through the API plus the one sent from the screen; the
        // next line reads index 6, the last of the seven.
        assertTrue(waitFor(() -> api().newsGetNews(news.getNewsId()).blockingGet().getNews().getComments().size() == 7));
        assertEquals("Nice tea", api().newsGetNews(news.getNewsId()).blockingGet().getNews().getComments().get(6).getComment());
    }

    @Test
    public void createAndEditCircle() throws Exception {
        Activity main = signUp(newPhone());
        openBusiness("Bean Bar");
        Activity list = myCircles(main);
        // The options menu exists only through Robolectric's shadow, so the menu action is fired
        // by its id rather than by a tap.
        org.robolectric.Shadows.shadowOf(list).getOptionsMenu().performIdentifierAction(R.id.action_add, 0);
        Activity a = next("CircleCreateActivity");
        type(a, R.id.et_circle_name, "Coffee");
        type(a, R.id.et_description, "Good coffee places");
        a.findViewById(R.id.btn_save).performClick();
        assertTrue(waitFor(a::isFinishing));
        List<Circle> circles = api().circleListMine().blockingGet().getCircles();
        // Exactly one circle: the user is new, so only the circle saved on this screen can be
        // listed.
        assertEquals(1, circles.size());
        assertEquals("Coffee", circles.get(0).getName());

        // my circles' search: a query typed with a capital letter still finds the circle
        SearchView search = (SearchView) Shadows.shadowOf(list).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // Waits for the circle to appear before filtering, so its later absence comes from the
        // query and not from a list still loading.
        assertTrue(waitFor(() -> texts(list.getWindow().getDecorView()).contains("Coffee")));
        search.setQuery("Tea", false);
        assertTrue(waitFor(() -> !texts(list.getWindow().getDecorView()).contains("Coffee")));
        search.setQuery("Coff", false);
        assertTrue(waitFor(() -> texts(list.getWindow().getDecorView()).contains("Coffee")));
        // Clears the query so the full list is shown again before the circle's row is tapped.
        search.setQuery("", false);

        AppTestHarness.tap(list.getWindow().getDecorView(), "Coffee"); // its row in my circles: the circle's page
        Activity page = next("CircleDetailActivity");
        page.findViewById(R.id.iv_edit_image).performClick();
        Activity edit = next("CircleEditActivity");
        type(edit, R.id.et_circle_name, "Coffee lovers");
        edit.findViewById(R.id.btn_edit_circle).performClick();
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("Coffee lovers", api().circleListMine().blockingGet().getCircles().get(0).getName());

        // the page's Add business action (a search near the phone's fix): a business picked there is in the circle and, back on the page, in its list
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(1.2970);
        here.setLongitude(103.8500);
        // Sets the location controller's fix directly, so the Add business search has a position
        // to search near without a location provider.
        com.teltalin.util.controller.GTLocationController.getInstance().setLocation(com.teltalin.util.controller.GTLocationController.TCurrentLocationFrom.EGoogle, here);
        org.robolectric.Shadows.shadowOf(page).getOptionsMenu().performIdentifierAction(R.id.action_add, 0);
        // Reads the intent the page started before next() takes it off the queue; it is needed
        // later to hand the add screen's result back to the page.
        android.content.Intent request = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity add = next("CircleAddBusinessActivity");
        ((android.support.v7.widget.SearchView) org.robolectric.Shadows.shadowOf(add).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery("Bean", true);
        assertTrue(waitFor(() -> texts(add.getWindow().getDecorView()).contains("Bean Bar")));
        AppTestHarness.tap(add.getWindow().getDecorView(), "Bean Bar");
        // Polls the server until the circle holds one business, since the pick is saved
        // asynchronously.
        assertTrue(waitFor(() -> api().circleListMine().blockingGet().getCircles().get(0).getBusinesses().size() == 1));
        add.onBackPressed();
        // Robolectric does not pass results between activities on its own, so the add screen's
        // result code and intent are delivered to the page as the answer to the captured request;
        // the page then shows the picked business.
        org.robolectric.Shadows.shadowOf(page).receiveResult(request, org.robolectric.Shadows.shadowOf(add).getResultCode(), org.robolectric.Shadows.shadowOf(add).getResultIntent());
        assertTrue(waitFor(() -> texts(page.getWindow().getDecorView()).contains("Bean Bar")));
        // Clears the fix so later tests start with no location.
        com.teltalin.util.controller.GTLocationController.getInstance().setLocation(null, null);
    }

    @Test
    public void addBusiness() throws Exception {
        Activity main = signUp(newPhone());
        // The email is verified through FinanceJobsTest before the Add business cell is used;
        // formErrors does the same before this cell.
        FinanceJobsTest.verifyEmail("owner-h1@mail.example");
        homeCell(main, R.string.me_add_business_label);
        Activity a = next("BusinessCreateActivity");
        type(a, R.id.et_name, "Noodle Bar");
        type(a, R.id.et_contact_number, "61234567");
        type(a, R.id.et_address, "1 Orchard Road");
        type(a, R.id.et_PostalCode, "238801");
        a.findViewById(R.id.btn_add_business).performClick();
        assertTrue(waitFor(a::isFinishing));
        // businessList returns one business for the signed-in user, the one this form just
        // created.
        Business b = api().businessList().blockingGet().getBusiness();
        assertEquals("Noodle Bar", b.getName());
        assertEquals("61234567", b.getPhone());
    }

    @Test
    public void merchantDashboard() throws Exception {
        Activity main = signUp(newPhone());
        Business business = openBusiness("Book Corner");
        homeCell(main, R.string.me_my_business_title);
        Activity a = next("MyBusinessActivity");
        List<String> tiles = texts(a.getWindow().getDecorView());
        assertTrue(tiles.toString(), tiles.contains(a.getString(R.string.me_my_chart_title)));
        AppTestHarness.click(a, a.getString(R.string.me_my_chart_title));
        Activity chart = next("AccountChartActivity");
        // Gives the chart screen 500 ms to load, then checks that it is still open and has not
        // closed itself.
        AppTestHarness.idle(500);
        assertTrue(!chart.isFinishing());
        // a customer likes the shop: the likers list, opened by a long press on the like count of the shop's card
        // in my circle feed, shows them as it opens
        BackendApi fan = BackendApi.smsUser(newPhone());
        fan.call("/user/update-profile", "firstName", "Fay", "lastName", "Lim");
        fan.call("/business/like", "businessId", business.getMid());
        // Sharing the business puts its card in the owner's circle feed, where the like count is
        // found.
        assertTrue(api().circleShare(Collections.singletonMap("businessId", business.getMid())).blockingGet().isOk());
        AppTestHarness.tab(main, R.string.nearby_circle_title);
        android.support.v7.widget.RecyclerView feed = circle(main).findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> feed.getAdapter().getItemCount() > 0));
        // The feed binds rows only after it is measured and laid out; without this, findViewById
        // below finds no card and returns null.
        feed.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 1080, 1920);
        // findViewById returns the first match in the tree, so this is the like count of the first
        // bound card.
        feed.findViewById(R.id.tv_business_like).performLongClick();
        Activity likers = next("BusinessInsightDetailActivity");
        assertTrue(waitFor(() -> texts(likers.getWindow().getDecorView()).contains("Fay Lim")));
    }

    @Test
    public void postWithRedPacket() throws Exception {
        Activity main = signUp(newPhone());
        FinanceJobsTest.setPayPassword();
        // The sign-up credit is claimed and the balance refreshed first, so credits holds the
        // balance before the red packet is paid.
        assertTrue(api().paymentClaimSignUpCredit().blockingGet().isOk());
        FinanceJobsTest.await(com.teltalin.gtdollar.core.logic.GTWalletManager.getInstance().fetchAccountBalance(false, 0));
        double credits = FinanceJobsTest.balance().getCredits();
        openBusiness("Cake Shop");
        AppTestHarness.tab(main, R.string.nearby_circle_title);
        AppTestHarness.tap(circle(main).findViewById(R.id.fab)); // the Circle tab's post button
        Activity a = next("PostCreateActivity");
        type(a, R.id.et_title, "Grand opening");
        type(a, R.id.et_content, "Free cake today");
        type(a, R.id.et_redpacket_amount, "2");
        type(a, R.id.et_average_amount, "3");
        a.findViewById(R.id.btn_add_post).performClick();
        // The post is only sent after the pay password is entered on the dialog this screen opens.
        FinanceJobsTest.enterPayPassword(a, FinanceJobsTest.PAY_PASSWORD);
        // If the screen does not finish, the message shows any dialog text, such as a server
        // error.
        assertTrue(AppTestHarness.dialogText(), waitFor(a::isFinishing));
        List<com.teltalin.gtdollar.core.model.business.BusinessPost> posts = api().businessPostList(null, true).blockingGet().getPosts();
        assertEquals(1, posts.size());
        assertEquals("Grand opening", posts.get(0).getTitle());
        // The red packet costs amount times average: 2 × 3 = 6 credits, taken from the starting
        // balance.
        assertEquals(credits - 6, FinanceJobsTest.balance().getCredits(), 0.001);
    }

    /** Error paths of the circle and merchant forms: empty required fields, not enough credit. */
    @Test
    public void formErrors() throws Exception {
        Activity main = signUp(newPhone());
        // Creating a circle is tried before any business exists; saving with an empty name must
        // set an error on the name field.
        org.robolectric.Shadows.shadowOf(myCircles(main)).getOptionsMenu().performIdentifierAction(R.id.action_add, 0);
        Activity circle = next("CircleCreateActivity");
        press(circle, R.id.btn_save);
        assertNotNull(((EditText) circle.findViewById(R.id.et_circle_name)).getError());

        FinanceJobsTest.verifyEmail("owner-err@mail.example");
        homeCell(main, R.string.me_add_business_label);
        Activity create = next("BusinessCreateActivity");
        type(create, R.id.et_name, "Kiosk");
        press(create, R.id.btn_add_business);
        assertNotNull(((EditText) create.findViewById(R.id.et_contact_number)).getError());
        // A null business shows the refused form sent nothing to the server.
        assertNull(api().businessList().blockingGet().getBusiness());

        // A valid business is then made through the manager, because the posts and services tiles
        // need one.
        openBusiness("Kiosk");
        myBusinessTile(main, R.string.me_my_posts_title);
        AppTestHarness.tap(next("PostListActivity").getWindow().getDecorView(), "Add post");
        Activity post = next("PostCreateActivity");
        press(post, R.id.btn_add_post);
        assertNotNull(((EditText) post.findViewById(R.id.et_title)).getError());
        type(post, R.id.et_title, "Big sale");
        press(post, R.id.btn_add_post);
        assertNotNull(((EditText) post.findViewById(R.id.et_content)).getError());
        type(post, R.id.et_content, "Everything half price");
        // 10 × 1000 = 10000 credits, which this user, who never claimed any credit, does not have;
        // after a 500 ms wait no post may exist.
        type(post, R.id.et_redpacket_amount, "10");
        type(post, R.id.et_average_amount, "1000");
        press(post, R.id.btn_add_post);
        AppTestHarness.idle(500);
        assertTrue(api().businessPostList(null, true).blockingGet().getPosts().isEmpty());

        myBusinessTile(main, R.string.me_my_service_title);
        next("ServiceListActivity");
        Activity service = next("ServiceCreateActivity"); // an empty list opens the create screen
        press(service, R.id.btn_add_service);
        assertNotNull(((EditText) service.findViewById(R.id.et_service_name)).getError());
        type(service, R.id.et_service_name, "Tea set");
        // A zero price must be refused.
        type(service, R.id.et_price, "0");
        press(service, R.id.btn_add_service);
        assertNotNull(((EditText) service.findViewById(R.id.et_price)).getError());
        ((EditText) service.findViewById(R.id.et_price)).setError(null);
        // A price of 100000001 must be refused as well.
        type(service, R.id.et_price, "100000001");
        press(service, R.id.btn_add_service);
        assertNotNull(((EditText) service.findViewById(R.id.et_price)).getError());
        AppTestHarness.idle(300);
        // Reads the business through the manager's cached copy; neither rejected price may have
        // created a service.
        assertTrue(services(BusinessManager.getInstance().getMyBusiness()).isEmpty());
    }

    @Test
    public void editBusiness() throws Exception {
        Activity main = signUp(newPhone());
        openBusiness("Rice Shop");
        Map<String, String> at = new HashMap<>(); // the shop's map point: saving looks up its address, and finding none still saves
        at.put("lat", "1.2970");
        at.put("lng", "103.8500");
        // Gives the business a map point through the manager before the edit screen opens, so
        // saving goes through the address lookup.
        FinanceJobsTest.await(BusinessManager.getInstance().updateBusiness(at));
        myBusinessTile(main, R.string.me_my_business_profile);
        Activity a = next("BusinessEditActivity");
        type(a, R.id.etContactnumber, "62223333");
        type(a, R.id.etWebsite, "http://rice.example");
        press(a, R.id.btn_edit_business);
        assertTrue(waitFor(a::isFinishing));
        Business b = api().businessList().blockingGet().getBusiness();
        assertEquals("62223333", b.getPhone());
        assertEquals("http://rice.example", b.getWebsite());
        // The name was not typed on the edit screen and must keep its value.
        assertEquals("Rice Shop", b.getName());
    }

    @Test
    public void createEditDeleteService() throws Exception {
        Activity main = signUp(newPhone());
        Business business = openBusiness("Fruit Stall");
        myBusinessTile(main, R.string.me_my_service_title);
        Activity list = next("ServiceListActivity");
        Activity create = next("ServiceCreateActivity"); // an empty list opens the create screen
        type(create, R.id.et_service_name, "Mango box");
        type(create, R.id.et_price, "12.5");
        type(create, R.id.et_quantity, "8");
        type(create, R.id.et_summary, "Fresh mangoes");
        press(create, R.id.et_effective_date); // start, then end date pickers
        // Two confirmations, one for each date picker that the effective date field opens in turn.
        AppTestHarness.confirmDialog();
        AppTestHarness.confirmDialog();
        press(create, R.id.btn_add_service);
        assertTrue(AppTestHarness.dialogText(), waitFor(create::isFinishing));
        List<BusinessService> services = services(business);
        assertEquals(1, services.size());
        assertEquals("Mango box", services.get(0).getName());
        assertEquals(12.5, services.get(0).getPrice(), 0.001);

        // After creation the list reloads from the server, so the test waits until a row with an
        // edit button is laid out.
        assertTrue(waitFor(() -> shownRow(list, R.id.btn_edit) != null));
        shownRow(list, R.id.btn_edit).performClick();
        Activity edit = next("ServiceEditActivity");
        type(edit, R.id.et_service_name, "Mango crate");
        press(edit, R.id.btn_edit_service);
        assertTrue(AppTestHarness.dialogText(), waitFor(edit::isFinishing));
        assertEquals("Mango crate", services(business).get(0).getName());

        // The only row is the first one; its remove button deletes the service, which is then
        // polled on the server until none are left.
        shownRow(list, R.id.btn_remove_item).performClick();
        assertTrue(waitFor(() -> services(business).isEmpty()));
    }

    /** A shop's new product: the self-collection address picker opens with its title and back button. */
    @Test
    public void pickSelfCollectionAddress() throws Exception {
        Activity main = signUp(newPhone());
        Map<String, String> shop = new HashMap<>(); // a shop with one address, where its products can be collected
        shop.put("name", "Batik House");
        shop.put("type", String.valueOf(com.teltalin.gtdollar.core.model.business.TGTCategoryType.EShopping.getCode()));
        // addressListStr is a JSON array holding one address object.
        shop.put("addressListStr", "[{\"address\":\"3 Market Street\"}]");
        FinanceJobsTest.await(BusinessManager.getInstance().createBusiness(shop, false, null, null));
        // Waits until the manager holds the new business, which the service screens use.
        assertTrue(waitFor(() -> BusinessManager.getInstance().getMyBusiness() != null));
        myBusinessTile(main, R.string.me_my_service_title);
        next("ServiceListActivity");
        Activity create = next("ServiceCreateActivity"); // an empty list opens the create screen
        // Checking self-collection first lets the address row open the picker.
        press(create, R.id.cb_self_collect);
        AppTestHarness.tap(create.findViewById(R.id.rl_self_collection_address));
        android.support.v7.app.ActionBar bar = ((android.support.v7.app.AppCompatActivity) next("SelectSelfCollectionAddressActivity")).getSupportActionBar();
        assertNotNull(bar);
        assertEquals(create.getString(R.string.me_add_service_select_self_collection_address), bar.getTitle());
    }

    private static List<BusinessService> services(Business business) {
        // Reads only the first page of 20; a null list becomes an empty one so callers can call
        // size or isEmpty.
        List<BusinessService> list = api().businessServicesList(business.getMid(), 20, 1).blockingGet().getServices();
        return list == null ? Collections.emptyList() : list;
    }

    /** The Circle tab's page. */
    private static android.view.View circle(Activity main) {
        // Uses the first CircleNewsFragment among main's fragments; get() throws if none exists,
        // so callers switch to the Circle tab first.
        return ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CircleNewsFragment).findFirst().get().getView();
    }

    /** Home's My business cell, then this tile of my business. */
    private static void myBusinessTile(Activity main, int tile) throws Exception {
        homeCell(main, R.string.me_my_business_title);
        Activity a = next("MyBusinessActivity");
        AppTestHarness.tap(a.getWindow().getDecorView(), a.getString(tile));
    }

    /** The Circle tab's menu: my circles. */
    private static Activity myCircles(Activity main) throws Exception {
        AppTestHarness.tab(main, R.string.nearby_circle_title);
        // Fires the Circle tab's menu action by id through the shadow, as with the other menus.
        org.robolectric.Shadows.shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.action_circle, 0);
        return next("CircleListActivity");
    }

    /** Clicks the view and lets ButterKnife's click debounce pass, so the next click counts. */
    private static void press(Activity a, int id) throws InterruptedException {
        a.findViewById(id).performClick();
        // Without this pause the debounce can still be active when the next press on the form
        // comes, and that click is ignored.
        AppTestHarness.idle(100);
    }

    /** The view with this id in the first row of the screen's list, once laid out. */
    private static android.view.View shownRow(Activity a, int id) {
        // Measuring and laying out the whole window at 1080x1920 makes the list bind its rows;
        // findViewById then returns the first match, the first row's view.
        android.view.View decor = a.getWindow().getDecorView();
        decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return a.findViewById(id);
    }

    /** A business for the signed-in user, made through the app's business manager. */
    private static Business openBusiness(String name) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        // Phone, address and postal code are fixed values; only the name differs between tests.
        params.put("phone", "60000000");
        params.put("address", "3 Market Street");
        params.put("postalCode", "048940");
        // Blocks until the manager's create call returns the business.
        Business b = FinanceJobsTest.await(BusinessManager.getInstance().createBusiness(params, false, null, null));
        // The call's result alone is not enough: this waits until the manager also holds the
        // business, since later steps read getMyBusiness.
        assertTrue(waitFor(() -> BusinessManager.getInstance().getMyBusiness() != null));
        return b;
    }
}
