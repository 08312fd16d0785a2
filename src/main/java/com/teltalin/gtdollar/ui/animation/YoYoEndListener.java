package com.teltalin.gtdollar.ui.animation;

import com.nineoldandroids.animation.Animator;

class YoYoEndListener extends YoYo.EmptyAnimatorListener {
    /**
     * Must be set before the animation runs; onAnimationEnd uses it without a null check.
     */
    YoYo.AnimatorCallback callback;

    @Override
    public void onAnimationEnd(Animator animation) {
        callback.onAnimationEvent(animation);
    }

    protected YoYoEndListener() {
    }
}
