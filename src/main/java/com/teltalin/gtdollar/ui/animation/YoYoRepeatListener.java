package com.teltalin.gtdollar.ui.animation;

import com.nineoldandroids.animation.Animator;

class YoYoRepeatListener extends YoYo.EmptyAnimatorListener {
    /**
     * Must be set before the animation runs; onAnimationRepeat uses it without a null check.
     */
    YoYo.AnimatorCallback callback;

    @Override
    public void onAnimationRepeat(Animator animation) {
        callback.onAnimationEvent(animation);
    }

    protected YoYoRepeatListener() {
    }
}
