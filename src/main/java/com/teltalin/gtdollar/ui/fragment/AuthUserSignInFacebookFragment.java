package com.teltalin.gtdollar.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;

import java.util.Arrays;

/**
 * Fragment without a view that runs Facebook sign-in and passes the access token to its host
 * activity, which must implement OnAuthUserSignInFacebookListener. The host forwards its
 * onActivityResult here, because the Facebook login screen answers the activity.
 */
public class AuthUserSignInFacebookFragment extends BaseFragment {

    private static final String TAG = LogUtil.getTag(AuthUserSignInFacebookFragment.class);

    public interface OnAuthUserSignInFacebookListener {

        /**
         * Called after a successful Facebook login with the access token string.
         */
        void onTokenReceived(String token);
    }

    /**
     * Reuses the instance registered under TAG, so repeated calls add only one fragment.
     */
    public static <ParentActivity extends FragmentActivity> AuthUserSignInFacebookFragment obtain(final ParentActivity parentActivity) {
        FragmentManager fragmentManager = parentActivity.getSupportFragmentManager();
        AuthUserSignInFacebookFragment fragment = (AuthUserSignInFacebookFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new AuthUserSignInFacebookFragment();
            fragment.setArguments(new Bundle());
            fragmentManager.beginTransaction().add(fragment, TAG).commit();
        }
        return fragment;
    }

    private OnAuthUserSignInFacebookListener listener;

    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * Opens the Facebook login for the public profile and e-mail. A cancelled login does nothing;
     * an error is shown as a snackbar.
     */
    public void signIn() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                if (listener != null) {
                    listener.onTokenReceived(loginResult.getAccessToken().getToken());
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                if (getActivity() != null) {
                    Utils.showSnackbarText(getActivity(), error.getMessage());
                }
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnAuthUserSignInFacebookListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnAuthUserSignInFacebookListener");
        }
    }
}
