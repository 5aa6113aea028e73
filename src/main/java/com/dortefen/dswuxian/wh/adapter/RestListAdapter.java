/*
 * Leave-history rows showing the date, the day count and the record text through
 * SimpleListAdapter.
 */
package com.dortefen.dswuxian.wh.adapter;

import android.content.Context;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.entities.RestBean;

import java.util.List;

/**
 * 请假历史：月份、请假天数、请假的日期
 */
public class RestListAdapter extends SimpleListAdapter<RestBean> {

    public RestListAdapter(Context context, List<RestBean> rests) {
        super(context, rests, R.layout.rest_list_history_item);
    }

    @Override
    public void bindView(ViewHolder holder, RestBean rest) {
        // A count of 3 shows as "3天"; setText returns the holder, so the calls chain.
        holder.setText(R.id.tv_date, rest.getLeaveDate())
                .setText(R.id.tv_rest, rest.getLeaveCount() + "天")
                .setText(R.id.tv_rest_info, rest.getRecord());
    }
}
