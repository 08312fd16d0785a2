/*
 * Abstract base for view animators, holding one AnimatorSet and a default duration of 1000.
 */
package com.teltalin.gtdollar.ui.animation;

import com.nineoldandroids.animation.AnimatorSet;

public abstract class BaseViewAnimator
{
    private final AnimatorSet animatorSet = new AnimatorSet();

    private long duration = 1000;
}
