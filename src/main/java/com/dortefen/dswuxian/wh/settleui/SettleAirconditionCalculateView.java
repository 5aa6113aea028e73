/*
 * Settlement panel for air-conditioner service that links two stepper views, one for hanging units
 * and one for cabinet units, to the order's AirconditionBean. setData loads counts, unit prices
 * and a shared maximum from JSON into the bean and the steppers. Each stepper change writes its
 * count back to the bean. updateTotal then recomputes the service total and asks the hosting
 * SettleAccountsActivity to refresh. checkValid rejects an order with no units.
 */
package com.dortefen.dswuxian.wh.settleui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.activity.SettleAccountsActivity;
import com.dortefen.dswuxian.wh.entities.AirconditionBean;
import com.dortefen.dswuxian.wh.entities.OrderBean;
import com.dortefen.dswuxian.wh.util.PhoneUtils;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class SettleAirconditionCalculateView extends SettleBaseCalulateView {

    private Context context;
    
    private SettleAccountsActivity activity;

    /**
     * Only the OrderBean constructor sets this field and activity. The listeners, updateTotal,
     * checkValid and setData all dereference them.
     */
    OrderBean order;
    
    private SettleCommonCalculateView cabinetView;
    private SettleCommonCalculateView hangingView;
    
    public SettleAirconditionCalculateView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.settle_aircondition_calculate_view, this);
        initViews();
    }

    public SettleAirconditionCalculateView(Context context, OrderBean order){
        super(context);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.settle_aircondition_calculate_view, this);
        activity = (SettleAccountsActivity) context;
        this.order = order;
        
        initViews();
    }

    private void initViews()
    {
        hangingView = (SettleCommonCalculateView) this.findViewById(R.id.settle_common_calculate_view1);
        cabinetView = (SettleCommonCalculateView) this.findViewById(R.id.settle_common_calculate_view2);

        // Whole-unit steps from zero. The "##" format shows counts without a decimal part.
        hangingView.setOffset(1);
        hangingView.setMinVaule(0);
        hangingView.setTitleName("挂式空调");
        hangingView.setValueFormate(new DecimalFormat("##"));
        hangingView.setListener(new SettleCommonCalculateView.ValueChangeListener() {
            @Override
            public void onValueChanged(float value) {
            	// The stepper reports a float, and the cast truncates it. That is exact here
            	// because the steps are whole numbers.
            	order.getAirconditionBean().setGuacount((int) value);
            	updateTotal();
            }
        });

        cabinetView.setOffset(1);
        cabinetView.setMinVaule(0);
        cabinetView.setTitleName("柜式空调");
        cabinetView.setValueFormate(new DecimalFormat("##"));
        cabinetView.setListener(new SettleCommonCalculateView.ValueChangeListener() {
            @Override
            public void onValueChanged(float value) {
            	order.getAirconditionBean().setGuicount((int) value);
            	updateTotal();
            }
        });
    }
    
    /**
     * Multiplies each count by its unit price and adds the two results. For example, 2 hanging
     * units at 50 and 1 cabinet unit at 80 give 100 + 80 = 180. That sum is stored as the float
     * service total before the activity refreshes.
     */
    protected final void updateTotal() {
    	
    	AirconditionBean airconditionBean = order.getAirconditionBean();
    	double guaTotal = airconditionBean.getGuacount() * airconditionBean.getGuaprice();
    	double guiTotal = airconditionBean.getGuicount() * airconditionBean.getGuiprice();
    	double total = guaTotal + guiTotal;
    	order.setServicetotal((float) total);
    	
    	activity.fillServiceInfo();
    }
    
    @Override
    public final boolean checkValid() {
    	// A total of zero or less fails and shows a toast asking the user to pick a quantity.
    	int total = order.getAirconditionBean().getGuacount() + order.getAirconditionBean().getGuicount();
    	if(total <= 0) {
    		PhoneUtils.showToast(context, "请选择家电数量");
    	}
    	return total > 0;
    }
    
    @Override
    public void setData(JSONObject data){
        // Expects an "airconditionBean" object with guacount, guaprice, guicount, guiprice and
        // maxcount. A missing key throws, and the exception is printed. Values set before that key
        // stay in place.
        try
        {
            JSONObject jsonObject = data.getJSONObject("airconditionBean");
            
            order.getAirconditionBean().setGuacount(jsonObject.getInt("guacount"));
            order.getAirconditionBean().setGuaprice(jsonObject.getDouble("guaprice"));
            order.getAirconditionBean().setGuicount(jsonObject.getInt("guicount"));
            order.getAirconditionBean().setGuiprice(jsonObject.getDouble("guiprice"));
            
            // setInitValue does not notify the listeners, so the total is recomputed explicitly at
            // the end.
            hangingView.setInitValue(order.getAirconditionBean().getGuacount());
            cabinetView.setInitValue(order.getAirconditionBean().getGuicount());

            hangingView.setUtilPrice(order.getAirconditionBean().getGuaprice(), "元/台");
            cabinetView.setUtilPrice(order.getAirconditionBean().getGuiprice(), "元/台");
            
            // Both steppers share one maximum. This later refresh corrects the button states,
            // which were last computed against the default limit of 14.
            hangingView.setMaxValue(jsonObject.getInt("maxcount"));
            cabinetView.setMaxValue(jsonObject.getInt("maxcount"));
            
            updateTotal();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
