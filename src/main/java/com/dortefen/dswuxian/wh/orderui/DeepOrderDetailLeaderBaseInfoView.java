/*
 * Inflates a fixed order-detail layout into this LinearLayout, caches its child views once, and
 * then fills them from an order JSONObject in setData. setData reads fixed keys one after another
 * inside a single try block, so the first missing or mistyped key stops the fill and leaves the
 * remaining views as they were. Rows are shown or hidden by setting visibility either on a named
 * layout or on the parent of a text view. The dial button reads the phone number from the
 * displayed text at the moment it is clicked.
 */
package com.dortefen.dswuxian.wh.orderui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.lib.common.util.StringUtils;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.util.StringUtil;
import com.dortefen.dswuxian.wh.util.UrlUtils;
import com.dortefen.dswuxian.wh.util.WeekdayUtils;

import org.json.JSONObject;

public class DeepOrderDetailLeaderBaseInfoView extends LinearLayout {

    private TextView orderIdText;//订单编号
    private TextView addressText;//服务地址
    private TextView orderStateText;//订单状态
    private TextView orderTypeText;//订单类型
    private TextView serviceTimesText;//服务次数
    private TextView maintenanceTimeText;//服务时间
    private TextView cleanItemText;//保洁项目
    private TextView couponText;//代金券
    private TextView remarkText;//用户备注
    private TextView customerNameText;//客户姓名
    private LinearLayout evaluateTimeLayout;//评估时长布局
    private TextView periodText;//是否长期维护
    private TextView furnitureText;//是否带家具
    private TextView leaveMsgText;//用户留言
    private View leaveMsgContainer;//用户留言容器
    /**
     * Kept so the dial click listener can pass it to PhoneUtils.dialPhone.
     */
    Context context;
    private int orderType;//订单类型
    private LinearLayout customerNameLayout;//客户名称

    private LinearLayout furnitureLayout;//是否带家具
    private LinearLayout serviceTimesLayout;//服务次数

    TextView callText;//客户电话
    private ImageButton callButton;//一键拨号
    /**
     * Both constructors inflate the same layout with this view as parent and only then call
     * initViews, because findViewById searches the inflated children.
     */
    public DeepOrderDetailLeaderBaseInfoView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.order_deep_detail_info_view,this);
        initViews();
    }
    /**
     * Used when the view is declared in XML, and does the same setup as the one-argument
     * constructor.
     */
    public DeepOrderDetailLeaderBaseInfoView(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.order_deep_detail_info_view,this);
        initViews();
    }

    //初始化控件
    private void initViews() {
        // Each lookup expects the id to exist in the inflated layout. A missing id leaves the
        // field null, and the later setText in setData then throws into that method's catch.
        orderIdText = (TextView) findViewById(R.id.order_id);//订单编号
        orderStateText = (TextView) findViewById(R.id.order_state);//订单状态
        orderTypeText = (TextView) findViewById(R.id.order_detail_type);//订单类型
        maintenanceTimeText = (TextView) findViewById(R.id.maintenance_time);//服务时间
        addressText = (TextView) findViewById(R.id.tvAddress);//服务地址
        cleanItemText = (TextView) findViewById(R.id.tvCleanItem);//保洁项目
        couponText = (TextView) findViewById(R.id.order_detail_daijinquan);//代金券
        remarkText = (TextView) findViewById(R.id.order_detail_customer_remark);//客户备注
        customerNameText = (TextView) findViewById(R.id.order_detail_customer_name);//客户名称
        callText = (TextView) findViewById(R.id.user_call);//客户手机
        callButton = (ImageButton) findViewById(R.id.btnDetailCall);//一键拨号
        evaluateTimeLayout=(LinearLayout) findViewById(R.id.ly_deep_evaluate_service_time);//评估时长布局
        customerNameLayout=(LinearLayout) findViewById(R.id.ly_deep_order_customer_name);//客户名称布局
        periodText = (TextView) findViewById(R.id.tv_is_period);//是否长期维护
        serviceTimesLayout = (LinearLayout) findViewById(R.id.ll_service_times);
        serviceTimesText = (TextView) findViewById(R.id.tv_service_times);
        furnitureText=findViewById(R.id.tvIfHaveFurniture);//是否带家具
        furnitureLayout=findViewById(R.id.ll_is_have_furniture);//是否带家具布局
        leaveMsgText = (TextView) findViewById(R.id.tv_orderdetail_leaave_msg);//用户留言
        leaveMsgContainer = findViewById(R.id.order_detail_include_leave_msg);//用户留言容器
    }


    /**
     * Expects every key read below to be present. org.json getters throw JSONException on a
     * missing key, the catch at the end prints it, and every view after the failing line keeps its
     * previous content and visibility.
     */
    public void setData(JSONObject orderData) {
        try {
            orderIdText.setText(orderData.getString("orderid"));
            orderType=orderData.getInt("type");
            // When cateid is exactly "3301", the furniture row is hidden and kaiHuangBean is never
            // read. Otherwise kaiHuangBean must be an object holding hasFurniture, whose text is
            // shown as is.
            if (orderData.getString("cateid").equals("3301")){
                furnitureLayout.setVisibility(GONE);
            }else{
                furnitureLayout.setVisibility(VISIBLE);
                JSONObject kaiHuangBean=orderData.getJSONObject("kaiHuangBean");
                String hasFurniture = kaiHuangBean.getString("hasFurniture");
                furnitureText.setText(hasFurniture);
            }
            orderStateText.setText(orderData.getString("shopOrderStateStr"));
            orderTypeText.setText(orderData.getString("cateStr"));
            String executeTime = orderData.getString("executeTime");
            // An empty executeTime leaves the time view untouched. Otherwise dashes become
            // slashes, so yyyy-MM-dd text matches the yyyy/MM/dd pattern handed to WeekdayUtils.
            if (!TextUtils.isEmpty(executeTime)) {
                executeTime = executeTime.replace("-", "/");
                executeTime = WeekdayUtils.formatDateWithWeekday(executeTime, "yyyy/MM/dd");
                maintenanceTimeText.setText(executeTime);
            }
            // A cycle of 0 hides both the periodic marker and the service-count row. A cycle of 2
            // shows a fixed once-every-two-weeks label, and any other nonzero value derives a
            // weekly count from fuwushijian_qujian.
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
                    // The weekly count is one more than what UrlUtils.countOccurrences returns for
                    // ",", so a return of 2 gives 每周3次 (three times a week).
                    int serviceCount = UrlUtils.countOccurrences(fuwushijian_qujian, ",") + 1;
                    serviceTimesText.setText("每周" + serviceCount + "次");
                }
            }
            addressText.setText(orderData.getString("clientlocal"));
            // Only the empty case touches visibility: an empty remark hides the row holding
            // remarkText, while a non-empty one is written without re-showing that row.
            if(!StringUtil.isNullOrEmpty(orderData.getString("remark"))){
                remarkText.setText(orderData.getString("remark"));
            }else{
                ((View)remarkText.getParent()).setVisibility(View.GONE);
            }
            cleanItemText.setText(orderData.getString("sdorderStr"));
            callText.setText(orderData.getString("clienttele"));
            // A value of 1 hides the row holding the phone text and any other value shows it. The
            // number has already been written into callText before this check in both cases.
            int isClientteleAvailable = orderData.getInt("isClientteleAvailable");
            if(isClientteleAvailable==1){
                ((View)callText.getParent()).setVisibility(View.GONE);
            }else{
                ((View)callText.getParent()).setVisibility(View.VISIBLE);
            }
            // A non-empty name shows the view two levels above customerNameText, while an empty
            // name hides customerNameLayout directly.
            if(!StringUtil.isNullOrEmpty(orderData.getString("clientname"))){
                customerNameText.setText(orderData.getString("clientname"));
                ((View)customerNameText.getParent().getParent()).setVisibility(View.VISIBLE);
            }else{
                customerNameLayout.setVisibility(GONE);
            }
            addressText.setText(orderData.getString("clientlocal"));
            // Only a strictly positive coupon shows its row. The amount is printed from getDouble,
            // so 20 arrives as 20.0元.
            double couponPrice = orderData.getDouble("couponPrice");
            //代金券不为0的时候显示代金券金额
            if(couponPrice>0){
                ((View)couponText.getParent()).setVisibility(View.VISIBLE);
                couponText.setText(orderData.getDouble("couponPrice")+"元");
            }else{
                ((View)couponText.getParent()).setVisibility(View.GONE);
            }

            //实际工时
            String actWorkCost = orderData.getString("workcost");
            // An empty workcost hides the evaluated-hours row. Otherwise the text is shown with 小时
            // (hours) appended, so 3 becomes 3小时, and the text view is looked up here rather than
            // in initViews.
            if(StringUtils.isEmpty(actWorkCost)){
                evaluateTimeLayout.setVisibility(GONE);
            }else{
                evaluateTimeLayout.setVisibility(VISIBLE);
                TextView evaluateTimeText=(TextView)findViewById(R.id.order_detail_evaluate_service_time);
                evaluateTimeText.setText(orderData.getString("workcost")+"小时");
            }
            //一键拨号
            callButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String numberTxt = callText.getText().toString().trim();
                    PhoneUtils.dialPhone(context,numberTxt);
                }
            });

            // Both an empty specialContent and the literal text "null" hide the message container.
            // Any other text is shown inside it.
            if(TextUtils.isEmpty(orderData.getString("specialContent")) || "null".equals(orderData.getString("specialContent"))){
                leaveMsgContainer.setVisibility(GONE);
            }else{
                leaveMsgContainer.setVisibility(VISIBLE);
                leaveMsgText.setText(orderData.getString("specialContent"));
            }
        } catch (Exception e) {
            // Swallowing the exception keeps the view on screen with whatever was filled before
            // the failing key.
            e.printStackTrace();
        }
    }


}
