/*
 * Animator type referenced by Techniques.Tada; it adds nothing to BaseViewAnimator.
 */
package com.teltalin.gtdollar.ui.animation;

public class TadaAnimator extends BaseViewAnimator {
}
