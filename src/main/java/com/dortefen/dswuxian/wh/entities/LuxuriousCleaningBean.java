/*
 * Holds four hour-related doubles and passes them between Android components as a Parcelable.
 * writeToParcel writes limithours, maxlimithours, inithours and offset in that order, and the
 * Parcel constructor, reached through CREATOR, reads them back in the same order. toString prints
 * all four.
 */
package com.dortefen.dswuxian.wh.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class LuxuriousCleaningBean implements Parcelable {

    /**
     * "limithours": 0, --改价的保洁时长
     * "maxlimithours": 0, --改价的最大保洁时长
     * "inithours": 0, --改价的初始保洁时长
     * "offset": 0 --步长
     */
    private double limithours;

    private double maxlimithours;

    private double inithours;

    private double offset;

    public double getLimithours() {
        return limithours;
    }

    public void setLimithours(double limithours) {
        this.limithours = limithours;
    }

    public double getMaxlimithours() {
        return maxlimithours;
    }

    public void setMaxlimithours(double maxlimithours) {
        this.maxlimithours = maxlimithours;
    }

    public double getInithours() {
        return inithours;
    }

    public void setInithours(double inithours) {
        this.inithours = inithours;
    }

    public double getOffset() {
        return offset;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        return "LuxuriousCleaningBean{" +
                "limithours=" + limithours +
                ", maxlimithours=" + maxlimithours +
                ", inithours=" + inithours +
                ", offset=" + offset +
                '}';
    }

    /**
     * All four values are doubles, so the Parcel cannot tell them apart. If maxlimithours 8.0 and
     * inithours 2.0 were written but read in swapped order, the object would end up with
     * maxlimithours 2.0 and inithours 8.0, and no error would be raised.
     */
    protected LuxuriousCleaningBean(Parcel in) {
        limithours = in.readDouble();
        maxlimithours = in.readDouble();
        inithours = in.readDouble();
        offset = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(limithours);
        dest.writeDouble(maxlimithours);
        dest.writeDouble(inithours);
        dest.writeDouble(offset);
    }

    /**
     * Empty constructor for building an instance directly; all four values start at 0.0.
     */
    public LuxuriousCleaningBean() {
    }

    /**
     * Android looks up this public static CREATOR field; newArray returns an array of null slots.
     */
    public static final Creator<LuxuriousCleaningBean> CREATOR = new Creator<LuxuriousCleaningBean>() {
        @Override
        public LuxuriousCleaningBean createFromParcel(Parcel in) {
            return new LuxuriousCleaningBean(in);
        }

        @Override
        public LuxuriousCleaningBean[] newArray(int size) {
            return new LuxuriousCleaningBean[size];
        }
    };
}
