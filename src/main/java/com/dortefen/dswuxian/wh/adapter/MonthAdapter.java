/*
 * Plain list of month strings, one per row, each shown as given in tv_date with recycled row
 * views.
 */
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
 * 月份列表：每行一个 yyyy-MM
 */
public class MonthAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public, and never replaced by the adapter; callers change it and then call
     * notifyDataSetChanged to redraw.
     */
    public List<String> dataList = new ArrayList<String>();

    public MonthAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when none is offered for reuse; a reused row just gets new
        // text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.month_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(dataList.get(position));
        return convertView;
    }
}
