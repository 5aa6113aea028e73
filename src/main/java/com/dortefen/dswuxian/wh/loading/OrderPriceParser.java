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
  public static void addCategoryItems(JSONObject paramJSONObject, ArrayList<NameValue> paramArrayList)
    throws Exception
  {
    NameValue localNameValue1;
    NameValue localNameValue2;
    new StringBuilder("praseJson~~~").append(paramJSONObject);
    if (paramJSONObject.getString("scateid").equals("32741"))
    {
      paramJSONObject = paramJSONObject.getJSONObject("fridgeBean");
      if (!paramJSONObject.getString("dscount").equals("0"))
      {
        localNameValue2 = new NameValue();
        localNameValue2.name = "单/双门";
        localNameValue2.value = paramJSONObject.getString("dscount");
        localNameValue2.isTai = true;
        paramArrayList.add(localNameValue2);
      }
      if (!paramJSONObject.getString("skcount").equals("0"))
      {
        localNameValue2 = new NameValue();
        localNameValue2.name = "三开门";
        localNameValue2.value = paramJSONObject.getString("skcount");
        localNameValue2.isTai = true;
        paramArrayList.add(localNameValue2);
      }
      if (!paramJSONObject.getString("dkcount").equals("0"))
      {
        localNameValue2 = new NameValue();
        localNameValue2.name = "对开门";
        localNameValue2.value = paramJSONObject.getString("dkcount");
        localNameValue2.isTai = true;
        paramArrayList.add(localNameValue2);
      }
    }
    else
    {
      if (paramJSONObject.getString("scateid").equals("32743"))
      {
        paramJSONObject = paramJSONObject.getJSONObject("microwaveBean");
        if (!paramJSONObject.getString("wcount").equals("0"))
        {
          localNameValue1 = new NameValue();
          localNameValue1.name = "微波炉";
          localNameValue1.value = paramJSONObject.getString("wcount");
          localNameValue1.isTai = true;
          paramArrayList.add(localNameValue1);
        }
        if (!paramJSONObject.getString("kxcount").equals("0"))
        {
          localNameValue2 = new NameValue();
          localNameValue2.name = "烤箱";
          localNameValue2.value = paramJSONObject.getString("kxcount");
          localNameValue2.isTai = true;
          paramArrayList.add(localNameValue2);
        }
      }
      else if (paramJSONObject.getString("scateid").equals("32742"))
      {
        paramJSONObject = paramJSONObject.getJSONObject("airconditionBean");
        if (!paramJSONObject.getString("guicount").equals("0"))
        {
          localNameValue2 = new NameValue();
          localNameValue2.name = "柜式";
          localNameValue2.value = paramJSONObject.getString("guicount");
          localNameValue2.isTai = true;
          paramArrayList.add(localNameValue2);
        }
        if (!paramJSONObject.getString("guacount").equals("0"))
        {
          localNameValue2 = new NameValue();
          localNameValue2.name = "挂式";
          localNameValue2.value = paramJSONObject.getString("guacount");
          localNameValue2.isTai = true;
          paramArrayList.add(localNameValue2);
        }
      }
      else if (paramJSONObject.getString("scateid").equals("4102"))
      {
        paramJSONObject = paramJSONObject.getJSONObject("washingMachineBean");
        if (!paramJSONObject.getString("blcount").equals("0"))
        {
          localNameValue2 = new NameValue();
          localNameValue2.name = "波轮";
          localNameValue2.value = paramJSONObject.getString("blcount");
          localNameValue2.isTai = true;
          paramArrayList.add(localNameValue2);
        }
        if (!paramJSONObject.getString("gtcount").equals("0"))
        {
          localNameValue2 = new NameValue();
          localNameValue2.name = "滚筒";
          localNameValue2.value = paramJSONObject.getString("gtcount");
          localNameValue2.isTai = true;
          paramArrayList.add(localNameValue2);
        }
      }
      else if (paramJSONObject.getString("scateid").equals("4101"))
      {
        paramJSONObject = paramJSONObject.getJSONObject("lampblackMachineBean");
        if (!paramJSONObject.getString("zhshicount").equals("0"))
        {
          localNameValue1 = new NameValue();
          localNameValue1.name = "中式";
          localNameValue1.value = paramJSONObject.getString("zhshicount");
          localNameValue1.isTai = true;
          paramArrayList.add(localNameValue1);
        }
        if (!paramJSONObject.getString("cxshicount").equals("0"))
        {
          localNameValue1 = new NameValue();
          localNameValue1.name = "侧吸式";
          localNameValue1.value = paramJSONObject.getString("cxshicount");
          localNameValue1.isTai = true;
          paramArrayList.add(localNameValue1);
        }
        if (!paramJSONObject.getString("oshicount").equals("0"))
        {
          localNameValue1 = new NameValue();
          localNameValue1.name = "欧式";
          localNameValue1.value = paramJSONObject.getString("oshicount");
          localNameValue1.isTai = true;
          paramArrayList.add(localNameValue1);
        }
      }
      else if (paramJSONObject.getString("cateid").equals("3252"))
      {
        paramJSONObject = paramJSONObject.getJSONObject("dailyCleanBean");
        localNameValue1 = new NameValue();
        localNameValue1.name = "服务时长";
        localNameValue1.value = paramJSONObject.getString("workcost");
        localNameValue1.isXiaoshi = true;
        paramArrayList.add(localNameValue1);
        localNameValue2 = new NameValue();
        localNameValue2.name = "自带清洁剂";
        localNameValue2.value = paramJSONObject.getString("hasCleaner");
        localNameValue2.isBoolean = true;
        paramArrayList.add(localNameValue2);
        if (paramJSONObject.getDouble("zhdingfee") != 0.0D)
        {
          JSONObject localJSONObject = paramJSONObject.getJSONObject("pointfeeBean");
          if (localJSONObject.getDouble("money") != 0.0D)
          {
            localNameValue2 = new NameValue();
            localNameValue2.name = localJSONObject.getString("title");
            localNameValue2.value = ("+" + localJSONObject.getString("money"));
            paramArrayList.add(localNameValue2);
          }
        }
        if (paramJSONObject.getDouble("ptddf") != 0.0D)
        {
          localNameValue1 = new NameValue();
          localNameValue1.name = "平台调度费(用户支付)";
          localNameValue1.value = new DecimalFormat("0.0#").format(paramJSONObject.getDouble("ptddf"));
          localNameValue1.isYuanPreXiaoshi = true;
          paramArrayList.add(localNameValue1);
        }
        if (paramJSONObject.getDouble("dispatchFee") != 0.0D)
        {
          localNameValue1 = new NameValue();
          localNameValue1.name = "调度费";
          localNameValue1.value = new DecimalFormat("0.00#").format(paramJSONObject.getDouble("dispatchFee"));
          paramArrayList.add(localNameValue1);
        }
      }
      else if (paramJSONObject.getString("cateid").equals("5302"))
      {
        paramJSONObject = paramJSONObject.getJSONObject("luxuriousCleaningBean");
        localNameValue1 = new NameValue();
        localNameValue1.name = "服务时长";
        localNameValue1.value = paramJSONObject.getString("limithours");
        localNameValue1.isXiaoshi = true;
        paramArrayList.add(localNameValue1);
      }
    }
  }

  public static void addPriceSummary(JSONObject paramJSONObject, ArrayList<NameValue> paramArrayList)
    throws Exception
  {
    NameValue localNameValue = new NameValue();
    localNameValue.name = "服务总额";
    localNameValue.value = paramJSONObject.getString("servicetotal");
    paramArrayList.add(localNameValue);
    localNameValue = new NameValue();
    localNameValue.name = "优惠券";
    localNameValue.value = ("-" + paramJSONObject.getString("couponPrice"));
    paramArrayList.add(localNameValue);
    Object localObject = (AccountBean)new Gson().fromJson(paramJSONObject.getJSONObject("accountBean").toString(), AccountBean.class);
    if ((localObject != null) && (((AccountBean)localObject).getHasprivilege() == 1) && (((AccountBean)localObject).getShowprivilege() == 1))
    {
      localNameValue = new NameValue();
      StringBuffer localStringBuffer = new StringBuffer("会员特权");
      if (!StringUtils.isEmpty(((AccountBean)localObject).getPrivilegestr()))
      {
        localStringBuffer.append(": ");
        localNameValue.nameAdditional = ((AccountBean)localObject).getPrivilegestr().toString();
      }
      localNameValue.name = localStringBuffer.toString();
      localNameValue.value = ("-" + ((AccountBean)localObject).getPrivilegeprice());
      paramArrayList.add(localNameValue);
    }
    if (((AccountBean)localObject).getDiscountprice() != 0.0D)
    {
      localNameValue = new NameValue();
      StringBuffer localStringBuffer = new StringBuffer("总计");
      if (!StringUtils.isEmpty(((AccountBean)localObject).getExttitle()))
      {
        localStringBuffer.append(": ");
        localNameValue.nameAdditional = ((AccountBean)localObject).getExttitle();
      }
      localNameValue.name = localStringBuffer.toString();
      localNameValue.value = ("" + ((AccountBean)localObject).getDiscountprice());
      paramArrayList.add(localNameValue);
    }
    if (paramJSONObject.getDouble("preonlinepay") != 0.0D)
    {
      localNameValue = new NameValue();
      localNameValue.name = "线上预付";
      localNameValue.value = ("-" + paramJSONObject.getString("preonlinepay"));
      paramArrayList.add(localNameValue);
    }
    localNameValue = new NameValue();
    localNameValue.name = "用户应付金额";
    localNameValue.value = (paramJSONObject.getString("paycount"));
    paramArrayList.add(localNameValue);
  }
}
