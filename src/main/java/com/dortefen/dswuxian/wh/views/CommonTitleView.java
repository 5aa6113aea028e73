/*
 * Compound title bar that inflates common_title into itself. It offers setters for the title text
 * and for each button's text, visibility and click handler. By default the left button finishes
 * the host activity, and setLeftOnClickListener replaces that behavior entirely.
 */
package com.dortefen.dswuxian.wh.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;

/**
 * 页面标题栏：左按钮（默认返回）、标题、右按钮
 */
public class CommonTitleView extends RelativeLayout {
    private TextView leftButton;
    private TextView titleText;
    private TextView rightButton;

    public CommonTitleView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes this view the parent of the inflated layout, so the findViewById
        // calls below find its children.
        LayoutInflater.from(context).inflate(R.layout.common_title, this, true);
        leftButton = (TextView) findViewById(R.id.common_title_left_bt);
        titleText = (TextView) findViewById(R.id.common_title_title_tv);
        rightButton = (TextView) findViewById(R.id.common_title_right_bt);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only when the view was created with an Activity context; with any other
                // context the default tap does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    public void setTitleStr(String title) {
        titleText.setText(title);
    }

    public void setLeftBtStr(String text) {
        leftButton.setText(text);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button frees its space.
     */
    public void setLeftButtonVisable(boolean visible) {
        leftButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightBtStr(String text) {
        rightButton.setText(text);
    }

    public void setRightButtonVisable(boolean visible) {
        rightButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The right button has no default listener, so taps do nothing until one is set.
     */
    public void setRightOnClickListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }
}
