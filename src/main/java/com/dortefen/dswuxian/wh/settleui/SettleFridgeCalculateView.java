/*
 * Lets the user count fridges of three kinds for a fridge-cleaning order and keeps the order's
 * total up to date. Each of three SettleCommonCalculateView counters writes its count into the
 * order's FridgeBean and calls refreshTotal, which multiplies each count by its unit price, stores
 * the sum as the service total and has SettleAccountsActivity refresh. setData loads counts,
 * prices and a shared maximum from the order JSON, and checkValid requires at least one fridge in
 * total.
 */
package com.dortefen.dswuxian.wh.settleui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.activity.SettleAccountsActivity;
import com.dortefen.dswuxian.wh.entities.FridgeBean;
import com.dortefen.dswuxian.wh.entities.OrderBean;
import com.dortefen.dswuxian.wh.util.PhoneUtils;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * @description 类描述:清洗冰箱View
 */
public class SettleFridgeCalculateView extends SettleBaseCalulateView{
    private Context context;
    private SettleCommonCalculateView singleDoorView,threeDoorView,sideBySideView;
    private SettleAccountsActivity accountsActivity;
    OrderBean orderBean;
    public SettleFridgeCalculateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.settle_fridge_calculate_view,this);
        initViews();
    }

    /**
     * Only this constructor sets accountsActivity and orderBean, which the counter listeners,
     * refreshTotal and setData use; the context must be a SettleAccountsActivity.
     */
    public SettleFridgeCalculateView(Context context,OrderBean orderBean) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.settle_fridge_calculate_view,this);
        accountsActivity = (SettleAccountsActivity)context;
        this.orderBean = orderBean;
        initViews();
    }

    private void initViews() {
        singleDoorView = (SettleCommonCalculateView)findViewById(R.id.settle_fridge_common_calculate_view1);
        threeDoorView = (SettleCommonCalculateView)findViewById(R.id.settle_fridge_common_calculate_view2);
        sideBySideView = (SettleCommonCalculateView)findViewById(R.id.settle_fridge_common_calculate_view3);
        // All three counters share the same setup of offset 1, minimum 0 and a whole-number
        // format, differing only in title and in which bean field they write.
        singleDoorView.setOffset(1);
        singleDoorView.setMinVaule(0);
        singleDoorView.setTitleName("单/双门");
        singleDoorView.setValueFormate(new DecimalFormat("##"));
        singleDoorView.setListener(new SettleCommonCalculateView.ValueChangeListener() {
            @Override
            public void onValueChanged(float curValue) {
                // The counter reports a float, cut to int before it is stored. Single/double-door
                // maps to ds, three-door to sk and side-by-side to dk.
                orderBean.getFridgeBean().setDscount((int)curValue);
                refreshTotal();
            }
        });
        threeDoorView.setOffset(1);
        threeDoorView.setMinVaule(0);
        threeDoorView.setTitleName("三开门");
        threeDoorView.setValueFormate(new DecimalFormat("##"));
        threeDoorView.setListener(new SettleCommonCalculateView.ValueChangeListener() {
            @Override
            public void onValueChanged(float curValue) {
                orderBean.getFridgeBean().setSkcount((int)curValue);
                refreshTotal();
            }
        });
        sideBySideView.setOffset(1);
        sideBySideView.setMinVaule(0);
        sideBySideView.setTitleName("对开门");
        sideBySideView.setValueFormate(new DecimalFormat("##"));
        sideBySideView.setListener(new SettleCommonCalculateView.ValueChangeListener() {
            @Override
            public void onValueChanged(float curValue) {
                orderBean.getFridgeBean().setDkcount((int)curValue);
                refreshTotal();
            }
        });
    }


    void refreshTotal(){
        FridgeBean fridgeBean = orderBean.getFridgeBean();
        // Sum of count times unit price per kind. For example 1 side-by-side at 120, 2
        // single/double-door at 80 and no three-door give 120 + 160 + 0 = 280, stored as a float.
        double servicetotal = fridgeBean.getDkcount() * fridgeBean.getDkprice() +
                fridgeBean.getDscount() * fridgeBean.getDsprice() + fridgeBean.getSkcount() * fridgeBean.getSkprice();
        orderBean.setServicetotal((float) servicetotal);
        accountsActivity.fillServiceInfo();
    }

    @Override
    public boolean checkValid() {


        FridgeBean fridgeBean = orderBean.getFridgeBean();
        // Counts are summed, so any single counter above 0 is enough to pass.
        double  total = fridgeBean.getDkcount() + fridgeBean.getDscount() + fridgeBean.getSkcount();

        boolean res = (total > 0) ? true:false;
        if (!res)
            PhoneUtils.showToast(context,"请选择家电数量");
        return res;
    }

   @Override public void setData(JSONObject akeyjson) {
       try {
           JSONObject fridgeBeanObject = akeyjson.getJSONObject("fridgeBean");
           // Counts and prices go into the bean before the counters are set, so refreshTotal at
           // the end works from the loaded values.
           orderBean.getFridgeBean().setDkcount(fridgeBeanObject.getInt("dkcount"));
           orderBean.getFridgeBean().setDkprice(fridgeBeanObject.getDouble("dkprice"));
           orderBean.getFridgeBean().setDscount(fridgeBeanObject.getInt("dscount"));
           orderBean.getFridgeBean().setDsprice(fridgeBeanObject.getDouble("dsprice"));
           orderBean.getFridgeBean().setSkcount(fridgeBeanObject.getInt("skcount"));
           orderBean.getFridgeBean().setSkprice(fridgeBeanObject.getDouble("skprice"));

           singleDoorView.setInitValue(orderBean.getFridgeBean().getDscount());
           threeDoorView.setInitValue(orderBean.getFridgeBean().getSkcount());
           sideBySideView.setInitValue(orderBean.getFridgeBean().getDkcount());
           singleDoorView.setUtilPrice(orderBean.getFridgeBean().getDsprice(),"元/台");
           threeDoorView.setUtilPrice(orderBean.getFridgeBean().getSkprice(),"元/台");
           sideBySideView.setUtilPrice(orderBean.getFridgeBean().getDkprice(),"元/台");
           // One maxcount from the JSON caps all three counters alike.
           singleDoorView.setMaxValue(fridgeBeanObject.getInt("maxcount"));
           threeDoorView.setMaxValue(fridgeBeanObject.getInt("maxcount"));
           sideBySideView.setMaxValue(fridgeBeanObject.getInt("maxcount"));
           refreshTotal();
       }catch (Exception e){
           e.printStackTrace();
       }


    }
}
