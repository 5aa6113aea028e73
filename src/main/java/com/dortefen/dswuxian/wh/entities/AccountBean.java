/*
 * Holds one coupon record together with the display text and prices worked out for it, as a
 * mutable bean with one getter and one setter per field. It travels between Android components as
 * a Parcelable. writeToParcel flattens the twenty-two fields in a fixed sequence, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in that same sequence. No
 * code here links money, discount, privilegeprice, discountprice or realprice to one another, so
 * whatever calls the setters has to keep these amounts consistent.
 */
package com.dortefen.dswuxian.wh.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountBean implements Parcelable{

    private long id;
    private String orderid;//优惠券的流水号，即某张优惠券的唯一标识
    private String cardcode;//优惠券的代号
    private int cardtype;//优惠券的种类
    private double money;//优惠券可抵扣的面额，cardtype=1时，money表示抵的钱，cardtype=2时，money表示折扣
    private String cardname;//优惠券的名称
    private double discount;//cardtype=2时，discount表示折扣
    private String createtime;//优惠券领取的时间
    private String endtime;//优惠券的过期时间


    private String title;//金钱抵扣  或者  折扣显示
    private String exttitle;//扩展说明文案
    private String remark;//描述的是规则说明
    private int hasprivilege;//是否有优惠特权，是否有对应的优惠价格
    private String privilegestr;//对应的优惠特权文字展示
    private double discountprice;//折扣的钱
    private String unit;
    private double parprice;//保洁托管费用
    private int select;//是否已经被选定

    private long serviceid;//不同的服务id，就是不同的优惠券特权

    private double privilegeprice;//如果是优惠券有特权，对应的价格就是不同的

    private double realprice;//实际的消费

    private int showprivilege;//是否还有特权文案可以展示


    /**
     * No-argument constructor for code that fills the bean through setters. Until a setter runs,
     * numeric fields are 0 and string fields are null. writeToParcel accepts that state, because
     * Parcel.writeString takes null and readString returns it as null.
     */
    public AccountBean(){

    }

    /**
     * Rebuilds the bean by reading in exactly the order and with exactly the types that
     * writeToParcel writes: a long, two strings, an int, a double, and so on. If one read is
     * added, dropped or changed to another width, every later field comes from the wrong bytes.
     * For example, reading cardtype with readDouble would swallow part of money, and money and
     * everything after it would come out garbled.
     */
    protected AccountBean(Parcel in) {
        id = in.readLong();
        orderid = in.readString();
        cardcode = in.readString();
        cardtype = in.readInt();
        money = in.readDouble();
        cardname = in.readString();
        discount = in.readDouble();
        createtime = in.readString();
        endtime = in.readString();
        title = in.readString();
        exttitle = in.readString();
        remark = in.readString();
        hasprivilege = in.readInt();
        privilegestr = in.readString();
        discountprice = in.readDouble();
        unit = in.readString();
        parprice = in.readDouble();
        select = in.readInt();
        serviceid = in.readLong();
        privilegeprice = in.readDouble();
        realprice = in.readDouble();
        showprivilege = in.readInt();
    }

    /**
     * Android looks up this public static final field by the name CREATOR when it unparcels an
     * AccountBean, for example from an Intent extra or a Bundle. createFromParcel only forwards to
     * the protected constructor, and newArray supplies typed arrays when a list or array of these
     * beans is unparcelled.
     */
    public static final Creator<AccountBean> CREATOR = new Creator<AccountBean>() {
        @Override
        public AccountBean createFromParcel(Parcel in) {
            return new AccountBean(in);
        }

        @Override
        public AccountBean[] newArray(int size) {
            return new AccountBean[size];
        }
    };

    public String getCardcode() {
        return cardcode;
    }

    public String getCardname() {
        return cardname;
    }

    public int getCardtype() {
        return cardtype;
    }

    public String getCreatetime() {
        return createtime;
    }

    public double getDiscount() {
        return discount;
    }

    public double getDiscountprice() {
        return discountprice;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getExttitle() {
        return exttitle;
    }

    public int getHasprivilege() {
        return hasprivilege;
    }

    public long getId() {
        return id;
    }

    public double getMoney() {
        return money;
    }

    public String getOrderid() {
        return orderid;
    }

    public double getParprice() {
        return parprice;
    }

    public double getPrivilegeprice() {
        return privilegeprice;
    }

    public String getPrivilegestr() {
        return privilegestr;
    }

    public double getRealprice() {
        return realprice;
    }

    public String getRemark() {
        return remark;
    }

    public int getSelect() {
        return select;
    }

    public long getServiceid() {
        return serviceid;
    }

    public int getShowprivilege() {
        return showprivilege;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public void setCardcode(String cardcode) {
        this.cardcode = cardcode;
    }

    public void setCardname(String cardname) {
        this.cardname = cardname;
    }

    public void setCardtype(int cardtype) {
        this.cardtype = cardtype;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setDiscountprice(double discountprice) {
        this.discountprice = discountprice;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setExttitle(String exttitle) {
        this.exttitle = exttitle;
    }

    public void setHasprivilege(int hasprivilege) {
        this.hasprivilege = hasprivilege;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setParprice(double parprice) {
        this.parprice = parprice;
    }

    public void setPrivilegeprice(double privilegeprice) {
        this.privilegeprice = privilegeprice;
    }

    public void setPrivilegestr(String privilegestr) {
        this.privilegestr = privilegestr;
    }

    public void setRealprice(double realprice) {
        this.realprice = realprice;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setServiceid(long serviceid) {
        this.serviceid = serviceid;
    }

    public void setShowprivilege(int showprivilege) {
        this.showprivilege = showprivilege;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order for logging or debugging. It has no part in
        // parceling, so changing it cannot break the parcel layout.
        return "AccountBean{" +
                "id=" + id +
                ", orderid='" + orderid + '\'' +
                ", cardcode='" + cardcode + '\'' +
                ", cardtype=" + cardtype +
                ", money=" + money +
                ", cardname='" + cardname + '\'' +
                ", discount=" + discount +
                ", createtime='" + createtime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", title='" + title + '\'' +
                ", exttitle='" + exttitle + '\'' +
                ", remark='" + remark + '\'' +
                ", hasprivilege=" + hasprivilege +
                ", privilegestr='" + privilegestr + '\'' +
                ", discountprice=" + discountprice +
                ", unit='" + unit + '\'' +
                ", parprice=" + parprice +
                ", select=" + select +
                ", serviceid=" + serviceid +
                ", privilegeprice=" + privilegeprice +
                ", realprice=" + realprice +
                ", showprivilege=" + showprivilege +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero tells the framework that the flattened data carries no file descriptors. This holds
        // because every field is a primitive or a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence is the wire format that the Parcel constructor reads back, and it
        // carries no version marker. Any new field must go at the same position in both methods,
        // and the writing and reading sides must come from the same build of this class.
        dest.writeLong(id);
        dest.writeString(orderid);
        dest.writeString(cardcode);
        dest.writeInt(cardtype);
        dest.writeDouble(money);
        dest.writeString(cardname);
        dest.writeDouble(discount);
        dest.writeString(createtime);
        dest.writeString(endtime);
        dest.writeString(title);
        dest.writeString(exttitle);
        dest.writeString(remark);
        dest.writeInt(hasprivilege);
        dest.writeString(privilegestr);
        dest.writeDouble(discountprice);
        dest.writeString(unit);
        dest.writeDouble(parprice);
        dest.writeInt(select);
        dest.writeLong(serviceid);
        dest.writeDouble(privilegeprice);
        dest.writeDouble(realprice);
        dest.writeInt(showprivilege);
    }
}
