package com.dortefen.dswuxian.wh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.entities.RestBean;

import java.util.List;

/**
 * 请假历史：月份、请假天数、请假的日期
 */
public class RestListAdapter extends BaseAdapter {
    private Context context;
    private List<RestBean> rests;

    public RestListAdapter(Context context, List<RestBean> rests) {
        this.context = context;
        this.rests = rests;
    }

    @Override
    public int getCount() {
        return rests.size();
    }

    @Override
    public Object getItem(int position) {
        return rests.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.rest_list_history_item, parent, false);
        }
        RestBean rest = rests.get(position);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(rest.getLeaveDate());
        ((TextView) convertView.findViewById(R.id.tv_rest)).setText(rest.getLeaveCount() + "天");
        ((TextView) convertView.findViewById(R.id.tv_rest_info)).setText(rest.getRecord());
        return convertView;
    }
}
