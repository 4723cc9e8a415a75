/*
 * Draws one stroked circle centred in the view, whose radius grows from innerRadius to half the
 * shorter side. The ValueAnimator's evaluator computes the radius and requests a redraw instead of
 * returning a value, and onMeasure supplies the size the formula uses.
 */
package app.ripple;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

public class RippleView extends View {

    private float density;
    int radius;
    ValueAnimator animator;
    float height;
    float width;
    Paint paint;
    float innerRadius = 0;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // density turns dp into pixels: the stroke is 1dp wide and setInnerRadius scales by it.
        density = dm.density;
        paint = new Paint();
        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }

    public void stopAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public void startAnimation(int duration, int repeatCount, int gradientRadius, float maxAlpha) {
        // The animator is built only on the first call. Later calls just restart it when stopped
        // and ignore the new duration and repeat count.
        if (animator == null) {
            animator = new ValueAnimator();
            animator.setDuration(duration);
            animator.setRepeatCount(repeatCount);
            // The evaluator ignores this lone PointF and returns null, using the fraction only to
            // compute the radius.
            animator.setObjectValues(new PointF());
            animator.setInterpolator(new LinearInterpolator());
            animator.setEvaluator(new TypeEvaluator() {
                @Override
                public Object evaluate(float fraction, Object startValue,
                                       Object endValue) {
                    return interpolate(fraction, (PointF)startValue,
                            (PointF)endValue);
                }

                public final PointF interpolate(float fraction, PointF startValue,
                                                PointF endValue) {
                    paint.setColor(Color.parseColor("#55FFFFFF"));
                    float min = Math.min(width / 2f, height / 2f);
                    // The radius runs from innerRadius at fraction 0 to min at 1. A 200 by 300
                    // view with innerRadius 20 gives min 100 and speed 0.8, so fraction 0.5 yields
                    // 60.
                    float speed = (min - innerRadius) / min;
                    radius = (int) (min * fraction * speed + innerRadius);
                    postInvalidate();
                    return null;
                }
            });
            try {
                animator.start();
            } catch (Exception e) {
            }
        } else if (!animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(width / 2, height / 2, radius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The sizes are cached for the centre in onDraw and for the radius formula, and both are 0
        // before the first measure.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    public void setInnerRadius(int r) {
        // r is in dp, so at density 2 setInnerRadius(10) starts the ring at 20px. The evaluator
        // reads innerRadius every frame, so a change takes effect mid-animation.
        innerRadius = r * density;
    }
}
