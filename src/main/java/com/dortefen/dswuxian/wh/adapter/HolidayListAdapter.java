/*
 * Lists leave days from a JSON array of millisecond values, each shown as MM月dd日 through
 * DateParser.formatMillis in the default time zone.
 */
package com.dortefen.dswuxian.wh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.base.util.date.DateParser;
import com.dortefen.dswuxian.wh.R;

import org.json.JSONArray;

/**
 * 已请假的日期：每项为日期的毫秒数
 */
public class HolidayListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must not be null, since getCount reads its length with no check.
     */
    private JSONArray days;

    public HolidayListAdapter(Context context, JSONArray days) {
        this.context = context;
        this.days = days;
    }

    @Override
    public int getCount() {
        return days.length();
    }

    @Override
    public Object getItem(int position) {
        // optLong gives 0 for a missing or non-numeric entry, so such a row shows the date of
        // millisecond 0 instead of failing.
        return days.optLong(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.leave_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_rest)).setText(DateParser.formatMillis(days.optLong(position), "MM月dd日"));
        return convertView;
    }
}
