package com.dortefen.dswuxian.wh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.entities.ServiceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史记录：已完成的订单，按月分组
 */
public class CompleteOrderAdapter extends BaseExpandableListAdapter {
    /** 月份 yyyy-MM */
    public List<String> groups = new ArrayList<String>();
    /** 组下标 -> 该月的订单 */
    public Map<Integer, List<ServiceData>> children = new HashMap<Integer, List<ServiceData>>();
    private Context context;
    private int itemLayout;
    private int[] itemIds;

    public CompleteOrderAdapter(Context context) {
        this(context, R.layout.order_complete_item, new int[]{R.id.order_complete_item_type,
                R.id.order_complete_item_period, R.id.order_complete_item_time, R.id.order_complete_item_address});
    }

    /**
     * @param itemIds 类型、周期、时间、地址四个 TextView 的 id
     */
    CompleteOrderAdapter(Context context, int itemLayout, int[] itemIds) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.itemIds = itemIds;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ServiceData> items = children.get(groupPosition);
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
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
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
        ServiceData item = children.get(groupPosition).get(childPosition);
        ((TextView) convertView.findViewById(itemIds[0])).setText(item.getCateStr());
        TextView period = (TextView) convertView.findViewById(itemIds[1]);
        period.setVisibility(Boolean.TRUE.equals(item.getPeriod()) ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(itemIds[2])).setText(item.getTime());
        ((TextView) convertView.findViewById(itemIds[3])).setText(item.getAddress());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
