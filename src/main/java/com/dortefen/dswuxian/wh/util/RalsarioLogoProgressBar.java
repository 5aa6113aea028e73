/*
 * Draws a logo loading indicator: a background bitmap, a hover bitmap revealed from the bottom up
 * in proportion to progress, and a thin circular outline. Animators drive the "progress" property
 * through setProgress, which remaps values; startSlowProgress runs the early climb, and stopLoad
 * either runs the finish at once or queues it behind the running climb via QueuedFinishListener,
 * with ProgressFadeOutListener fading the view out afterwards.
 */
package com.dortefen.dswuxian.wh.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.dortefen.dswuxian.wh.R;

public class RalsarioLogoProgressBar extends View {
    /**
     * The current climb animation; read and cleared by QueuedFinishListener when it ends.
     */
    public ObjectAnimator progressAnimator;
    private Bitmap hoverBitmap;
    private Bitmap backgroundBitmap;
    /**
     * Finish animation waiting for progressAnimator to end; started and cleared by
     * QueuedFinishListener.
     */
    public ObjectAnimator queuedFinishAnimator;
    public float progress = 0.0f;
    private float progressScale = 120.0f;
    private float progressOffset = 21.0f;
    private int maxProgress = 100;
    private Paint paint = new Paint();

    public RalsarioLogoProgressBar(Context context) {
        this(context, null);
    }

    public RalsarioLogoProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RalsarioLogoProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void startSlowProgress() {
        // Compares the stored, already remapped value, so once it passes 65 no new climb starts.
        if (progress > 65.0f) {
            return;
        }
        float startProgress = progress;
        // The start value is already remapped and goes through setProgress again: from a stored 21
        // the climb feeds 21 to 65, storing about 37.8 up to 73.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", new float[] { startProgress, 65});
        animator.setDuration(800);
        animator.setInterpolator(new DecelerateInterpolator());
        progressAnimator = animator;
        progressAnimator.start();
    }

    /**
     * 加载完成：进度走到 100 后淡出；正在走的进度动画结束后再开始
     */
    public final void stopLoad() {
        // Through setProgress, 65 stores 73 and 100 would store 101, capped to 100, so the reveal
        // ends complete.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", new float[] { 65, 100});
        animator.setDuration(300);
        animator.addListener(new ProgressFadeOutListener(this));
        if (progressAnimator != null && progressAnimator.isRunning()) {
            queuedFinishAnimator = animator;
            progressAnimator.addListener(new QueuedFinishListener(this));
        } else {
            animator.start();
        }
    }

    @SuppressWarnings("unused")
    public synchronized float getProgress() {
        return progress;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        int width = getWidth();
        int height = getHeight();

        // Both bitmaps are decoded once, at the first draw, at the view's size at that moment and
        // reused afterwards.
        if (backgroundBitmap == null) {
            backgroundBitmap = BitmapLoader.decodeScaledResource(R.drawable.loading_ic_bg, width, height);
        }
        if (hoverBitmap == null) {
            hoverBitmap = BitmapLoader.decodeScaledResource(R.drawable.loading_ic_hover, width, height);
        }

        canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        // Reveal edge: with height 120, a stored 21 puts the edge at 99 and a stored 100 at 20,
        // since the scale is 120 rather than 100.
        int maskTop = (int) (height - height / progressScale * progress);
        Rect rect = new Rect(0, maskTop, width, height);
        canvas.drawBitmap(hoverBitmap, rect, rect, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.divider_default_color));
        // The circle is centred horizontally with cy equal to cx; the 0.5 inset keeps the 1px
        // stroke inside the edge.
        float cx = getWidth() / 2;
        float cy = cx;
        float radius = cx - 0.5f;
        paint.setStrokeWidth(1.0f);
        canvas.drawCircle(cx, cy, radius, paint);

        // Once the fade-out has taken alpha to zero at full progress, the view removes itself from
        // layout.
        if (progress >= 100f && getAlpha() <= 0.0f) {
            setVisibility(View.GONE);
        }
    }
    @SuppressWarnings("unused")
    public synchronized void setProgress(float progress) {
        // Maps input p to 21 + 0.8p, capped at maxProgress: 0 gives 21, 50 gives 61, and 100 gives
        // 101, which is capped to 100.
        this.progress = (progressOffset + 80.0f * progress / 100f);
        if (this.progress > maxProgress) {
            this.progress = maxProgress;
        }
        postInvalidate();
    }
    public void setProgressWithAnimation(int value) {
        // This animator isn't stored in progressAnimator, so stopLoad doesn't wait for it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", new float[] { 0.0f, value});
        animator.setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }
}
