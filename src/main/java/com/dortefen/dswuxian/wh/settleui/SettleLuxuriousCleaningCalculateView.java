/*
 * Lets the user choose how long a luxury cleaning order lasts, using a single counter. setData
 * parses "luxuriousCleaningBean" with Gson into the order, then seeds the counter with the initial
 * hours and sets its range and step from the bean's hour limits and offset. Counter changes write
 * the hours back into the bean and call updateServiceTotal, which keeps the current total as it is
 * and asks the hosting activity to refresh. checkValid requires more than zero hours.
 */
package com.dortefen.dswuxian.wh.settleui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.activity.SettleAccountsActivity;
import com.dortefen.dswuxian.wh.entities.LuxuriousCleaningBean;
import com.dortefen.dswuxian.wh.entities.OrderBean;
import com.dortefen.dswuxian.wh.util.PhoneUtils;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class SettleLuxuriousCleaningCalculateView extends SettleBaseCalulateView{
    /**
     * The single counter whose value is the service length in hours.
     */
    private SettleCommonCalculateView durationView;
    private Context context;
    private SettleAccountsActivity activity;
    OrderBean orderBean;
    public SettleLuxuriousCleaningCalculateView(Context context, OrderBean orderBean) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.settle_luxurious_cleanning_calculate_view, this);
        activity=(SettleAccountsActivity) context;
        this.orderBean=orderBean;
        initViews();

    }

    public SettleLuxuriousCleaningCalculateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.settle_luxurious_cleanning_calculate_view, this);
        initViews();
    }

    private void initViews() {
        durationView = (SettleCommonCalculateView) findViewById(R.id.settle_common_calculate_view1);
        durationView.setTitleName("选择服务时长");
        // "#0.0" always shows one decimal, so 2 is shown as "2.0".
        durationView.setValueFormate(new DecimalFormat("#0.0"));
        durationView.setListener(new SettleCommonCalculateView.ValueChangeListener() {
			
			@Override
			public void onValueChanged(float val) {
				// The cast truncates, so a value of 2.5 is stored as 2 hours.
				orderBean.getLuxuriousCleaningBean().setInithours((int) val);
				updateServiceTotal();
			}
		});
    }
    
    /**
     * Writes the order's existing total back unchanged; this method does not derive any price from
     * the hours.
     */
    final void updateServiceTotal(){
    	orderBean.setServicetotal(orderBean.getServicetotal());
    	activity.fillServiceInfo();
    }

    @Override
    public final boolean checkValid() {
        // A value of 0 hours shows a toast and makes the check fail.
        boolean valid = orderBean.getLuxuriousCleaningBean().getInithours()>0;
        if (!valid) PhoneUtils.showToast(context,"请选择服务时长");
        return valid;
    }

    @Override
	public void setData(JSONObject data) {
		try {
			JSONObject luxuriousCleaningData = data.getJSONObject("luxuriousCleaningBean");
			orderBean.setLuxuriousCleaningBean(new Gson().fromJson(luxuriousCleaningData.toString(),LuxuriousCleaningBean.class));
			// The starting hours are set before the bounds and the step are applied below.
			durationView.setInitValue(orderBean.getLuxuriousCleaningBean().getInithours());
			durationView.setTitleUtilPriceVisable(View.GONE);
            // The maximum comes from maxlimithours, the minimum from limithours and the step size
            // from the bean's offset.
            durationView.setMaxValue(orderBean.getLuxuriousCleaningBean().getMaxlimithours());
            durationView.setMinVaule(orderBean.getLuxuriousCleaningBean().getLimithours());
            durationView.setOffset(orderBean.getLuxuriousCleaningBean().getOffset());
            updateServiceTotal();
		} catch (Exception e) {
			// A missing key or a parse failure stops setData here, and the exception is only
			// logged.
			e.printStackTrace();
		}
		
	}

}
