package com.dortefen.dswuxian.wh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.entities.RefuseReasonBean;

import java.util.ArrayList;

/**
 * 拒单理由：选中的理由打勾
 */
public class RefuseReasonAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<RefuseReasonBean> reasons;

    public RefuseReasonAdapter(Context context, ArrayList<RefuseReasonBean> reasons) {
        this.context = context;
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_refuse_reason, parent, false);
        }
        RefuseReasonBean reason = reasons.get(position);
        ((ImageView) convertView.findViewById(R.id.item_refuse_image))
                .setImageResource(reason.isChecked() ? R.drawable.reason_checked : R.drawable.reason_unchecked);
        ((TextView) convertView.findViewById(R.id.item_refuse_tv)).setText(reason.getReason());
        return convertView;
    }
}
