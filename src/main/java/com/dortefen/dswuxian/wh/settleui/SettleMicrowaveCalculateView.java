/*
 * Prices microwave and oven cleaning with two unit counters. setData loads a MicrowaveBean from
 * "microwaveBean" through Gson, seeds each counter with its count and unit price, and caps both
 * with the bean's maxcount. Each counter change writes its count into the bean and calls
 * updateServiceTotal. That method recomputes count times price for both appliances into the
 * order's total and refreshes the hosting activity. checkValid asks for at least one appliance.
 */
package com.dortefen.dswuxian.wh.settleui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.google.gson.Gson;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.activity.SettleAccountsActivity;
import com.dortefen.dswuxian.wh.entities.MicrowaveBean;
import com.dortefen.dswuxian.wh.entities.OrderBean;
import com.dortefen.dswuxian.wh.util.PhoneUtils;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class SettleMicrowaveCalculateView extends SettleBaseCalulateView{
    /**
     * cleaningView drives the w fields of MicrowaveBean and ovenCleaningView the kx fields.
     */
    private SettleCommonCalculateView cleaningView,ovenCleaningView;
    private Context context;
    private SettleAccountsActivity activity;
    OrderBean orderBean;
    /**
     * The context must be a SettleAccountsActivity, since it is cast to one for the total refresh
     * callback.
     */
    public SettleMicrowaveCalculateView(Context context, OrderBean orderBean) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.settle_microwave_calculate_view, this);
        activity=(SettleAccountsActivity) context;
        this.orderBean=orderBean;
        initViews();

    }

    public SettleMicrowaveCalculateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.settle_microwave_calculate_view, this);
        initViews();
    }

    private void initViews() {
        cleaningView = (SettleCommonCalculateView) findViewById(R.id.settle_common_calculate_view1);
        ovenCleaningView = (SettleCommonCalculateView) findViewById(R.id.settle_common_calculate_view2);
        
        // Both counters step by 1 from 0 and show whole numbers.
        cleaningView.setOffset(1);
        cleaningView.setMinVaule(0);
        cleaningView.setTitleName("微波炉清洗");
        cleaningView.setValueFormate(new DecimalFormat("##"));
        cleaningView.setListener(new SettleCommonCalculateView.ValueChangeListener() {
            
            @Override
            public void onValueChanged(float val) {
                orderBean.getMicrowaveBean().setWcount((int) val);
                updateServiceTotal();
            }
        });

        ovenCleaningView.setOffset(1);
        ovenCleaningView.setMinVaule(0);
        ovenCleaningView.setTitleName("烤箱清洗");
        ovenCleaningView.setValueFormate(new DecimalFormat("##"));
        ovenCleaningView.setListener(new SettleCommonCalculateView.ValueChangeListener() {

            @Override
            public void onValueChanged(float val) {
                orderBean.getMicrowaveBean().setKxcount((int) val);
                updateServiceTotal();
            }
        });


    }
    
    /**
     * For example, 1 microwave at 50 plus 2 ovens at 60 gives 170; the sum is computed in double
     * and stored as float.
     */
    final void updateServiceTotal(){
    	MicrowaveBean microwaveBean = orderBean.getMicrowaveBean();
		double total = microwaveBean.getWcount()*microwaveBean.getWprice() + microwaveBean.getKxcount() * microwaveBean.getKxprice();
		orderBean.setServicetotal((float) total);
		activity.fillServiceInfo();
    }
    
    @Override
    public final boolean checkValid() {
        // Both counts at 0 give a toast and false.
        int totalNum=orderBean.getMicrowaveBean().getWcount()+orderBean.getMicrowaveBean().getKxcount();
        boolean result=totalNum>0;
        if (!result) PhoneUtils.showToast(context, "请选择家电数量");
        return result;
    }

    @Override
    public void setData(JSONObject data) {
    	try {
    		JSONObject microwaveData = data.getJSONObject("microwaveBean");
			// Replaces the whole bean, so counts, prices and the cap all come from the JSON.
			orderBean.setMicrowaveBean(new Gson().fromJson(microwaveData.toString(),MicrowaveBean.class));
			cleaningView.setInitValue(orderBean.getMicrowaveBean().getWcount());
			cleaningView.setUtilPrice(orderBean.getMicrowaveBean().getWprice(),"元/台");
			// Both counters share the bean's single maxcount.
			cleaningView.setMaxValue(orderBean.getMicrowaveBean().getMaxcount());
			ovenCleaningView.setInitValue(orderBean.getMicrowaveBean().getKxcount());
			ovenCleaningView.setUtilPrice(orderBean.getMicrowaveBean().getKxprice(),"元/台");
			ovenCleaningView.setMaxValue(orderBean.getMicrowaveBean().getMaxcount());
			// Recomputes the total from the loaded values, so the activity reflects them at once.
			updateServiceTotal();
        
		} catch (Exception e) {
			// Any missing key stops loading partway, and the exception is only logged.
			e.printStackTrace();
		}
    }

   

}
