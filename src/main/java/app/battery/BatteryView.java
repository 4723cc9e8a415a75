/*
 * Draws a battery outline with a rounded body, a smaller terminal on the right, and an inner fill
 * whose width is the body's inner width times level. onMeasure works out all the geometry through
 * updateLayout, and onDraw only moves the fill's right edge. Callers either set a fixed level with
 * setBatteryValue or switch to charging, where an endless two-second animator sweeps level from 0
 * to 1 and redraws each frame.
 */
package app.battery;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.boluge.fetak.yop.R;
import com.vellato.DisplayUtils;
import com.vellato.ResourceUtils;
import com.vellato.Styleables;

/**
 * <p>
 * A {@code BatteryView} to display battery level. It animates according the battery charging status.
 */
public class BatteryView extends View {
    private boolean charging;
    private float cornerRadius;
    private float terminalRadius;

    private int strokeColor;
    private int fillColor;
    private int backgroundColor;

    private float strokeWidth;
    private int terminalWidth;
    private float fillWidth;

    /**
     * A fraction of the fill's full inner width, not a percentage: 0.5 fills half.
     */
    private float level;
    private int centerX, centerY;

    private RectF bodyRect;
    private RectF fillRect;
    private RectF terminalRect;

    private Paint strokePaint;
    private Paint fillPaint;
    private Paint backgroundPaint;

    private ValueAnimator animator;

    public BatteryView(Context context) {
        super(context);
        initView(null);
    }

    public BatteryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public BatteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        bodyRect = new RectF();
        fillRect = new RectF();
        terminalRect = new RectF();
        // The terminal width is 9dp in pixels, and the body stops two terminal widths short of the
        // right edge to leave room for it.
        terminalWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getContext().getResources().getDisplayMetrics());

        // Indexes 0 and 1 of the styleable are read as the body and terminal corner radii. A
        // missing attribute falls back to 9dp or 3dp.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleables.Battery.attributes);
        if (typedArray != null) {
            cornerRadius = typedArray.getFloat(0, DisplayUtils.dpToPx(9f));
            terminalRadius = typedArray.getFloat(1, DisplayUtils.dpToPx(3f));
            typedArray.recycle();
        } else {

            cornerRadius = DisplayUtils.dpToPx(9f);
            terminalRadius = DisplayUtils.dpToPx(3f);
        }

        initPaints();

        // Each frame writes the animated fraction straight into level, so while the sweep runs it
        // overrides any value set earlier. RESTART makes the fill jump back to empty every two
        // seconds.
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(2000);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                level = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    private void initPaints() {
        strokeColor = ResourceUtils.getColor(getContext(), R.color.home_battery_stroke);
        fillColor = ResourceUtils.getColor(getContext(), R.color.home_battery_electric);
        backgroundColor = ResourceUtils.getColor(getContext(), R.color.home_battery_bg);

        strokePaint = new Paint();
        fillPaint = new Paint();
        backgroundPaint = new Paint();

        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokeWidth = DisplayUtils.dpToPx(1.5f);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint.setColor(fillColor);
        backgroundPaint.setColor(backgroundColor);
    }

    private void updateLayout() {
        fillWidth = 0;
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;

        // Example with width 100, height 48, cornerRadius 18 and terminalWidth 18, taking 3dp as 6
        // (all px): the body spans x 6..64 and y 18..30.
        bodyRect.left = DisplayUtils.dpToPx(3f);
        bodyRect.top = cornerRadius;
        bodyRect.right = getMeasuredWidth() - terminalWidth * 2;
        bodyRect.bottom = getMeasuredHeight() - cornerRadius;

        // The fill sits one stroke width inside the body and starts with zero width; onDraw sets
        // its right edge from level.
        fillRect.left = bodyRect.left + strokeWidth;
        fillRect.top = bodyRect.top + strokeWidth;
        fillRect.right = bodyRect.left + strokeWidth;
        fillRect.bottom = bodyRect.bottom - strokeWidth;

        // The terminal starts 5dp right of the body and is a quarter of the view height tall,
        // centred vertically. height / 8 is integer division, so a height of 50 gives 6 each way.
        terminalRect.left = getMeasuredWidth() - terminalWidth * 2 + DisplayUtils.dpToPx(5f);
        terminalRect.top = centerY - getMeasuredHeight() / 8;
        terminalRect.right = getMeasuredWidth() - DisplayUtils.dpToPx(3f);
        terminalRect.bottom = centerY + getMeasuredHeight() / 8;
    }

    /**
     * Cancelling the sweep first stops its next frame from overwriting the given level.
     */
    public void setBatteryValue(float level) {
        if (animator != null)
            animator.cancel();
        this.charging = false;
        this.level = level;
        invalidate();
    }

    /**
     * While charging, batteryLevel is ignored and the animator drives level. A running animator is
     * not restarted, so repeated calls keep one sweep going.
     */
    public void setCharging(boolean charging, float batteryLevel) {
        this.charging = charging;
        if (charging) {
            if (animator != null && !animator.isRunning()) {
                animator.start();
            }
        } else {
            if (animator != null) {
                animator.cancel();
            }
            level = batteryLevel;
        }
        invalidate();
    }

    public boolean isCharging() {
        return charging;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRoundRect(bodyRect, cornerRadius, cornerRadius, backgroundPaint);
        canvas.drawRoundRect(bodyRect, cornerRadius, cornerRadius, strokePaint);
        canvas.drawRoundRect(terminalRect, terminalRadius, terminalRadius, backgroundPaint);
        canvas.drawRoundRect(terminalRect, terminalRadius, terminalRadius, strokePaint);

        // The inner width leaves out a stroke on each side. With the body at 6..64 and a 3px
        // stroke it is 52, so level 0.5 gives a 26px fill.
        fillWidth = (bodyRect.right - bodyRect.left - strokeWidth * 2) * level;
        fillRect.right = fillRect.left + fillWidth;
        // The fill's corner radius shrinks by the stroke width so its corners follow the inside of
        // the outline.
        canvas.drawRoundRect(fillRect, cornerRadius - strokeWidth, cornerRadius - strokeWidth, fillPaint);
    }

    /** A sweep stopped when the view was detached starts again when it is attached again. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (charging && !animator.isRunning()) {
            animator.start();
        }
    }

    /** The endless sweep stops, so it does not keep a detached view and its context alive. */
    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This runs after super.onMeasure because updateLayout reads the measured width and
        // height, which are only set there.
        updateLayout();
    }
}
