/*
 * Holds the price breakdown of one bill: total, deductions, the amount actually due, the delivery
 * fee for the balance, a message flag and an alert text. It is a mutable bean passed between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel share one field
 * sequence, which differs from the declaration order. No method here derives one amount from
 * another.
 */
package com.dortefen.dswuxian.wh.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class BillBean implements Parcelable{

    private double totalprice;//总价

    private double couponprice;//百姓币抵扣金额（负数）

    private int coupontype;//1：优惠券0：百姓币

    private double yufuprice;//百姓币抵扣全额

    private double realprice;//（订单实际支付金额）已经加上了配送费用

    private double discountprice;//满减价格，如果没有的话是0.0

    private int flag;//0不发短信   1发短信

    private double dispatchFee;//尾款配送费

    /**
     * Free text carried alongside the amounts. It may be null, which writeString and readString
     * pass through unchanged.
     */
    private String alertMsg;

    public String getAlertMsg() {
        return alertMsg;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    /**
     * Reads in the parcel sequence, not the declaration order. alertMsg comes before dispatchFee
     * here because writeToParcel writes it first. Reordering either method on its own would make
     * readDouble consume the string's encoded bytes as the fee.
     */
    protected BillBean(Parcel in) {
        totalprice = in.readDouble();
        couponprice = in.readDouble();
        coupontype = in.readInt();
        yufuprice = in.readDouble();
        realprice = in.readDouble();
        discountprice = in.readDouble();
        flag = in.readInt();
        alertMsg = in.readString();
        dispatchFee = in.readDouble();
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels a BillBean. createFromParcel
     * forwards to the protected constructor, and newArray sizes typed arrays.
     */
    public static final Creator<BillBean> CREATOR = new Creator<BillBean>() {
        @Override
        public BillBean createFromParcel(Parcel in) {
            return new BillBean(in);
        }

        @Override
        public BillBean[] newArray(int size) {
            return new BillBean[size];
        }
    };

    public double getCouponprice() {
        return couponprice;
    }

    public int getCoupontype() {
        return coupontype;
    }

    public double getDiscountprice() {
        return discountprice;
    }

    public int getFlag() {
        return flag;
    }

    public double getRealprice() {
        return realprice;
    }

    public double getTotalprice() {
        return totalprice;
    }

    public double getYufuprice() {
        return yufuprice;
    }

    public double getDispatchFee() {
        return dispatchFee;
    }

    public void setDispatchFee(double dispatchFee) {
        this.dispatchFee = dispatchFee;
    }

    public void setCouponprice(double couponprice) {
        this.couponprice = couponprice;
    }

    public void setCoupontype(int coupontype) {
        this.coupontype = coupontype;
    }

    public void setDiscountprice(double discountprice) {
        this.discountprice = discountprice;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setRealprice(double realprice) {
        this.realprice = realprice;
    }

    public void setTotalprice(double totalprice) {
        this.totalprice = totalprice;
    }

    public void setYufuprice(double yufuprice) {
        this.yufuprice = yufuprice;
    }

    /**
     * Leaves every amount at 0.0, both ints at 0 and alertMsg null until the setters run.
     */
    public BillBean() {
    }

    @Override
    public String toString() {
        return "BillBean{" +
                "totalprice=" + totalprice +
                ", couponprice=" + couponprice +
                ", coupontype=" + coupontype +
                ", yufuprice=" + yufuprice +
                ", realprice=" + realprice +
                ", discountprice=" + discountprice +
                ", flag=" + flag +
                ", alertMsg='" + alertMsg + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * After flag, alertMsg is appended and then dispatchFee. A new field is easiest to add after
     * dispatchFee, at the same point in both this method and the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(totalprice);
        dest.writeDouble(couponprice);
        dest.writeInt(coupontype);
        dest.writeDouble(yufuprice);
        dest.writeDouble(realprice);
        dest.writeDouble(discountprice);
        dest.writeInt(flag);
        dest.writeString(alertMsg);
        dest.writeDouble(dispatchFee);
    }
}
