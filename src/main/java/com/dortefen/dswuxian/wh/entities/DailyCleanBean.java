/*
 * Collects the pricing inputs for a daily cleaning order in a mutable Parcelable bean: hourly and
 * service rates, base and maximum hours, several fees, a subsidy and a nested CpxBean.
 * writeToParcel and the Parcel constructor share a fixed sequence that mixes floats with doubles
 * and embeds the CpxBean midway, so both the order and the numeric type of each entry must match.
 * The PointfeeBean field lives only in memory and is reached through its accessors.
 */
package com.dortefen.dswuxian.wh.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class DailyCleanBean implements Parcelable {

    private int hasCleaner;//是否有固定的保洁

    private float unitprice;//时间的单价

    private float workcost;//服务的单价

    private float limithours;//基础的服务时间

    private float cleanerprice;//基础的保洁费

    private float maxlimithours;//最多的服务时长

    private int cpxflag;//  1 表示专家保洁  2表示大单的情况

    private int ptddfisshow;//0:不展示  1：展示

    private double ptddf;//走保洁的托管费

    private double dispatchFee;//保洁的尾款配送费

    private double sendOrdersSubsidy;//不接单的补贴费用

    private CpxBean cpxBean;//专家服务

    private float zhdingfee;//指定保洁的费用

    private PointfeeBean pointfeeBean;//不定点，服务完成的时候的付款方式；不参与序列化

    /**
     * Reads the five leading floats with readFloat and ptddf, dispatchFee and sendOrdersSubsidy
     * with readDouble, exactly as they were written. A readFloat where a double was written would
     * take only part of that value and shift every later field. pointfeeBean is not read here, so
     * it is null on any unparcelled copy.
     */
    protected DailyCleanBean(Parcel in) {
        hasCleaner = in.readInt();
        unitprice = in.readFloat();
        workcost = in.readFloat();
        limithours = in.readFloat();
        cleanerprice = in.readFloat();
        maxlimithours = in.readFloat();
        cpxflag = in.readInt();
        ptddfisshow = in.readInt();
        ptddf = in.readDouble();
        // CpxBean's class loader lets the framework resolve the class name stored by
        // writeParcelable and find its CREATOR. A cpxBean that was null when written comes back as
        // null.
        cpxBean = in.readParcelable(CpxBean.class.getClassLoader());
        zhdingfee = in.readFloat();
        dispatchFee = in.readDouble();
        sendOrdersSubsidy = in.readDouble();
    }

    /**
     * Leaves cpxBean and pointfeeBean null and every number 0 until the setters run. writeToParcel
     * accepts that state, including the null cpxBean.
     */
    public DailyCleanBean() {
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels a DailyCleanBean.
     * createFromParcel forwards to the protected constructor.
     */
    public static final Creator<DailyCleanBean> CREATOR = new Creator<DailyCleanBean>() {
        @Override
        public DailyCleanBean createFromParcel(Parcel in) {
            return new DailyCleanBean(in);
        }

        @Override
        public DailyCleanBean[] newArray(int size) {
            return new DailyCleanBean[size];
        }
    };

    public float getCleanerprice() {
        return cleanerprice;
    }

    public CpxBean getCpxBean() {
        return cpxBean;
    }

    public int getCpxflag() {
        return cpxflag;
    }

    public double getDispatchFee() {
        return dispatchFee;
    }

    public int getHasCleaner() {
        return hasCleaner;
    }

    public float getLimithours() {
        return limithours;
    }

    public float getMaxlimithours() {
        return maxlimithours;
    }

    public PointfeeBean getPointfeeBean() {
        return pointfeeBean;
    }

    public double getPtddf() {
        return ptddf;
    }

    public int getPtddfisshow() {
        return ptddfisshow;
    }

    public double getSendOrdersSubsidy() {
        return sendOrdersSubsidy;
    }

    public float getUnitprice() {
        return unitprice;
    }

    public float getWorkcost() {
        return workcost;
    }

    public float getZhdingfee() {
        return zhdingfee;
    }

    public void setCleanerprice(float cleanerprice) {
        this.cleanerprice = cleanerprice;
    }

    public void setCpxBean(CpxBean cpxBean) {
        this.cpxBean = cpxBean;
    }

    public void setCpxflag(int cpxflag) {
        this.cpxflag = cpxflag;
    }

    public void setDispatchFee(double dispatchFee) {
        this.dispatchFee = dispatchFee;
    }

    public void setHasCleaner(int hasCleaner) {
        this.hasCleaner = hasCleaner;
    }

    public void setLimithours(float limithours) {
        this.limithours = limithours;
    }

    public void setMaxlimithours(float maxlimithours) {
        this.maxlimithours = maxlimithours;
    }

    public void setPointfeeBean(PointfeeBean pointfeeBean) {
        this.pointfeeBean = pointfeeBean;
    }

    public void setPtddf(double ptddf) {
        this.ptddf = ptddf;
    }

    public void setPtddfisshow(int ptddfisshow) {
        this.ptddfisshow = ptddfisshow;
    }

    public void setSendOrdersSubsidy(double sendOrdersSubsidy) {
        this.sendOrdersSubsidy = sendOrdersSubsidy;
    }

    public void setUnitprice(float unitprice) {
        this.unitprice = unitprice;
    }

    public void setWorkcost(float workcost) {
        this.workcost = workcost;
    }

    public void setZhdingfee(float zhdingfee) {
        this.zhdingfee = zhdingfee;
    }

    /**
     * Text for logging only. Because pointfeeBean is included but never parcelled, a copy logged
     * after unparceling shows it as null even if the sender had set it.
     */
    @Override
    public String toString() {
        return "DailyCleanBean{" +
                "hasCleaner=" + hasCleaner +
                ", unitprice=" + unitprice +
                ", workcost=" + workcost +
                ", limithours=" + limithours +
                ", cleanerprice=" + cleanerprice +
                ", maxlimithours=" + maxlimithours +
                ", cpxflag=" + cpxflag +
                ", ptddfisshow=" + ptddfisshow +
                ", ptddf=" + ptddf +
                ", cpxBean=" + cpxBean +
                ", zhdingfee=" + zhdingfee +
                ", pointfeeBean=" + pointfeeBean +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the sequence the constructor reads. writeParcelable first records CpxBean's class
     * name and then calls its writeToParcel with the same flags, so the nested bean's layout
     * becomes part of this one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hasCleaner);
        dest.writeFloat(unitprice);
        dest.writeFloat(workcost);
        dest.writeFloat(limithours);
        dest.writeFloat(cleanerprice);
        dest.writeFloat(maxlimithours);
        dest.writeInt(cpxflag);
        dest.writeInt(ptddfisshow);
        dest.writeDouble(ptddf);
        dest.writeParcelable(cpxBean, flags);
        dest.writeFloat(zhdingfee);
        dest.writeDouble(dispatchFee);
        dest.writeDouble(sendOrdersSubsidy);
    }
}
