/*
 * Settings screen with a toolbar and rows that open other screens, log out or start a version
 * check. Clicks on every bound row go to onMenuClick, which switches on the view id. Three
 * visibilities are recomputed from the current user: the debug row, the new-version badge and the
 * payment-password row. This happens when the view initializes, on each resume and when a
 * version-check result event arrives. A debug-mode event shows the debug row directly.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.GTDollarSharedPreferences;
import com.teltalin.gtdollar.core.event.EventDebugModeOpen;
import com.teltalin.gtdollar.core.event.EventVersionCheckResult;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTLogoutManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.GoogleAnalyticsData;
import com.teltalin.gtdollar.logic.GTCheckVersionManager;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.uihelper.WebCommonHelper;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.reactivestreams.Subscription;

public class SettingsFragment extends BaseFragment {

    private static final String TAG = LogUtil.getTag(SettingsFragment.class);
    @BindView(R.id.ll_debug_container)
    LinearLayout llDebugContainer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_check_version_new)
    TextView tvCheckVersionNew;
    /**
     * Set in onCreateView; onDestroyView calls it to null the bound fields.
     */
    private Unbinder unbinder = null;
    @BindView(R.id.ll_payment_management_pwd_container)
    LinearLayout llPaymentManagementContainer;

    /**
     * With no current user it changes nothing, leaving the rows as inflated. Otherwise the debug
     * row follows the shared preference flag. The badge shows when the version manager holds a
     * check result. The payment row needs the user's payment password flag.
     */
    private void updateVisibility(GTUser user) {
        if (user == null) {
            return;
        }
        llDebugContainer.setVisibility(GTDollarSharedPreferences.isOpenDebugInfo() ? View.VISIBLE : View.GONE);

        tvCheckVersionNew.setVisibility(GTCheckVersionManager.getInstance().hasCheckResult() ? View.VISIBLE : View.GONE);

        if (user.hasPaymentPasswordFlag()) {
            llPaymentManagementContainer.setVisibility(View.VISIBLE);
        } else {
            llPaymentManagementContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the bound toolbar to the base fragment; it is null before onCreateView and after
     * unbind.
     */
    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_settings, container, false);

        // Binding has to come before the title call, because the toolbar field is only set by
        // bind.
        unbinder = ButterKnife.bind(this, contentView);
        toolbar.setTitle(getString(R.string.me_my_settings_title));
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventDebugModeOpen event) {
        // An event can arrive after onDestroyView has unbound the views and nulled this field; the
        // check skips the update then.
        if (llDebugContainer != null) {
            llDebugContainer.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventVersionCheckResult event) {
        // Recomputes all three visibilities through updateVisibility, so a missing user leaves
        // them untouched here as well.
        updateVisibility(GTAccountManager.getInstance().getCurrentUser());
    }

    /**
     * Each id listed here has its own case below, so these views never reach the default branch.
     */
    @OnClick({R.id.ll_about_container, R.id.ll_setting_news_container, R.id.ll_payment_management_pwd_container, R.id.ll_contact_us_container, R.id.ll_language_container, R.id.ll_terms_container, R.id.ll_account_management_container, R.id.ll_check_version_container, R.id.ll_user_guide_container, R.id.ll_debug_container, R.id.btn_logout})
    public void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.btn_logout:
                // Logout is delivered on the main thread with a progress indicator and tied to the
                // fragment lifecycle. The cast means the host activity must be a BaseActivity.
                GTLogoutManager.getInstance().logout(true)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .compose(Utils.<Boolean>flowableWithProgress((BaseActivity) getActivity()))
                        .subscribe(new FlowableSubscriber<Boolean>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Unbounded demand lets every emission through. Values and
                                // completion are ignored, and only errors reach the user as a
                                // snackbar.
                                s.request(Long.MAX_VALUE);
                            }

                            @Override
                            public void onNext(Boolean success) {

                            }

                            @Override
                            public void onError(Throwable t) {
                                Utils.showSnackbarText(getActivity(), t.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
            case R.id.ll_about_container:
                Navigator.openAbout(getActivity());
                break;
            case R.id.ll_account_management_container:
                Navigator.openAccountManagement(getContext());
                break;
            case R.id.ll_check_version_container:
                GTCheckVersionManager.getInstance().checkVersion(true);
                break;
            case R.id.ll_contact_us_container:
                Navigator.openContactUs(getActivity());
                break;
            case R.id.ll_debug_container:
                Navigator.openDebugInfo(getActivity());
                break;
            case R.id.ll_language_container:
                Navigator.openLanguageChange(getActivity());
                break;
            case R.id.ll_payment_management_pwd_container:
                GTUser user = GTAccountManager.getInstance().getCurrentUser();
                // A user whose email is not verified gets the verification dialog instead of the
                // payment management screen.
                if (!user.isEmailVerified()) {
                    UIDialogHelper.showEmailVerificationDialog((BaseActivity) getActivity());
                } else {
                    Navigator.openWalletPaymentManagement(getContext());
                }
                break;
            case R.id.ll_setting_news_container:
                // The news settings screen receives its title string from here.
                Navigator.openSettingNews(getActivity(), getString(R.string.me_my_settings_news));
                break;
            case R.id.ll_terms_container:
                WebCommonHelper.openTermsWebView(getActivity(), getString(R.string.meta_url_t_and_c));
                break;
            case R.id.ll_user_guide_container:
                WebCommonHelper.openUserGuideWebView(getActivity(), getContext().getString(R.string.static_url_guide));
                // After opening the guide, an analytics event in the settings category is sent for
                // this row.
                GTDApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory(GoogleAnalyticsData.TActionSettings.getCategoryLabel()).setAction(GoogleAnalyticsData.TActionSettings.EUserGuide.getLabel()).build());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Recomputing on resume picks up changes made on screens opened from here, for example a
        // payment password or debug info being turned on.
        super.onResume();
        updateVisibility(GTAccountManager.getInstance().getCurrentUser());
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        updateVisibility(GTAccountManager.getInstance().getCurrentUser());
    }

    /**
     * Returning true marks this fragment as an event-bus user for the base fragment; both onEvent
     * handlers rely on it.
     */
    @Override
    public boolean usesEventBus() {
        return true;
    }
}
