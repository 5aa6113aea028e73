/*
 * Describes a countable item: how many are ordered, the unit price, the unit label, and the lower
 * and upper count bounds. OrderBean nests it as cblBean and parcels it through CREATOR and
 * writeToParcel. The Parcel constructor reads count, price, unit, maxcount and mincount in the
 * same order writeToParcel writes them. Setters assign values as given, with no check of count
 * against mincount or maxcount.
 */
package com.dortefen.dswuxian.wh.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDetailCBLDto implements Parcelable {


    /**
     * count : 2
     * price : 22.75
     * unit : 袋/月
     * maxcount : 2000
     * mincount : 1
     */

    private int count;
    /**
     * Unit price as a double. The sample above shows 22.75 per unit.
     */
    private double price;
    private String unit;

    private int maxcount;
    private int mincount;

    public OrderDetailCBLDto() {

    }

    /**
     * Read order must match writeToParcel: int, double, string, int, int. Changing one side alone
     * shifts every later field.
     */
    protected OrderDetailCBLDto(Parcel in) {
        count = in.readInt();
        price = in.readDouble();
        unit = in.readString();
        maxcount = in.readInt();
        mincount = in.readInt();
    }

    public static final Creator<OrderDetailCBLDto> CREATOR = new Creator<OrderDetailCBLDto>() {
        @Override
        public OrderDetailCBLDto createFromParcel(Parcel in) {
            return new OrderDetailCBLDto(in);
        }

        @Override
        public OrderDetailCBLDto[] newArray(int size) {
            return new OrderDetailCBLDto[size];
        }
    };

    public int getCount() {
        return count;
    }

    public double getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public int getMaxcount() {
        return maxcount;
    }

    public int getMincount() {
        return mincount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setMaxcount(int maxcount) {
        this.maxcount = maxcount;
    }

    public void setMincount(int mincount) {
        this.mincount = mincount;
    }

    @Override
    public String toString() {
        return "OrderDetailCBLDto{" +

                "count=" + count +
                ", price=" + price +
                ", unit='" + unit + '\'' +
                ", maxcount=" + maxcount +
                ", mincount=" + mincount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeDouble(price);
        dest.writeString(unit);
        dest.writeInt(maxcount);
        dest.writeInt(mincount);
    }
}
