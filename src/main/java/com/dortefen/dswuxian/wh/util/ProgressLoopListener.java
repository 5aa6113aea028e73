package com.dortefen.dswuxian.wh.util;

import android.animation.Animator;

public final class ProgressLoopListener implements Animator.AnimatorListener {
    final RalsarioLogoProgressBar progressBar;

    public ProgressLoopListener(RalsarioLogoProgressBar mProgressBar) {
        super();
        progressBar = mProgressBar;
    }

    public final void onAnimationCancel(Animator arg0) {
    }

    public final void onAnimationEnd(Animator arg0) {
        if (progressBar.loopAnimator != null) {
            progressBar.loopAnimator.start();
            progressBar.loopAnimator = null;
        }
        progressBar.progressAnimator = null;
    }

    public final void onAnimationRepeat(Animator arg0) {
    }

    public final void onAnimationStart(Animator arg0) {
    }
}
