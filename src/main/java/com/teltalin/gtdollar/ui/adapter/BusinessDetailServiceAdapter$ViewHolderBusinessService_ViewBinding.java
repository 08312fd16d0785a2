/*
 * Binds a service row holder to its layout. The constructor fills twelve view fields of the holder
 * by id and fails if an id is missing or has the wrong view type. It also attaches debounced click
 * listeners to four views, which call onClickBack, addItemToCart, bookHotel and shareService on
 * the holder. Each clickable view is also kept in a field of this class so that unbind can detach
 * its listener. unbind clears the holder's fields and all four listeners, and throws on a second
 * call.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.view.StrokeTextView;

public class BusinessDetailServiceAdapter$ViewHolderBusinessService_ViewBinding implements Unbinder {
    /**
     * The holder being bound. It is null after unbind, and that is how a repeated unbind is
     * detected.
     */
    private BusinessDetailServiceAdapter.ViewHolderBusinessService target;

    /**
     * The four views that carry click listeners are held apart from the holder's fields so that
     * unbind can remove those listeners. ivShareView has no matching field on the holder.
     */
    private View rlBackView;
    private View ibAddItemView;
    private View ivBookView;
    private View ivShareView;

    @UiThread
    public BusinessDetailServiceAdapter$ViewHolderBusinessService_ViewBinding(final BusinessDetailServiceAdapter.ViewHolderBusinessService target, View source) {
        this.target = target;

        View view;
        target.vpService = Utils.findRequiredViewAsType(source, R.id.vp_service, "field 'vpService'", ViewPager.class);
        target.tvBusinessPrice = Utils.findRequiredViewAsType(source, R.id.tv_business_price, "field 'tvBusinessPrice'", StrokeTextView.class);
        target.tvDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_discount_price, "field 'tvDiscountPrice'", TextView.class);
        target.rlFront = Utils.findRequiredViewAsType(source, R.id.rl_front, "field 'rlFront'", RelativeLayout.class);
        target.tvBusinessDescription = Utils.findRequiredViewAsType(source, R.id.tv_business_description, "field 'tvBusinessDescription'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClickBack'");
        target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", LinearLayout.class);
        rlBackView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a quick double tap on the
        // back face does not start two flips in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack(p0);
            }
        });
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
        target.tvBusinessName = Utils.findRequiredViewAsType(source, R.id.tv_business_name, "field 'tvBusinessName'", TextView.class);
        target.tvBusinessDate = Utils.findRequiredViewAsType(source, R.id.tv_business_date, "field 'tvBusinessDate'", TextView.class);
        target.tvBusinessDesc = Utils.findRequiredViewAsType(source, R.id.tv_business_desc, "field 'tvBusinessDesc'", TextView.class);
        // The cart icon is both a holder field and a click target, so this one lookup covers both
        // uses.
        view = Utils.findRequiredView(source, R.id.ib_add_item_to_cart, "field 'ibAddItemToCart' and method 'addItemToCart'");
        target.ibAddItemToCart = Utils.castView(view, R.id.ib_add_item_to_cart, "field 'ibAddItemToCart'", ImageView.class);
        ibAddItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addItemToCart(p0);
            }
        });
        // The book control is bound as a Button rather than an ImageView, so the iv_book id in the
        // layout must be a Button.
        view = Utils.findRequiredView(source, R.id.iv_book, "field 'ivBook' and method 'bookHotel'");
        target.ivBook = Utils.castView(view, R.id.iv_book, "field 'ivBook'", Button.class);
        ivBookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bookHotel(p0);
            }
        });
        // The share view is looked up only to receive clicks. The holder keeps no field for it, so
        // unbind clears only this class's reference.
        view = Utils.findRequiredView(source, R.id.iv_share, "method 'shareService'");
        ivShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareService(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BusinessDetailServiceAdapter.ViewHolderBusinessService target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so a later unbind hits the check above instead of touching
        // views that were already cleared.
        this.target = null;

        target.vpService = null;
        target.tvBusinessPrice = null;
        target.tvDiscountPrice = null;
        target.rlFront = null;
        target.tvBusinessDescription = null;
        target.rlBack = null;
        target.rlMain = null;
        target.tvBusinessName = null;
        target.tvBusinessDate = null;
        target.tvBusinessDesc = null;
        target.ibAddItemToCart = null;
        target.ivBook = null;

        // Listeners are removed so the views stop calling into the holder after the binding is
        // released.
        rlBackView.setOnClickListener(null);
        rlBackView = null;
        ibAddItemView.setOnClickListener(null);
        ibAddItemView = null;
        ivBookView.setOnClickListener(null);
        ivBookView = null;
        ivShareView.setOnClickListener(null);
        ivShareView = null;
    }
}
