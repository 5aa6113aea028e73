/*
 * Holds two count-and-price pairs and passes them between Android components as a Parcelable. The
 * no-argument constructor serves setter-filled instances, and CREATOR rebuilds an instance from a
 * parcel. Counts are ints and prices are doubles, and no code here checks that a price matches its
 * count.
 */
package com.dortefen.dswuxian.wh.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:
 * "blcount": 10,    罩网件数
 * "blprice": 10.00, 罩网费用
 * "gtcount": 5,     挂筒件数
 * "gtprice": 5.00   挂筒费用
 */

public class WashingMachineBean implements Parcelable {

    private int blcount;
    /**
     * Prices are stored as doubles, so sums such as 0.1 plus 0.2 can carry binary rounding error.
     * Round or format them before display.
     */
    private double blprice;
    private int gtcount;
    private double gtprice;

    public WashingMachineBean() {
    }

    /**
     * Reads int, double, int, double, matching writeToParcel. If one side's order changed, a
     * double could be read where an int was written, producing wrong numbers rather than an error.
     */
    protected WashingMachineBean(Parcel in) {
        blcount = in.readInt();
        blprice = in.readDouble();
        gtcount = in.readInt();
        gtprice = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(blcount);
        dest.writeDouble(blprice);
        dest.writeInt(gtcount);
        dest.writeDouble(gtprice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WashingMachineBean> CREATOR = new Creator<WashingMachineBean>() {
        @Override
        public WashingMachineBean createFromParcel(Parcel in) {
            return new WashingMachineBean(in);
        }

        @Override
        public WashingMachineBean[] newArray(int size) {
            return new WashingMachineBean[size];
        }
    };

    public int getBlcount() {
        return blcount;
    }

    public void setBlcount(int blcount) {
        this.blcount = blcount;
    }

    public double getBlprice() {
        return blprice;
    }

    public void setBlprice(double blprice) {
        this.blprice = blprice;
    }

    public int getGtcount() {
        return gtcount;
    }

    public void setGtcount(int gtcount) {
        this.gtcount = gtcount;
    }

    public double getGtprice() {
        return gtprice;
    }

    public void setGtprice(double gtprice) {
        this.gtprice = gtprice;
    }
}
