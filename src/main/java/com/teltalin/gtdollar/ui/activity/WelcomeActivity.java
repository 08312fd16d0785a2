/*
 * Entry screen that offers phone sign-in, phone sign-up, and Google, Facebook and WeChat sign-in.
 * setupContent inflates the layout and creates one helper fragment per social provider. Tapping a
 * provider row starts that fragment's sign-in, and the fragment hands back a token through one of
 * the three onTokenReceived overloads. Each overload logs in through GTLoginManager with a
 * progress indicator. On success it opens the main screen if the user already has a currency, or
 * the password-and-currency screen if not, and then finishes this activity; any other outcome
 * shows a snackbar.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.GTBuildConfig;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.GTDollarSharedPreferences;
import com.teltalin.gtdollar.core.logic.GTLoginManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.net.response.AuthLoginResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.fragment.AuthUserSignInFacebookFragment;
import com.teltalin.gtdollar.ui.fragment.AuthUserSignInWeChatFragment;
import com.teltalin.util.controller.NetworkStateController;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.fragment.AuthUserSignInGoogleFragment;
import com.teltalin.util.util.Utils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class WelcomeActivity extends BaseActivity implements AuthUserSignInFacebookFragment.OnAuthUserSignInFacebookListener, AuthUserSignInWeChatFragment.OnAuthUserSignInWeChatListener, AuthUserSignInGoogleFragment.OnAuthUserSignInGoogleListener {

    /**
     * These fragments are created in setupContent, the same method that binds the click handlers,
     * and onClick uses them without a null check.
     */
    private AuthUserSignInGoogleFragment googleFragment = null;
    private AuthUserSignInFacebookFragment facebookFragment = null;
    private AuthUserSignInWeChatFragment wechatFragment = null;

    @BindView(R.id.ll_buttons)
    LinearLayout llButtons;

    @BindView(R.id.ll_sign_in_other_google)
    LinearLayout llSignInOtherGoogle;

    @BindView(R.id.ll_sign_in_other_facebook)
    LinearLayout llSignInOtherFacebook;

    @BindView(R.id.ll_sign_in_other_wechat)
    LinearLayout llSignInOtherWechat;

    @BindView(R.id.ll_sign_in_other)
    LinearLayout llSignInOther;

    @BindView(R.id.rl_sign_in_other_google)
    RelativeLayout rlSignInOtherGoogle;
    @BindView(R.id.rl_sign_in_other_facebook)
    RelativeLayout rlSignInOtherFacebook;
    @BindView(R.id.rl_sign_in_other_wechat)
    RelativeLayout rlSignInOtherWechat;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        googleFragment = AuthUserSignInGoogleFragment.getInstance(this);
        facebookFragment = AuthUserSignInFacebookFragment.obtain(this);
        wechatFragment = AuthUserSignInWeChatFragment.newInstance(this);

        // The kickout flag is cleared right after the dialog is shown, so the session-timeout
        // notice appears once per kickout rather than every time this screen opens.
        if (GTDollarSharedPreferences.isKickout()) {
            GenericAlertDialog.showInfo(this, getString(R.string.common_error_alert_session_timeout));

            GTDollarSharedPreferences.setKickout(false);
        }
    }

    @Override
    public void onTokenReceived(Single<String> token) {
        token.flatMap(new Function<String, SingleSource<?>>() {
            @Override
            public SingleSource<?> apply(String token) throws Exception {
                if (!TextUtils.isEmpty(token)) {
                    return GTLoginManager.getInstance().loginWithGoogle(token);
                } else {

                    // An empty or null token fails the chain without calling the login; the error
                    // consumer then shows "Error" in a snackbar.
                    return Single.error(new Throwable("Error"));
                }

            }
        }).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).compose(Utils.<Object>singleWithProgress(this)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object response) throws Exception {
                // Any result that is not an AuthLoginResponse is reported as a format error
                // instead of being cast.
                if (response instanceof AuthLoginResponse) {
                    AuthLoginResponse loginResponse = (AuthLoginResponse) response;
                    final GTUser user = loginResponse.getUser();
                    if (loginResponse.isOk()) {
                        //user has already fill his currency
                        if (!TextUtils.isEmpty(user.getCurrency())) {
                            Navigator.openMainWithFlags(WelcomeActivity.this, true);
                        } else {
                            // For an empty or null currency, the setup screen opens and is handed
                            // that same empty value.
                            Navigator.openSetPasswordAndCurrency(WelcomeActivity.this, user.getCurrency());
                        }
                        // No transition animation is played, and finish removes this screen once
                        // the next one has been started.
                        overridePendingTransition(0, 0);
                        finish();
                    } else {
                        // isOk is false, so the response's own error message is shown and this
                        // screen stays open for another attempt.
                        Utils.showSnackbarText(WelcomeActivity.this, loginResponse.getErrorMessage());
                    }
                } else {
                    Utils.showSnackbarText(WelcomeActivity.this, "Invalid data format1");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                // Errors from the chain, including the empty-token error above, are shown only as
                // the throwable's message.
                Utils.showSnackbarText(WelcomeActivity.this, throwable.getMessage());
            }
        });
    }

    @Override
    public void onTokenReceived(String token) {
        GTLoginManager.getInstance().loginWithFacebook(token).observeOn(AndroidSchedulers.mainThread()).compose(Utils.<AuthLoginResponse>singleWithProgress(this)).compose(bindToLifecycle()).subscribe(new Consumer<AuthLoginResponse>() {
            @Override
            public void accept(AuthLoginResponse loginResponse) throws Exception {
                final GTUser user = loginResponse.getUser();
                if (loginResponse.isOk()) {
                    //user has already fill his currency
                    if (!TextUtils.isEmpty(user.getCurrency())) {
                        Navigator.openMainWithFlags(WelcomeActivity.this, true);
                    } else {
                        Navigator.openSetPasswordAndCurrency(WelcomeActivity.this, user.getCurrency());
                    }
                    overridePendingTransition(0, 0);
                    finish();
                } else {
                    Utils.showSnackbarText(WelcomeActivity.this, loginResponse.getErrorMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Utils.showSnackbarText(WelcomeActivity.this, throwable.getMessage());
            }
        });
    }

    @Override
    public void onTokenReceived(String code, String countryCode) {
            GTLoginManager.getInstance().loginWithWeChat(code, countryCode).compose(Utils.<AuthLoginResponse>singleWithProgress(this)).compose(bindToLifecycle()).subscribe(new Consumer<AuthLoginResponse>() {
                @Override
                public void accept(AuthLoginResponse response) throws Exception {
                    if(response.isOk()){
                        GTUser user = response.getUser();

                        if (!TextUtils.isEmpty(user.getCurrency())) {
                            Navigator.openMainWithFlags(WelcomeActivity.this, true);
                        } else {
                            Navigator.openSetPasswordAndCurrency(WelcomeActivity.this, user.getCurrency());
                        }
                        overridePendingTransition(0, 0);
                        finish();
                    } else {
                        Utils.showSnackbarText(WelcomeActivity.this, response.getErrorMessage());
                    }

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                    Utils.showSnackbarText(WelcomeActivity.this, throwable.getMessage());
                }
            });
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        llButtons.setVisibility(View.VISIBLE);
        llSignInOther.setVisibility(View.VISIBLE);
        if (GTBuildConfig.isChinaEnv()) {
            //google & facebook sign in 在中国不显示
            rlSignInOtherGoogle.setVisibility(View.GONE);
            rlSignInOtherFacebook.setVisibility(View.GONE);
        } else {
            rlSignInOtherFacebook.setVisibility(View.VISIBLE);
            rlSignInOtherGoogle.setVisibility(View.VISIBLE);
        }
        // The WeChat row is shown only when the build type string equals "release"; every other
        // build type hides it.
        if(Utils.objectsEqual(GTBuildConfig.getBuildType(),"release")) {
            rlSignInOtherWechat.setVisibility(View.VISIBLE);
        } else {
            rlSignInOtherWechat.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the Facebook fragment receives the forwarded activity result; the null check skips
        // forwarding if that fragment was never created.
        if (facebookFragment != null) {
            facebookFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * One handler serves all five bound views and dispatches on the view id. Phone login and
     * register open their screens directly. Each social row first checks connectivity and, when
     * offline, shows a no-internet snackbar instead of starting sign-in.
     */
    @OnClick({R.id.btn_login, R.id.btn_register, R.id.ll_sign_in_other_google, R.id.ll_sign_in_other_facebook, R.id.ll_sign_in_other_wechat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                Navigator.openSignInPhone(this);
                break;

            case R.id.btn_register:
                Navigator.openSignUpPhone(this);
                break;

            case R.id.ll_sign_in_other_facebook:
                if (NetworkStateController.getInstance().isNetworkConnected()) {
                    facebookFragment.signIn();
                } else {
                    Utils.showSnackbarText(this, getString(R.string.common_no_internet_connection));
                }

                break;

            case R.id.ll_sign_in_other_google:
                if (NetworkStateController.getInstance().isNetworkConnected()) {
                    googleFragment.startSignIn();
                } else {
                    Utils.showSnackbarText(this, getString(R.string.common_no_internet_connection));
                }

                break;

            case R.id.ll_sign_in_other_wechat:
                if (NetworkStateController.getInstance().isNetworkConnected()) {
                    wechatFragment.signInWithWeChat();
                } else {
                    Utils.showSnackbarText(this, getString(R.string.common_no_internet_connection));
                }
                break;
        }
    }
}
