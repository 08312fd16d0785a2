/*
 * Abstract LinearLayout base for the pick-up sub views. Each of the three constructors runs the
 * LinearLayout constructor first and then the subclass's initView. setPickUpPointType only stores
 * the type in a protected field that subclasses read.
 */
package com.teltalin.gtdollar.ui.view.pickup.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.teltalin.gtdollar.core.model.businessPickUp.TPickUpPointType;

public abstract class PickUpSubViewBase extends LinearLayout implements IPickUpSubView {

    protected TPickUpPointType pickUpPointType;

    public PickUpSubViewBase(Context context) {
        super(context);
        initView(context);
    }

    public PickUpSubViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PickUpSubViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * This runs from inside the superclass constructor, so the subclass's own field initializers
     * have not run yet. Code here must not depend on them.
     */
    protected abstract void initView(Context context);

    @Override
    public void setPickUpPointType(TPickUpPointType pickUpPointType) {
        this.pickUpPointType = pickUpPointType;
    }
}
