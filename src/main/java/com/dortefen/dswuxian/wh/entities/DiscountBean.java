/*
 * Holds one discount coupon record and lets it travel between Android components as a Parcelable.
 * Plain getters and setters expose each field. writeToParcel flattens all twenty-four fields in a
 * fixed sequence, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same sequence. These two sequences are the only link between writer and reader, so any field
 * that is added, removed or moved must change in both places together, or every later value is
 * read from the wrong position.
 */
package com.dortefen.dswuxian.wh.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DiscountBean implements Parcelable{

    private long id;
    private String code;
    /**
     * Stored as a short but sent through the Parcel as an int, because Parcel has no short writer.
     * The constructor narrows it back, so a value such as 5 goes out as int 5 and returns as short
     * 5.
     */
    private short state;
    private String orderid;
    private long endtime;
    private long usedtime;
    private double money;
    private double discount;
    private double maxdikou;
    private String discountname;
    private int valid;
    /**
     * Written with writeStringList and read with createStringArrayList, which builds a new
     * ArrayList. The concrete List type passed in is therefore not kept, while a null list comes
     * back as null.
     */
    private List<String> userule;
    private int usetype;

    public String getUsetypename() {
        return usetypename;
    }

    public void setUsetypename(String usetypename) {
        this.usetypename = usetypename;
    }

    public String getUsetypedesc() {
        return usetypedesc;
    }

    public void setUsetypedesc(String usetypedesc) {
        this.usetypedesc = usetypedesc;
    }

    public String getCoupontitle() {
        return coupontitle;
    }

    public void setCoupontitle(String coupontitle) {
        this.coupontitle = coupontitle;
    }

    public String getExtcoupondesc() {
        return extcoupondesc;
    }

    public void setExtcoupondesc(String extcoupondesc) {
        this.extcoupondesc = extcoupondesc;
    }

    public String getEffectivetimedesc() {
        return effectivetimedesc;
    }

    public void setEffectivetimedesc(String effectivetimedesc) {
        this.effectivetimedesc = effectivetimedesc;
    }

    public String getExtlimitdesc() {
        return extlimitdesc;
    }

    public void setExtlimitdesc(String extlimitdesc) {
        this.extlimitdesc = extlimitdesc;
    }

    /**
     * These are ordinary instance fields even though they sit below the accessors. Only the write
     * and read order below decides where each one goes in the Parcel.
     */
    private String usetypename;
    private String usetypedesc;
    private int discountv;
    private int coupontype;
    private String[] coupondesc;
    private String coupontitle;
    private String extcoupondesc;
    private String effectivetimedesc;
    private String extlimitdesc;


    public int getCoupontype() {
        return coupontype;
    }

    public void setCoupontype(int coupontype) {
        this.coupontype = coupontype;
    }

    public String[] getCoupondesc() {
        return coupondesc;
    }

    public void setCoupondesc(String[] coupondesc) {
        this.coupondesc = coupondesc;
    }

    public int getDiscountv() {
        return discountv;
    }

    public void setDiscountv(int discountv) {
        this.discountv = discountv;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor mirrors one for one, and
     * ignores flags. select is written between effectivetimedesc and extlimitdesc rather than
     * where it is declared, and the reader reads it at that same place.
     */
    @Override

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(code);
        dest.writeInt(state);
        dest.writeString(orderid);
        dest.writeLong(endtime);
        dest.writeLong(usedtime);
        dest.writeDouble(money);
        dest.writeDouble(discount);
        dest.writeDouble(maxdikou);
        dest.writeString(discountname);
        dest.writeInt(valid);
        dest.writeStringList(userule);
        dest.writeInt(usetype);
        dest.writeString(usetypename);
        dest.writeString(usetypedesc);
        dest.writeInt(discountv);
        dest.writeInt(coupontype);
        // A null array written by writeStringArray comes back as null from createStringArray on
        // the read side.
        dest.writeStringArray(coupondesc);
        dest.writeString(coupontitle);
        dest.writeString(extcoupondesc);
        dest.writeString(effectivetimedesc);
        dest.writeInt(select);
        dest.writeString(extlimitdesc);
        dest.writeString(canshare);
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    /**
     * select travels in the Parcel as an int, and canshare as the very last String.
     */
    private int select;

    public String getCanshare() {
        return canshare;
    }

    public void setCanshare(String canshare) {
        this.canshare = canshare;
    }

    private String canshare;


    /**
     * No-arg constructor for building an instance by hand or by a parser; every field starts at
     * its Java default (0, 0.0 or null).
     */
    public DiscountBean() {
    }

    /**
     * Must read in exactly the order writeToParcel wrote. Parcel values carry no field names, so
     * swapping two fields of the same type, such as money and discount, would raise no error but
     * would give each field the other's value.
     */
    protected DiscountBean(Parcel in) {
        id = in.readLong();
        code = in.readString();
        state = (short)in.readInt();
        orderid = in.readString();
        endtime = in.readLong();
        usedtime = in.readLong();
        money = in.readDouble();
        discount = in.readDouble();
        maxdikou = in.readDouble();
        discountname = in.readString();
        valid = in.readInt();
        userule = in.createStringArrayList();
        usetype = in.readInt();
        usetypename = in.readString();
        usetypedesc= in.readString();
        discountv = in.readInt();
        coupontype = in.readInt();
        coupondesc = in.createStringArray();
        coupontitle = in.readString();
        extcoupondesc = in.readString();
        effectivetimedesc = in.readString();
        select = in.readInt();
        extlimitdesc = in.readString();
        canshare = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances.
     * createFromParcel delegates to the protected constructor, and newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<DiscountBean> CREATOR = new Creator<DiscountBean>() {
        @Override
        public DiscountBean createFromParcel(Parcel in) {
            return new DiscountBean(in);
        }

        @Override
        public DiscountBean[] newArray(int size) {
            return new DiscountBean[size];
        }
    };

    public List<String> getUserule() {
        return userule;
    }

    public void setUserule(List<String> userule) {
        this.userule = userule;
    }

    public int getUsetype() {
        return usetype;
    }

    public void setUsetype(int usetype) {
        this.usetype = usetype;
    }

    public String getDiscountname() {
        return discountname;
    }

    public void setDiscountname(String discountname) {
        this.discountname = discountname;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public double getMaxdikou() {
        return maxdikou;
    }

    public void setMaxdikou(double maxdikou) {
        this.maxdikou = maxdikou;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public short getState() {
        return state;
    }

    public void setState(short state) {
        this.state = state;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public long getUsedtime() {
        return usedtime;
    }

    public void setUsedtime(long usedtime) {
        this.usedtime = usedtime;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    /**
     * Returns 0 because none of the flattened fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
