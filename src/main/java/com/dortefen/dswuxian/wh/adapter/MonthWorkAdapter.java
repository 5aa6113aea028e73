/*
 * Shows one month's service records as rows of type, date and address, using SimpleListAdapter
 * over the work_list_item layout.
 */
package com.dortefen.dswuxian.wh.adapter;

import android.content.Context;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.entities.MonthWorkBean;

import java.util.ArrayList;

/**
 * 一个月的服务：服务类型、时间、地址
 */
public class MonthWorkAdapter extends SimpleListAdapter<MonthWorkBean> {

    public MonthWorkAdapter(Context context) {
        // Starts with its own empty list, so no rows show until data reaches the base adapter.
        super(context, new ArrayList<MonthWorkBean>(), R.layout.work_list_item);
    }

    @Override
    public void bindView(ViewHolder holder, MonthWorkBean work) {
        // Each call returns the holder itself, which lets the three fields be filled in one chain.
        holder.setText(R.id.tv_work_type, work.getType())
                .setText(R.id.tv_work_date, work.getDate())
                .setText(R.id.tv_work_address, work.getAddress());
    }
}
