/*
 * Lists animation techniques, each tied to the BaseViewAnimator subclass that implements it; Tada
 * maps to TadaAnimator.
 */
package com.teltalin.gtdollar.ui.animation;

public enum Techniques {
    Tada(TadaAnimator.class);

    Techniques(Class<? extends BaseViewAnimator> animatorClazz) {
        this.animatorClass = animatorClazz;
    }

    private final Class<? extends BaseViewAnimator> animatorClass;
}
