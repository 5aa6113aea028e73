/*
 * Shows a modal loading indicator made of an image and a text line, with the image spinning while
 * the dialog is visible. A constructor inflates the layout into the dialog content. onCreate,
 * which the framework runs on the first show, looks up the views and loads the rotation. show
 * starts the spin, and cancel stops it along with the dialog.
 */
package com.dortefen.dswuxian.wh.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.lib.common.util.StringUtils;
import com.dortefen.dswuxian.wh.R;

public final class LoadingDialog extends Dialog {

    private ImageView imageView;
    public TextView messageView;

    private Animation rotateAnimation;

    Context context;
    Context animationContext;
    private View rootView;

    public LoadingDialog(Context context) {
        super(context, R.style.Custom_Dialog);
        this.context = context;
        initView(context);
    }

    /**
     * Both the layout here and the animation in onCreate come from animationContext, while the
     * dialog window itself is created for context.
     */
    public LoadingDialog(Context context, Context animationContext) {
        super(context, R.style.Custom_Dialog);
        this.context = context;
        this.animationContext = animationContext;
        this.setCancelable(true);
        initView(animationContext);
    }

    public LoadingDialog(Context context, byte b) {
        super(context, R.style.Custom_Dialog);
        this.context = context;
        this.setCancelable(true);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Looks the text view up in rootView rather than reading messageView, so this works before the
     * first show, when onCreate has not yet filled that field. If StringUtils.isEmpty reports the
     * message empty, the existing text stays.
     */
    public final void setMessage(final String message) {
        if (!StringUtils.isEmpty(message)) {
            TextView messageView = (TextView) rootView.findViewById(R.id.dialog_txt);
            messageView.setText(message);
        }
    }

    @Override
    public final void cancel() {
        super.cancel();
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = (ImageView) rootView.findViewById(R.id.dialog_img);
        messageView = (TextView) rootView.findViewById(R.id.dialog_txt);
        // Falls back to the dialog's own context when the two-context constructor was not used.
        rotateAnimation = AnimationUtils.loadAnimation(animationContext != null ? animationContext : getContext(), R.anim.book_rotate_loading);
    }

    @Override
    public final void show() {
        // super.show runs onCreate on the first call, so imageView and rotateAnimation are set by
        // the time the animation starts.
        super.show();
        imageView.startAnimation(rotateAnimation);
    }
    
}
