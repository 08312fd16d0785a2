/*
 * Connects ShoppingServiceDetailActivity's annotated view fields and click handlers to an inflated
 * layout, and undoes that in unbind. The constructor finds each required view by ID and casts it
 * to its field's type. For the business row, the chat row and the add-to-cart button, it installs
 * click listeners that forward to the activity's handlers, and it keeps those three views so
 * unbind can detach the listeners. unbind works once: it nulls the target first, so a second call
 * throws, then clears every field and listener.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.view.ShoppingServiceDetailHeaderView;

public class ShoppingServiceDetailActivity_ViewBinding implements Unbinder {
    private ShoppingServiceDetailActivity target;
    /**
     * These are kept only so unbind can remove their click listeners. The add-to-cart view has no
     * matching field on the activity.
     */
    private View businessView;
    private View chatView;
    private View addToShoppingCartView;

    @UiThread
    public ShoppingServiceDetailActivity_ViewBinding(final ShoppingServiceDetailActivity shoppingServiceDetailActivity, View view) {
        this.target = shoppingServiceDetailActivity;
        shoppingServiceDetailActivity.viewShoppingServiceDetailHeader = Utils.findRequiredViewAsType(view, R.id.view_shopping_service_detail_header, "field 'viewShoppingServiceDetailHeader'", ShoppingServiceDetailHeaderView.class);
        shoppingServiceDetailActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        shoppingServiceDetailActivity.collapsingToolbar = Utils.findRequiredViewAsType(view, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        shoppingServiceDetailActivity.descriptionRecyclerView = Utils.findRequiredViewAsType(view, R.id.description_recycler_view, "field 'descriptionRecyclerView'", RecyclerView.class);
        shoppingServiceDetailActivity.mainContent = Utils.findRequiredViewAsType(view, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
        // Lookup and cast are split because this view is both a field and a click source; the
        // description names both for the error raised when the ID is missing.
        View llBusinessView = Utils.findRequiredView(view, R.id.ll_business, "field 'llBusiness' and method 'onClickBusiness'");
        shoppingServiceDetailActivity.llBusiness = Utils.castView(llBusinessView, R.id.ll_business, "field 'llBusiness'", RelativeLayout.class);
        this.businessView = llBusinessView;
        // The debouncing listener keeps a quick double tap from running the handler twice.
        llBusinessView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                shoppingServiceDetailActivity.onClickBusiness(clickedView);
            }
        });
        View llChatView = Utils.findRequiredView(view, R.id.ll_chat, "field 'llChat' and method 'onClickChat'");
        shoppingServiceDetailActivity.llChat = Utils.castView(llChatView, R.id.ll_chat, "field 'llChat'", RelativeLayout.class);
        this.chatView = llChatView;
        llChatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                shoppingServiceDetailActivity.onClickChat(clickedView);
            }
        });
        shoppingServiceDetailActivity.llCheckOut = Utils.findRequiredViewAsType(view, R.id.ll_check_out, "field 'llCheckOut'", LinearLayout.class);
        // This ID is bound only as a click target, so nothing is assigned to the activity.
        View cartView = Utils.findRequiredView(view, R.id.ll_add_to_shopping_cart, "method 'onClickAddToShoppingCart'");
        this.addToShoppingCartView = cartView;
        cartView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                shoppingServiceDetailActivity.onClickAddToShoppingCart(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShoppingServiceDetailActivity shoppingServiceDetailActivity = this.target;
        if (shoppingServiceDetailActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        shoppingServiceDetailActivity.viewShoppingServiceDetailHeader = null;
        shoppingServiceDetailActivity.toolbar = null;
        shoppingServiceDetailActivity.collapsingToolbar = null;
        shoppingServiceDetailActivity.descriptionRecyclerView = null;
        shoppingServiceDetailActivity.mainContent = null;
        shoppingServiceDetailActivity.llBusiness = null;
        shoppingServiceDetailActivity.llChat = null;
        shoppingServiceDetailActivity.llCheckOut = null;
        // Listeners are removed before the references are dropped, so the views no longer call
        // into the activity once it is unbound.
        this.businessView.setOnClickListener(null);
        this.businessView = null;
        this.chatView.setOnClickListener(null);
        this.chatView = null;
        this.addToShoppingCartView.setOnClickListener(null);
        this.addToShoppingCartView = null;
    }
}
