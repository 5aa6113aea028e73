/*
 * Attached to the bar's closing 65-to-100 animation; when that ends it fades the bar's alpha to
 * zero over 100 ms, after which the bar's onDraw hides the view once progress has reached 100. The
 * other callbacks do nothing.
 */
package com.dortefen.dswuxian.wh.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class ProgressFadeOutListener implements Animator.AnimatorListener {
    final RalsarioLogoProgressBar progressBar;

    public ProgressFadeOutListener(RalsarioLogoProgressBar progressBar) {
        super();
        this.progressBar = progressBar;
    }

    public final void onAnimationCancel(Animator animation) {
    }

    public final void onAnimationEnd(Animator animation) {
        // Given a single value, the animator starts from the view's current alpha.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, new float[] { 0f });
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(progressBar, new PropertyValuesHolder[] { alpha });
        animator.setDuration(100);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    public final void onAnimationRepeat(Animator animation) {
    }

    public final void onAnimationStart(Animator animation) {
    }
}
