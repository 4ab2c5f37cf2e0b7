/*
 * Draws a circular progress indicator, either as an outlined arc or as a filled pie over a
 * background disc, and animates changes in progress. animateProgress drives the "progress"
 * property through an ObjectAnimator, which calls setProgress on each frame; setProgress triggers
 * a redraw, and onDraw turns progress into a sweep angle measured against maxProgress. A
 * ProgressCallback is told when an animation starts and when one ends close to full. Progress and
 * its maximum are carried through instance-state saving by ProgressSavedState.
 */
package com.velvalix.frame.diandu.webview.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.velvalix.frame.diandu.utils.DensityUtils;

public class RoundProgressView extends View {

    private Paint paint;
    private ObjectAnimator animator;

    private int bgColor;
    private int progressColor;
    private boolean stroke;
    private float strokeWidth;
    /**
     * The char literal widens to the int 10000, so progress counts ten-thousandths of a full
     * circle.
     */
    private int maxProgress = '\u2710';
    private int progress = 0;
    private RectF rect = new RectF();

    private ProgressCallback callback;
    /**
     * Every animation reuses this interpolator; a factor of 1.5 makes the slowdown toward the end
     * steeper than the default.
     */
    private Interpolator interpolator = new DecelerateInterpolator(1.5f);

    public RoundProgressView(Context context) {
        this(context, null);
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        bgColor = Color.GRAY;
        progressColor = Color.WHITE;

        initPaint();
    }

    private void initPaint() {
        this.paint = new Paint();
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.FILL);

        // One dp converted to pixels; it is kept in a field because onDraw insets the arc
        // rectangle by half of it.
        strokeWidth = DensityUtils.dpToPx(getContext(), 1.0f);
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setAntiAlias(true);
    }

    public void animateProgress(int progress) {
        // Rejects any value outside 0..maxProgress before any state changes.
        if (progress > maxProgress || progress < 0)
            throw new IllegalArgumentException(String.format("Progress (%d) must be between %d and %d", new Object[] { Integer.valueOf(progress), Integer.valueOf(0), Integer.valueOf(maxProgress) }));

        // When the target equals the current value, no animation runs and no callback fires.
        if (this.progress == progress) return;

        if (animator != null) animator.cancel();

        // A full indicator restarts from empty, so animating from 10000 to 3000 runs from 0 up to
        // 3000 rather than shrinking backwards.
        if (this.progress == maxProgress) {
            this.progress = 0;
        }

        // The property name must match setProgress, which the animator finds by reflection and
        // calls on each frame; renaming that setter stops the animation.
        PropertyValuesHolder holder = PropertyValuesHolder.ofInt("progress", this.progress, progress);
        animator = ObjectAnimator.ofPropertyValuesHolder(this, holder).setDuration(300L);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end is reported only when the final value is at least 9900, which is 99% of
                // the default maximum; an animation that ends lower sends no false.
                if (callback != null && RoundProgressView.this.progress >= 9900) {
                        callback.onAnimatingChanged(false);
                    }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) callback.onAnimatingChanged(true);
            }
        });

        animator.setInterpolator(interpolator);
        animator.start();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stroke) {
            // The stroke is centred on the oval's edge, so insetting by half its width keeps it
            // inside the view.
            rect.set(strokeWidth / 2.0f, strokeWidth / 2.0f, getWidth() - strokeWidth / 2.0f, getHeight() - strokeWidth / 2.0f);
            paint.setColor(progressColor);
            // The sweep starts at -90 degrees (the top) and runs clockwise; with integer math,
            // 2500 * 360 / 10000 = 90 degrees.
            canvas.drawArc(rect, -90.0f, progress * 360 / maxProgress, false, paint);
        } else{
            rect.set(0.0f, 0.0f, getWidth(), getHeight());
            paint.setColor(bgColor);
            // The full background disc is drawn first and the progress wedge on top; useCenter
            // true makes both arcs pie slices.
            canvas.drawArc(rect, 0.0f, 360.0f, true, paint);
            paint.setColor(progressColor);
            canvas.drawArc(rect, -90.0f, progress * 360 / maxProgress, true, paint);
        }
    }

    public void onRestoreInstanceState(Parcelable state) {
        // State objects of any other type go straight to the superclass.
        if (!(state instanceof ProgressSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        ProgressSavedState ss = (ProgressSavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.maxProgress = ss.maxProgress;
        this.progress = ss.progress;
    }

    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        // When saving is disabled, only the superclass state is returned, so progress is not kept.
        if (isSaveEnabled()) {
            ProgressSavedState ss = new ProgressSavedState(parcelable);
            ss.maxProgress = this.maxProgress;
            ss.progress = this.progress;
            return ss;
        }
        return parcelable;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    /**
     * Switches between an outlined arc and a filled pie; the stroke width is applied again when
     * stroke mode is turned on.
     */
    public void setStroke(boolean stroke) {
        this.stroke = stroke;
        if (this.stroke) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        } else
            paint.setStyle(Paint.Style.FILL);

    }

    /**
     * The parcel constructor must read the two ints in the same order that writeToParcel writes
     * them.
     */
    public static class ProgressSavedState extends View.BaseSavedState {
        private int progress;
        private int maxProgress;
        /**
         * The Parcelable contract requires this field so the system can rebuild the state from a
         * parcel.
         */
        public static final Creator<ProgressSavedState> CREATOR = new Creator<ProgressSavedState>() {
            @Override
            public ProgressSavedState createFromParcel(Parcel in) {
                return new ProgressSavedState(in);
            }

            @Override
            public ProgressSavedState[] newArray(int size) {
                return new ProgressSavedState[size];
            }
        };


        private ProgressSavedState(Parcel in) {
            super(in);
            this.progress = in.readInt();
            this.maxProgress = in.readInt();
        }

        public ProgressSavedState(Parcelable parcelable) {
            super(parcelable);
        }

        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.progress);
            out.writeInt(this.maxProgress);
        }
    }

    public static abstract interface ProgressCallback
    {
        public abstract void onAnimatingChanged(boolean paramBoolean);
    }
}
