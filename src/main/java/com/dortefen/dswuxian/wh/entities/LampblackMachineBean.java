/*
 * Carries three count-and-unit-price pairs and passes them between Android components as a
 * Parcelable. writeToParcel writes them as int, double, int, double, int, double, and the Parcel
 * constructor, reached through CREATOR, reads them in that same sequence. There is no toString
 * override, so printing an instance shows only the default Object form.
 */
package com.dortefen.dswuxian.wh.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class LampblackMachineBean implements Parcelable {
    /**
     	zhshicount": 0,--智恒抽屉式消毒机数量
		zhshiprice": 0,--智恒抽屉式消毒机单价
		cxshicount": 0,  --超信抽屉式数量
		cxshiprice": 0,  --超信抽屉式单价
		oshicount": 0,  --欧氏抽屉式数量
		oshiprice": 0  --欧氏抽屉式单价
     */
    private int zhshicount;

    /**
     * Counts are ints and prices are doubles, paired by the prefixes zhshi, cxshi and oshi.
     */
    private double zhshiprice;

    private int cxshicount;

    private double cxshiprice;

    private int oshicount;

    private double oshiprice;



    public int getZhshicount() {
        return zhshicount;
    }

    public void setZhshicount(int zhshicount) {
        this.zhshicount = zhshicount;
    }

    public double getZhshiprice() {
        return zhshiprice;
    }

    public void setZhshiprice(double zhshiprice) {
        this.zhshiprice = zhshiprice;
    }

    public int getCxshicount() {
        return cxshicount;
    }

    public void setCxshicount(int cxshicount) {
        this.cxshicount = cxshicount;
    }

    public double getCxshiprice() {
        return cxshiprice;
    }

    public void setCxshiprice(double cxshiprice) {
        this.cxshiprice = cxshiprice;
    }

    public int getOshicount() {
        return oshicount;
    }

    public void setOshicount(int oshicount) {
        this.oshicount = oshicount;
    }

    public double getOshiprice() {
        return oshiprice;
    }

    public void setOshiprice(double oshiprice) {
        this.oshiprice = oshiprice;
    }
    /**
     * Reads must follow the write order exactly. Exchanging the zhshiprice and cxshiprice reads
     * would raise no error but would swap the two prices.
     */
    protected LampblackMachineBean(Parcel in) {
        zhshicount = in.readInt();
        zhshiprice=in.readDouble();
        cxshicount = in.readInt();
        cxshiprice=in.readDouble();
        oshicount = in.readInt();
        oshiprice=in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(zhshicount);
        dest.writeDouble(zhshiprice);
        dest.writeInt(cxshicount);
        dest.writeDouble(cxshiprice);
        dest.writeInt(oshicount);
        dest.writeDouble(oshiprice);
    }

    /**
     * Empty constructor for building an instance directly; all counts and prices start at 0.
     */
    public LampblackMachineBean() {
    }

    /**
     * Android locates this public static CREATOR field to rebuild an instance; createFromParcel
     * hands the Parcel to the protected constructor.
     */
    public static final Creator<LampblackMachineBean> CREATOR = new Creator<LampblackMachineBean>() {
        @Override
        public LampblackMachineBean createFromParcel(Parcel in) {
            return new LampblackMachineBean(in);
        }

        @Override
        public LampblackMachineBean[] newArray(int size) {
            return new LampblackMachineBean[size];
        }
    };



}
