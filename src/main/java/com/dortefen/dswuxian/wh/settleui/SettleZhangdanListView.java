/*
 * Displays settlement line items as label/value rows and sizes itself so every row shows at once.
 * The constructor builds a SimpleListAdapter over nameValues, and its bindView formats each
 * NameValue's value with a unit suffix chosen from that item's flags. setDatas swaps in a new
 * list, refreshes the adapter, then measures all rows to set the list's height.
 */
package com.dortefen.dswuxian.wh.settleui;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.adapter.SimpleListAdapter;
import com.dortefen.dswuxian.wh.adapter.ViewHolder;
import com.dortefen.dswuxian.wh.entities.NameValue;

import java.util.ArrayList;

public class SettleZhangdanListView extends ListView {

    private Context context;

    private ArrayList<NameValue> nameValues = new ArrayList<>();
    private SimpleListAdapter<NameValue> adapter;

    public SettleZhangdanListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        adapter = new SimpleListAdapter(this.context, nameValues, R.layout.settle_baodan_content_item) {
            @Override
            public void bindView(ViewHolder holder, Object obj) {
                NameValue nameValue = (NameValue) obj;
                Spanned value;
                // The flags are tested in order and the first true one wins. Boolean rows map "1"
                // or "true" to 是 and anything else to 否, and a row with no flag set falls through
                // to the 元 suffix.
                if (nameValue.isBoolean) {
                    if (nameValue.value.equals("1") || nameValue.value.equals("true")) {
                        value = Html.fromHtml("是");
                    } else {
                        value = Html.fromHtml("否");
                    }
                } else if (nameValue.isTai) {
                    // The suffix is added as grey HTML after the raw value, so a value of "3" with
                    // isTai renders as 3 followed by a grey 台.
                    value = Html.fromHtml(nameValue.value + "<font color='#333333'>台</font>");
                } else if (nameValue.isXiaoshi) {
                    value = Html.fromHtml(nameValue.value + "<font color='#333333'>小时</font>");
                } else if (nameValue.isShuang) {
                    value = Html.fromHtml(nameValue.value + "<font color='#333333'>双</font>");
                } else if (nameValue.isYuanPreXiaoshi) {
                    value = Html.fromHtml(nameValue.value + "<font color='#333333'>元/小时</font>");
                } else if (nameValue.isSquareMeter) {
                    value = Html.fromHtml(nameValue.value + "<font color='#333333'>平米</font>");
                } else {
                    value = Html.fromHtml(nameValue.value + "<font color='#333333'>元</font>");
                }
                ViewHolder viewHolder = holder.setText(R.id.settle_baodan_content_item_name, nameValue.name);
                ((TextView) viewHolder.getView(R.id.settle_baodan_content_item_value)).setText(value);
                viewHolder.setText(R.id.settle_baodan_content_item_name_additional, nameValue.nameAdditional);
            }
        };
        setAdapter(adapter);
    }


    public void setDatas(ArrayList<NameValue> nameValues) {
        this.nameValues = nameValues;
        adapter.setData(this.nameValues);
        adapter.notifyDataSetChanged();
        // 使 ListView 全部显示
        BaseAdapter listViewAdapter = (BaseAdapter) getAdapter();
        if (listViewAdapter == null)
            return;
        int count = listViewAdapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            // Each row is built fresh by the adapter and measured with a MeasureSpec of 0, which
            // is UNSPECIFIED, so it reports its natural height regardless of the list's bounds.
            View listItem = listViewAdapter.getView(i, null, this);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // Adds one divider between each pair of rows, so three rows of 40px with a 1px divider
        // give 122px. Writing this height into the layout params lets the list show every row
        // without scrolling itself.
        int height = totalHeight + (getDividerHeight() * (count - 1));
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
        requestLayout();
    }
}
