/*
 * Turns an order's JSON into display rows: each method builds NameValue label and value pairs and
 * appends them to the caller's list in a fixed order. addCategoryItems picks one nested bean by
 * the scateid field, or by cateid when no scateid matches, and adds item counts or service details
 * from it. addPriceSummary adds the money lines, ending with the amount to pay. Values are copied
 * from the JSON as strings or formatted numbers, and no totals are computed here. A missing key,
 * or a non-numeric value read with getDouble, makes org.json throw, and both methods pass that to
 * the caller.
 */
package com.dortefen.dswuxian.wh.loading;

import com.google.gson.Gson;
import com.dortefen.lib.common.util.StringUtils;
import com.dortefen.dswuxian.wh.entities.AccountBean;
import com.dortefen.dswuxian.wh.entities.NameValue;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public final class OrderPriceParser
{
  /**
   * Adds nothing when neither id matches a known value. A count row is added only when its count
   * string is not "0". For example, a fridgeBean with dscount "2", skcount "0" and dkcount "1"
   * adds two rows, each flagged isTai.
   */
  public static void addCategoryItems(JSONObject json, ArrayList<NameValue> nameValues)
    throws Exception
  {
    NameValue nameValue;
    new StringBuilder("praseJson~~~").append(json);
    // Each scateid branch replaces json with its nested bean, so later reads in that branch come
    // from the bean and not from the order.
    if (json.getString("scateid").equals("32741"))
    {
      json = json.getJSONObject("fridgeBean");
      if (!json.getString("dscount").equals("0"))
      {
        nameValue = new NameValue();
        nameValue.name = "单/双门";
        nameValue.value = json.getString("dscount");
        nameValue.isTai = true;
        nameValues.add(nameValue);
      }
      if (!json.getString("skcount").equals("0"))
      {
        nameValue = new NameValue();
        nameValue.name = "三开门";
        nameValue.value = json.getString("skcount");
        nameValue.isTai = true;
        nameValues.add(nameValue);
      }
      if (!json.getString("dkcount").equals("0"))
      {
        nameValue = new NameValue();
        nameValue.name = "对开门";
        nameValue.value = json.getString("dkcount");
        nameValue.isTai = true;
        nameValues.add(nameValue);
      }
    }
    else
    {
      if (json.getString("scateid").equals("32743"))
      {
        json = json.getJSONObject("microwaveBean");
        if (!json.getString("wcount").equals("0"))
        {
          nameValue = new NameValue();
          nameValue.name = "微波炉";
          nameValue.value = json.getString("wcount");
          nameValue.isTai = true;
          nameValues.add(nameValue);
        }
        if (!json.getString("kxcount").equals("0"))
        {
          nameValue = new NameValue();
          nameValue.name = "烤箱";
          nameValue.value = json.getString("kxcount");
          nameValue.isTai = true;
          nameValues.add(nameValue);
        }
      }
      else if (json.getString("scateid").equals("32742"))
      {
        json = json.getJSONObject("airconditionBean");
        if (!json.getString("guicount").equals("0"))
        {
          nameValue = new NameValue();
          nameValue.name = "柜式";
          nameValue.value = json.getString("guicount");
          nameValue.isTai = true;
          nameValues.add(nameValue);
        }
        if (!json.getString("guacount").equals("0"))
        {
          nameValue = new NameValue();
          nameValue.name = "挂式";
          nameValue.value = json.getString("guacount");
          nameValue.isTai = true;
          nameValues.add(nameValue);
        }
      }
      else if (json.getString("scateid").equals("4102"))
      {
        json = json.getJSONObject("washingMachineBean");
        if (!json.getString("blcount").equals("0"))
        {
          nameValue = new NameValue();
          nameValue.name = "波轮";
          nameValue.value = json.getString("blcount");
          nameValue.isTai = true;
          nameValues.add(nameValue);
        }
        if (!json.getString("gtcount").equals("0"))
        {
          nameValue = new NameValue();
          nameValue.name = "滚筒";
          nameValue.value = json.getString("gtcount");
          nameValue.isTai = true;
          nameValues.add(nameValue);
        }
      }
      else if (json.getString("scateid").equals("4101"))
      {
        json = json.getJSONObject("lampblackMachineBean");
        if (!json.getString("zhshicount").equals("0"))
        {
          nameValue = new NameValue();
          nameValue.name = "中式";
          nameValue.value = json.getString("zhshicount");
          nameValue.isTai = true;
          nameValues.add(nameValue);
        }
        if (!json.getString("cxshicount").equals("0"))
        {
          nameValue = new NameValue();
          nameValue.name = "侧吸式";
          nameValue.value = json.getString("cxshicount");
          nameValue.isTai = true;
          nameValues.add(nameValue);
        }
        if (!json.getString("oshicount").equals("0"))
        {
          nameValue = new NameValue();
          nameValue.name = "欧式";
          nameValue.value = json.getString("oshicount");
          nameValue.isTai = true;
          nameValues.add(nameValue);
        }
      }
      else if (json.getString("cateid").equals("3252"))
      {
        json = json.getJSONObject("dailyCleanBean");
        // This branch always adds the duration and cleaner rows first; fee rows follow only for
        // nonzero amounts.
        nameValue = new NameValue();
        nameValue.name = "服务时长";
        nameValue.value = json.getString("workcost");
        nameValue.isXiaoshi = true;
        nameValues.add(nameValue);
        nameValue = new NameValue();
        nameValue.name = "自带清洁剂";
        nameValue.value = json.getString("hasCleaner");
        nameValue.isBoolean = true;
        nameValues.add(nameValue);
        // The point-fee row needs both zhdingfee and the nested pointfeeBean money to be nonzero.
        // Its label is the bean's title and its value gets a plus sign, so money "15" gives "+15".
        if (json.getDouble("zhdingfee") != 0.0D)
        {
          JSONObject pointfeeJson = json.getJSONObject("pointfeeBean");
          if (pointfeeJson.getDouble("money") != 0.0D)
          {
            nameValue = new NameValue();
            nameValue.name = pointfeeJson.getString("title");
            nameValue.value = ("+" + pointfeeJson.getString("money"));
            nameValues.add(nameValue);
          }
        }
        if (json.getDouble("ptddf") != 0.0D)
        {
          nameValue = new NameValue();
          nameValue.name = "平台调度费(用户支付)";
          // Pattern 0.0# keeps one or two decimals: 3 gives "3.0", 2.5 gives "2.5" and 2.456 gives
          // "2.46".
          nameValue.value = new DecimalFormat("0.0#").format(json.getDouble("ptddf"));
          nameValue.isYuanPreXiaoshi = true;
          nameValues.add(nameValue);
        }
        if (json.getDouble("dispatchFee") != 0.0D)
        {
          nameValue = new NameValue();
          nameValue.name = "调度费";
          // Pattern 0.00# keeps two or three decimals: 5 gives "5.00" and 1.5 gives "1.50".
          nameValue.value = new DecimalFormat("0.00#").format(json.getDouble("dispatchFee"));
          nameValues.add(nameValue);
        }
      }
      else if (json.getString("cateid").equals("5302"))
      {
        json = json.getJSONObject("luxuriousCleaningBean");
        nameValue = new NameValue();
        nameValue.name = "服务时长";
        nameValue.value = json.getString("limithours");
        nameValue.isXiaoshi = true;
        nameValues.add(nameValue);
      }
    }
  }

  /**
   * Rows come in this order: service total, coupon, optional member privilege, optional discount
   * total, optional online prepayment, and last the amount to pay. Coupon and prepayment values
   * are the JSON strings with a minus sign in front, so couponPrice "10" becomes "-10".
   */
  public static void addPriceSummary(JSONObject json, ArrayList<NameValue> nameValues)
    throws Exception
  {
    NameValue nameValue = new NameValue();
    nameValue.name = "服务总额";
    nameValue.value = json.getString("servicetotal");
    nameValues.add(nameValue);
    nameValue = new NameValue();
    nameValue.name = "优惠券";
    nameValue.value = ("-" + json.getString("couponPrice"));
    nameValues.add(nameValue);
    // The nested accountBean object is serialized back to text and mapped by Gson onto
    // AccountBean; a missing accountBean key throws before this point.
    AccountBean accountBean = new Gson().fromJson(json.getJSONObject("accountBean").toString(), AccountBean.class);
    // The privilege row needs both hasprivilege and showprivilege to equal 1. When privilegestr is
    // non-empty, the label gains ": " and the text itself goes to nameAdditional, not into name.
    if ((accountBean != null) && (accountBean.getHasprivilege() == 1) && (accountBean.getShowprivilege() == 1))
    {
      nameValue = new NameValue();
      StringBuffer nameBuffer = new StringBuffer("会员特权");
      if (!StringUtils.isEmpty(accountBean.getPrivilegestr()))
      {
        nameBuffer.append(": ");
        nameValue.nameAdditional = accountBean.getPrivilegestr().toString();
      }
      nameValue.name = nameBuffer.toString();
      nameValue.value = ("-" + accountBean.getPrivilegeprice());
      nameValues.add(nameValue);
    }
    // The discount row appears for any nonzero discountprice. Concatenating the double gives
    // values such as "12.0", and exttitle, when present, goes to nameAdditional.
    if (accountBean.getDiscountprice() != 0.0D)
    {
      nameValue = new NameValue();
      StringBuffer nameBuffer = new StringBuffer("总计");
      if (!StringUtils.isEmpty(accountBean.getExttitle()))
      {
        nameBuffer.append(": ");
        nameValue.nameAdditional = accountBean.getExttitle();
      }
      nameValue.name = nameBuffer.toString();
      nameValue.value = ("" + accountBean.getDiscountprice());
      nameValues.add(nameValue);
    }
    // preonlinepay is tested as a number but shown as its raw string.
    if (json.getDouble("preonlinepay") != 0.0D)
    {
      nameValue = new NameValue();
      nameValue.name = "线上预付";
      nameValue.value = ("-" + json.getString("preonlinepay"));
      nameValues.add(nameValue);
    }
    nameValue = new NameValue();
    nameValue.name = "用户应付金额";
    nameValue.value = (json.getString("paycount"));
    nameValues.add(nameValue);
  }
}
