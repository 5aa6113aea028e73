/*
 * Prices range-hood cleaning for three machine styles, each with its own counter. setData replaces
 * the order's LampblackMachineBean with one that Gson parses from the "lampblackMachineBean" JSON
 * object. It then seeds each counter with its count and unit price and gives all three the same
 * "maxcount" cap. Every counter change writes its count back into that bean and calls
 * updateServiceTotal, which sums count times price over the three styles into the order's service
 * total and tells the hosting settle activity to refresh. checkValid then requires at least one
 * machine across the styles.
 */
package com.dortefen.dswuxian.wh.settleui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.google.gson.Gson;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.activity.SettleAccountsActivity;
import com.dortefen.dswuxian.wh.entities.LampblackMachineBean;
import com.dortefen.dswuxian.wh.entities.OrderBean;
import com.dortefen.dswuxian.wh.util.PhoneUtils;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class SettleLampblackCalculateView extends SettleBaseCalulateView{
    /**
     * chineseView drives the zhshi fields of the bean, sideSuctionView the cxshi fields and
     * europeanView the oshi fields.
     */
    private SettleCommonCalculateView chineseView ,sideSuctionView,europeanView;
    private Context context;
    private SettleAccountsActivity activity;
    /**
     * The order whose LampblackMachineBean the counters write into; only the two-argument
     * constructor sets it.
     */
    OrderBean orderBean;
    /**
     * The context must be a SettleAccountsActivity, since it is cast to one and called back
     * whenever the total changes.
     */
    public SettleLampblackCalculateView(Context context, OrderBean orderBean) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.settle_lampblack_calculate_view, this);
        activity=(SettleAccountsActivity) context;
        this.orderBean=orderBean;
        initViews();

    }

    public SettleLampblackCalculateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.settle_lampblack_calculate_view, this);
        initViews();
    }

    private void initViews() {
        chineseView = (SettleCommonCalculateView) findViewById(R.id.settle_lampblack_common_calculate_view1);
        sideSuctionView = (SettleCommonCalculateView) findViewById(R.id.settle_lampblack_common_calculate_view2);
        europeanView = (SettleCommonCalculateView) findViewById(R.id.settle_lampblack_common_calculate_view3);
        // Each counter steps by 1 from a minimum of 0 and shows whole numbers only.
        chineseView.setOffset(1);
        chineseView.setMinVaule(0);
        chineseView.setTitleName("中式");
        chineseView.setValueFormate(new DecimalFormat("##"));
        chineseView.setListener(new SettleCommonCalculateView.ValueChangeListener() {

            @Override
            public void onValueChanged(float val) {
                // The float value is truncated to an int count before it is stored in the bean.
                orderBean.getLampblackMachineBean().setZhshicount((int) val);
                updateServiceTotal();
            }
        });

        sideSuctionView.setOffset(1);
        sideSuctionView.setMinVaule(0);
        sideSuctionView.setTitleName("侧吸式");
        sideSuctionView.setValueFormate(new DecimalFormat("##"));
        sideSuctionView.setListener(new SettleCommonCalculateView.ValueChangeListener() {

            @Override
            public void onValueChanged(float val) {
                orderBean.getLampblackMachineBean().setCxshicount((int) val);
                updateServiceTotal();
            }
        });

        europeanView.setOffset(1);
        europeanView.setMinVaule(0);
        europeanView.setTitleName("欧式");
        europeanView.setValueFormate(new DecimalFormat("##"));
        europeanView.setListener(new SettleCommonCalculateView.ValueChangeListener() {

            @Override
            public void onValueChanged(float val) {
                orderBean.getLampblackMachineBean().setOshicount((int) val);
                updateServiceTotal();
            }
        });

       
    }
    
    /**
     * Sums each style's count times its unit price, computed in double and then narrowed to float;
     * for example 2 at 80 plus 1 at 100 plus 0 at 120 gives 260.
     */
    final void updateServiceTotal(){
    	LampblackMachineBean bean = orderBean.getLampblackMachineBean();
        double total = bean.getCxshicount() * bean.getCxshiprice() + bean.getOshicount() * bean.getOshiprice() + bean.getZhshicount() * bean.getZhshiprice();
        orderBean.setServicetotal((float) total);
        activity.fillServiceInfo();
    }
    

    @Override
    public final boolean checkValid() {
    	LampblackMachineBean bean = orderBean.getLampblackMachineBean();
        boolean valid = bean.getCxshicount() + bean.getOshicount() + bean.getZhshicount() > 0;
        if (!valid) PhoneUtils.showToast(context,"请选择家电数量");
        return valid;
    }

    @Override
    public void setData(JSONObject data)  {
        try {
        	// If this key or a later one is missing, a JSONException is thrown and only logged, so
        	// the counters keep whatever was set before the failure.
        	JSONObject lampData = data.getJSONObject("lampblackMachineBean");
			// Replaces the whole bean, so counts and prices both come from the JSON.
			orderBean.setLampblackMachineBean(new Gson().fromJson(lampData.toString(),LampblackMachineBean.class));
			chineseView.setInitValue(orderBean.getLampblackMachineBean().getZhshicount());
	        sideSuctionView.setInitValue(orderBean.getLampblackMachineBean().getCxshicount());
	        europeanView.setInitValue(orderBean.getLampblackMachineBean().getOshicount());
	        chineseView.setUtilPrice(orderBean.getLampblackMachineBean().getZhshiprice(), "元/台");
	        sideSuctionView.setUtilPrice(orderBean.getLampblackMachineBean().getCxshiprice(), "元/台");
	        europeanView.setUtilPrice(orderBean.getLampblackMachineBean().getOshiprice(), "元/台");
	        // The cap is read from the raw JSON rather than from the bean, and the same value
	        // limits all three styles.
	        chineseView.setMaxValue(lampData.getInt("maxcount"));
	        sideSuctionView.setMaxValue(lampData.getInt("maxcount"));
	        europeanView.setMaxValue(lampData.getInt("maxcount"));
	        // Recomputes the total from the seeded counts and prices, so the activity shows it
	        // right after loading.
	        updateServiceTotal();
        
        } catch (Exception e) {
			e.printStackTrace();
		}
    }

}
