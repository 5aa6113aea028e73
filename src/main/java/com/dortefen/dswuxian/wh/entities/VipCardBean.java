/*
 * Holds five string values, an order id, a price and three other identifiers, and passes them
 * between Android components as a Parcelable. The parcel constructor and writeToParcel handle the
 * fields in one fixed order that differs from the declaration order. CREATOR rebuilds instances
 * from a parcel, and the no-argument constructor serves code that fills the fields by setters.
 */
package com.dortefen.dswuxian.wh.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:到付时候返回的数据
 */

/**
 * {
 * "orderid": "23456",
 * "price":20,
 * "bid":"12345",      付款单号
 * "billid":""123456"  流水单号
 * "accountid" :"123456"
 * }
 */

public class VipCardBean implements Parcelable {
    private String accountid;
    private String orderid;
    /**
     * Price is kept as a string, so any arithmetic requires the caller to parse it and handle null
     * or non-numeric text.
     */
    private String price;
    private String bid;

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public String getBillid() {
        return billid;
    }

    public void setBillid(String billid) {
        this.billid = billid;
    }

    /**
     * Declared between its accessors, but it is the fourth value in the parcel, after bid and
     * before accountid.
     */
    private String billid;

    public VipCardBean() {
    }

    /**
     * Reads orderid, price, bid, billid, accountid in that order, which must match writeToParcel
     * exactly. Every value is a string, so a mismatch would not fail; it would put values into the
     * wrong fields without any error.
     */
    protected VipCardBean(Parcel in) {
        orderid = in.readString();
        price = in.readString();
        bid = in.readString();
        billid = in.readString();
        accountid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderid);
        dest.writeString(price);
        dest.writeString(bid);
        dest.writeString(billid);
        dest.writeString(accountid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VipCardBean> CREATOR = new Creator<VipCardBean>() {
        @Override
        public VipCardBean createFromParcel(Parcel in) {
            return new VipCardBean(in);
        }

        @Override
        public VipCardBean[] newArray(int size) {
            return new VipCardBean[size];
        }
    };

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    @Override
    public String toString() {
        // Prints all five fields in quotes, so unset fields show as 'null'.
        return "VipCardBean{" +
                "orderid='" + orderid + '\'' +
                ", price='" + price + '\'' +
                ", bid='" + bid + '\'' +
                ", billid='" + billid + '\'' +
                ", accountid='" + accountid + '\'' +
                '}';
    }
}
