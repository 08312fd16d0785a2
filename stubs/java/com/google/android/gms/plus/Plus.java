// Stand-in for Google Play services Plus (com.google.android.gms.plus), which no registry serves
// any more: Plus.API for a GoogleApiClient (served GMS 15.0.1) and Plus.AccountApi. Play services
// are not on this host, so the Plus client connects locally: it signs in with the first Google
// account on the device (AccountManager, type "com.google"); with none it fails with
// SIGN_IN_REQUIRED. AccountApi hands back that account's name. Nothing leaves the process.
package com.google.android.gms.plus;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public final class Plus {

    /** Google accounts on the device are of this type. */
    static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private static final Api.ClientKey<PlusClient> CLIENT_KEY = new Api.ClientKey<>();

    private static final Api.AbstractClientBuilder<PlusClient, PlusOptions> CLIENT_BUILDER =
            new Api.AbstractClientBuilder<PlusClient, PlusOptions>() {
                @Override
                public PlusClient buildClient(Context context, Looper looper, ClientSettings settings, PlusOptions options,
                                              GoogleApiClient.ConnectionCallbacks callbacks,
                                              GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new PlusClient(context, looper, settings == null ? null : settings.getAccountName(),
                            callbacks);
                }
            };

    public static final Api<PlusOptions> API = new Api<>("Plus.API", CLIENT_BUILDER, CLIENT_KEY);

    public static final Account AccountApi = new Account();

    private Plus() {
    }

    /** Options of Plus.API; the project adds it without any. */
    public static final class PlusOptions implements Api.ApiOptions.Optional {

        public PlusOptions() {
        }
    }

    /** The signed-in account of a connected Plus client. */
    public static final class Account {

        private Account() {
        }

        /** Name of the account the client signed in with (needs GET_ACCOUNTS, as on a device). */
        public String getAccountName(GoogleApiClient apiClient) {
            PlusClient client = connectedClient(apiClient);
            return client.accountName;
        }

        /** Forgets the signed-in account, so the next connect signs in afresh. */
        public void clearDefaultAccount(GoogleApiClient apiClient) {
            connectedClient(apiClient).accountName = null;
        }

        private static PlusClient connectedClient(GoogleApiClient apiClient) {
            PlusClient client = apiClient.getClient(CLIENT_KEY);
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient must be connected.");
            }
            return client;
        }
    }

    /** The local Plus client behind Plus.API. */
    static final class PlusClient implements Api.Client {
        private final Context context;
        /** The GoogleApiClient's looper: connection results are reported on it. */
        private final Handler handler;
        /** Account asked for with GoogleApiClient.Builder.setAccountName, if any. */
        private final String requestedAccount;
        /** The GoogleApiClient's own callbacks, told when this client has connected. */
        private final GoogleApiClient.ConnectionCallbacks connectionCallbacks;
        private String accountName;
        private boolean connected;

        PlusClient(Context context, Looper looper, String requestedAccount,
                   GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
            this.context = context;
            this.handler = new Handler(looper);
            this.requestedAccount = requestedAccount;
            this.connectionCallbacks = connectionCallbacks;
        }

        @Override
        public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            final String name = requestedAccount != null ? requestedAccount : deviceAccount();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (name == null) {
                        connected = false;
                        callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
                        return;
                    }
                    accountName = name;
                    connected = true;
                    callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.SUCCESS));
                    if (connectionCallbacks != null) {
                        connectionCallbacks.onConnected(null);
                    }
                }
            });
        }

        private String deviceAccount() {
            android.accounts.Account[] accounts = AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE);
            return accounts.length == 0 ? null : accounts[0].name;
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
            accountName = null;
            callbacks.onSignOutComplete();
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public String getEndpointPackageName() {
            return context.getPackageName();
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }
    }
}
