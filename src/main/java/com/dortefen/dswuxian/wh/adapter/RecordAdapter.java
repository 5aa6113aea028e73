/*
 * Notification list drawn from JSON objects in items. Each row shows the title, the time field as
 * yyyy-MM-dd, and a dot for any item UserStore does not report as held.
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
import com.dortefen.dswuxian.wh.user.UserStore;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知列表：标题、时间，本地 tb_news 表里没有的（未读）加提示点
 */
public class RecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * This list alone feeds the count, getItem and the rows.
     */
    public List<JSONObject> items = new ArrayList<JSONObject>();
    public List<JSONObject> extraItems = new ArrayList<JSONObject>();

    public RecordAdapter(Context context) {
        this.context = context;
    }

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
            convertView = LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false);
        }
        // A missing time gives 0 from optLong and a missing title gives "", so a bare object still
        // draws.
        JSONObject news = items.get(position);
        ((TextView) convertView.findViewById(R.id.news_item_title)).setText(news.optString("title"));
        ((TextView) convertView.findViewById(R.id.news_item_time)).setText(DateParser.formatMillis(news.optLong("time"), "yyyy-MM-dd"));
        // Looked up on every draw, so the dot clears once the store holds the id and the list is
        // redrawn.
        boolean read = UserStore.getInstance().hasNews(news.optString("id"), 1);
        convertView.findViewById(R.id.message_tip).setVisibility(read ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
