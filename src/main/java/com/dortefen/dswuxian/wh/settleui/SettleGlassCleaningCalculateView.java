/*
 * Lets the user set the glass area as a whole-number count within the order's minimum and maximum,
 * and keeps the order's service total and specification in step with it. setData loads the unit
 * price and a starting count from JSON, clamps the count to the bounds and seeds the shared
 * counter. Later changes arrive either through the counter's value listener or as typed text
 * handled by the inner watcher. Each path stores unit price times count in the shared OrderBean
 * and then asks the hosting settle activity to redraw its service info, so setData has to supply
 * the price before a typed value can be priced.
 */
package com.dortefen.dswuxian.wh.settleui;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.activity.SettleAccountsActivity;
import com.dortefen.dswuxian.wh.entities.OrderBean;
import com.dortefen.dswuxian.wh.entities.OrderDetailCBLDto;
import com.dortefen.dswuxian.wh.util.PhoneUtils;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class SettleGlassCleaningCalculateView extends SettleBaseCalulateView{
	
	/**
	 * Kept so the toasts in checkValid and the watcher can be shown.
	 */
	private Context context;
	private OrderBean orderBean;
	private SettleCommonCalculateView countView;
	/**
	 * Price per square metre, kept as the raw JSON string and parsed again on each recalculation.
	 */
	private String unitPrice;
	private String cateId;
	private String subCateId;
	private SettleAccountsActivity activity;
	
	/**
	 * The context must be a SettleAccountsActivity, because it is cast to one and called back
	 * after every price change.
	 */
	public SettleGlassCleaningCalculateView(Context context,OrderBean orderBean) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.settle_glasses_cleaning_calculate_view, this);
		activity=(SettleAccountsActivity) context;
		this.orderBean=orderBean;
		this.context=context;
		initViews();
	}
	
	/**
	 * Starts from an empty OrderBean with a blank CBL detail, so initViews can read the count
	 * bounds from it.
	 */
	public SettleGlassCleaningCalculateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.settle_glasses_cleaning_calculate_view, this);
		this.orderBean=new OrderBean();
		this.orderBean.setCblBean(new OrderDetailCBLDto());
		this.context=context;
		initViews();
	}
	
	private void initViews(){
		countView=(SettleCommonCalculateView) findViewById(R.id.settle_glasses_common_calculate_view1);
        // The bounds come from the order's CBL detail, so that detail must be set on orderBean
        // before initViews runs.
        countView.setMaxValue(orderBean.getCblBean().getMaxcount());
        countView.setMinVaule(orderBean.getCblBean().getMincount());
        countView.setTitleUtilPriceVisable(View.GONE);
        // "##" shows the count with no decimal part.
        countView.setValueFormate(new DecimalFormat("##"));
        //玻璃清洗按平米计算，所以offset设为1
        countView.setOffset(1);
        // Three digits allow typed values up to 999, so the text always parses as an int.
        countView.setTvValueMaxLength(3);
        countView.setTvValueEnabled(true);
        
        countView.setTextChangeWatcher(new GlassCleaningCountWatcher());
        
        countView.setTvInputType(InputType.TYPE_CLASS_NUMBER);
        
        countView.setListener(new SettleCommonCalculateView.ValueChangeListener() {
			
			@Override
			public void onValueChanged(float val) {
				// Returns until setData has supplied a unit price.
				if(TextUtils.isEmpty(unitPrice))
					return;
				// For example, unit price "5" and a value of 12 give a total of 60.0 and a
				// specification of 12.
				orderBean.setServicetotal(Float.valueOf(unitPrice)*val);
				orderBean.setSpecification((int) val);
				
				activity.fillServiceInfo();
			}
		});
	}

	/**
	 * Only the lower bound is checked here, because setData and the watcher already cap the count
	 * at the maximum; a failing check shows the minimum in square metres.
	 */
	@Override
	public final boolean checkValid() {
		boolean flag=true;
		if(countView.getValue()<orderBean.getCblBean().getMincount()){
			flag=false;
		}
		if(flag==false){
			PhoneUtils.showToast(context, "规格不能小于"+orderBean.getCblBean().getMincount()+"平米");
		}
		return flag;
	}

	@Override
	public void setData(JSONObject data) {
		try {
			cateId=data.getString("cateid");
			subCateId=data.getString("scateid");
			unitPrice=data.getString("unitprice");
			// The JSON "specification" becomes the starting count, clamped into the bounds; with
			// min 10 and max 200, 5 becomes 10 and 250 becomes 200.
			int maxSpec=data.getInt("specification");
			if(maxSpec<orderBean.getCblBean().getMincount()){
				maxSpec=orderBean.getCblBean().getMincount();
			}
			if(maxSpec>orderBean.getCblBean().getMaxcount()){
				maxSpec=orderBean.getCblBean().getMaxcount();
			}
			countView.setInitValue(maxSpec);
			orderBean.setServicetotal(Float.valueOf(unitPrice)*maxSpec);
			activity.fillServiceInfo();
		} catch (Exception e) {
			// A missing key or a non-numeric price ends setData here, and the exception is only
			// logged.
			e.printStackTrace();
		}
		
	}

	/**
	 * Parses typed text, clamps it to the bounds with a toast when out of range, then stores total
	 * and specification, refreshes the counter, moves the cursor to the end and updates the
	 * activity.
	 */
	private final class GlassCleaningCountWatcher implements TextWatcher{

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Empty text, such as after clearing the field, is ignored and leaves the last total
			// in place.
			if(!TextUtils.isEmpty(s.toString())){
				int specification = Integer.valueOf(s.toString());
	            

	            if (specification < orderBean.getCblBean().getMincount()) {
	                Toast.makeText(context, "最小值不能小于" + orderBean.getCblBean().getMincount(), Toast.LENGTH_SHORT).show();
	                specification = orderBean.getCblBean().getMincount();
	            }

	            if (specification > orderBean.getCblBean().getMaxcount()) {
	                Toast.makeText(context, "最大值不能大于" + orderBean.getCblBean().getMaxcount(), Toast.LENGTH_SHORT).show();
	                specification = orderBean.getCblBean().getMaxcount();
	            }
	            orderBean.setServicetotal(specification * Float.valueOf(unitPrice));
	            orderBean.setSpecification(specification);
	            countView.refresh();
	            countView.setSelection(s.length());
	            activity.fillServiceInfo();
			}
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}

	}
	
}
