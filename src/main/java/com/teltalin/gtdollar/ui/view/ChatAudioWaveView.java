/*
 * Draws a sound-level meter on a translucent surface placed above the window. setDBValue stores
 * the latest level, and a background thread started in surfaceCreated redraws about every 33 ms
 * using that level and the sizes recorded in surfaceChanged. surfaceDestroyed stops the thread and
 * waits for it before the surface goes away.
 */
package com.teltalin.gtdollar.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class ChatAudioWaveView extends SurfaceView implements SurfaceHolder.Callback {

    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    /**
     * Level on a 0 to 100 scale; it is divided by 100 to get the filled fraction of the height.
     */
    private double dbValue;

    private float waveLeft;
    private float waveRange;

    private int phase = 0;

    private SurfaceHolder holder;

    private SurfaceDrawThread drawThread;

    public ChatAudioWaveView(Context context) {
        super(context);
        initSurface();
    }

    public ChatAudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSurface();
    }

    public ChatAudioWaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSurface();
    }

    private void initSurface() {
        if (isInEditMode()) {
            return;
        }

        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        holder = getHolder();
        holder.addCallback(this);
    }

    public void setDBValue(double dbValue) {
        this.dbValue = dbValue;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;

        // The shortest bar spans the left third of the width, and bars grow across the remaining
        // two thirds.
        waveLeft = (float)(width * 0.3333333333333333);
        waveRange = (float)(width - waveLeft);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new thread per surface, since a finished Thread cannot be started again.
        drawThread = new SurfaceDrawThread();
        drawThread.running = true;
        drawThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing running ends the loop, the interrupt cuts short its sleep, and join waits so no
        // frame is drawn on a destroyed surface; the interrupt flag is restored if this thread is
        // interrupted while waiting.
        drawThread.running = false;
        drawThread.interrupt();
        try {
            drawThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        drawThread = null;
    }

    private class SurfaceDrawThread extends Thread {
        volatile boolean running = true;

        SurfaceDrawThread() {
        }

        @Override
        public void run() {

            Paint paint = new Paint();
            final int millis = 33;
            while (running) {
                long startTime = System.currentTimeMillis();
                // Rows to fill from the bottom; for example dbValue 50 on a 300 px high surface
                // gives 150.
                int max = (int) (dbValue / 100.0 * surfaceHeight);
                Canvas canvas;
                try {
                    if (holder != null) {
                        canvas = holder.lockCanvas();
                        if (canvas != null) {
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            paint.setColor(Color.WHITE);

                            // Every third row gets a line whose length grows with its height: on a
                            // 900 x 300 surface row 0 ends at x = 300 and row 147 at 300 + 0.49 *
                            // 600 = 594.
                            for (int i = 0; i < max; i++) {
                                if ((i % 3 == 0)) {
                                    double percent = (double) i / (double) surfaceHeight;
                                    canvas.drawLine(0, surfaceHeight - i, (float) (waveLeft + percent * waveRange), (surfaceHeight - i), paint);
                                }
                            }
                        }
                        if (canvas != null) {
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }
                    phase++;
                    if (phase >= 100) {
                        phase = 0;
                    }

                    // Sleeps only what remains of the 33 ms frame and never a negative time; an
                    // interrupted sleep is caught below and the loop checks running again.
                    long diff = System.currentTimeMillis() - startTime;
                    long sleep = Math.max(0, millis - diff);
                    sleep(sleep);
                } catch (InterruptedException ex) {
                    // Don't care
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

}
