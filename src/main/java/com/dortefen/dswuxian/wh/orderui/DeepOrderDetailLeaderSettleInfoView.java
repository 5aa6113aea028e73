/*
 * Fills the settlement section of an order from a JSONObject: first the order-level amounts, then,
 * when settlementOrderDto has content, the per-person amounts from that nested object. Each amount
 * row shows only when its value is strictly positive; otherwise its parent is set to GONE. Every
 * row except the order-level coupon row is only ever hidden here, never set back to VISIBLE, so on
 * repeated calls those rows can only move toward hidden. All reads share one try block, so a
 * missing or non-numeric value stops the fill at that point.
 */
package com.dortefen.dswuxian.wh.orderui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.util.StringUtil;

import org.json.JSONObject;

public class DeepOrderDetailLeaderSettleInfoView extends LinearLayout {

    private TextView totalPriceText;
    private TextView offlinePriceText;
    private TextView onlinePayText;
    private TextView couponPriceText;

    private TextView totalPricePersonText;
    private TextView offlinePricePersonText;
    private TextView onlinePayPersonText;
    private TextView couponPersonText;

    private Context context;


    /**
     * Both constructors inflate the settlement layout into this view before initViews looks up its
     * children.
     */
    public DeepOrderDetailLeaderSettleInfoView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.order_deep_detail_settle_view,this);
        initViews();
    }
    public DeepOrderDetailLeaderSettleInfoView(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.order_deep_detail_settle_view,this);
        initViews();
    }

    //初始化控件
    private void initViews() {
        totalPriceText = (TextView) findViewById(R.id.order_detail_total_price);//订单总价
        offlinePriceText = (TextView) findViewById(R.id.order_detail_offline_price);//线下支付
        onlinePayText = (TextView) findViewById(R.id.order_detail_onlinepayofclient);//线上支付
        couponPriceText = (TextView) findViewById(R.id.order_detail_daijinquan2);//代金券钱数

        totalPricePersonText = (TextView) findViewById(R.id.order_detail_total_price_person);//订单总价（个人）
        offlinePricePersonText = (TextView) findViewById(R.id.order_detail_offline_price_person);//线下支付（个人）
        onlinePayPersonText = (TextView) findViewById(R.id.order_detail_onlinepayofclient_person);//线上支付（个人）
        couponPersonText = (TextView) findViewById(R.id.order_detail_daijinquan_person);//代金券抵扣（个人）

    }



    public void setData(JSONObject orderData) {
        try {
            //判断订单总价是否含有数据
            if(orderData.has("price") && orderData.getDouble("price")>0){
                totalPriceText.setText(orderData.getString("price") + "元");
            }else{
                ((View) totalPriceText.getParent()).setVisibility(View.GONE);
            }
            //判断线下支付
            if(orderData.has("moneypay") && orderData.getDouble("moneypay")>0){
                offlinePriceText.setText(orderData.getString("moneypay") + "元");
            }else{
                ((View) offlinePriceText.getParent()).setVisibility(View.GONE);
            }
            // Unlike price and moneypay, onlinepay is read without has(), so a missing key ends
            // setData here, before any coupon or per-person row is filled.
            double onLinePay=orderData.getDouble("onlinepay");
            //判断线上支付
            if(onLinePay>0) {
                // When balancepay exactly equals price as doubles, the balance amount is shown in
                // Java's double format, e.g. 200 becomes 200.0元. Otherwise the onlinepayofclient
                // text is shown as given.
                if (orderData.getDouble("balancepay") == orderData.getDouble("price")) {
                    onlinePayText.setText(orderData.getDouble("balancepay") + "元");
                } else {
                    onlinePayText.setText(orderData.getString("onlinepayofclient") + "元");
                }
            }else{
                ((View)onlinePayText.getParent()).setVisibility(View.GONE);
            }

            //如果代金券不为0的时候显示代金券使用金额
            double couponPrice = orderData.getDouble("couponPrice");
            // The coupon row is the only one here switched both ways, so a later positive coupon
            // re-shows it.
            if(couponPrice>0){
                ((View)couponPriceText.getParent()).setVisibility(View.VISIBLE);
                couponPriceText.setText(orderData.getDouble("couponPrice")+"元");
            }else{
                ((View)couponPriceText.getParent()).setVisibility(View.GONE);
            }

            //获取个人结算的数据
            String settlementOrderstr = orderData.getString("settlementOrderDto");
            // The nested value is first read as a string only to test it for emptiness. When it is
            // empty, the whole person block two levels up is hidden; otherwise the same key is
            // read again as a JSONObject, which throws if the value is not an object.
            if (StringUtil.isNullOrEmpty(settlementOrderstr)) {
                ((View) totalPricePersonText.getParent().getParent()).setVisibility(View.GONE);
            } else {
                JSONObject settlementOrder = orderData.getJSONObject("settlementOrderDto");
                //判断订单总价
                if(settlementOrder.has("total") && settlementOrder.getDouble("total")>0){
                    totalPricePersonText.setText(settlementOrder.getString("total") + "元");
                }else{
                    ((View)totalPricePersonText.getParent()).setVisibility(View.GONE);
                }
                //判断线下支付
                if(settlementOrder.has("money") && settlementOrder.getDouble("money")>0){
                    offlinePricePersonText.setText(settlementOrder.getString("money") + "元");
                }else{
                    ((View)offlinePricePersonText.getParent()).setVisibility(View.GONE);
                }

                //判断线上支付
                if(settlementOrder.has("acttotal") && settlementOrder.getDouble("acttotal")>0){
                    onlinePayPersonText.setText(settlementOrder.getDouble("acttotal") + "元");
                }else{
                    ((View)onlinePayPersonText.getParent()).setVisibility(View.GONE);
                }

                //判断代金券
                if(settlementOrder.has("bonus") && settlementOrder.getDouble("bonus")>0){
                    couponPersonText.setText(settlementOrder.getDouble("bonus") + "元");
                }else{
                    ((View)couponPersonText.getParent()).setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
