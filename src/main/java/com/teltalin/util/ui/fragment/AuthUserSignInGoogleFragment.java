/*
 * Runs a Google sign-in through a fragment with no UI and hands the parent activity a deferred
 * ID-token request. startSignIn connects a GoogleApiClient. A failed connection that has a
 * resolution launches the system resolution screen, whose result returns in onActivityResult and
 * triggers a reconnect. On connect, the fragment asks for the accounts permission, reads the
 * account name and passes the activity a Single that fetches a token for the server client id. The
 * flags isResolving, shouldResolve and isLoggingIn are shared across these callbacks and saved in
 * the instance state, so a sign-in in progress resumes after re-creation.
 */
package com.teltalin.util.ui.fragment;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.teltalin.util.R;
import com.teltalin.util.observable.RequestPermissionsObserver;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

public class AuthUserSignInGoogleFragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = LogUtil.getTag(AuthUserSignInGoogleFragment.class);
    /**
     * Request code that matches the resolution result in onActivityResult; results with any other
     * code are ignored there.
     */
    private static final int RC_SIGN_IN = 1282;
    private static final String KEY_IS_RESOLVING = "is_resolving";
    private static final String KEY_SHOULD_RESOLVE = "should_resolve";
    private static final String KEY_IS_LOGGING = "KEY_IS_LOGGING";
    /**
     * The parent activity, cast in onAttach; the token Single is delivered here.
     */
    private OnAuthUserSignInGoogleListener listener;
    private GoogleApiClient apiClient;
    /* Is there a ConnectionResult resolution in progress? */
    private boolean isResolving = false;
    /* Should we automatically resolve ConnectionResults when possible? */
    private boolean shouldResolve = false;
    /**
     * True from startSignIn until a connection succeeds or the attempt is abandoned. onStart
     * reconnects only while it is set.
     */
    private boolean isLoggingIn = false;

    /**
     * Returns the fragment already attached under TAG, or adds a new one with a commit that runs
     * later. startSignIn needs apiClient, which is built in onCreate, so it can be called only
     * once the fragment has been created.
     */
    public static <ParentActivity extends FragmentActivity> AuthUserSignInGoogleFragment getInstance(@NonNull ParentActivity activity) {
        return getOrAddFragment(activity.getSupportFragmentManager());
    }

    private static AuthUserSignInGoogleFragment getOrAddFragment(@NonNull FragmentManager fm) {
        AuthUserSignInGoogleFragment signInFragment = (AuthUserSignInGoogleFragment) fm.findFragmentByTag(TAG);
        if (signInFragment == null) {
            signInFragment = new AuthUserSignInGoogleFragment();
            signInFragment.setArguments(new Bundle());
            fm.beginTransaction().add(signInFragment, TAG).commit();
        }
        return signInFragment;
    }

    /**
     * Nothing runs until the Single is subscribed. Each subscription calls GoogleAuthUtil.getToken
     * on an IO thread and delivers the result on the main thread. The scope asks for a token
     * addressed to the app's web client id, and an IOException or GoogleAuthException reaches the
     * subscriber as onError.
     */
    private Single<String> requestToken(final String accountName) {
        return Single.create(
                new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(SingleEmitter<String> emitter) throws Exception {
                        final Account account = new Account(accountName, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
                        final String scopes = "audience:server:client_id:" + getString(R.string.google_web_client_id);
                        try {
                            final String token = GoogleAuthUtil.getToken(getContext(), account, scopes);
                            emitter.onSuccess(token);
                        } catch (IOException | GoogleAuthException e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.w(TAG, "onConnectionSuspended:" + cause);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The connection succeeded, so automatic resolution stops and the login state ends before
        // the permission is requested.
        shouldResolve = false;
        isLoggingIn = false;
        // A denial delivers false and nothing is passed to the listener. The subscription ends
        // when the fragment is destroyed.
        RequestPermissionsObserver.requestPermissions(
                new String[]{Manifest.permission.GET_ACCOUNTS},
                getContext().getString(R.string.common_permission_access_google_account))
                .compose(this.<Boolean>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean isGranted) throws Exception {
                                   if (isGranted) {
                                       // The platform check is made again right before the account
                                       // read; if the permission is not actually held, the method
                                       // returns quietly.
                                       if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                                           return;
                                       }
                                       final String email = Plus.AccountApi.getAccountName(apiClient);
                                       if (listener != null) {
                                           // The Single is handed over unsubscribed, so the
                                           // listener decides when the token request runs and how
                                           // its errors are handled.
                                           listener.onTokenReceived(requestToken(email));
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        Log.d(TAG, "onConnectionFailed:" + result);

        // There are three outcomes. When shouldResolve is set and no resolution is running, a
        // resolvable result launches the resolution screen. An unresolvable result goes to the
        // activity's Play services check, with a snackbar as the fallback. Every other case shows
        // the error string and ends the login.
        if (!isResolving && shouldResolve) {
            if (result.hasResolution()) {
                try {
                    result.startResolutionForResult(getActivity(), RC_SIGN_IN);
                    // Set only after the launch succeeds. Further failure callbacks while the
                    // screen is up then take the else branch instead of starting a second
                    // resolution.
                    isResolving = true;
                } catch (IntentSender.SendIntentException e) {
                    Log.e(TAG, "Could not resolve ConnectionResult.", e);
                    isResolving = false;
                    // If the intent cannot be sent, the client reconnects. shouldResolve stays
                    // set, so the next failure tries resolution again.
                    apiClient.connect();
                }
            } else {
                // Show the error that was received when attempting to connect.
                final BaseActivity baseActivity = (BaseActivity) getActivity();
                // Returns early when the activity already shows an error dialog or its
                // checkPlayServices call returns true. If that dialog is cancelled, the cancel
                // listener clears isLoggingIn.
                if (baseActivity.isErrorDialogShowing() || baseActivity.checkPlayServices(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface di) {
                        isLoggingIn = false;
                    }
                }, false)) {
                    return;
                } else {
                    Utils.showSnackbar(getActivity(), R.string.auth_login_no_google_service);
                    isLoggingIn = false;
                }
            }
        } else {
            Utils.showSnackbarText(getActivity(), GoogleApiAvailability.getInstance().getErrorString(result.getErrorCode()));
            isLoggingIn = false;
        }
    }

    /**
     * Starts from a clean state. If already connected, it clears the default account and
     * disconnects so the next connect does not reuse that account. It then sets both flags and
     * connects, and the outcome arrives in onConnected or onConnectionFailed.
     */
    public void startSignIn() {
        if (apiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(apiClient);
            apiClient.disconnect();
        }
        shouldResolve = true;
        isLoggingIn = true;
        apiClient.connect();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult:" + requestCode + ":" + resultCode + ":" + data);
        if (requestCode == RC_SIGN_IN) {
            // If the error resolution was not successful we should not resolve further.
            if (resultCode != Activity.RESULT_OK) {
                shouldResolve = false;
                isLoggingIn = false;
            }

            isResolving = false;
            apiClient.connect();
        }
    }


    /**
     * Attach callbacks to the parent Activity.
     *
     * @param activity The parent activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The parent activity must implement the listener; otherwise attaching fails with a
            // ClassCastException that names the activity.
            listener = (OnAuthUserSignInGoogleListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnAuthUserSignInGoogleListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the flags keeps a resolution that was running across re-creation from being
        // launched twice, and tells onStart whether to reconnect.
        if (savedInstanceState != null) {
            isResolving = savedInstanceState.getBoolean(KEY_IS_RESOLVING);
            shouldResolve = savedInstanceState.getBoolean(KEY_SHOULD_RESOLVE);
            isLoggingIn = savedInstanceState.getBoolean(KEY_IS_LOGGING);
        }
        // Build GoogleApiClient with the Google Plus API and the basic profile scope.
        apiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(new Scope(Scopes.PROFILE))
                .build();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back.
        outState.putBoolean(KEY_IS_RESOLVING, isResolving);
        outState.putBoolean(KEY_SHOULD_RESOLVE, shouldResolve);
        outState.putBoolean(KEY_IS_LOGGING, isLoggingIn);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reconnect to Google on start if a sign-in was in progress.
        if (isLoggingIn) {
            apiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnect from Google on stop.
        if (apiClient.isConnecting() || apiClient.isConnected()) {
            // isLoggingIn is left unchanged here, so the next onStart reconnects and the sign-in
            // resumes.
            apiClient.disconnect();
        }
    }

    /**
     * Interface that this Fragment requires the Parent Activity to implement.
     */
    public interface OnAuthUserSignInGoogleListener {
        /**
         * The Single is not yet subscribed. Subscribing performs the network fetch and delivers
         * the token or the error on the main thread.
         */
        void onTokenReceived(Single<String> token);
    }
}
