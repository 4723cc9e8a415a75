/*
 * The host fills icons, sets the entry fields (iconProgress, circleProgress and the rest, read as
 * fractions from 0 to 1) and drives them with its own animators. startScanning starts three
 * endless animators whose updates set rotation, pulse and scanIndex and redraw. onDraw paints
 * every layer each frame from these fields alone with one shared Paint, so the order of its color
 * and alpha settings matters. setCurrentProgress feeds the arc and, at 100, starts the fade that
 * ends in the listener; stopScanning cancels the loop animators but leaves that fade alone.
 */
package custom.widget.scan.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * The battery scan picture: entry rings, app icons flying onto an orbit, a rotating sweep, a pulse
 * and the progress arc. The host sets the progress fields and runs the entry animators; the view
 * runs the scanning loop and tells its listener once the progress has reached 100.
 */
public class ScanningView extends View {

    /** Told once, after the progress reached 100 and the icons faded out. */
    public interface ScanListener {
        void onScanFinished();
    }

    /** One app icon, scaled to the view's icon size, at slot index of count around the orbit. */
    public static class IconItem {
        final Bitmap bitmap;
        final double angle;

        public IconItem(ScanningView view, Bitmap bitmap, int index, int count) {
            // Scaled once here, so onDraw only has to place bitmaps; iconSize is already set
            // because the view's constructor has run before any IconItem can read it.
            this.bitmap = Bitmap.createScaledBitmap(bitmap, view.iconSize, view.iconSize, true);
            // Slots are spaced evenly and start at the top. With count 4, index 0 gets -π/2
            // (straight up, since y grows downward) and index 1 gets 0 (right), so the icons go
            // clockwise. max(count, 1) keeps a count of 0 from dividing by zero.
            this.angle = 2 * Math.PI * index / Math.max(count, 1) - Math.PI / 2;
        }
    }

    private static final int RING = 0xFFA5D6A7;
    private static final int CIRCLE = 0xFF2E7D32;
    private static final int SHADOW = 0x40000000;
    private static final int PROGRESS = 0xFFFFFFFF;

    public final List<IconItem> icons = new ArrayList<>();
    public int maxIconCount = 8;
    public boolean showIcons;
    public float iconProgress, circleProgress, shadowProgress, oldCircleProgress, bigRingProgress;
    public ValueAnimator iconAnimator, scanAnimator, rotateAnimator, pulseAnimator, finishAnimator;
    public AnimatorSet enterAnimatorSet;

    final int iconSize;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private ScanListener listener;
    private boolean scanning, finished;
    private int progress, scanIndex = -1;
    private float rotation, pulse, finishProgress;

    public ScanningView(Context context) {
        this(context, null);
    }

    public ScanningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // 36 dp in pixels, e.g. 108 px at density 3.
        iconSize = (int) (36 * density);
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    /** Starts the endless sweep, pulse and icon highlight; stopScanning ends them. */
    public void startScanning() {
        // A second call while running would start duplicate animators and drop the references to
        // the first ones, so it is ignored.
        if (scanning) {
            return;
        }
        scanning = true;
        rotateAnimator = loop(1500, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                rotation = 360f * animator.getAnimatedFraction();
            }
        });
        pulseAnimator = loop(1000, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                pulse = animator.getAnimatedFraction();
            }
        });
        // One sweep takes 400 ms per icon, e.g. 8 icons give 3.2 s; max(1, …) keeps the duration
        // above zero when there are no icons.
        scanAnimator = loop(400L * Math.max(1, icons.size()), new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The fraction runs from 0 toward 1 on each repeat, so with 8 icons the index
                // steps through 0 to 7 and each icon is highlighted for an eighth of the sweep.
                scanIndex = (int) (animator.getAnimatedFraction() * icons.size());
            }
        });
    }

    private ValueAnimator loop(long duration, ValueAnimator.AnimatorUpdateListener update) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(update);
        // This extra listener redraws on every frame, so the values set by the first listener show
        // without it calling invalidate itself.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                invalidate();
            }
        });
        animator.start();
        return animator;
    }

    public void stopScanning() {
        scanning = false;
        // Any of the three is null if startScanning never ran. After the cancel, onDraw ignores
        // rotation and pulse because scanning is false.
        for (ValueAnimator animator : new ValueAnimator[]{rotateAnimator, pulseAnimator, scanAnimator}) {
            if (animator != null) {
                animator.cancel();
            }
        }
        invalidate();
    }

    /**
     * Shows progress (0 to 100). The first time it reaches 100 the icons fade out and then the
     * listener is told; a cancelled fade tells nobody.
     */
    public void setCurrentProgress(int progress) {
        this.progress = progress;
        invalidate();
        // finished is never cleared, so the fade starts once per view; later calls at 100 or above
        // only redraw the arc.
        if (progress < 100 || finished) {
            return;
        }
        finished = true;
        // Kept in a public field so the host can cancel it, in which case the listener below skips
        // onScanFinished.
        finishAnimator = ValueAnimator.ofFloat(0f, 1f);
        finishAnimator.setDuration(300);
        finishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                finishProgress = animator.getAnimatedFraction();
                invalidate();
            }
        });
        finishAnimator.addListener(new AnimatorListenerAdapter() {
            // A cancelled animator still gets onAnimationEnd after onAnimationCancel, so without
            // this flag a cancel would still report the finish.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onScanFinished();
                }
            }
        });
        finishAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius leaves half an icon at the edge, and the rings and circles are fractions of
        // it. For example, a 400 by 600 px view with 108 px icons gives cx 200 and r = 200 - 54 =
        // 146.
        float r = Math.min(cx, cy) - iconSize / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(RING);
        // setColor resets the alpha to the color's own, so each setAlpha must come after its
        // setColor. At bigRingProgress 1 the ring is drawn at the full r with alpha 127.
        paint.setAlpha((int) (255 * (1 - bigRingProgress / 2)));
        canvas.drawCircle(cx, cy, r * bigRingProgress, paint);
        // The old circle fades out while the new one grows in.
        paint.setAlpha((int) (255 * (1 - oldCircleProgress)));
        canvas.drawCircle(cx, cy, r * 0.5f, paint);
        if (scanning) {
            paint.setAlpha((int) (255 * (1 - pulse)));
            // Each pulse grows a ring from half to full radius while fading it, e.g. pulse 0.5
            // gives radius 0.75 r at alpha 127.
            canvas.drawCircle(cx, cy, r * (0.5f + 0.5f * pulse), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(SHADOW);
        canvas.drawCircle(cx, cy + 4 * density, r * 0.55f * shadowProgress, paint);
        paint.setColor(CIRCLE);
        canvas.drawCircle(cx, cy, r * 0.5f * circleProgress, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(PROGRESS);
        paint.setStrokeWidth(4 * density);
        arc.set(cx - r * 0.4f, cy - r * 0.4f, cx + r * 0.4f, cy + r * 0.4f);
        // The arc starts at the top and sweeps 3.6 degrees per percent, e.g. 25 gives 90 degrees
        // and 100 a full circle.
        canvas.drawArc(arc, -90, 3.6f * progress, false, paint);
        if (scanning) {
            // setColor(PROGRESS) above made the paint opaque again for the arc, so only this
            // 30-degree segment, turned by rotation, is drawn at half alpha.
            paint.setAlpha(128);
            canvas.drawArc(arc, rotation - 90, 30, false, paint);
        }
        if (!showIcons) {
            return;
        }
        // Icons fly in from outside the view onto the orbit, the scanned one drawn fully opaque.
        float distance = r * (0.78f + (1 - iconProgress));
        // Drawing holds the list's own monitor, so code that changes icons from another thread
        // must lock the same object.
        synchronized (icons) {
            for (int i = 0; i < icons.size(); i++) {
                IconItem icon = icons.get(i);
                // The highlighted icon is opaque and the others use alpha 170, both scaled down by
                // the finish fade, e.g. finishProgress 0.5 gives 127 and 85.
                paint.setAlpha((int) ((i == scanIndex ? 255 : 170) * (1 - finishProgress)));
                // iconProgress 0 puts the icons at 1.78 r, outside the drawn circles, and 1 puts
                // them at 0.78 r. Subtracting half an icon centers each bitmap on its orbit point.
                float x = cx + (float) Math.cos(icon.angle) * distance - iconSize / 2f;
                float y = cy + (float) Math.sin(icon.angle) * distance - iconSize / 2f;
                canvas.drawBitmap(icon.bitmap, x, y, paint);
            }
        }
    }
}
