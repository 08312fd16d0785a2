/*
 * Groups the animation helper types: an animator listener whose four callbacks do nothing, and a
 * one-method callback that receives a single Animator event. Subclasses of the listener override
 * only the event they need.
 */
package com.teltalin.gtdollar.ui.animation;

import com.nineoldandroids.animation.Animator;

public class YoYo {

    /**
     * The class and its constructor are package-private, so only classes in this package can
     * extend it.
     */
    static class EmptyAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        EmptyAnimatorListener() {
        }
    }

    public interface AnimatorCallback {
        void onAnimationEvent(Animator animation);
    }

    public static final class AnimationComposer {

    }

    public final static class YoYoString {

    }
}
