/*
 * Month-count rows that split each "month_count" entry and add 次 to the count.
 */
package com.dortefen.dswuxian.wh.adapter;

import android.content.Context;

import com.dortefen.dswuxian.wh.R;

import java.util.ArrayList;

/**
 * 按月的历史（服务次数、评价次数）：每项为 "yyyy-MM_次数"，评价次数带好评率，如 "5(80%)"
 */
public class ServiceMonthAdapter extends SimpleListAdapter<String> {

    public ServiceMonthAdapter(Context context) {
        super(context, new ArrayList<String>(), R.layout.month_list_item);
    }

    @Override
    public void bindView(ViewHolder holder, String item) {
        String[] month = item.split("_");
        // "5(80%)" becomes "5次(80%)" and "12" becomes "12次"; an entry without "_" throws
        // ArrayIndexOutOfBoundsException.
        String count = month[1].contains("(") ? month[1].replace("(", "次(") : month[1] + "次";
        holder.setText(R.id.tv_date, month[0]).setText(R.id.tv_service_num, count);
    }
}
