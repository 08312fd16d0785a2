/*
 * Compound view that inflates the view_empty layout to fill itself and exposes the text view found
 * there with id tv_empty. Every constructor runs the same inflation, and GTRecycleView toggles the
 * text through setIsShow when its adapter is empty.
 */
package com.teltalin.util.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltalin.util.R;

public class EmptyView extends LinearLayout {

    private TextView textView;

    public EmptyView(Context context) {
        super(context);
        initView(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflated with attachToRoot false and then added with MATCH_PARENT params, so the inflated
     * root fills this layout; textView is null if the layout has no tv_empty.
     */
    private void initView(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.view_empty, this, false),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView = (TextView) findViewById(R.id.tv_empty);
    }

    /**
     * Hides only the text view; the EmptyView container itself stays visible.
     */
    public void setIsShow(boolean show) {
        textView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setText(int id) {
        textView.setText(id);
    }

    public void setText(String string) {
        textView.setText(string);
    }
}
