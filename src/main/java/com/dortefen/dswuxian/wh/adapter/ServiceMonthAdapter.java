package com.dortefen.dswuxian.wh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 按月的历史（服务次数、评价次数）：每项为 "yyyy-MM_次数"，评价次数带好评率，如 "5(80%)"
 */
public class ServiceMonthAdapter extends BaseAdapter {
    private Context context;
    private List<String> months = new ArrayList<String>();

    public ServiceMonthAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> months) {
        this.months = months;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return months.size();
    }

    @Override
    public Object getItem(int position) {
        return months.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.month_list_item, parent, false);
        }
        String[] month = months.get(position).split("_");
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(month[0]);
        String count = month[1].contains("(") ? month[1].replace("(", "次(") : month[1] + "次";
        ((TextView) convertView.findViewById(R.id.tv_service_num)).setText(count);
        return convertView;
    }
}
