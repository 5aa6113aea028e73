/*
 * Listens to the bar's running progress animation and, when it ends, starts the finish animation
 * that stopLoad queued and clears both animator fields, so a later stopLoad starts its finish at
 * once instead of queuing.
 */
package com.dortefen.dswuxian.wh.util;

import android.animation.Animator;

public final class QueuedFinishListener implements Animator.AnimatorListener {
    final RalsarioLogoProgressBar progressBar;

    public QueuedFinishListener(RalsarioLogoProgressBar progressBar) {
        super();
        this.progressBar = progressBar;
    }

    public final void onAnimationCancel(Animator animation) {
    }

    public final void onAnimationEnd(Animator animation) {
        if (progressBar.queuedFinishAnimator != null) {
            progressBar.queuedFinishAnimator.start();
            progressBar.queuedFinishAnimator = null;
        }
        progressBar.progressAnimator = null;
    }

    public final void onAnimationRepeat(Animator animation) {
    }

    public final void onAnimationStart(Animator animation) {
    }
}
