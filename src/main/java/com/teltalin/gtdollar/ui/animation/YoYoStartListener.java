package com.teltalin.gtdollar.ui.animation;

import com.nineoldandroids.animation.Animator;

class YoYoStartListener extends YoYo.EmptyAnimatorListener {
    /**
     * Must be set before the animation runs; onAnimationStart uses it without a null check.
     */
    YoYo.AnimatorCallback callback;

    @Override
    public void onAnimationStart(Animator animation) {
        callback.onAnimationEvent(animation);
    }

    protected YoYoStartListener() {
    }
}
