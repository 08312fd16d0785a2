/*
 * Shows a loading indicator whose drawing and animation are delegated to a
 * BallClipRotateMultipleIndicator controller, which is created in init and given this view as its
 * target. The view owns the paint the controller draws with: an anti-aliased fill in the white
 * colour resource. The controller's animation is set up once, on the first layout pass. After that
 * the controller gets START, CANCEL or END as the view is attached, detached, shown or hidden.
 * With no size constraint from the parent, the view measures itself as a 45dp square.
 */
package com.teltalin.gtdollar.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.view.Indicator.BallClipRotateMultipleIndicator;
import com.teltalin.gtdollar.ui.view.Indicator.BaseIndicatorController;

public class AVLoadingIndicatorView extends View {
    BaseIndicatorController indicatorController;
    int color;

    Paint paint;

    /**
     * Becomes true on the first onLayout and never resets, so onAttachedToWindow sends START only
     * after startAnimating has run once.
     */
    private boolean hasLaidOut;

    public AVLoadingIndicatorView(Context context) {
        super(context);
        this.init();
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init();
    }

    private int dpToPx(int dpValue) {
        // Truncates rather than rounds: 45dp at density 1.5 is 67.5, which becomes 67px.
        return (int) (this.getContext().getResources().getDisplayMetrics().density * dpValue);
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST caps the default at the parent's limit, and
     * UNSPECIFIED keeps the default; a 90px default under AT_MOST 60 gives 60.
     */
    private int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }

        return result;
    }

    private void init() {
        this.color = ContextCompat.getColor(this.getContext(), R.color.white);

        paint = new Paint();
        paint.setColor(this.color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // The target must be set before any animation call, because the controller drives this
        // view.
        indicatorController = new BallClipRotateMultipleIndicator();
        indicatorController.setTarget(this);
    }

    void startAnimating() {
        indicatorController.initAnimation();
    }

    void drawIndicator(Canvas canvas) {
        indicatorController.draw(canvas, paint);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On a re-attach after layout, restarts the animation that onDetachedFromWindow cancelled.
        if (this.hasLaidOut)
            indicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.START);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        indicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.CANCEL);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawIndicator(canvas);
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Later layout passes skip this, so the animation is set up only once for the life of the
        // view.
        if (!this.hasLaidOut) {
            this.hasLaidOut = true;
            this.startAnimating();
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = dpToPx(45);
        int height = dpToPx(45);
        setMeasuredDimension(measureDimension(width, widthMeasureSpec),
                measureDimension(height, heightMeasureSpec));
    }

    @Override public void setVisibility(int v) {
        // Repeated calls with the current visibility are ignored, so the controller gets a status
        // only on a real change; VISIBLE sends START, and GONE or INVISIBLE sends END.
        if (getVisibility() != v) {
            super.setVisibility(v);

            if (v == GONE || v == INVISIBLE) {
                indicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.END);
            } else {
                indicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.START);
            }
        }
    }

    public @interface Indicator {
    }
}
