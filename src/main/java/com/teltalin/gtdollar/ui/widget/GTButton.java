/*
 * Compound button that inflates a layout holding an optional icon and an optional title and places
 * it inside itself. Each constructor funnels into initView, which reads the gtButtonIcon and
 * gtButtonTitle attributes, inflates the content and hides the icon or the title when it is
 * absent. Gravity is applied to the inner content row rather than only to this layout, and
 * setGravity keeps the two in step.
 */
package com.teltalin.gtdollar.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltalin.gtdollar.R;

public class GTButton extends LinearLayout {

    private TextView textView = null;
    private LinearLayout contentLayout = null;
    /**
     * Boxed so that null can mean no gravity was requested. When android:gravity is set in XML,
     * the LinearLayout constructor calls setGravity before initView runs, and the value stored
     * then survives because this field has no initializer.
     */
    private Integer gravity;

    public GTButton(Context context) {
        super(context);
        this.initView(context, null, 0);
    }

    public GTButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context, attrs, 0);
    }

    public GTButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context, attrs, defStyle);
    }

    void initView(Context context, AttributeSet attrs, int defStyle) {
        String title = null;
        Drawable icon = null;

        if (attrs != null) {
            // Only attributes actually present are visited through getIndexCount and getIndex, so
            // title and icon stay null when they are omitted.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GTButton, defStyle, 0);
            int count = typedArray.getIndexCount();

            for (int i = 0; i < count; i++) {
                int attr = typedArray.getIndex(i);
                switch (attr) {
                    case R.styleable.GTButton_gtButtonIcon:
                        icon = typedArray.getDrawable(R.styleable.GTButton_gtButtonIcon);
                        break;
                    case R.styleable.GTButton_gtButtonTitle:
                        title = typedArray.getString(attr);
                        break;
                }
            }
            typedArray.recycle();
        }

        // Inflated without a parent, so the root's own layout params are dropped; it is then added
        // to fill this view in both directions.
        View container = LayoutInflater.from(context)
                .inflate(R.layout.view_gt_button, null);
        this.addView(container, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // findViewById searches this view's subtree, which now includes the inflated container.
        this.textView = (TextView) findViewById(R.id.text_view);
        ImageView imageView = (ImageView) findViewById(R.id.image_view);


        this.setText(title);
        if (icon != null) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageDrawable(icon);
        } else {
            imageView.setVisibility(GONE);
        }
        this.contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        // Null here means no setGravity call came in before initView, and CENTER becomes the
        // default. For example, android:gravity="start" in XML keeps start instead of CENTER.
        if(this.gravity==null){
            this.gravity= Gravity.CENTER;
        }
        this.contentLayout.setGravity(this.gravity);
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        this.gravity = gravity;
        if(this.contentLayout!=null){
            this.contentLayout.setGravity(this.gravity);
        }
    }

    /**
     * A null or empty title hides the text view (GONE), and any other string shows it. textView
     * must already be set by initView.
     */
    public void setText(String text) {
        this.textView.setText(text);
        boolean isEmpty = TextUtils.isEmpty(text);
        this.textView.setVisibility((!isEmpty) ? VISIBLE : GONE);
    }
}
