/*
 * Binds SettingNewsActivity's switch and the row that contains it, and makes clicks on that row
 * call onClick. The row is looked up once as a plain View and then cast to LinearLayout for the
 * field, so one lookup serves both the field and the listener. unbind clears both fields and the
 * listener, and a second call throws.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class SettingNewsActivity_ViewBinding implements Unbinder {
    private SettingNewsActivity target;

    /**
     * Held apart from the target field because unbind nulls the field but still needs this view to
     * detach its listener.
     */
    private View llSwitchBlockNewsView;

    @UiThread
    public SettingNewsActivity_ViewBinding(final SettingNewsActivity target, View source) {
        this.target = target;
        target.switchBlockNews = Utils.findRequiredViewAsType(source, R.id.switch_block_news, "field 'switchBlockNews'", Switch.class);
        // The description names both uses, so a missing-id error points to the field and to the
        // method.
        View view = Utils.findRequiredView(source, R.id.ll_switch_block_news, "field 'llSwitchBlockNews' and method 'onClick'");
        target.llSwitchBlockNews = Utils.castView(view, R.id.ll_switch_block_news, "field 'llSwitchBlockNews'", LinearLayout.class);
        this.llSwitchBlockNewsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingNewsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchBlockNews = null;
        target.llSwitchBlockNews = null;

        llSwitchBlockNewsView.setOnClickListener(null);
        this.llSwitchBlockNewsView = null;
    }
}
