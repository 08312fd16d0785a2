/*
 * Draws a loading indicator made of two outer arcs and two inner arcs that pulse in size and spin
 * in opposite directions. createAnimation starts two endlessly repeating one-second animators.
 * They write the shared scale and rotation fields and request a redraw on every frame. draw reads
 * those fields to transform the canvas about the view's centre.
 */
package com.teltalin.gtdollar.ui.view.Indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class BallClipRotateMultipleIndicator extends BaseIndicatorController {
    /**
     * Current size factor for both arc pairs, swept 1.0 to 0.6 and back each second; it starts at
     * 1.0 so the first frame is drawn at full size.
     */
    float scale=1.0f;

    /**
     * Current angle in degrees, swept 0 to 360 each second; the outer arcs turn by it and the
     * inner arcs by its negation.
     */
    float rotation;
    @Override
    public List<Animator> createAnimation() {

        List<Animator> animators = new ArrayList<>();

        // Shrinks to 60% at the midpoint and grows back, so at 500 ms the arcs are drawn at 0.6 of
        // their size.
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(1.0f, 0.6f, 1.0f);
        scaleAnim.setDuration(1000);
        scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
                postInvalidate();
            }

        });
        scaleAnim.start();

        ValueAnimator rotateAnim = ValueAnimator.ofFloat(0.0f,180.0f,360.0f);
        rotateAnim.setDuration(1000);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();

                postInvalidate();
            }

        });
        rotateAnim.start();

        animators.add(scaleAnim);
        animators.add(rotateAnim);
        return animators;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(3f);
        paint.setStyle(Paint.Style.STROKE);
        // Half the width and height; after translating to the centre, the arc bounds are measured
        // out from the origin by these amounts.
        float circleWidth = getWidth()/2;
        float circleHeight = getHeight()/2;

        canvas.save();
        canvas.translate(circleWidth,circleHeight);
        canvas.scale(scale,scale);
        canvas.rotate(rotation);
        // Two 90-degree arcs that start 180 degrees apart sit opposite each other, with equal gaps
        // between them.
        float[] startAngles = {135f,-45f};

        for (int i = 0; i < 2; i++) {
            // Inset 12 px from each edge so the 3 px stroke is not clipped; for a 100x100 view the
            // rect spans -38 to 38.
            RectF rect = new RectF(-circleWidth + 12, -circleHeight + 12, circleWidth - 12, circleHeight - 12);

            canvas.drawArc(rect, startAngles[i], 90, false, paint);
        }
        // Returns the canvas to its unscaled, unrotated state so the inner pair is transformed
        // from the original origin.
        canvas.restore();

        canvas.translate(circleWidth,circleHeight);
        canvas.scale(scale,scale);
        // The negative angle makes the inner pair spin against the outer pair.
        canvas.rotate(-rotation);
        float[] startInnerAngles = {225f,45f};

        for (int i = 0; i < 2; i++) {
            // The half-size is divided by 1.8 before the same 12 px inset; for a 100x100 view that
            // is 50/1.8 - 12, about 15.8, so the rect spans about -15.8 to 15.8.
            RectF rect = new RectF(-circleWidth / 1.8f + 12, -circleHeight / 1.8f + 12, circleWidth / 1.8f - 12, circleHeight / 1.8f - 12);
            canvas.drawArc(rect, startInnerAngles[i], 90, false, paint);
        }
    }
}
