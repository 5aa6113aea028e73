/*
 * Carries three count-and-price pairs and lets them pass between Android components as a
 * Parcelable. writeToParcel writes them as int, double, int, double, int, double, and the Parcel
 * constructor, reached through CREATOR, reads that same sequence back. toString prints all six
 * values.
 */
package com.dortefen.dswuxian.wh.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class FridgeBean implements Parcelable {
    
    
    
    /**
     * 	"dscount": 0,  --打压数量
	"dsprice": 0,  --打压价格
	"skcount": 0,  --杀菌数量
	"skprice": 0,  --杀菌价格
	"dkcount": 0,  --除氧数量
	"dkprice": 0  --除氧价格
     */
    private int dscount;

    /**
     * Each count is an int and each price a double, paired by prefix: dscount with dsprice,
     * skcount with skprice, and dkcount with dkprice.
     */
    private double dsprice;

    private int skcount;

    private double skprice;

    private int dkcount;

    private double dkprice;

    public int getDscount() {
        return dscount;
    }

    public void setDscount(int dscount) {
        this.dscount = dscount;
    }

    public double getDsprice() {
        return dsprice;
    }

    public void setDsprice(double dsprice) {
        this.dsprice = dsprice;
    }

    public int getSkcount() {
        return skcount;
    }

    public void setSkcount(int skcount) {
        this.skcount = skcount;
    }

    public double getSkprice() {
        return skprice;
    }

    public void setSkprice(double skprice) {
        this.skprice = skprice;
    }

    public int getDkcount() {
        return dkcount;
    }

    public void setDkcount(int dkcount) {
        this.dkcount = dkcount;
    }

    public double getDkprice() {
        return dkprice;
    }

    public void setDkprice(double dkprice) {
        this.dkprice = dkprice;
    }

    /**
     * Reads in the order writeToParcel wrote. Swapping two int reads, for example skcount and
     * dkcount, would pass without error but would exchange their values.
     */
    protected FridgeBean(Parcel in) {
        dscount = in.readInt();
        dsprice=in.readDouble();
        skcount = in.readInt();
        skprice=in.readDouble();
        dkcount = in.readInt();
        dkprice=in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dscount);
        dest.writeDouble(dsprice);
        dest.writeInt(skcount);
        dest.writeDouble(skprice);
        dest.writeInt(dkcount);
        dest.writeDouble(dkprice);
    }

    /**
     * Lets instances be created empty alongside the Parcel constructor; all counts and prices
     * start at 0.
     */
    public FridgeBean() {
    }

    /**
     * Android finds this public static CREATOR field to rebuild instances; newArray only sizes an
     * array of nulls.
     */
    public static final Creator<FridgeBean> CREATOR = new Creator<FridgeBean>() {
        @Override
        public FridgeBean createFromParcel(Parcel in) {
            return new FridgeBean(in);
        }

        @Override
        public FridgeBean[] newArray(int size) {
            return new FridgeBean[size];
        }
    };

    @Override
    public String toString() {
        return "FridgeBean [dscount=" + dscount + ", dsprice=" + dsprice + ", skcount=" + skcount + ", skprice="
                + skprice + ", dkcount=" + dkcount + ", dkprice=" + dkprice + "]";
    }
}
