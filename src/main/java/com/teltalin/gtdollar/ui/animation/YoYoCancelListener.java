package com.teltalin.gtdollar.ui.animation;

import com.nineoldandroids.animation.Animator;

class YoYoCancelListener extends YoYo.EmptyAnimatorListener {
    /**
     * Must be set before the animation runs; onAnimationCancel uses it without a null check.
     */
    YoYo.AnimatorCallback callback;

    @Override
    public void onAnimationCancel(Animator animation) {
        callback.onAnimationEvent(animation);
    }

    protected YoYoCancelListener() {
    }
}
