/*
 * Provides a view-less fragment that runs WeChat authorization through ShareSDK and hands the
 * result to the host activity. Callers get it through newInstance, which reuses the instance
 * already registered under TAG or adds a new one. The host activity must implement
 * OnAuthUserSignInWeChatListener, because onAttach casts it to that interface and stores it as the
 * listener. signInWithWeChat registers a platform callback and then starts authorization.
 * Completion and error callbacks are posted to the UI thread: completion forwards the stored token
 * to the listener, errors show a snackbar, and cancellation is ignored.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;

import java.util.HashMap;

public class AuthUserSignInWeChatFragment extends BaseFragment {

    /*==============================================================================================
    **
    ** Private Class Constants
    **
    **============================================================================================*/
    private static final String TAG = LogUtil.getTag(AuthUserSignInWeChatFragment.class);

    /*==============================================================================================
    **
    ** Public Interfaces
    **
    **============================================================================================*/
    public interface OnAuthUserSignInWeChatListener {

        /**
         * Called on the UI thread after authorization completes, with both values read from the
         * ShareSDK platform database rather than from the callback's result map.
         */
        void onTokenReceived(String token, String expires);
    }

    /*==============================================================================================
    **
    ** Public Class Methods
    **
    **============================================================================================*/
    public static <ParentActivity extends FragmentActivity> AuthUserSignInWeChatFragment newInstance(final ParentActivity parentActivity) {
        // Reuses an instance already registered under TAG, so repeated calls from the same
        // activity do not stack extra view-less copies.
        return AuthUserSignInWeChatFragment.findOrAddFragment(parentActivity.getSupportFragmentManager());
    }

    /*==============================================================================================
    **
    ** Private Class Methods
    **
    **============================================================================================*/
    private static AuthUserSignInWeChatFragment findOrAddFragment(final FragmentManager fragmentManager) {

        // The fragment is added without a container or view, so its tag is the only way to find it
        // again.
        AuthUserSignInWeChatFragment authUserSignInWeChatFragment = (AuthUserSignInWeChatFragment) fragmentManager.findFragmentByTag(TAG);
        if (authUserSignInWeChatFragment == null) {
            authUserSignInWeChatFragment = new AuthUserSignInWeChatFragment();
            authUserSignInWeChatFragment.setArguments(new Bundle());
            // commit() runs later, so onAttach and the listener assignment happen only when the
            // transaction executes, not before this method returns.
            fragmentManager.beginTransaction().add(authUserSignInWeChatFragment, TAG).commit();
        }
        return authUserSignInWeChatFragment;
    }

    /*==============================================================================================
    **
    ** Private Members
    **
    **============================================================================================*/
    private OnAuthUserSignInWeChatListener listener;

    /*==============================================================================================
    **
    ** Public Methods
    **
    **============================================================================================*/
    public void signInWithWeChat() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.SSOSetting(false);

        // Registered before authorize() so that this attempt's completion, error and cancel
        // callbacks reach this fragment.
        wechat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onComplete(final Platform platform, int action, final HashMap<String, Object> res) {
                // The listener call runs on the UI thread; getActivity() must be non-null here, so
                // the fragment has to be attached when the callback arrives.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The token is taken from the platform's database rather than from
                        // res.
                        final Platform platform = ShareSDK.getPlatform(getContext(), Wechat.NAME);

                        String token = platform.getDb().getToken();
                        String tokenExpiration = platform.getDb().getUserId();
                        // The listener stays null until onAttach runs, and in that case the token
                        // is dropped.
                        if (listener != null) {
                            listener.onTokenReceived(token, tokenExpiration);
                        }
                    }
                });
            }

            @Override
            public void onError(Platform platform, int action, final Throwable throwable) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing WeChat client shows the localized
                        // auth_login_wechat_not_install text; any other throwable shows its own
                        // message.
                        Utils.showSnackbarText(throwable instanceof WechatClientNotExistException ? getActivity() : getActivity(), throwable instanceof WechatClientNotExistException ? getContext().getString(R.string.auth_login_wechat_not_install) : throwable.getMessage());
                    }
                });
            }

            // Cancellation is silent: there is no listener call and no message.
            @Override
            public void onCancel(Platform platform, int action) {
            }
        });

        // Starts the flow, and results arrive only through the callbacks registered above.
        wechat.authorize();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast fails at attach time if the host does not implement the interface, and the
            // exception is rethrown with a message that names the activity.
            listener = (OnAuthUserSignInWeChatListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnAuthUserSignInWeChatListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
