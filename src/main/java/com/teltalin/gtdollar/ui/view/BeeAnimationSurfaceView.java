/*
 * Flies a set of bee bitmaps along a degree-six Bézier curve on a translucent SurfaceView drawn
 * above the window. setBeeCount derives seven control points from the view size, samples the curve
 * into a trajectory of roughly a thousand points, precomputes the de Casteljau intermediate points
 * at the same samples and queues the bees with staggered frame delays; if the surface is not
 * running yet, the call is deferred to surfaceCreated. A thread started in surfaceCreated draws a
 * frame and then advances the bees about every 20 ms, holding the view's monitor, which
 * setBeeCount, stopAllBees and onTouchEvent also take. Each bee keeps a bit set: 1 pending, 2
 * started, 4 ended. Tapping near a flying bee ends every bee and notifies the listener.
 */
package com.teltalin.gtdollar.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.teltalin.gtdollar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Control loading animation of bees flying along a bezier curve
 */
public class BeeAnimationSurfaceView extends SurfaceView
        implements SurfaceHolder.Callback, Runnable {
    // List of currently active bees
    private final List<BeeNode> bees = Collections.synchronizedList(new ArrayList<BeeNode>());
    // Main trajectory points
    private ArrayList<PointF> trajectory = null;
    // Control points
    private ArrayList<PointF> controlPoints = null;
    // Intermediate points between control points;
    // Format: bezierLevels[level][segment][position] = PointF
    private ArrayList<ArrayList<ArrayList<PointF>>> bezierLevels;

    // Listener notified when a bee is tapped
    private OnBezierSurfaceViewListener listener;
    // Track whether animation process is running
    private volatile boolean running;
    // Thread running the animation loop
    private Thread thread;
    // Surface holder
    private SurfaceHolder holder;
    // Canvas locked for drawing the current frame
    private Canvas canvas;
    // Output bitmap (bee model)
    private Bitmap beeBitmap;
    // Output bitmap width
    private int bitmapWidth = 0;
    // Output bitmap height
    private int bitmapHeight = 0;
    // Output bee width
    private int beeWidth = 0;
    // Output bee height
    private int beeHeight = 0;
    // Number of bees displayed
    private int beeCount = 5;

    // Whether the bee count must be applied once the surface is created
    private boolean sizePending = false;

    // Stores an instance of Sound Pool
    private SoundPool soundPool = null;
    // Stores resource for the sound to be played
    private int soundId = 0;
    // Stores an id for the stream which is playing
    private int streamId = 0;

    // Plays the 'bee' sound in a loop
    private Runnable playSoundTask = new Runnable() {
        // Loop count -1 repeats the sound until stopped; the returned stream id, which is 0 on
        // failure, is what isSoundPlaying checks.
        public void run() {
            if (soundPool != null)
                streamId = soundPool.play(
                        soundId, 1, 1, 0, -1, 1);
        }
    };

    public BeeAnimationSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public BeeAnimationSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BeeAnimationSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Recursive de Casteljau: level 1 interpolates control points i and i+1, and each higher level
     * interpolates the two results one level down at i and i+1. Calling it with level = last and i
     * = 0 gives the curve point. Control points (0,0) and (10,0) at position 0.5 give x = 5. There
     * is no caching: each call fans out into two, so level 6 reaches 64 level-1 evaluations per
     * coordinate.
     */
    private float bezierX(int level, int i, float position) {
        return level == 1 ?
                ((1.0f - position) * controlPoints.get(i).x
                        + position * controlPoints.get(i + 1).x) :
                ((1.0f - position) * bezierX(level - 1, i, position)
                        + position * bezierX(level - 1, i + 1, position));
    }

    /**
     * The y counterpart of bezierX, using the same recursion over the control points' y values.
     */
    private float bezierY(int level, int i, float position) {
        return level == 1 ?
                ((1.0f - position) * controlPoints.get(i).y
                        + position * controlPoints.get(i + 1).y) :
                ((1.0f - position) * bezierY(level - 1, i, position)
                        + position * bezierY(level - 1, i + 1, position));
    }

    private static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 48dp at density 1.33 is 63.84,
        // which becomes 64px.
        return (int) (dpValue * scale + 0.5f);
    }

    private void init(Context context) {
        // In the layout editor the holder, bitmap and sound pool are never set up, so the view
        // draws nothing there.
        if (isInEditMode())
            return;

        // Initialize holder parameters
        this.holder = getHolder();
        this.holder.addCallback(this); //our class implements SurfaceHolder.Callback interface
        this.setZOrderOnTop(true); // draw the surface above the window
        // A translucent format, together with the CLEAR fill in drawFrame, lets the content behind
        // the surface show around the bees.
        this.holder.setFormat(PixelFormat.TRANSLUCENT);

        this.beeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle_bee);

        // The bitmap's natural size is kept so drawFrame can rotate it about its own centre and
        // scale it to the 48dp bee size.
        this.bitmapWidth = this.beeBitmap.getWidth();
        this.bitmapHeight = this.beeBitmap.getHeight();
        this.beeWidth = dpToPx(context, 48);
        this.beeHeight = dpToPx(context, 48);

        // Initialize sound pool
        this.soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);

        // Load sound
        this.soundId = this.soundPool.load(context, R.raw.bee_sound_effect, 1);
    }

    private void onBeeStarted() {
    }

    /**
     * Runs from updateBees once no bee is pending or flying while a sound stream is recorded, and
     * again from surfaceDestroyed.
     */
    private void onAllBeesStopped() {
    }

    private boolean isSoundPlaying() {
        // A stream id of 0 means no stream; onDetachedFromWindow resets it to 0 when the pool is
        // released.
        return this.streamId != 0;
    }

    /**
     * Samples the full curve from position 0 to 1 in 0.001 steps, so each list index is one
     * sample. updateBees uses that index as bee.progress, and buildBezierLevels samples with the
     * same loop so its indices line up. At least two control points are needed.
     */
    private ArrayList<PointF> buildTrajectory() {
        ArrayList<PointF> trajectory = new ArrayList<PointF>();

        for (float position = 0.0f; position <= 1.0f; position += 0.001f) {
            int last = controlPoints.size() - 1;

            PointF pt = new PointF();
            pt.x = bezierX(last, 0, position);
            pt.y = bezierY(last, 0, position);

            trajectory.add(pt);
        }

        return trajectory;
    }

    /**
     * Stores the de Casteljau intermediate points for levels 0 to last-2. With seven control
     * points that is five levels holding 6, 5, 4, 3 and 2 point lists. Each list is sampled at the
     * same positions as the trajectory, so result[level][segment][progress] matches a bee's
     * progress index. The final one-point level is the curve itself and is already in the
     * trajectory.
     */
    private ArrayList<ArrayList<ArrayList<PointF>>> buildBezierLevels() {
        ArrayList<ArrayList<ArrayList<PointF>>> bezierLevels =
                new ArrayList<ArrayList<ArrayList<PointF>>>();

        int last = controlPoints.size() - 1;

        for (int level = 0; level < last - 1; level++) {
            int prevLevelSize = bezierLevels.size();

            ArrayList<ArrayList<PointF>> currLevel = new ArrayList<ArrayList<PointF>>();

            for (int i = 0; i < last - level; i++) {
                ArrayList<PointF> allPoints = new ArrayList<PointF>();

                for (float position = 0.0f; position <= 1.0f; position += 0.001f) {
                    // Maps the position to the matching sample of the previous level, e.g.
                    // position 0.25 to index 250.
                    int index = (int) (position * 1000f);

                    float startX = 0;
                    float endX = 0;

                    float startY = 0;
                    float endY = 0;

                    // Exactly one level is added per outer iteration, so this is true only for
                    // level > 0, when level - 1 exists; level 0 interpolates the raw control
                    // points instead.
                    if (prevLevelSize > 0) {
                        startX = bezierLevels.get(level - 1).get(i).get(index).x;
                        endX = bezierLevels.get(level - 1).get(i + 1).get(index).x;

                        startY = bezierLevels.get(level - 1).get(i).get(index).y;
                        endY = bezierLevels.get(level - 1).get(i + 1).get(index).y;
                    } else {
                        startX = controlPoints.get(i).x;
                        endX = controlPoints.get(i + 1).x;

                        startY = controlPoints.get(i).y;
                        endY = controlPoints.get(i + 1).y;
                    }

                    // Linear interpolation between the two lower-level points: start (0,0) and end
                    // (100,40) at position 0.25 give (25,10).
                    float x = (1.0f - position) * startX + position * endX;
                    float y = (1.0f - position) * startY + position * endY;

                    allPoints.add(new PointF(x, y));
                }

                currLevel.add(allPoints);
            }

            // Save this bezier level
            bezierLevels.add(currLevel);
        }

        return bezierLevels;
    }

    /**
     * Advance each bee along the trajectory
     */
    private void updateBees() {
        // Check whether all bees are stopped
        boolean allAreStopped = true;
        // True when no bee is flying; pending bees still count as stopped, so onBeeStarted fires
        // when the first bee of a batch takes off.
        for (BeeNode mBee : this.bees) {
            if (mBee.isStarted()) {
                allAreStopped = false;
                break;
            }
        }

        // Check whether no bee is pending or flying
        boolean allBecomeStopped = true;
        // Stricter than allAreStopped: pending bees also block it, so it holds only when nothing
        // is waiting to fly.
        for (BeeNode bee : this.bees) {
            if (bee.isStarted() || bee.isPending()) {
                allBecomeStopped = false;
                break;
            }
        }

        if (allBecomeStopped && isSoundPlaying())
            onAllBeesStopped();

        for (BeeNode bee : this.bees) {
            // Check for delay
            if (bee.delay > 0) {
                bee.delay--;
                continue;
            }

            // Start bees
            if (bee.isPending()) {
                // Moves the bee from pending (bit 1) to started (bit 2).
                bee.state &= ~1;
                bee.state |= 2;

                // Clearing the flag means onBeeStarted fires once per tick, even when several bees
                // leave pending together.
                if (allAreStopped) {
                    allAreStopped = false;
                    onBeeStarted();
                }
            }

            // Animate bees
            if (bee.isStarted()) {
                // Populate bee's coordinates
                if (bee.position == null) {
                    // First tick of a flight: the drawing path restarts at the curve's first
                    // point.
                    bee.path.reset();

                    bee.position = this.trajectory.get(0);

                    bee.path.moveTo(bee.position.x, bee.position.y);
                }

                // Update bee progress
                bee.progress += bee.step;

                // When a bee surpasses the bezier area
                if (bee.progress >= this.trajectory.size()) {
                    // The bee has run past the last point: progress resets and the state becomes
                    // ended only, so it is no longer drawn or advanced.
                    bee.progress = 0;

                    // Disable started
                    bee.state &= ~2;

                    // Disable ended
                    bee.state &= ~4;

                    // Enable ended
                    bee.state |= 4;

                    // Moves on to the next bee, so bees after this one in the list still advance
                    // this tick.
                    continue;
                }

                // Clamp to the last point when the next step would pass it
                if (bee.progress != this.trajectory.size() - 1) {
                    // Jumps to the last index when one more step would overshoot, so the final
                    // point is always visited. With 1001 points, a step of 7 and progress 994, the
                    // check gives 1001 >= 1001, so progress becomes 1000; the next tick reaches
                    // 1007 and ends the bee.
                    if ((bee.progress + bee.step) >= this.trajectory.size()) {
                        bee.progress = this.trajectory.size() - 1;
                    }
                }

                // Populate bee position
                bee.position =
                        new PointF(this.trajectory.get(bee.progress).x,
                                this.trajectory.get(bee.progress).y);

                // Reading bezierLevels at bee.progress relies on every level list having as many
                // samples as the trajectory, which holds because both are built with the same
                // loop.
                int beLevelSize = this.bezierLevels.size();

                // Track points used to draw segmented bezier curve
                bee.segments = new ArrayList<ArrayList<PointF>>();

                // segments[level][i] becomes the intermediate point of that level and segment at
                // the bee's current sample.
                for (int level = 0; level < beLevelSize; level++) {
                    int beBytePerLevelSize = this.bezierLevels.get(level).size();

                    ArrayList<PointF> levelPoints = new ArrayList<PointF>();

                    for (int i = 0; i < beBytePerLevelSize; i++) {
                        float x = this.bezierLevels.get(level).get(i).get(bee.progress).x;
                        float y = this.bezierLevels.get(level).get(i).get(bee.progress).y;

                        levelPoints.add(new PointF(x, y));
                    }

                    bee.segments.add(levelPoints);
                }

                // In de Casteljau, the line through the last two points of the deepest stored
                // level is tangent to the curve at that sample, so it gives the direction of
                // travel. Bees already flagged ended keep their previous rotation.
                if (bee.segments != null && !bee.isEnded()) {
                    int size = bee.segments.size();

                    ArrayList<PointF> points = bee.segments.get(size - 1);

                    if (points != null && points.size() >= 2)
                        bee.rotation =
                                angleBetween(points.get(points.size() - 2),
                                        points.get(points.size() - 1));
                }

                // Sets the ended bit while started stays set, so this last point is still drawn;
                // the next tick overshoots and takes the branch that clears started.
                if (bee.progress == this.trajectory.size() - 1) {
                    // Flag bee to be terminated in the next cycle
                    bee.state |= 4;
                }
            }
        }
    }

    /**
     * Returns degrees measured clockwise from straight up in screen coordinates, where y grows
     * downward. ratio is the cosine between a→b and the up vector (0,-1), and acos gives 0 to 180;
     * the sign is flipped when b lies to the left. For a=(0,0), b=(1,0) the ratio is 0, giving 90;
     * for b=(0,1) it is -1, giving 180. The early return covers straight-up and identical points,
     * which also avoids a zero-length division.
     */
    public float angleBetween(PointF a, PointF b) {
        if (a.x == b.x && a.y >= b.y)
            return 0f;

        PointF c = new PointF(b.x - a.x, b.y - a.y);

        double ratio = -c.y / Math.sqrt(c.x * c.x + c.y * c.y);

        float angle = (float) (Math.acos(ratio) * (180f / Math.PI));

        if (b.x < a.x)
            angle = -angle;

        return angle;
    }

    /**
     * Clears the started bit and sets the ended bit on every started or pending bee; it runs under
     * the same monitor as the render loop, so no frame sees a half-updated list.
     */
    public synchronized void stopAllBees() {
        for (BeeNode bee : this.bees) {
            if (bee.isStarted() || bee.isPending()) {
                // Disable started
                bee.state &= ~2;

                // Disable ended
                bee.state &= ~4;

                // Enable ended
                bee.state |= 4;
            }
        }
    }

    /**
     * Must run after layout, because the control points are derived from getWidth and getHeight.
     * When the surface is not running, only the count is stored and sizePending makes
     * surfaceCreated call this again.
     */
    public synchronized void setBeeCount(int beeCount) {
        this.beeCount = beeCount;

        if (!this.running) {
            this.sizePending = true;
            return;
        }

        this.sizePending = false;

        int width = getWidth();
        int height = getHeight();

        // Initialize bezier control points
        controlPoints = new ArrayList<PointF>();

        // For a 1000×2000 view, the first point is (128, 2400), below the bottom edge. Some points
        // lie outside the view horizontally, at 2000 and -500, so the curve swings wide; only the
        // first x is a fixed pixel value rather than a proportion.
        controlPoints.add(new PointF(128, (float) (1.20 * height)));
        controlPoints.add(new PointF(width, height));
        controlPoints.add(new PointF((float) (2.00 * width), (float) (0.55 * height)));
        controlPoints.add(new PointF((float) (0.0 - 0.50 * width), (float) (0.55 * height)));
        controlPoints.add(new PointF((float) (0.0 - 0.50 * width), (float) (0.1 * height)));
        controlPoints.add(new PointF((float) (width / 2.5), 0));
        controlPoints.add(new PointF((float) (width * 1.3), (float) (height * 0.2)));

        // Every old bee is dropped, so a call in mid-flight restarts the animation from scratch.
        this.bees.clear();

        // Fewer bees are spaced further apart: 3 bees get delays of 0, 12 and 24 ticks, and 5 or
        // more get multiples of 8. A count of zero or less adds no bees.
        for (int i = 0; i < this.beeCount; i++) {
            switch (this.beeCount) {
                case 1:
                    this.bees.add(new BeeNode(i * 16));
                    break;
                case 2:
                    this.bees.add(new BeeNode(i * 14));
                    break;
                case 3:
                    this.bees.add(new BeeNode(i * 12));
                    break;
                case 4:
                    this.bees.add(new BeeNode(i * 10));
                    break;
                default:
                    this.bees.add(new BeeNode(i * 8));
            }
        }

        // Initialize trajectory path
        this.trajectory = buildTrajectory();

        // Initialize bezier trend points
        this.bezierLevels = buildBezierLevels();

        // Prepare each bee for flight
        for (BeeNode bee : this.bees) {
            bee.segments = null;

            // More bees fly faster. Step 7 covers about a thousand points in roughly 143 ticks,
            // about 2.9 s at 20 ms per tick; step 3 takes about three times as long.
            switch (this.beeCount) {
                case 1:
                    bee.step = 3;
                    break;
                case 2:
                    bee.step = 4;
                    break;
                case 3:
                    bee.step = 5;
                    break;
                case 4:
                    bee.step = 6;
                    break;
                default:
                    bee.step = 7;
            }

            bee.path = new Path();

            // Marks the bee pending; updateBees starts it once its delay reaches zero.
            bee.state |= 1;
        }
    }

    /**
     * Clears the surface to transparent and draws every started bee. The matrix rotates the bitmap
     * about its own centre, scales it to the bee size, then translates so its centre sits on the
     * bee's position. A 96px bitmap drawn as a 48px bee is scaled by 0.5 and shifted by -24 on
     * each axis.
     */
    public void drawFrame() {
        try {
            this.canvas = this.holder.lockCanvas();

            // lockCanvas gives null when the surface is not available; the null check in finally
            // then skips the unlock.
            if (this.canvas == null)
                return;

            this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            Matrix matrix = new Matrix();

            for (BeeNode b : this.bees) {
                if (b.isStarted()) {
                    matrix.reset();
                    matrix.postRotate(b.rotation, this.bitmapWidth / 2, this.bitmapHeight / 2);
                    matrix.postScale(beeWidth / (float) this.bitmapWidth,
                            beeHeight / (float) this.bitmapHeight);
                    matrix.postTranslate(b.position.x - beeWidth / 2,
                            b.position.y - beeHeight / 2);

                    canvas.drawBitmap(this.beeBitmap, matrix, null);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // do this in a finally so that if an exception is
            // thrown during the above, we don't leave the Surface
            // in an inconsistent state
            if (this.canvas != null)
                this.holder.unlockCanvasAndPost(this.canvas);
        }
    }

    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        // The hit box extends two thirds of the bee width from its centre on each side: a 96px bee
        // gives a 128px square.
        double offset = (double) this.beeWidth / 3.0 * 2.0;

        int hitWidth = (int) offset;

        // Only a plain ACTION_DOWN is matched; other actions go to the superclass.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (BeeNode b : this.bees) {
                    if (b.isStarted()) {
                        float pressX = event.getX();
                        float pressY = event.getY();

                        RectF rect = new RectF(b.position.x - hitWidth,
                                b.position.y - hitWidth,
                                b.position.x + hitWidth,
                                b.position.y + hitWidth);

                        if (rect.contains(pressX, pressY)) {
                            // A hit on any one bee ends all of them, not only the one tapped.
                            for (BeeNode bee : this.bees) {
                                // Disable started
                                bee.state &= ~2;

                                // Disable ended
                                bee.state &= ~4;

                                // Enable ended
                                bee.state |= 4;
                            }

                            if (listener != null)
                                listener.onBeeTapped();

                            // Returns true to consume the press, so the superclass does not handle
                            // it.
                            return true;
                        }
                    }
                }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Per-bee flight state, read and written by the render thread and the touch handler while they
     * hold the view's monitor.
     */
    private class BeeNode {
        private int state;

        /**
         * Number of loop ticks to wait before a pending bee is started.
         */
        private int delay = 0;

        // Drawing path data
        private Path path = null;

        // Drawing bitmap position point
        private PointF position = null;

        // Index of the current point within the trajectory
        private int progress = 0;

        // Number of steps required to move to the next position in bezier curve
        private int step = 10;

        // Current angle between two points (X axis)
        private float rotation = 0f;

        // Segment position for plotting Bezier curve
        private ArrayList<ArrayList<PointF>> segments;

        /**
         * state starts at 0, so none of the flags is set until setBeeCount marks the bee pending.
         */
        BeeNode(int delay) {
            this.delay = delay;
        }

        private boolean isPending() {
            return (this.state & 0x00000001) == 0x00000001;
        }

        private boolean isStarted() {
            return (this.state & 0x00000002) == 0x00000002;
        }

        private boolean isEnded() {
            return (this.state & 0x00000004) == 0x00000004;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreates the pool when the view is attached again after onDetachedFromWindow released
        // it.
        if (this.soundPool == null && !isInEditMode()) {
            this.soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
            this.soundId = this.soundPool.load(getContext(), R.raw.bee_sound_effect, 1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releasing the pool ends any stream; clearing streamId makes isSoundPlaying report false.
        if (this.soundPool != null) {
            this.soundPool.release();
            this.soundPool = null;
            this.streamId = 0;
        }
    }

    /**
     * Size changes are ignored, so the curve keeps the dimensions it had when setBeeCount last
     * ran.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
                               int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set before the thread starts, so the loop's first check passes, and before the deferred
        // setBeeCount, so that call is not deferred again.
        this.running = true;

        Thread t = new Thread(this);
        this.thread = t;
        t.start();

        // Populated data
        if (this.sizePending) {
            // The deferred count is applied while the thread is already running; the list starts
            // empty and setBeeCount holds the monitor, so the loop sees either no bees or a fully
            // built set.
            setBeeCount(this.beeCount);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The loop exits at its next check; wait for the thread to finish before returning.
        this.running = false;

        // Retries the join after an interrupt, so this callback returns only after the render
        // thread has stopped using the surface.
        boolean retry = true;
        while (retry) {
            try {
                this.thread.join();
                retry = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        onAllBeesStopped();
    }

    /**
     * Main loop
     *
     * @see Runnable#run()
     */
    public void run() {
        // Fixed-rate render loop that runs until surfaceDestroyed clears running.
        long ms;

        // Frame interval in milliseconds
        int delay = 20;

        while (this.running) {
            ms = System.currentTimeMillis();

            // Drawing comes before updating, so each frame shows the positions set on the previous
            // tick; holding the monitor keeps touch and setBeeCount changes out of the middle of a
            // tick.
            synchronized (this) {
                drawFrame();
                updateBees();
            }

            ms = System.currentTimeMillis() - ms;

            // Sleeps only for what is left of the 20 ms: 5 ms of work gives a 15 ms sleep, and
            // slower frames run back to back.
            if (ms < delay) {
                try {
                    Thread.sleep(delay - ms);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * onBeeTapped is called from onTouchEvent on the UI thread, and only for a press that hits a
     * flying bee.
     */
    public void setOnBezierSurfaceViewListener(OnBezierSurfaceViewListener listener) {
        this.listener = listener;
    }

    public interface OnBezierSurfaceViewListener {
        void onBeeTapped();
    }
}
