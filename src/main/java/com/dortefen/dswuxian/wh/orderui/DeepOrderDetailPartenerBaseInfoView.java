/*
 * Fills an order's base details from a JSONObject: it inflates its layout, caches the child views,
 * and writes them in setData. The fields and rules follow the leader base view for id, furniture,
 * state, type, time, service cycle, remark, cleaning items, address, coupon and work hours. It has
 * no customer name, phone, dial button or user message. All reads share one try block, so the
 * first missing key stops the fill and later views keep their previous state.
 */
package com.dortefen.dswuxian.wh.orderui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.lib.common.util.StringUtils;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.util.StringUtil;
import com.dortefen.dswuxian.wh.util.UrlUtils;
import com.dortefen.dswuxian.wh.util.WeekdayUtils;

import org.json.JSONObject;

public class DeepOrderDetailPartenerBaseInfoView extends LinearLayout {

    private TextView orderIdText;
    private TextView orderStateText;
    private TextView orderTypeText;
    private TextView maintenanceTimeText;
    private TextView cleanItemText;
    private TextView addressText;
    private TextView couponText;
    private TextView remarkText;
    private LinearLayout evaluateTimeLayout;
    private LinearLayout serviceTimesLayout;

    private LinearLayout furnitureLayout;
    private TextView periodText;
    private TextView furnitureText;
    private TextView serviceTimesText;
    private Context context;
    private int orderType;


    /**
     * Both constructors inflate the layout with this view as parent before initViews, since the
     * lookups search the inflated children.
     */
    public DeepOrderDetailPartenerBaseInfoView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.order_deep_partener_detail_info_view, this);
        initViews();
    }

    public DeepOrderDetailPartenerBaseInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.order_deep_partener_detail_info_view, this);
        initViews();
    }

    //初始化控件
    private void initViews() {

        orderStateText = (TextView) findViewById(R.id.order_state);//订单状态
        orderTypeText = (TextView) findViewById(R.id.order_detail_type);//订单类型
        maintenanceTimeText = (TextView) findViewById(R.id.maintenance_time);//服务时间
        remarkText = (TextView) findViewById(R.id.tvOrderRemark);//客户备注
        addressText = (TextView) findViewById(R.id.tvAddress);//服务地址
        cleanItemText = (TextView) findViewById(R.id.tvCleanItem);//保洁项目
        couponText = (TextView) findViewById(R.id.order_detail_daijinquan);//代金券
        evaluateTimeLayout = (LinearLayout) findViewById(R.id.ly_deep_evaluate_service_time);//评估时长布局
        periodText = (TextView) findViewById(R.id.tv_is_period);
        serviceTimesLayout = (LinearLayout) findViewById(R.id.ll_service_times);
        serviceTimesText = (TextView) findViewById(R.id.tv_service_times);
        furnitureText = findViewById(R.id.tvIfHaveFurniture);//是否带家具
        furnitureLayout = findViewById(R.id.ll_is_have_furniture);//是否带家具布局
        // The lookup order in this method does not matter, because setData can only run after the
        // constructor has finished.
        orderIdText = (TextView) findViewById(R.id.order_id);
    }


    public void setData(JSONObject orderData) {
        try {
            // Keys are read in this order: orderid, then cateid, then possibly kaiHuangBean, then
            // type. A failure on any of them stops the fill before state, type text and time are
            // set.
            orderIdText.setText(orderData.getString("orderid"));
            // When cateid is exactly "3301", the furniture row is hidden and kaiHuangBean is not
            // read. Otherwise kaiHuangBean must be an object with a hasFurniture entry.
            if (orderData.getString("cateid").equals("3301")) {
                furnitureLayout.setVisibility(GONE);
            } else {
                furnitureLayout.setVisibility(VISIBLE);
                JSONObject kaiHuangBean = orderData.getJSONObject("kaiHuangBean");
                String hasFurniture = kaiHuangBean.getString("hasFurniture");
                furnitureText.setText(hasFurniture);
            }
            orderType = orderData.getInt("type");
            orderStateText.setText(orderData.getString("shopOrderStateStr"));
            orderTypeText.setText(orderData.getString("cateStr"));

            String executeTime = orderData.getString("executeTime");
            // An empty executeTime leaves the time view untouched. Otherwise dashes become slashes
            // so yyyy-MM-dd text fits the yyyy/MM/dd pattern given to WeekdayUtils.
            if (!TextUtils.isEmpty(executeTime)) {
                executeTime = executeTime.replace("-", "/");
                executeTime = WeekdayUtils.formatDateWithWeekday(executeTime, "yyyy/MM/dd");
                maintenanceTimeText.setText(executeTime);
            }
            // A cycle of 0 hides the periodic marker and the count row. A cycle of 2 shows a fixed
            // once-every-two-weeks label, and any other nonzero value derives a weekly count.
            int batchServiceCycle = orderData.getInt("batchOrderServiceCycle");
            if (batchServiceCycle == 0) {
                periodText.setVisibility(GONE);
                serviceTimesLayout.setVisibility(GONE);
            } else {
                periodText.setVisibility(VISIBLE);
                serviceTimesLayout.setVisibility(VISIBLE);
                if (batchServiceCycle == 2) {
                    serviceTimesText.setText("每2周1次");
                } else {
                    String fuwushijian_qujian = orderData.getString("fuwushijian_qujian");
                    // The count is one more than the value UrlUtils.countOccurrences returns for
                    // ",", so a return of 2 yields 每周3次 (three times a week).
                    int serviceCount = UrlUtils.countOccurrences(fuwushijian_qujian, ",") + 1;
                    serviceTimesText.setText("每周" + serviceCount + "次");
                }
            }
            // An empty remark hides its parent row, but a non-empty remark is written without
            // setting that row back to visible.
            if (!StringUtil.isNullOrEmpty(orderData.getString("remark"))) {
                remarkText.setText(orderData.getString("remark"));
            } else {
                ((View) remarkText.getParent()).setVisibility(View.GONE);
            }
            cleanItemText.setText(orderData.getString("sdorderStr"));
            addressText.setText(orderData.getString("clientlocal"));

            //如果代金券不为0的时候显示代金券使用金额
            double couponPrice = orderData.getDouble("couponPrice");
            // Only a strictly positive coupon shows its row, printed as a double, so 15 appears as
            // 15.0元.
            if (couponPrice > 0) {
                ((View) couponText.getParent()).setVisibility(View.VISIBLE);
                couponText.setText(orderData.getDouble("couponPrice") + "元");
            } else {
                ((View) couponText.getParent()).setVisibility(View.GONE);
            }

            //实际工时
            String actWorkCost = orderData.getString("workcost");
            // An empty workcost hides the hours row. Otherwise the raw text gets 小时 appended, and
            // the text view is found here rather than in initViews.
            if (StringUtils.isEmpty(actWorkCost)) {
                evaluateTimeLayout.setVisibility(GONE);
            } else {
                evaluateTimeLayout.setVisibility(VISIBLE);
                TextView evaluateTimeText = (TextView) findViewById(R.id.order_detail_evaluate_service_time);
                evaluateTimeText.setText(orderData.getString("workcost") + "小时");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
