/*
 * Base for single-choice lists. Subclasses supply an item's id, how to draw a row and what a tap
 * does; getView marks the row whose id equals selectedId and sends the tap to choose.
 */
package com.dortefen.dswuxian.wh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选一项的列表（优惠券、会员卡）：标出当前选中的一项，点一行即选它
 */
public abstract class ChoiceListAdapter<T> extends BaseAdapter {
    protected Context context;
    private int itemLayout;
    /**
     * Package-private list that subclasses expose under their own names; rows are drawn from it in
     * order.
     */
    final List<T> items = new ArrayList<T>();
    /** 当前选中项的 id */
    public long selectedId;

    ChoiceListAdapter(Context context, int itemLayout) {
        this.context = context;
        this.itemLayout = itemLayout;
    }

    abstract long idOf(T item);

    abstract void bind(View view, T item, boolean selected);

    abstract void choose(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        }
        final T item = items.get(position);
        // selectedId starts at 0, so an item with id 0 shows as selected until a real id is set.
        // choose does not change selectedId, so the tick moves only once selectedId is set and the
        // list redrawn.
        bind(convertView, item, idOf(item) == selectedId);
        // Set again on every bind, because a recycled row must tap the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(item);
            }
        });
        return convertView;
    }
}
