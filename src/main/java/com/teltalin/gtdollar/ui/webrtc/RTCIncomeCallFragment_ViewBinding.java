/*
 * Binds the incoming-call fragment's avatar, name, call-type label and two buttons to views in its
 * layout. It routes taps on reject and take to onClickReject and onClickTake through debouncing
 * listeners. A missing required view throws in the constructor. unbind clears the fields and
 * listeners once, and a second call throws.
 */
package com.teltalin.gtdollar.ui.webrtc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class RTCIncomeCallFragment_ViewBinding implements Unbinder {
    private RTCIncomeCallFragment target;

    /**
     * Held so unbind can detach listeners after the fragment's button fields are nulled.
     */
    private View viewReject;
    private View viewTake;

    @UiThread
    public RTCIncomeCallFragment_ViewBinding(final RTCIncomeCallFragment target, View source) {
        this.target = target;

        View view;
        target.ivProfileAvatar = Utils.findRequiredViewAsType(source, R.id.iv_profile_avatar, "field 'ivProfileAvatar'", SimpleDraweeView.class);
        target.tvCallerName = Utils.findRequiredViewAsType(source, R.id.tv_caller_name, "field 'tvCallerName'", TextView.class);
        target.tvTypeIncoming = Utils.findRequiredViewAsType(source, R.id.tv_type_incoming, "field 'tvTypeIncoming'", TextView.class);
        // The same view instance becomes the typed field and the click source.
        view = Utils.findRequiredView(source, R.id.btn_reject, "field 'btnReject' and method 'onClickReject'");
        target.btnReject = Utils.castView(view, R.id.btn_reject, "field 'btnReject'", ImageButton.class);
        viewReject = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickReject(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_take, "field 'btnTake' and method 'onClickTake'");
        target.btnTake = Utils.castView(view, R.id.btn_take, "field 'btnTake'", ImageButton.class);
        viewTake = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickTake(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        RTCIncomeCallFragment target = this.target;
        // A second unbind fails here because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null until the next bind in onCreateView.
        target.ivProfileAvatar = null;
        target.tvCallerName = null;
        target.tvTypeIncoming = null;
        target.btnReject = null;
        target.btnTake = null;

        // Detaching the listeners stops taps from reaching the fragment once it is unbound.
        viewReject.setOnClickListener(null);
        viewReject = null;
        viewTake.setOnClickListener(null);
        viewTake = null;
    }
}
