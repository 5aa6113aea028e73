package com.dortefen.dswuxian.wh.util;

import android.animation.Animator;

public final class ProgressLoopListener implements Animator.AnimatorListener {
    final RalsarioLogoProgressBar progressBar;

    public ProgressLoopListener(RalsarioLogoProgressBar progressBar) {
        super();
        this.progressBar = progressBar;
    }

    public final void onAnimationCancel(Animator animation) {
    }

    public final void onAnimationEnd(Animator animation) {
        if (progressBar.loopAnimator != null) {
            progressBar.loopAnimator.start();
            progressBar.loopAnimator = null;
        }
        progressBar.progressAnimator = null;
    }

    public final void onAnimationRepeat(Animator animation) {
    }

    public final void onAnimationStart(Animator animation) {
    }
}
