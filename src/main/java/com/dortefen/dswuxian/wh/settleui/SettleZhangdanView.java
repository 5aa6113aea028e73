/*
 * Shows a settlement bill for an order inside a SettleZhangdanActivity and offers an edit button
 * that goes back to SettleAccountsActivity. setData keeps the raw JSON, turns it into NameValue
 * rows through OrderPriceParser for the embedded SettleZhangdanListView, and shows a specification
 * line when one is present. The edit click reads orderid from that stored JSON, so setData must
 * run before the button can navigate.
 */
package com.dortefen.dswuxian.wh.settleui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.activity.SettleAccountsActivity;
import com.dortefen.dswuxian.wh.activity.SettleZhangdanActivity;
import com.dortefen.dswuxian.wh.entities.NameValue;
import com.dortefen.dswuxian.wh.loading.OrderPriceParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class SettleZhangdanView extends LinearLayout {

    private Context context;
    private SettleZhangdanListView listView;
    /**
     * 数据JSON
     */
    private JSONObject dataJson;
    private Button editButton;
    private boolean isDetailMode;
    private LinearLayout specLayout;
    private TextView specText;
    private SettleZhangdanActivity activity;
    /**
     * The edit click starts SettleAccountsActivity with the stored orderid and finishes the
     * current activity. Any failure reading orderid, such as a missing key, is caught and printed,
     * so no navigation happens.
     */
    View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.settle_baodan_edit_bt:
                    try {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("orderid", dataJson.getString("orderid"));
                        intent.putExtras(bundle);
                        intent.setClass(context, SettleAccountsActivity.class);
                        context.startActivity(intent);
                        activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public SettleZhangdanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.settle_baodan, this);
        // Both constructors cast the context to SettleZhangdanActivity, which the edit click needs
        // in order to call finish. Any other context type throws ClassCastException here.
        activity = (SettleZhangdanActivity) context;
        initViews();
    }

    public SettleZhangdanView(Context context) {
        super(context);
        this.context = context;
        isDetailMode = false;
        LayoutInflater.from(context).inflate(R.layout.settle_baodan, this);
        activity = (SettleZhangdanActivity) context;
        initViews();
    }

    private void initViews() {
        editButton = (Button) findViewById(R.id.settle_baodan_edit_bt);
        editButton.setOnClickListener(clickListener);
        listView = (SettleZhangdanListView) findViewById(R.id.settle_baodan_listview);
        specLayout = (LinearLayout) findViewById(R.id.ll_order_detail_guige);
        specText = (TextView) findViewById(R.id.tv_order_detail_guige);
    }

    /**
     * 设置数据
     */
    public void setData(JSONObject jsonObject) {
        try {
            dataJson = jsonObject;
            ArrayList<NameValue> nameValues = new ArrayList<>();
            // isDetailMode chooses the parser. In detail mode it adds a price summary and hides
            // the title and edit row; otherwise it adds category items.
            if (isDetailMode) {
                OrderPriceParser.addPriceSummary(jsonObject, nameValues);
                findViewById(R.id.settle_baodan_title_edit_ly).setVisibility(View.GONE);
            } else {
                OrderPriceParser.addCategoryItems(jsonObject, nameValues);
            }
            listView.setDatas(nameValues);
            // optInt returns 0 when specification is missing or not numeric, which hides the line.
            // A value such as 85 is shown as 85平米.
            if (jsonObject.optInt("specification") > 0) {
                specLayout.setVisibility(VISIBLE);
                specText.setText(jsonObject.optInt("specification") + "平米");
            }else {
                specLayout.setVisibility(GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEditButtonEnable(boolean enabled) {
        editButton.setEnabled(enabled);
    }


}
