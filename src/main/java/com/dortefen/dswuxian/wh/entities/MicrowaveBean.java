/*
 * Carries six values between Android components as a Parcelable: two int/double pairs (wcount with
 * wprice, kxcount with kxprice), an int maxcount and a string projectstr. The no-arg constructor
 * and the setters fill an instance, writeToParcel flattens it, and CREATOR rebuilds it through the
 * protected Parcel constructor, so the write order and the read order must stay in step.
 */
package com.dortefen.dswuxian.wh.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class MicrowaveBean implements Parcelable {

    private int wcount;
    private double wprice;
    private String projectstr;
    private int maxcount;
    private int  kxcount;
    private double kxprice;

    public MicrowaveBean() {
    }

    /**
     * Reads in the same order writeToParcel writes: int, double, String, int, int, double.
     * Reordering or adding a field on only one side shifts every later read onto the wrong bytes.
     */
    protected MicrowaveBean(Parcel in) {
        wcount = in.readInt();
        wprice = in.readDouble();
        projectstr = in.readString();
        maxcount = in.readInt();
        kxcount = in.readInt();
        kxprice = in.readDouble();
    }

    /**
     * Android looks up this static field by name when unparcelling; both methods only delegate,
     * and newArray returns an array of nulls.
     */
    public static final Creator<MicrowaveBean> CREATOR = new Creator<MicrowaveBean>() {
        @Override
        public MicrowaveBean createFromParcel(Parcel in) {
            return new MicrowaveBean(in);
        }

        @Override
        public MicrowaveBean[] newArray(int size) {
            return new MicrowaveBean[size];
        }
    };

    public int getKxcount() {
        return kxcount;
    }

    public double getKxprice() {
        return kxprice;
    }

    public int getMaxcount() {
        return maxcount;
    }

    public String getProjectstr() {
        return projectstr;
    }

    public int getWcount() {
        return wcount;
    }

    public double getWprice() {
        return wprice;
    }

    public void setKxcount(int kxcount) {
        this.kxcount = kxcount;
    }

    public void setKxprice(double kxprice) {
        this.kxprice = kxprice;
    }

    public void setMaxcount(int maxcount) {
        this.maxcount = maxcount;
    }

    public void setProjectstr(String projectstr) {
        this.projectstr = projectstr;
    }

    public void setWcount(int wcount) {
        this.wcount = wcount;
    }

    public void setWprice(double wprice) {
        this.wprice = wprice;
    }

    @Override
    public String toString() {
        return "MicrowaveBean{" +
                "wcount=" + wcount +
                ", wprice=" + wprice +
                ", projectstr='" + projectstr + '\'' +
                ", maxcount='" + maxcount + '\'' +
                ", kxcount=" + kxcount +
                ", kxprice=" + kxprice +
                '}';
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used; a null projectstr is written by writeString and read back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(wcount);
        dest.writeDouble(wprice);
        dest.writeString(projectstr);
        dest.writeInt(maxcount);
        dest.writeInt(kxcount);
        dest.writeDouble(kxprice);
    }
}
