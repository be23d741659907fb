/*
 * Draws eight dots evenly spaced around a circle and pulses each dot's scale and alpha in a
 * staggered, endless loop. The first onLayout builds and starts the animators. Each animator
 * update writes into scales or alphas and calls postInvalidate, and onDraw reads those arrays.
 * Attach, detach and visibility changes then start, end or cancel the same animator list through
 * setAnimationStatus. Before the first layout that list is null, so those calls do nothing.
 */
package com.jalretor.app.hpjr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class AVLoadingIndicatorView extends View{
    public AVLoadingIndicatorView(Context context) {
        super(context);
        initPaint();
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    /**
     * Truncates toward zero; at density 2.0, 45 dp gives 90 px.
     */
    private int dpToPx(int dp) {
        return  (int) (getContext().getResources().getDisplayMetrics().density * dp);
    }

    private List<Animator> animators;

    private boolean layoutDone;

    // 圆点颜色
    int color = 0xff909090;

    /**
     * Index i holds dot i's current scale (1 = full size) and, in alphas, its current alpha (255 =
     * opaque).
     */
    float[] scales = new float[]{1, 1, 1, 1, 1, 1, 1, 1};


    int[] alphas = new int[]{255, 255, 255, 255, 255, 255, 255, 255};
    Paint paint;


    /**
     * EXACTLY takes the spec size, AT_MOST takes the smaller of default and spec, and UNSPECIFIED
     * keeps the default; for example, default 90 with AT_MOST 60 gives 60.
     */
    private int measureSize(int defaultSize, int measureSpec){
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }else if(specMode == MeasureSpec.AT_MOST){
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(android.graphics.Paint.Style.FILL);
        paint.setAntiAlias(true);

    }

    /**
     * angle is in radians and measured from the view centre; w / 2 and h / 2 are integer
     * divisions. Worked example: w = h = 90, radius 36, angle 0 gives (81, 45).
     */
    Point circlePoint(int w, int h, float radius, double angle) {
        float x = (float) (w / 2 + radius * (Math.cos(angle)));
        float y = (float) (h / 2 + radius * (Math.sin(angle)));
        return new Point(x, y);
    }

    void startAnimators(){
        setupAnimators();
    }

    /**
     * Dot radius is width / 10 and ring radius is width / 2 minus that, so at scale 1 the dots
     * touch the edges. A 90 px width gives dot radius 9 and ring radius 36, with dots 45 degrees
     * apart. Height only shifts the vertical centre.
     */
    void drawCircles(Canvas canvas) {
        float radius = getWidth() / 10;
        for (int i = 0; i < 8; i++) {
            canvas.save();
            Point point = circlePoint(getWidth(), getHeight(), getWidth() / 2 - radius, Math.PI / 4 * i);
            // Translating before scaling makes each dot shrink around its own centre; save and
            // restore keep one dot's transform from affecting the next.
            canvas.translate(point.x, point.y);
            canvas.scale(scales[i], scales[i]);
            paint.setAlpha(alphas[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    public void setupAnimators() {
        animators = createAnimators();
    }

    public List<Animator> createAnimators() {

        List<Animator> animators = new ArrayList<>();

        // Dot i starts after delays[i] ms, so the dots pulse one after another around the ring.
        int[] delays = new int[]{0, 120, 240, 360, 480, 600, 720, 780, 840};
        for (int i = 0; i < 8; i++) {
            final int index = i;
            // The listener casts getAnimatedValue() to Float here and to Integer for alpha, so the value types
            // passed must stay float and int respectively.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);

            scaleAnim.setDuration(1000L);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (Float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            // Each animator starts as soon as it is built, so the first layout is what begins the
            // animation.
            scaleAnim.start();

            // Alpha runs 255 to 77 and back over the same 1000 ms as the scale, so each dot fades
            // as it shrinks.
            ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 77, 255);
            alphaAnim.setDuration(1000L);
            alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnim.setStartDelay(delays[i]);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alphas[index] = (Integer) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            alphaAnim.start();
            animators.add(scaleAnim);
            animators.add(alphaAnim);
        }
        return animators;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Before the first layout there is nothing to restart; onLayout will create the animators
        // instead.
        if (layoutDone){
            setAnimationStatus(AnimationStatus.START);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setAnimationStatus(AnimationStatus.CANCEL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircles(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only once, so later layouts never rebuild the animators or reset the arrays.
        if(!layoutDone){
            layoutDone = true;
            startAnimators();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(dpToPx(45), widthMeasureSpec);
        int height = measureSize(dpToPx(45), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * 根据状态启动、结束或取消全部动画
     * @param status 动画状态
     */
    public void setAnimationStatus(AnimationStatus status) {
        // START skips animators that are already running, and END and CANCEL skip those that are
        // not.
        if (animators != null) {
            int size = animators.size();
            for (int i = 0; i < size; i++) {
                Animator animator = animators
                        .get(i);
                boolean started = animator.isRunning();
                switch (status) {

                    case START:
                        if (!started){
                            animator.start();
                        }
                        break;
                    case END:
                        if (started){
                            animator.end();
                        }
                        break;
                    case CANCEL:
                        if (started){
                            animator.cancel();
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Acts only on a real change, so setting the same visibility again does not restart or
        // stop the animation.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            if (visibility == GONE || visibility == INVISIBLE) {
                setAnimationStatus(AnimationStatus.END);
            } else {
                setAnimationStatus(AnimationStatus.START);
            }
        }
    }
    public enum AnimationStatus {
        START, END, CANCEL
    }

    final class Point {
        public float x;
        public float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

}
