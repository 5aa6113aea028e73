/*
 * Shows a dialog with an order's price breakdown and OK and Cancel buttons. The order is turned
 * into a JSONObject through Gson so OrderPriceParser can read its fields by name. The parser adds
 * the price summary, and for every category except 5302 it also adds the category line items. OK
 * calls the listener and then closes the dialog; Cancel only closes it.
 */
package com.dortefen.dswuxian.wh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.entities.NameValue;
import com.dortefen.dswuxian.wh.entities.OrderBean;
import com.dortefen.dswuxian.wh.loading.OrderPriceParser;
import com.dortefen.dswuxian.wh.settleui.SettleZhangdanListView;

import java.util.ArrayList;

import org.json.JSONObject;

public final class SettleListDialog extends Dialog {
    private OrderBean order;
    private OnConfirmListener callback;
    private Context context;
    private View contentView;
    private SettleZhangdanListView listView;
    private LinearLayout cancelButton, okButton;
    public SettleListDialog(Context context,OrderBean order, OnConfirmListener callback) {
        super(context, R.style.Custom_Dialog);
        this.context = context;
        this.order=order;
        this.callback = callback;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated in the constructor, but buttons and the list are looked up in onCreate, which
        // runs when the dialog is first shown.
        contentView = inflater.inflate(R.layout.settle_list_alert_dialog, null);
        addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        okButton = (LinearLayout) contentView
                .findViewById(R.id.ll_bt_ok);
        cancelButton = (LinearLayout) contentView
                .findViewById(R.id.ll_bt_cancel);
        okButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        listView = (SettleZhangdanListView) contentView.findViewById(R.id.listview);
        // Any failure here, including a null category id on the order, is caught and logged, so
        // the dialog still opens with an empty list.
        try {
            String json = new Gson().toJson(order);
            JSONObject jsonObject = new JSONObject(json);
            ArrayList<NameValue> nameValues=new ArrayList<NameValue>();
            OrderPriceParser.addPriceSummary(jsonObject, nameValues);

            // With category 5302 the list holds only the price summary.
            if (!order.getCateid().equals("5302")){
                OrderPriceParser.addCategoryItems(jsonObject, nameValues);
            }
            listView.setDatas(nameValues);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_bt_ok:
                    // No break on purpose: after confirming, control falls into the cancel case
                    // and the dialog is dismissed.
                    callback.onConfirm();
                    // 确认后继续执行关闭
                case R.id.ll_bt_cancel:
                    dismiss();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Called only from the OK button, before the dialog is dismissed.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

}
