/*
 * Wires the settings screen's layout to SettingsFragment: the constructor looks up required views
 * by id, stores four of them (toolbar, payment container, version text, debug container) into the
 * fragment's fields, and gives eleven views debounced click listeners that all forward to
 * target.onMenuClick(v). The view hierarchy must already exist when the constructor runs. unbind()
 * reverses this once, clearing the fragment's fields and detaching every listener; a second call
 * throws.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; set to null by unbind(), and that null is how a repeated unbind() is
     * detected.
     */
    private SettingsFragment target;

    /**
     * These eleven fields hold the clickable views only so unbind() can remove their listeners
     * after the fragment's own fields are cleared.
     */
    private View viewPaymentManagement;
    private View viewDebug;
    private View viewAccountManagement;
    private View viewLanguage;
    private View viewSettingNews;
    private View viewTerms;
    private View viewAbout;
    private View viewContactUs;
    private View viewUserGuide;
    private View viewCheckVersion;
    private View viewLogout;

    @UiThread
    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        // Scratch variable reused for each view that both receives a listener and, for some rows,
        // is stored into a fragment field.
        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the quoted description names the failing binding in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The payment row is both a field and a click source, so it is found once, then cast and
        // stored, and the same instance gets the listener.
        view = Utils.findRequiredView(source, R.id.ll_payment_management_pwd_container, "field 'llPaymentManagementContainer' and method 'onMenuClick'");
        target.llPaymentManagementContainer = Utils.castView(view, R.id.ll_payment_management_pwd_container, "field 'llPaymentManagementContainer'", LinearLayout.class);
        viewPaymentManagement = view;
        // ButterKnife's debouncing listener drops rapid repeat taps, so a double tap does not call
        // onMenuClick twice for one row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through unchanged so onMenuClick can branch on its
                // id; every row shares this one handler.
                target.onMenuClick(v);
            }
        });
        // The new-version text is only stored as a field; it has no click listener.
        target.tvCheckVersionNew = Utils.findRequiredViewAsType(source, R.id.tv_check_version_new, "field 'tvCheckVersionNew'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_debug_container, "field 'llDebugContainer' and method 'onMenuClick'");
        target.llDebugContainer = Utils.castView(view, R.id.ll_debug_container, "field 'llDebugContainer'", LinearLayout.class);
        viewDebug = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        // Rows from here on are looked up only for clicks: nothing is written into the fragment,
        // and the local field exists just for unbinding.
        view = Utils.findRequiredView(source, R.id.ll_account_management_container, "method 'onMenuClick'");
        viewAccountManagement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_language_container, "method 'onMenuClick'");
        viewLanguage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_setting_news_container, "method 'onMenuClick'");
        viewSettingNews = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_terms_container, "method 'onMenuClick'");
        viewTerms = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_about_container, "method 'onMenuClick'");
        viewAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_contact_us_container, "method 'onMenuClick'");
        viewContactUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_user_guide_container, "method 'onMenuClick'");
        viewUserGuide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_check_version_container, "method 'onMenuClick'");
        viewCheckVersion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        // The logout button goes through the same onMenuClick handler as the menu rows rather than
        // having its own method.
        view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onMenuClick'");
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copying to a local before nulling the field lets the rest of unbind() use the fragment
        // while any later call sees null and throws.
        SettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields stops the fragment from holding the destroyed view hierarchy.
        target.toolbar = null;
        target.llPaymentManagementContainer = null;
        target.tvCheckVersionNew = null;
        target.llDebugContainer = null;

        // Each anonymous listener captures the fragment, so detaching them breaks the
        // view-to-fragment reference before the view fields are dropped.
        viewPaymentManagement.setOnClickListener(null);
        viewPaymentManagement = null;
        viewDebug.setOnClickListener(null);
        viewDebug = null;
        viewAccountManagement.setOnClickListener(null);
        viewAccountManagement = null;
        viewLanguage.setOnClickListener(null);
        viewLanguage = null;
        viewSettingNews.setOnClickListener(null);
        viewSettingNews = null;
        viewTerms.setOnClickListener(null);
        viewTerms = null;
        viewAbout.setOnClickListener(null);
        viewAbout = null;
        viewContactUs.setOnClickListener(null);
        viewContactUs = null;
        viewUserGuide.setOnClickListener(null);
        viewUserGuide = null;
        viewCheckVersion.setOnClickListener(null);
        viewCheckVersion = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
    }
}
