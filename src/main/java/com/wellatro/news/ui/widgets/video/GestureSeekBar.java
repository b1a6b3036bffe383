/*
 * Turns touch drags into SeekBar progress changes, alongside normal thumb input. detectSwipe is
 * fed each MotionEvent. A down records the start point, and moves lock the gesture to horizontal
 * or vertical once it passes 20 px on one axis. While the locked axis equals the axis set with
 * setDirection, each further move shifts progress by the drag distance relative to the bar width,
 * times factor. Start, progress and stop callbacks go straight to the listener saved by
 * setOnSeekBarChangeListener, while the bar itself is given a GestureSeekBarChangeListener built
 * around this view.
 */
package com.wellatro.news.ui.widgets.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

import unnamed.GestureSeekBarChangeListener;
import unnamed.LogSettings;

/**
 * Seekbar which also accepts swipes as input
 */
public class GestureSeekBar extends SeekBar {
    public static final String TAG = GestureSeekBar.class
            .getSimpleName();
    /**
     * Multiplier on drag progress; at 1, a drag across the whole bar width moves progress by
     * getMax().
     */
    private float factor = 1;

    private boolean gestureStarted = false;
    /**
     * Axis locked by the current gesture; reset to NONE on each down and left unchanged after up
     * or cancel.
     */
    private Orientation orientation;
    /**
     * Becomes true once lockAxis picks an axis, which routes later moves to the progress update;
     * cleared on up or cancel.
     */
    private boolean scrolling = false;
    private boolean ignoreTouch = false;
    private OnSeekBarChangeListener externalListener;
    /**
     * The only axis this bar reacts to; gestures locked to the other axis change nothing and
     * report NONE.
     */
    private Orientation direction;
    /**
     * Position of the previous handled move; computeProgress measures each step from here and the
     * swipe direction is judged against it.
     */
    private float lastX;
    private float lastY;
    private float downY;
    private float downX;

    // Gives the wrapping listener access to the listener set from outside
    public static OnSeekBarChangeListener getExternalListener(GestureSeekBar bar) {
        return bar.externalListener;
    }

    public GestureSeekBar(Context context) {
        super(context);
        init();
    }

    public GestureSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GestureSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    @Override
    public void setOnSeekBarChangeListener(
            OnSeekBarChangeListener onSeekBarChangeListener) {
        // The outside listener is kept here, and the bar itself receives the wrapper, which
        // reaches this one through getExternalListener.
        this.externalListener = onSeekBarChangeListener;
        super.setOnSeekBarChangeListener(new GestureSeekBarChangeListener(
                this));
    }


    public void setDirection(Orientation direction) {
        this.direction = direction;
    }

    /**
     * Returns the axis set by setDirection, not the axis locked by the current gesture.
     */
    public Orientation getOrientation() {
        return direction;
    }

    public float getFactor() {
        return factor;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public Direction detectSwipe(MotionEvent event) {
        Direction directionDetected = Direction.NONE;
        float x;
        float y;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                orientation = Orientation.NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();

                // Until an axis is locked, moves only measure distance from the down point.
                if (!scrolling) {
                    lockAxis(Math.abs(x - downX), Math.abs(y - downY));
                } else {
                    // check for changes and setProgress
                    if (direction != orientation) {
                        directionDetected = Direction.NONE;
                        break;
                    }
                    int newProgress = computeProgress(x, y);
                    int clampedProgress;
                    if (newProgress == getProgress()) {
                        directionDetected = Direction.NONE;
                        // Breaking skips the lastX/lastY update below, so small moves add up. With
                        // a 400 px bar and max 100, a 3 px step gives 0.75, which truncates to 0.
                        // The next move is then measured from the same point until the total
                        // reaches a whole step.
                        break;
                    }
                    if (newProgress >= 0) {
                        clampedProgress = newProgress;
                    } else { // clamp negative progress to 0
                        clampedProgress = 0;
                    }
                    // Together with the step above, this keeps progress within 0..getMax().
                    if ((clampedProgress) > getMax()) {
                        clampedProgress = getMax();
                    }
                    setProgress(clampedProgress);
                    externalListener.onProgressChanged(this,
                            clampedProgress, true);
                }

                // Direction is judged against the previous move's position, and only on the axis
                // this bar follows.
                if (direction != orientation) {
                    directionDetected = Direction.NONE;
                } else if (orientation == Orientation.HORIZONTAL) {
                    if (x > lastX) {
                        directionDetected = Direction.RIGHT;
                    } else {
                        directionDetected = Direction.LEFT;
                    }
                } else {
                    if (y > lastY) {
                        // Screen y grows downward, so a larger y is reported as DOWN.
                        directionDetected = Direction.DOWN;
                    } else {
                        directionDetected = Direction.UP;
                    }
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Stop is reported only for gestures locked to this bar's axis, pairing with the
                // start reported in lockAxis.
                if (direction == orientation) {
                    externalListener.onStopTrackingTouch(this);
                }
                scrolling = false;
                break;
        }
        return directionDetected;
    }

    private void lockAxis(float dx, float dy) {

        // The horizontal test runs first, so a move past 20 px on both axes locks horizontally.
        if (dx > 20.0F) {
            orientation = Orientation.HORIZONTAL;
            scrolling = true;
        } else if (dy > 20.0F) {
            orientation = Orientation.VERTICAL;
            scrolling = true;
        }

        if (direction == orientation) {
            externalListener.onStartTrackingTouch(this);
        }
    }

    /**
     * Adds the step since the last move, scaled by bar width, to the old progress. For example,
     * with width 400 px, max 1000 and factor 1, a 40 px move right gives 0.1 × 1000 = +100.
     * Vertical steps also divide by the width, and moving up (smaller y) is negated so that it
     * counts as an increase.
     */
    private int computeProgress(float x, float y) {
        float gesturePart = 0;

        switch (orientation) {
            case HORIZONTAL:
                gesturePart = x - lastX;
                break;
            case VERTICAL:
                gesturePart = -(y - lastY);
                break;
            default:
                // none
        }
        logDebug("setProgress: distance" + gesturePart);
        logDebug("setProgress: length" + (getRight() - getLeft()));
        float gestureRatio = gesturePart / (getRight() - getLeft());
        int oldProgress = getProgress();
        return (int) (gestureRatio * getMax() * factor) + oldProgress;
    }

    private void logDebug(final String message) {
        // Logs only when LogSettings.getLevel() is at or below Log.VERBOSE.
        if (LogSettings.getLevel() <= android.util.Log.VERBOSE) {
            Log.d(TAG, message);
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL, NONE;

    }

    public enum Direction {
        UP, DOWN, LEFT, RIGHT, NONE;
    }
}
