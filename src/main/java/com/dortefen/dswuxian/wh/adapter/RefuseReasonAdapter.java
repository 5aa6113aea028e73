/*
 * Refusal reason list; each row shows the reason text and a checked or unchecked image based on
 * the bean's isChecked.
 */
package com.dortefen.dswuxian.wh.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.entities.RefuseReasonBean;

import java.util.ArrayList;

/**
 * 拒单理由：选中的理由打勾
 */
public class RefuseReasonAdapter extends SimpleListAdapter<RefuseReasonBean> {

    public RefuseReasonAdapter(Context context, ArrayList<RefuseReasonBean> reasons) {
        super(context, reasons, R.layout.item_refuse_reason);
    }

    /**
     * Only reads the checked state; flipping it and redrawing is left to the caller, and rows read
     * the same bean list given here.
     */
    @Override
    public void bindView(ViewHolder holder, RefuseReasonBean reason) {
        ((ImageView) holder.getView(R.id.item_refuse_image))
                .setImageResource(reason.isChecked() ? R.drawable.reason_checked : R.drawable.reason_unchecked);
        holder.setText(R.id.item_refuse_tv, reason.getReason());
    }
}
