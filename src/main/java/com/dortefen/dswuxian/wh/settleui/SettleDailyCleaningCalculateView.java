/*
 * Lets the user adjust a daily cleaning order before settlement and keeps its service total in
 * step. setData copies the server's dailyCleanBean object into the shared OrderBean, fills the fee
 * rows and calls refresh. Each control writes its new value into that bean and also calls refresh.
 * refresh pushes the bean's values and limits back into the two steppers, recomputes servicetotal
 * and asks the owning SettleAccountsActivity to redraw. The OrderBean and the activity are set
 * only by the two-argument constructor, since the attribute constructor leaves both null.
 */
package com.dortefen.dswuxian.wh.settleui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.activity.SettleAccountsActivity;
import com.dortefen.dswuxian.wh.entities.CpxBean;
import com.dortefen.dswuxian.wh.entities.DailyCleanBean;
import com.dortefen.dswuxian.wh.entities.OrderBean;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class SettleDailyCleaningCalculateView extends SettleBaseCalulateView {
    private TextView cleanerFeeText;
    private SettleCommonCalculateView workHoursView;
    private TextView batchOrderStr, batchOrderValue, ptddfValue, diaodufeeValue;
    private SettleCommonCalculateView cpxCountView;
    private SettleAccountsActivity activity;
    private OrderBean orderBean;
    private CheckBox cleanerCheckBox;
    /**
     * Raw dailyCleanBean JSON kept by setData. getCleanPrice reads cleanerprice from it, so it
     * must be set before refresh runs.
     */
    private JSONObject dailyCleanJson;
    public SettleDailyCleaningCalculateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.settle_daily_cleaning_calculate_view,this);
        initViews();
    }

    public SettleDailyCleaningCalculateView(Context context, OrderBean orderBean) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.settle_daily_cleaning_calculate_view,this);
        // The context must be a SettleAccountsActivity, or this cast throws; refresh reports back
        // to it.
        activity = (SettleAccountsActivity) context;
        this.orderBean=orderBean;
        initViews();
    }

    /**
     * Used for the promotion case. It multiplies hours by the given hourly price, rounds to two
     * decimals by formatting and parsing, then adds the cleaner, shoe-cleaning, zhdingfee and
     * dispatch fees. Example: 3 hours at 40 gives 120, a cleaner at 10 per hour adds 30, 2 pairs
     * at 5 add 10, and a dispatch fee of 5 makes 165.
     */
    private float calculatePrice(float price) throws Exception{
        DecimalFormat df=new DecimalFormat("0.00");
        float total=df.parse(df.format(orderBean.getDailyCleanBean().getWorkcost() * price)).floatValue() + getCleanPrice() + getCpxPrice() + orderBean.getDailyCleanBean().getZhdingfee() + (float) orderBean.getDailyCleanBean().getDispatchFee();
        return total;
    }
    private void initViews() {
        batchOrderStr = (TextView) findViewById(R.id.settle_accounts_batchorder_str);
        batchOrderValue = (TextView) findViewById(R.id.settle_accounts_batchorder_value);
        ptddfValue = (TextView) findViewById(R.id.settle_accounts_ptddf_value);
        diaodufeeValue = (TextView) findViewById(R.id.settle_accounts_diaodufee_value);
        cleanerFeeText =(TextView) findViewById(R.id.settle_accounts_is_provide_cleanser_tv2);
        workHoursView = (SettleCommonCalculateView) findViewById(R.id.settle_daily_common_calculate_view);
        // Service hours show one decimal and move in steps of half an hour.
        workHoursView.setValueFormate(new DecimalFormat("#0.0"));
        workHoursView.setOffset(0.5);
        workHoursView.setListener(new SettleCommonCalculateView.ValueChangeListener() {
            @Override
            public void onValueChanged(float value) {
                // The chosen hours are written into the bean first, because refresh reads
                // everything from the bean.
                orderBean.getDailyCleanBean().setWorkcost(value);
                try{
                    refresh();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        workHoursView.setTitleName("选择服务时长");
        workHoursView.setTitleUtilPriceVisable(View.GONE);

        cleanerCheckBox = (CheckBox) findViewById(R.id.settle_accounts_is_provide_cleanser);
        cleanerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {

                    // The bean stores the checkbox as 1 or 0, which is what getCleanPrice tests.
                    orderBean.getDailyCleanBean().setHasCleaner(isChecked ? 1 : 0);
                    refresh();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        cpxCountView = (SettleCommonCalculateView) findViewById(R.id.settle_daily_common_calculate_view2);
        // Pair counts are whole numbers stepped by one, and the float from the stepper is
        // truncated to int.
        cpxCountView.setValueFormate(new DecimalFormat("#0"));
        cpxCountView.setOffset(1.0);
        cpxCountView.setListener(new SettleCommonCalculateView.ValueChangeListener() {
            @Override
            public void onValueChanged(float value) {
             //从界面到界面内部数据更新
                orderBean.getDailyCleanBean().getCpxBean().setCpxcount((int) value);
                try{
                    refresh();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        cpxCountView.setTitleName("擦鞋双数");
        cpxCountView.setTitleUtilPriceVisable(View.VISIBLE);
    }

    /**
     * 从我们的bean 来 更新界面
     */
    public void refresh() throws Exception{
        // Sets the value, then the lower and upper limits, of each stepper from the bean, so the
        // controls reflect the bean's current state.
        workHoursView.setInitValue(orderBean.getDailyCleanBean().getWorkcost());
        workHoursView.setMinVaule(orderBean.getDailyCleanBean().getLimithours());
        workHoursView.setMaxValue(orderBean.getDailyCleanBean().getMaxlimithours());

        cpxCountView.setInitValue(orderBean.getDailyCleanBean().getCpxBean().getCpxcount());
        cpxCountView.setMinVaule(orderBean.getDailyCleanBean().getCpxBean().getMincount());
        cpxCountView.setMaxValue(orderBean.getDailyCleanBean().getCpxBean().getMaxcount());
        // In the promotion case, the service total uses the promotion unit price and
        // oldtotalamount uses the bean's regular unit price, both through calculatePrice.
        if (orderBean.isActivity58()) {
            float price = orderBean.getActivityUtilprice();
            orderBean.setServicetotal(calculatePrice(price));
            float oldPrice = orderBean.getDailyCleanBean().getUnitprice();
            orderBean.setOldtotalamount(calculatePrice(oldPrice));
        }else {
            float workHoursPrice = 0;
            try {
                float hours = orderBean.getDailyCleanBean().getWorkcost();
                // Otherwise the hourly part is looked up in ladderprices by the exact hours value.
                // Hours with no entry, such as 3.5 when only 3.0 and 4.0 are listed, add 0, and a
                // failing lookup is logged and also counts as 0.
                if (orderBean.getLadderprices().containsKey(hours))
                    workHoursPrice = orderBean.getLadderprices().get(hours);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The extra fees are added the same way as in calculatePrice, but here nothing is
            // rounded.
            float total = workHoursPrice + getCleanPrice() + getCpxPrice()
                    +  orderBean.getDailyCleanBean().getZhdingfee()+ (float) orderBean.getDailyCleanBean().getDispatchFee();
            orderBean.setServicetotal(total);
        }
        // The activity redraws its service info from the updated bean, so this call must come
        // after setServicetotal.
        activity.fillServiceInfo();
    }

    public float getCleanPrice() throws Exception{
        float cleanPrice = 0.0f;
        if (orderBean.getDailyCleanBean().getHasCleaner()==1) {
            // The cleaner price is per hour, so it scales with the chosen hours: 2.5 hours at 10
            // gives 25.
            cleanPrice = (float) (dailyCleanJson.getDouble("cleanerprice") * orderBean.getDailyCleanBean().getWorkcost());
        }
        return cleanPrice;
    }
    public float getCpxPrice() throws Exception{
        // This is counted even when cpxflag hides the stepper, as long as cpxcount is nonzero.
        float cpxPrice=(float)(orderBean.getDailyCleanBean().getCpxBean().getCpxcount()*orderBean.getDailyCleanBean().getCpxBean().getCpxprice());
        return cpxPrice;
    }
    @Override
    public boolean checkValid() {
        // No input here is ever rejected.
        return true;
    }

    @Override
    public void setData(JSONObject json) {
        try{
            // getJSONObject throws when the key is missing, and the catch then leaves the bean and
            // the rows unchanged.
            dailyCleanJson = json.getJSONObject("dailyCleanBean");
            orderBean.setDailyCleanBean(new Gson().fromJson(dailyCleanJson.toString(), DailyCleanBean.class));
            cleanerFeeText.setText("（"+dailyCleanJson.getDouble("cleanerprice")+"元/小时）");
            orderBean.getDailyCleanBean().setMaxlimithours((float) dailyCleanJson.getDouble("maxlimithours"));//小时范围
            orderBean.getDailyCleanBean().setLimithours((float) dailyCleanJson.getDouble("limithours"));
            orderBean.getDailyCleanBean().setMaxlimithours((float) dailyCleanJson.getDouble("maxlimithours"));
            // If this changes the checked state, the listener runs, writes hasCleaner back and
            // calls refresh. Any exception there is caught inside the listener, so setData carries
            // on.
            cleanerCheckBox.setChecked(orderBean.getDailyCleanBean().getHasCleaner()==1);
            orderBean.getDailyCleanBean().setWorkcost((float) dailyCleanJson.getDouble("workcost"));
            if (orderBean.getDailyCleanBean().getCpxflag() == 0) {
                cpxCountView.setVisibility(GONE);
            }
            // cpxBean is mapped separately and replaces whatever the first Gson pass put on the
            // bean.
            CpxBean cpxBean = new Gson().fromJson(dailyCleanJson.getJSONObject("cpxBean").toString(), CpxBean.class);
            orderBean.getDailyCleanBean().setCpxBean(cpxBean);
            cpxCountView.setUtilPrice(cpxBean.getCpxprice(), "元/双");
            cpxCountView.setMaxValue(cpxBean.getMaxcount());
            // Each fee row is hidden when its value or show flag is zero; otherwise its text is
            // built here, with a leading + for this fee.
            if (orderBean.getDailyCleanBean().getZhdingfee()==0){
                ((View) batchOrderValue.getParent()).setVisibility(View.GONE);
            }else{
                batchOrderValue.setText(new StringBuffer("+").append(orderBean.getDailyCleanBean().getZhdingfee()).append("元"));
            }
            if (orderBean.getDailyCleanBean().getPtddfisshow()==0){
                ((View) ptddfValue.getParent()).setVisibility(View.GONE);
            }else{
                ptddfValue.setText(new StringBuffer("").append(orderBean.getDailyCleanBean().getPtddf()).append("元/小时"));
            }
            if (orderBean.getDailyCleanBean().getDispatchFee()>0) {

                // The pattern 0.00# keeps at least two and at most three decimals: 5 shows 5.00
                // and 5.125 shows 5.125.
                diaodufeeValue.setText(Html.fromHtml("<font color='#e63636'>" + new DecimalFormat("0.00#").format(orderBean.getDailyCleanBean().getDispatchFee()) + "</font>" + "元"));
            }else{
                (( View) diaodufeeValue.getParent()).setVisibility(GONE);
            }
            // Runs last so that the steppers and the total see every value set above.
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
