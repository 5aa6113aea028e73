/*
 * Base for expandable lists whose groups are month titles and whose children are that month's
 * items. Subclasses give the child layout and bindChild, and the adapter answers counts and views
 * from the public groups and children fields.
 */
package com.dortefen.dswuxian.wh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按月分组的订单列表：组是月份（yyyy-MM），子是该月的订单
 */
public abstract class MonthGroupAdapter<T> extends BaseExpandableListAdapter {
    /** 月份 yyyy-MM */
    public List<String> groups = new ArrayList<String>();
    /** 组下标 -> 该月的订单 */
    public Map<Integer, List<T>> children = new HashMap<Integer, List<T>>();
    protected Context context;
    private int itemLayout;

    MonthGroupAdapter(Context context, int itemLayout) {
        this.context = context;
        this.itemLayout = itemLayout;
    }

    /** 把一条订单显示在子条目上 */
    protected abstract void bindChild(View view, T item);

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are keyed by group position, not by month text, so removing or reordering
        // groups means rebuilding the map. A group with no entry counts 0 children.
        List<T> items = children.get(groupPosition);
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift when the data changes, so they are declared
        // unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Group rows all use list_item whatever the subclass; only child rows use itemLayout.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.list_month)).setText(groups.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        }
        // Reused child rows are rebound in full by bindChild, so it must set every field it uses.
        bindChild(convertView, children.get(groupPosition).get(childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the expandable list deliver child clicks.
        return true;
    }
}
