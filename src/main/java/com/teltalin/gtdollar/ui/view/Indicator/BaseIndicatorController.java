package com.teltalin.gtdollar.ui.view.Indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.nineoldandroids.animation.Animator;

import java.util.List;

/**
 * Draws one loading indicator into a target view and drives its animators. A subclass builds
 * its animators in createAnimation (each update asks the target to redraw) and paints the current
 * frame in draw.
 */
public abstract class BaseIndicatorController {

    public enum AnimStatus {
        START, END, CANCEL
    }

    private View target;

    /**
     * Null until initAnimation runs, so a status change before that does nothing.
     */
    private List<Animator> animators;

    public void setTarget(View target) {
        this.target = target;
    }

    public View getTarget() {
        return target;
    }

    public int getWidth() {
        return target.getWidth();
    }

    public int getHeight() {
        return target.getHeight();
    }

    public void postInvalidate() {
        target.postInvalidate();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimation();

    public void initAnimation() {
        animators = createAnimation();
    }

    /**
     * START restarts the animators that are not running, END ends them and CANCEL cancels them.
     */
    public void setAnimationStatus(AnimStatus animStatus) {
        if (animators == null) {
            return;
        }
        for (Animator animator : animators) {
            switch (animStatus) {
                case START:
                    if (!animator.isRunning()) {
                        animator.start();
                    }
                    break;
                case END:
                    animator.end();
                    break;
                case CANCEL:
                    animator.cancel();
                    break;
            }
        }
    }
}
