/*
 * Wheel adapter over date strings that shows the part before the first "_". getItemView builds an
 * item's view against the wheel given at construction.
 */
package com.dortefen.dswuxian.wh.adapter;

import android.content.Context;
import android.view.View;

import com.dortefen.dswuxian.wh.R;

import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 请假日期滚轮：每项为 "MM月dd日_毫秒数"，显示 "_" 前的日期
 */
public class DateWheelAdapter extends AbstractWheelTextAdapter {
    private List<String> dates;
    private WheelView wheelView;

    public DateWheelAdapter(Context context, WheelView wheelView, List<String> dates) {
        super(context, R.layout.wheel_item, R.id.tv_wheel_date);
        this.wheelView = wheelView;
        this.dates = dates;
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // "03月05日_123" shows "03月05日"; an entry without "_" is shown whole.
        return dates.get(index).split("_")[0];
    }

    /** 滚轮上第 index 项的视图 */
    public View getItemView(int index) {
        return getItem(index, wheelView);
    }
}
