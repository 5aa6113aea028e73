package com.dortefen.dswuxian.wh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.entities.MonthWorkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个月的服务：服务类型、时间、地址
 */
public class MonthWorkAdapter extends BaseAdapter {
    private Context context;
    private List<MonthWorkBean> works = new ArrayList<MonthWorkBean>();

    public MonthWorkAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MonthWorkBean> works) {
        this.works = works;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return works.size();
    }

    @Override
    public Object getItem(int position) {
        return works.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.work_list_item, parent, false);
        }
        MonthWorkBean work = works.get(position);
        ((TextView) convertView.findViewById(R.id.tv_work_type)).setText(work.getType());
        ((TextView) convertView.findViewById(R.id.tv_work_date)).setText(work.getDate());
        ((TextView) convertView.findViewById(R.id.tv_work_address)).setText(work.getAddress());
        return convertView;
    }
}
