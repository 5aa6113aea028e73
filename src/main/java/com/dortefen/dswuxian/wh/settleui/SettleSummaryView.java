/*
 * Shows an order's settlement summary as HTML-formatted text beside a circle-cropped image,
 * visible only when the summary marks itself valid. The view starts hidden after inflation.
 * setData is the one place that fills the text, starts the image load and decides visibility from
 * the order's SettleSummaryBean.
 */
package com.dortefen.dswuxian.wh.settleui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.dortefen.lib.common.util.StringUtils;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.entities.OrderBean;
import com.dortefen.dswuxian.wh.entities.SettleSummaryBean;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class SettleSummaryView extends LinearLayout {

    private Context context;
    private OrderBean orderBean;
    private TextView textView;
    private ImageView imageView;

    public SettleSummaryView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SettleSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.settle_summary, this);
        textView = (TextView) findViewById(R.id.settle_summary_tv);
        imageView = (ImageView) findViewById(R.id.settle_summary_iv);
        // Starts hidden so nothing appears until setData finds a summary whose getIsValidate
        // equals 1.
        this.setVisibility(GONE);
    }

    public void setData(OrderBean bean) {
        orderBean = bean;
        SettleSummaryBean summaryBean = bean.getSettleSummaryBean();
        if (summaryBean != null) {
            // Html.fromHtml turns the message's markup into styled text. The text and image are
            // filled even when the view ends up hidden.
            textView.setText(Html.fromHtml(summaryBean.getDaoweiMsg()));
            if (!StringUtils.isEmpty(summaryBean.getImgUrl())) {
                // Glide loads the URL asynchronously, crops it to a circle and shows baojie_icon
                // if the load fails. An empty URL skips the load, so the image view keeps whatever
                // it already shows.
                Glide.with(context)
                        .load(summaryBean.getImgUrl())
                        .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                        .error(R.drawable.baojie_icon)
                        .into(imageView);
            }
            // 是否展示
            if (summaryBean.getIsValidate() == 1) {
                this.setVisibility(VISIBLE);
            } else {
                this.setVisibility(GONE);
            }

        } else {
            this.setVisibility(GONE);
        }
    }

}
