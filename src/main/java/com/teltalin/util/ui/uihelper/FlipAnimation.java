/*
 * Flips from one view to another by rotating about the vertical axis through the view's center
 * over 700 ms. Halfway through, it hides the first view and shows the second.
 */
package com.teltalin.util.ui.uihelper;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

@SuppressWarnings({"unused"})
public class FlipAnimation extends Animation {

    private View fromView;
    private View toView;

    private float pivotX;
    private float pivotY;
    private Camera camera;

    private boolean forward = true;

    public FlipAnimation(final View fromView, final View toView) {
        this.fromView = fromView;
        this.toView = toView;

        setDuration(700);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    // Reverses the flip: the views trade roles and the rotation direction inverts.
    public void swapViews() {
        forward = false;
        final View temp = toView;
        toView = fromView;
        fromView = temp;
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation t) {

        // The PI factors cancel, leaving 180 times interpolatedTime, which runs from 0 to 180
        // degrees.
        float degree = (float) (180.0 * (interpolatedTime * Math.PI) / Math.PI);
        // From halfway on, the angle jumps from 90 to -90 so the incoming view turns back to flat.
        // For example, 0.75 gives 135, which becomes -45.
        if (interpolatedTime >= 0.5f) {
            degree -= 180.f;
            fromView.setVisibility(View.GONE);
            toView.setVisibility(View.VISIBLE);
        }
        if (forward) {
            degree = -degree;
        }

        final Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degree);
        camera.getMatrix(matrix);
        camera.restore();
        // Shifting to the origin and back makes the rotation pivot on the view's center.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

    @Override
    public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        pivotX = width / 2;
        pivotY = height / 2;
        camera = new Camera();
    }
}
