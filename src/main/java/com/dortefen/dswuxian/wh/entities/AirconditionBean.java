/*
 * Carries two count-and-price pairs, guacount with guaprice and guicount with guiprice, in a
 * mutable Parcelable bean whose writer and reader share an int, double, int, double layout.
 */
package com.dortefen.dswuxian.wh.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class AirconditionBean implements Parcelable {

    private int guacount;

    private double guaprice;

    private int guicount;

    private double guiprice;

    /**
     * Reads the four fields in the order writeToParcel writes them. Each int must stay an int and
     * each double a double, or the second pair is read from shifted bytes.
     */
    protected AirconditionBean(Parcel in) {
        guacount = in.readInt();
        guaprice = in.readDouble();
        guicount = in.readInt();
        guiprice = in.readDouble();
    }

    /**
     * Leaves both counts at 0 and both prices at 0.0 until the setters fill them.
     */
    public AirconditionBean() {
    }

    /**
     * Needed by Android to recreate the bean from a parcel. It only forwards to the protected
     * constructor.
     */
    public static final Creator<AirconditionBean> CREATOR = new Creator<AirconditionBean>() {
        @Override
        public AirconditionBean createFromParcel(Parcel in) {
            return new AirconditionBean(in);
        }

        @Override
        public AirconditionBean[] newArray(int size) {
            return new AirconditionBean[size];
        }
    };

    public int getGuacount() {
        return guacount;
    }

    public double getGuaprice() {
        return guaprice;
    }

    public int getGuicount() {
        return guicount;
    }

    public double getGuiprice() {
        return guiprice;
    }

    public void setGuacount(int guacount) {
        this.guacount = guacount;
    }

    public void setGuaprice(double guaprice) {
        this.guaprice = guaprice;
    }

    public void setGuicount(int guicount) {
        this.guicount = guicount;
    }

    public void setGuiprice(double guiprice) {
        this.guiprice = guiprice;
    }

    @Override
    public String toString() {
        return "AirconditionBean [guacount=" + guacount + ", guaprice="
                + guaprice + ", guicount=" + guicount + ", guiprice="
                + guiprice + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(guacount);
        dest.writeDouble(guaprice);
        dest.writeInt(guicount);
        dest.writeDouble(guiprice);
    }
}
