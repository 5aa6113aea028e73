/*
 * Holds a unit price, a unit label, a count and a pair of minimum and maximum counts for the
 * expert-cleaning case, as a Parcelable bean that DailyCleanBean nests inside its own parcel. The
 * setters accept any values, and nothing here checks any bound between mincount, maxcount and
 * cpxcount.
 */
package com.dortefen.dswuxian.wh.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description 此类采用实现类Parcelable，所有的属性既需要写入构造函数中，也需要在<b>writeToParcel(Parcel dest, int flags) </b>编写写入数据的方法，<br/>
 */

public class CpxBean implements Parcelable {

    private double cpxprice;//超过部分金额专家保洁费的单价

    private String unit;

    private int cpxcount;//大单的变价数量

    private int maxcount;

    private int mincount;

    /**
     * Reads a double, a string and three ints, mirroring writeToParcel. Swapping maxcount and
     * mincount in only one of the two methods would silently exchange their values.
     */
    protected CpxBean(Parcel in) {
        cpxprice = in.readDouble();
        unit = in.readString();
        cpxcount = in.readInt();
        maxcount = in.readInt();
        mincount = in.readInt();
    }

    public CpxBean() {
    }

    /**
     * Used by DailyCleanBean's readParcelable call, as well as by any direct unparceling, to
     * rebuild this bean.
     */
    public static final Creator<CpxBean> CREATOR = new Creator<CpxBean>() {
        @Override
        public CpxBean createFromParcel(Parcel in) {
            return new CpxBean(in);
        }

        @Override
        public CpxBean[] newArray(int size) {
            return new CpxBean[size];
        }
    };

    public int getCpxcount() {
        return cpxcount;
    }

    public double getCpxprice() {
        return cpxprice;
    }

    public int getMaxcount() {
        return maxcount;
    }

    public int getMincount() {
        return mincount;
    }

    public String getUnit() {
        return unit;
    }

    public void setCpxcount(int cpxcount) {
        this.cpxcount = cpxcount;
    }

    public void setCpxprice(double cpxprice) {
        this.cpxprice = cpxprice;
    }

    public void setMaxcount(int maxcount) {
        this.maxcount = maxcount;
    }

    public void setMincount(int mincount) {
        this.mincount = mincount;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Because DailyCleanBean writes this object in the middle of its own parcel, a mismatch
     * between this method and the constructor also shifts DailyCleanBean's zhdingfee, dispatchFee
     * and sendOrdersSubsidy, which are read after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(cpxprice);
        dest.writeString(unit);
        dest.writeInt(cpxcount);
        dest.writeInt(maxcount);
        dest.writeInt(mincount);
    }
}
