/*
 * Carries one fee line, made of a title, a unit description and a total amount, and passes it
 * between Android components as a Parcelable. writeToParcel and the protected parcel constructor
 * must handle the fields in the same order, and the platform uses CREATOR to rebuild instances.
 */
package com.dortefen.dswuxian.wh.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PointfeeBean implements Parcelable {

    /**
     * money : 0.0
     * title : 配货费
     * unit : 12元/单
     */

    private double money =0;//该项的合计金额
    private String title;
    private String unit;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        // Money uses the default double formatting, so an unset amount prints as 0.0.
        return "PointfeeBean{" +
                "money=" + money +
                ", title='" + title + '\'' +
                ", unit='" + unit + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the double first and then the two strings. The parcel constructor reads them back
        // in exactly this order, so a new field must be appended at the same spot in both methods.
        parcel.writeDouble(money);
        parcel.writeString(title);
        parcel.writeString(unit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This is the only constructor here, so instances come from a parcel. A string written as null
     * reads back as null.
     */
    protected PointfeeBean(Parcel in) {
        this.money=in.readDouble();
        this.title = in.readString();
        this.unit = in.readString();
    }

    public static final Creator<PointfeeBean> CREATOR = new Creator<PointfeeBean>() {
        @Override
        public PointfeeBean createFromParcel(Parcel in) {
            return new PointfeeBean(in);
        }

        @Override
        public PointfeeBean[] newArray(int size) {
            return new PointfeeBean[size];
        }
    };
}
