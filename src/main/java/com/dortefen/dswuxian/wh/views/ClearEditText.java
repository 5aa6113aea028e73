/*
 * EditText subclass that adds no behavior, only a static factory for a shake animation that
 * callers start on the field.
 */
package com.dortefen.dswuxian.wh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * 输入框：内容为空时可以左右晃动提示
 */
public class ClearEditText extends EditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 晃动动画
     */
    public static Animation shakeAnimation() {
        // Moves 10 px to the right along x only.
        Animation translate = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator(5) swings the offset back and forth five times, so 1000 ms gives five
        // 200 ms shakes ending at the start position.
        translate.setInterpolator(new CycleInterpolator(5));
        translate.setDuration(1000);
        return translate;
    }
}
