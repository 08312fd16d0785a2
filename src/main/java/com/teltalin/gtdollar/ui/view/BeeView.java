/*
 * Builds a bee from two stacked images, a wing under a body, both wrap_content at the layout's
 * default top-left position. Starting an animation on the whole view also starts a sway animation
 * on the wing alone, so the wing moves relative to the body while the bee moves as a unit.
 */
package com.teltalin.gtdollar.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teltalin.gtdollar.R;

public class BeeView extends RelativeLayout {
    private Context context;
    private ImageView wingView;

    public BeeView(Context context) {
        super(context);
        this.initViews(context);
    }

    public BeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public BeeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        ImageView bodyView = new ImageView(context);
        bodyView.setImageResource(R.drawable.bee_body);

        wingView = new ImageView(context);
        wingView.setImageResource(R.drawable.bee_wing);

        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Children are drawn in the order they are added, so the body is drawn over the wing.
        addView(wingView, lp);
        addView(bodyView, lp);
    }

    @Override
    public void startAnimation(Animation animation) {
        super.startAnimation(animation);

        // A new sway animation is loaded on every call, which is why the context is kept in a
        // field.
        Animation swayAnimation = AnimationUtils
                .loadAnimation(context, R.anim.anim_bee_sway);

        wingView.startAnimation(swayAnimation);
    }
}
