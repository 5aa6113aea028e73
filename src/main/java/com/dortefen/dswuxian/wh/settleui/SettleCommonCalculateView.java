/*
 * Stepper widget with a title, a unit price, and a read-only value field between decrease and add
 * buttons. A click parses the shown text, moves it by offset within minValue and maxValue, writes
 * the formatted result back and notifies the ValueChangeListener. refresh then enables or disables
 * each button based on the value currently shown. The AttributeSet constructor reads the same
 * settings that the setters take.
 */
package com.dortefen.dswuxian.wh.settleui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.util.DensityUtil;

import java.text.DecimalFormat;
import java.text.ParsePosition;

public class SettleCommonCalculateView extends RelativeLayout{
    private Context context;
    private TextView titleView;
    private TextView utilPriceView;
    private EditText valueEdit;
    private Button addButton;
    private Button decreaseButton;
    
    /**
     * Step size, bounds, and the last parsed or initial value. The maximum defaults to 14 unless a
     * caller or attribute changes it.
     */
    private double offset = 1;
    private double minValue = 0;
    private double maxValue = 14;

    private double value = 0;
    
    private ValueChangeListener listener;
    
	/**
	 * Both buttons share this handler, which branches on the clicked view's id. The value field
	 * keeps the number from before the step, and empty text leaves it unchanged.
	 */
	OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.settle_common_decrease_bt:
				{
					if(!TextUtils.isEmpty(valueEdit.getText()))
					{
						value = formatter.parse(valueEdit.getText().toString().trim(), new ParsePosition(0)).doubleValue();
					}
			        {
			        	// Clamps at the minimum. With value 0.5, offset 1 and min 0, 0.5 - 1 is at
			        	// most 0, so 0 is shown.
			        	valueEdit.setText(formatter.format(value - offset <= minValue ? minValue : value - offset));
			        	
			        	if(listener != null){
			        		// The listener receives the value reparsed from the new text, so the
			        		// shown rounding applies to it.
			        		listener.onValueChanged(getValue());
			        	}
			        }
			        
			        refresh();
					break;
				}
				case R.id.settle_common_add_bt:
				{
					if(!TextUtils.isEmpty(valueEdit.getText()))
					{
						value = formatter.parse(valueEdit.getText().toString().trim(), new ParsePosition(0)).doubleValue();
					}

			        {
			        	// Clamps at the maximum. With value 13.5, offset 1 and max 14, 14.5 is at
			        	// least 14, so 14 is shown.
			        	valueEdit.setText(formatter.format(value + offset >= maxValue ? maxValue : value + offset));
			        	
			        	if(listener != null){
			        		listener.onValueChanged(getValue());
			        	}
			        }
			        
			        refresh();	
					break;
				}
			}
		}

	};
	
	/**
	 * Reads the value from the text, not the field. A value exactly at a bound disables the button
	 * on that side.
	 */
	public final void refresh()
	{
		if(getValue() <= minValue){
			decreaseButton.setEnabled(false);
		}else{
			decreaseButton.setEnabled(true);
		}
		
		if(getValue() >= maxValue){
			addButton.setEnabled(false);
		}
		else{
			addButton.setEnabled(true);
		}
	}
    
    public SettleCommonCalculateView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        initViews();
        
        // Runs after initViews so that the setters can reach the inflated views. Each attribute
        // defaults to the field's current value.
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.settleui_calculate_view_attr);
        setOffset(typedArray.getFloat(R.styleable.settleui_calculate_view_attr_offset, (float) offset));
        setMinVaule(typedArray.getFloat(R.styleable.settleui_calculate_view_attr_min_value, (float) minValue));
        setMaxValue(typedArray.getFloat(R.styleable.settleui_calculate_view_attr_max_value, (float) maxValue));
        setInitValue(typedArray.getFloat(R.styleable.settleui_calculate_view_attr_init_value, (float) value));
        String unit = typedArray.getString(R.styleable.settleui_calculate_view_attr_util_price_str);
        setUtilPrice(typedArray.getFloat(R.styleable.settleui_calculate_view_attr_util_price, 0), unit == null ? "" : unit);
        setTitleName(typedArray.getString(R.styleable.settleui_calculate_view_attr_title_name));
        typedArray.recycle();
    }

    public SettleCommonCalculateView(Context context){
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Field initializers run before any constructor body, so initViews can already format with
     * "#0.0", which shows 3 as "3.0".
     */
    private DecimalFormat formatter = new DecimalFormat("#0.0");
	private void initViews()
    {

        LayoutInflater.from(context).inflate(R.layout.settle_common_calculate_view, this);

        titleView = (TextView) this.findViewById(R.id.settle_common_title_name);
        utilPriceView = (TextView) this.findViewById(R.id.settle_common_title_utilprice);
        valueEdit = (EditText) this.findViewById(R.id.settle_common_value);
        addButton = (Button) this.findViewById(R.id.settle_common_add_bt);
        decreaseButton = (Button) this.findViewById(R.id.settle_common_decrease_bt);

        valueEdit.setText(formatter.format(value));
        addButton.setOnClickListener(clickListener);
        decreaseButton.setOnClickListener(clickListener);
        
        // With the field disabled, the buttons are the only way to change the value until
        // setTvValueEnabled(true) is called.
        valueEdit.setEnabled(false);
        
        refresh();
    }

    public final void setUtilPrice(double price, String unit)
    {
    	// The price uses Java's double-to-text conversion, so 50 appears in red as "50.0",
    	// followed by the unit.
    	utilPriceView.setText(Html.fromHtml("<font color='#e63636'>" + price + "</font>" + unit));
    }
    
    public float getValue(){
        return TextUtils.isEmpty(valueEdit.getText().toString()) ? 0 : formatter.parse(valueEdit.getText().toString(), new ParsePosition(0)).floatValue();
    }
    

    /**
     * Sets both the field and the text without notifying the listener.
     */
    public void setInitValue(double value){
        this.value = value;
        valueEdit.setText(formatter.format(value));
        refresh();
    }

    public void setListener(ValueChangeListener listener){
        this.listener = listener;
    }

    public interface ValueChangeListener
    {
        void onValueChanged(float value);
    }

    /**
     * A bound change only re-evaluates the buttons; the current value is not clamped.
     */
    public void setMaxValue(double maxValue){
        this.maxValue = maxValue;
        refresh();
    }

    public void setMinVaule(double minValue){
        this.minValue = minValue;
        refresh();
    }

    /**
     * Takes effect on the next click; the offset does not affect button states.
     */
    public void setOffset(double offset)
    {
        this.offset = offset;
    }

    public void setSelection(int pos){
        this.valueEdit.setSelection(pos);
    }

    public void setTextChangeWatcher(TextWatcher watcher){
        this.valueEdit.addTextChangedListener(watcher);
    }

    public void setTitleName(String name){
        this.titleView.setText(name);
    }

    public void setTitleUtilPriceVisable(int visibility) {
		this.utilPriceView.setVisibility(visibility);
	}
    
    public void setTvInputType(int type) {
        this.valueEdit.setInputType(type);
    }
    
    public void setTvValueEnabled(boolean isEnabled){
        this.valueEdit.setEnabled(isEnabled);
        
        if (isEnabled) {
			// Enabling also applies the common_gray_white_sharp background and a minimum width of
			// 60 dp. Disabling leaves both as they were.
			this.valueEdit.setBackground(context.getResources().getDrawable(
					R.drawable.common_gray_white_sharp));
			this.valueEdit.setMinWidth(DensityUtil.dip2px(context,60.0F));
		}
    }

    public void setTvValueMaxLength(int maxLen){
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLen)};  
        valueEdit.setFilters(filters);  

    }

    public void setValueFormate(DecimalFormat formate){
    	// Formats the stored value field, which can differ from the shown text after button
    	// clicks.
    	this.formatter = formate;
        valueEdit.setText(formate.format(value));
    }
}
