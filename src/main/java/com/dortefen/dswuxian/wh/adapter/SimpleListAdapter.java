/*
 * Base for one-layout lists. getView inflates a row once, keeps a ViewHolder in its tag, and hands
 * the holder and item to bindView each time the row is shown.
 */
package com.dortefen.dswuxian.wh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一布局的列表适配器：每行一个 ViewHolder，由 bindView 填数据
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> data;
    private int layoutRes;

    public SimpleListAdapter(Context context, List<T> data, int layoutRes) {
        this.context = context;
        // The list is kept by reference, so changes to it show after notifyDataSetChanged.
        this.data = data;
        this.layoutRes = layoutRes;
    }

    /**
     * Replaces the list and redraws at once; null makes the list empty.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public abstract void bindView(ViewHolder holder, T item);

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            holder = new ViewHolder(convertView);
            // The tag carries the holder, so a reused row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reused rows are rebound in full, so bindView must set every view it uses.
        bindView(holder, data.get(position));
        return convertView;
    }
}
