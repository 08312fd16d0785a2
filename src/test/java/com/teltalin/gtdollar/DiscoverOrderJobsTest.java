package com.teltalin.gtdollar;

import static com.teltalin.gtdollar.AppTestHarness.*;
import static org.junit.Assert.*;

import android.Manifest;
import android.app.Activity;

import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.BusinessServiceManager;
import com.teltalin.gtdollar.core.logic.GTLogoutManager;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessPostCreateResponse;
import com.teltalin.gtdollar.core.net.response.BusinessServiceCreateResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.util.ui.activity.base.BaseActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;
import standin.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Families C (discover businesses, products, content) and D (bookings and orders) through the app's
 * screens against the back-end stand-in: a merchant's shop, service and post (made once, through core's
 * managers as that merchant), then a second user finds them.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverOrderJobsTest {

    private static final String SHOP = "Laksa Corner";
    private static final String DISH = "Laksa bowl";
    private static Business business;
    private static final String POST_TITLE = "Laksa week";
    private static String postId;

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
    public void c2HomeDashboardRoutesItsFunctions() throws Exception {
        Activity main = signUp(newPhone());
        click(main, main.getString(R.string.me_my_invoice_title));
        next("OrderListActivity");
        click(main, main.getString(R.string.me_my_pulic_news));
        next("CommonWebViewActivity");
    }

    @Test
    public void c10PostDetailShowsThePost() throws Exception {
        shop();
        Activity main = signUp(newPhone());
        Navigator.openPostDetail(main, postId, false);
        Activity post = next("PostDetailActivity");
        assertTrue(waitFor(() -> shows(post, POST_TITLE)));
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
        s.put("discountRate", "0.1");
        s.put("profilePhoto", BackendServer.baseUrl() + "/files/profile/profile.png");
        s.put("type", String.valueOf(TGTCategoryType.EFood.getCode()));
        BusinessServiceCreateResponse made = await(BusinessServiceManager.getInstance()
                .createBusinessService(s, new ArrayList<String>(), false, null, null));
        assertTrue(made.getErrorMessage(), made.isOk());
        BusinessPostCreateResponse post = await(ApiManager.getApiService()
                .businessPostCreate(created.getMid(), POST_TITLE, "Half price", "All week long"));
        postId = post.getPost().getMid();
        signOut();
        business = created;
    }

    private static void signOut() throws Exception {
        boolean[] out = {false};
        GTLogoutManager.getInstance().logout(false).subscribe(b -> { }, e -> out[0] = true, () -> out[0] = true);
        assertTrue(waitFor(() -> out[0]));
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
