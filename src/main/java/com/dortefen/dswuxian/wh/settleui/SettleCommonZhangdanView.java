/*
 * Shows the bill summary of a settled order: service total, voucher, promotion, merchant discount,
 * online prepayment and amount due. initViews inflates the layout, and every constructor calls it.
 * setData then writes each amount as red text followed by 元 and hides the rows whose amounts are
 * zero or not to be shown. A single failing read in setData stops every row after it.
 */
package com.dortefen.dswuxian.wh.settleui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dortefen.lib.common.util.StringUtils;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.entities.AccountBean;

import org.json.JSONObject;

public class SettleCommonZhangdanView extends LinearLayout{
    /**
     * Kept from the constructor because initViews inflates the layout with it.
     */
    private Context context;
    private TextView serviceTotal;
    private TextView couponPrice; // 代金券价格

    private TextView privilegeStr; // 优惠活动名称
    private TextView privilegePrice; // 优惠活动价格
    private TextView extTitle; // 商家优惠名称
    private TextView discountPrice; // 商家优惠价格

    private TextView preOnlinePay; // 在线支付
    private TextView payCount; // 应付总额
    public SettleCommonZhangdanView(Context context) {
        super(context);
        this.context=context;
        initViews();
    }

    public SettleCommonZhangdanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews();
    }


    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.settle_common_zhangdan, this);
        serviceTotal=(TextView) findViewById(R.id.settle_common_zhangdan_servicetotal);
        couponPrice=(TextView)findViewById(R.id.settle_common_zhangdan_couponPrice);
        privilegeStr=(TextView)findViewById(R.id.settle_common_zhangdan_privilegestr);
        privilegePrice=(TextView)findViewById(R.id.settle_common_zhangdan_privilegeprice);
        extTitle=(TextView)findViewById(R.id.settle_common_zhangdan_exttitle);
        discountPrice=(TextView)findViewById(R.id.settle_common_zhangdan_discountprice);
        preOnlinePay=(TextView)findViewById(R.id.settle_common_zhangdan_preonlinepay);
        payCount=(TextView)findViewById(R.id.settle_common_zhangdan_paycount);

    }

    public void setData(JSONObject obj) {
        try {
            // Amounts go through Html.fromHtml so that only the number is red. For a servicetotal
            // of "120.00" the row reads 120.00元, with 120.00 in red.
            serviceTotal.setText(Html.fromHtml("<font color='#e63636'>" + obj.getString("servicetotal") + "</font>" + "元"));
            // 代金券
            couponPrice.setText(Html
                    .fromHtml("<font color='#e63636'>" + "- " + obj.getString("couponPrice") + "</font>" + "元"));

            // The accountBean sub-object is turned back into a string and mapped onto AccountBean
            // by Gson. getJSONObject throws if the key is absent, which ends setData before any
            // promotion row is touched.
            AccountBean privilege = new Gson().fromJson(obj.getJSONObject("accountBean").toString(),
                    AccountBean.class);
            // The promotion row is shown only when both flags equal 1; otherwise its parent, which
            // must be a RelativeLayout, is hidden. An empty promotion name keeps the layout's
            // label text.
            if (privilege != null && privilege.getHasprivilege() == 1 && privilege.getShowprivilege() == 1) {
                // 显示优惠明细
                if (!StringUtils.isEmpty(privilege.getPrivilegestr()))
                    privilegeStr.setText(privilege.getPrivilegestr().toString());
                privilegePrice.setText(Html.fromHtml(
                        "<font color='#e63636'>" + "- " + privilege.getPrivilegeprice() + "</font>" + "元"));
            } else {
                ((RelativeLayout) privilegePrice.getParent()).setVisibility(View.GONE);
            }

            // Any nonzero discount shows the merchant row, without the minus sign the other
            // deductions carry; zero hides the row.
            if (privilege.getDiscountprice() != 0) {
                // 显示商家优惠明细
                if (!StringUtils.isEmpty(privilege.getExttitle()))
                    extTitle.setText(privilege.getExttitle());
                discountPrice.setText(Html
                        .fromHtml("<font color='#e63636'>" + privilege.getDiscountprice() + "</font>" + "元"));
            } else {
                ((RelativeLayout) discountPrice.getParent()).setVisibility(View.GONE);
            }

            // preonlinepay is compared as a number but displayed as the server's string, so either
            // 0 or 0.0 hides the row.
            if (obj.getDouble("preonlinepay") != 0.0) {
                preOnlinePay.setText(Html
                        .fromHtml("<font color='#e63636'>" + "- " + obj.getString("preonlinepay") + "</font>" + "元"));
            } else {
                ((RelativeLayout) preOnlinePay.getParent()).setVisibility(View.GONE);
            }
            payCount.setText(Html.fromHtml("<font color='#e63636'>" + obj.getString("paycount") + "</font>" + "元"));
            // The has check lets orders without this key keep the view visible; a value of 1 hides
            // the whole bill.
            if (obj.has("isHideSettleInfo") && obj.getInt("isHideSettleInfo") == 1) {
                setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
