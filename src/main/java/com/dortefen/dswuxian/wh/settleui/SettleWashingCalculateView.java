/*
 * Lets the user enter counts for two kinds of washing machine and keeps the order's service total
 * in step with them. setData parses the washingMachineBean JSON into the order, gives both count
 * controls their starting counts, unit prices and a shared maximum, then computes the total. Each
 * control's listener writes its count back into the order's WashingMachineBean and recomputes, and
 * refreshTotal passes the new total on to the hosting SettleAccountsActivity. checkValid requires
 * at least one machine.
 */
package com.dortefen.dswuxian.wh.settleui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.google.gson.Gson;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.activity.SettleAccountsActivity;
import com.dortefen.dswuxian.wh.entities.OrderBean;
import com.dortefen.dswuxian.wh.entities.WashingMachineBean;
import com.dortefen.dswuxian.wh.util.PhoneUtils;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class SettleWashingCalculateView extends SettleBaseCalulateView {

    private Context context;
    private SettleCommonCalculateView pulsatorView;// 波轮
    private SettleCommonCalculateView drumView;// 滚筒
    OrderBean orderBean;
    private SettleAccountsActivity activity;

    public SettleWashingCalculateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.settle_washing_calculate_view, this);
        initViews();
    }

    /**
     * Only this constructor sets activity and orderBean, which refreshTotal and the listeners use.
     * The context must be a SettleAccountsActivity, or the cast throws ClassCastException.
     */
    public SettleWashingCalculateView(Context context, OrderBean orderBean) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.settle_washing_calculate_view, this);
        this.activity = (SettleAccountsActivity) context;
        this.orderBean = orderBean;
        initViews();

    }

    private void initViews() {
        pulsatorView = (SettleCommonCalculateView) findViewById(R.id.settle_washing_common_calculate_view1);
        drumView = (SettleCommonCalculateView) findViewById(R.id.settle_washing_common_calculate_view2);
        pulsatorView.setOffset(1.0);
        pulsatorView.setMinVaule(0.0);
        pulsatorView.setTitleName("波轮");
        // The "##" pattern prints no fraction digits, so a count of 3.0 shows as 3.
        pulsatorView.setValueFormate(new DecimalFormat("##"));
        pulsatorView.setListener(new SettleCommonCalculateView.ValueChangeListener() {
            @Override
            public void onValueChanged(float value) {
                // The float from the control is truncated to an int before it is stored, so 2.0
                // becomes 2, and the total is recomputed at once.
                orderBean.getWashingMachineBean().setBlcount((int) value);
                refreshTotal();
            }
        });

        drumView.setOffset(1.0);
        drumView.setMinVaule(0.0);
        drumView.setTitleName("滚筒");
        drumView.setValueFormate(new DecimalFormat("##"));
        drumView.setListener(new SettleCommonCalculateView.ValueChangeListener() {
            @Override
            public void onValueChanged(float value) {
                orderBean.getWashingMachineBean().setGtcount((int) value);
                refreshTotal();
            }
        });
    }

    /**
     * Multiplies each count by its unit price and adds the two. For example, Blcount 2 at Blprice
     * 30 plus Gtcount 1 at Gtprice 50 gives 110, which is stored as a float service total before
     * the activity is asked to refill its service info.
     */
    final void refreshTotal() {
        WashingMachineBean wmb = orderBean.getWashingMachineBean();
        double pulsatorTotal  = wmb.getBlcount() * wmb.getBlprice();
        double drumCount = wmb.getGtcount();
        double total = wmb.getGtprice() * drumCount + pulsatorTotal;
        orderBean.setServicetotal((float) (total));
        activity.fillServiceInfo();
    }

    @Override
    public final boolean checkValid() {
        WashingMachineBean wmb = orderBean.getWashingMachineBean();
        int pulsatorCount  = wmb.getBlcount();
        int drumCount = wmb.getGtcount();
        // Valid as soon as either count is positive. With both counts at 0, a toast asks the user
        // to choose a quantity and false is returned.
        double total = pulsatorCount + drumCount;
        if (total > 0) {
            return true;
        }
        PhoneUtils.showToast(context, "请选择家电数量");
        return false;
    }

    @Override
    public void setData(JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject.getJSONObject("washingMachineBean");
            WashingMachineBean wmb = new Gson().fromJson(data.toString(), WashingMachineBean.class);
            orderBean.setWashingMachineBean(wmb);
            // The controls are filled from the freshly parsed bean, and both share the same
            // maxcount limit. A missing key throws JSONException, which is caught, so the later
            // steps, including refreshTotal, are skipped.
            pulsatorView.setInitValue(orderBean.getWashingMachineBean().getBlcount());
            drumView.setInitValue(orderBean.getWashingMachineBean().getGtcount());
            pulsatorView.setUtilPrice(orderBean.getWashingMachineBean().getBlprice(),"元/台");
            drumView.setUtilPrice(orderBean.getWashingMachineBean().getGtprice(),"元/台");
            pulsatorView.setMaxValue(data.getInt("maxcount"));
            drumView.setMaxValue(data.getInt("maxcount"));
            refreshTotal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
