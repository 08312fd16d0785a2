/*
 * Connects BindPhoneActivity's three text fields and three click targets when constructed, and
 * undoes all of them in unbind. The two country fields are found twice: once as EditText fields
 * and once as click sources, so that tapping them reaches the activity's onClick and opens the
 * country picker. Each listener is a debouncing one that forwards the view to that single onClick.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

/**
 * Binds the country, dialling code and number fields and the clicks of the submit button and both
 * country fields. A missing id throws during construction.
 */
public class BindPhoneActivity_ViewBinding implements Unbinder {
    private BindPhoneActivity target;
    private View viewBtnSubmit;
    private View viewEtCountry;
    private View viewEtCountryPhoneCode;

    @UiThread
    public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
        this.target = target;
        target.etCountry = Utils.findRequiredViewAsType(source, R.id.et_country, "field 'etCountry'", EditText.class);
        target.etCountryPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_country_phone_code, "field 'etCountryPhoneCode'", EditText.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        viewBtnSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This is the same view as etCountry, found again so a click listener can be attached here
        // and removed in unbind.
        view = Utils.findRequiredView(source, R.id.et_country, "method 'onClick'");
        viewEtCountry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_country_phone_code, "method 'onClick'");
        viewEtCountryPhoneCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a second unbind throw IllegalStateException instead of
        // acting on fields that are already null.
        BindPhoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etCountry = null;
        target.etCountryPhoneCode = null;
        target.etPhoneNumber = null;
        // Each stored view has its listener removed, so after unbind it no longer references the
        // activity.
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
        viewEtCountry.setOnClickListener(null);
        viewEtCountry = null;
        viewEtCountryPhoneCode.setOnClickListener(null);
        viewEtCountryPhoneCode = null;
    }
}
