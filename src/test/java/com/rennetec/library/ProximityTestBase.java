/*
 * Gives each Robolectric test a fresh library: before every test it clears the static singletons,
 * starts or reuses the server and resets it, points Config at that server with its credentials,
 * and installs a ProximityService whose start-up loads have not run. After every test it cancels
 * pending exit timers, so none fires into the next test, and clears the service instance. The
 * helpers seed the server through the library's own client, poll asynchronous results, and count
 * the events the server received. ConnectedClient answers Google Play services calls at once with
 * success and counts them.
 */
package com.rennetec.library;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.proximity.ProximityServerStandIn;

import static org.junit.Assert.assertTrue;

/**
 * Fresh library state, the server stand-in, and a service instance without its start-up loads.
 * The library needs no host Application, so the plain one is used.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public abstract class ProximityTestBase {

    /**
     * The running Robolectric application, used as the Context everywhere.
     */
    protected Application app;
    /**
     * Built with get() and not create(), so onCreate's start-up loads do not run; tests that need
     * them build their own service.
     */
    protected ProximityService service;

    @Before
    public void setUpLibrary() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server is started only if it is not running yet, then emptied for each test.
        ProximityServerStandIn.ensureStarted();
        ProximityServerStandIn.reset();
        // Nulling each singleton makes its next getInstance build a fresh object, so nothing
        // stored by one test is seen by the next.
        Config.instance = null;
        FenceStore.instance = null;
        BeaconList.instance = null;
        WifiNetworkList.instance = null;
        ScanScheduleStore.instance = null;
        TrackingRecordStore.instance = null;
        EventQueue.instance = null;
        ServerActionMap.instance = null;
        ProximityNotifier.instance = null;
        BleScanControl.setForceDisabled(false);
        LocationProvider.setLastLocation(null);
        Config.debug = true;
        Config.debugEnabled = true;
        Config.notificationActivity = "";
        // This app id selects which of the server's config entries apply.
        Config.appId = "com.teltalin.gtdollar";
        Config.apiHost = ProximityServerStandIn.baseUrl();
        Config.authUser = ProximityServerStandIn.USER;
        Config.authPassword = ProximityServerStandIn.PASSWORD;

        service = Robolectric.buildService(ProximityService.class).get();
        ProximityService.instance = service;
        // The service gets its own TrackingRunner, since the start-up code that would create one
        // does not run.
        service.trackingRunner = new TrackingRunner(app);
    }

    @After
    public void tearDownLibrary() {
        // Exit timers outlive the test method, so they are cancelled before the next test resets
        // Config.
        Config.getInstance().cancelAllExitTimers();
        ProximityService.instance = null;
    }

    /** Stores on the stand-in through the library's own client. */
    protected void serverPost(String path, String json) throws Exception {
        // Posts through FenceLoader so the path, host and credentials match what the library
        // itself sends.
        new FenceLoader(app).request("POST", path, json);
    }

    protected static void await(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 5 seconds.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Checks once more after the deadline, so a condition that turns true at the last moment
        // still passes.
        assertTrue("condition not met in time", condition.call());
    }

    protected static boolean reported(int code, int id) {
        return reports(code, id) > 0;
    }

    /**
     * Counts server events with a matching code and id, which lets tests check that a report was
     * sent exactly once.
     */
    protected static int reports(int code, int id) {
        int count = 0;
        for (com.google.gson.JsonObject event : ProximityServerStandIn.events()) {
            if (event.get("code").getAsInt() == code && event.get("id").getAsInt() == id) count++;
        }
        return count;
    }

    /** A Google Play services client that is connected and answers every call with success. */
    protected static class ConnectedClient extends GoogleApiClient {
        /**
         * Counts execute calls so tests can check how many Google Play requests were sent.
         */
        int calls;

        @Override
        public <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends Result, A>> T execute(T call) {
            // Each call is completed at once with a success result; the raw cast reaches setResult
            // on the generic type.
            calls++;
            ((BaseImplementation.ApiMethodImpl) call).setResult(Status.RESULT_SUCCESS);
            return call;
        }

        @Override public Looper getLooper() { return Looper.getMainLooper(); }
        @Override public boolean hasConnectedApi(Api<?> api) { return true; }
        @Override public ConnectionResult getConnectionResult(Api<?> api) { return ConnectionResult.RESULT_SUCCESS; }
        @Override public void connect() { }
        @Override public ConnectionResult blockingConnect() { return ConnectionResult.RESULT_SUCCESS; }
        @Override public ConnectionResult blockingConnect(long time, TimeUnit unit) { return ConnectionResult.RESULT_SUCCESS; }
        @Override public void disconnect() { }
        @Override public void reconnect() { }
        /**
         * Returns null, as no test uses it.
         */
        @Override public PendingResult<Status> clearDefaultAccountAndReconnect() { return null; }
        @Override public void stopAutoManage(FragmentActivity activity) { }
        @Override public boolean isConnected() { return true; }
        @Override public boolean isConnecting() { return false; }
        @Override public void registerConnectionCallbacks(ConnectionCallbacks callbacks) { }
        @Override public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callbacks) { return false; }
        @Override public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) { }
        @Override public void registerConnectionFailedListener(OnConnectionFailedListener listener) { }
        @Override public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) { return false; }
        @Override public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) { }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
    }
}
