/*
 * Holds one service order's client details, schedule, prices, payment switches and per-category
 * detail objects, and passes it between Android components as a Parcelable. Parcel data carries no
 * field names, so the Parcel constructor and writeToParcel must handle the same fields in the same
 * order with the same types. Android rebuilds the object through CREATOR, which calls that
 * constructor. Nested category and payment objects travel through writeParcelable/readParcelable,
 * and ladderprices is sent as a count followed by key/value pairs. Getters and setters only read
 * and assign fields and compute nothing.
 */
package com.dortefen.dswuxian.wh.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class OrderBean implements Parcelable {

    /**
     * Order identifier, written first to the parcel and read back first.
     */
    private String orderid;
    private String clientname;//客户名
    private String clientlocal;//客户地址

    /**
     * 服务时间
     */
    private String executeTime;

    /**
     * 客户电话
     */
    private String clienttele;

    /**
     * 距离
     */
    private String distance;

    //内部备注
    private String mark;

    /**
     * 订单状态
     */
    private String orderState;

    private int localtype;//0区分第三方数据来的普通数据  1，数据源来自转发
    /**
     * 规格
     */
    private int specification;

    /**
     * 优惠价格
     */
    private float couponPrice;
    //订单总额
    private float servicetotal;
    //实付金额
    private float paycount;

    //城市id
    private String cityId = "";

    private String bid;

    private float balancepay;//余额支付

    /**
     * Kept as the raw string it was set with; nothing here parses or formats it.
     */
    private String createTime;

    /**
     * 支付状态10，未付款；20，已付款
     */
    private String payStatus;

    private float onlinepay;//在线支付金额

    private float oldtotalamount;//原价

    private float activityUtilprice;//58优惠活动单价

    /**
     * Set by both setActivity58 and setIsActivity58, which write the same field. In the parcel it
     * is one byte, 1 or 0.
     */
    private boolean isActivity58;//58优惠活动订单标识

    private String cateid;//服务类数据

    private String scateid;//子类别ID

    /**
     * Each category bean below may be null. writeParcelable records a null marker and
     * readParcelable gives null back, so a missing category stays null after a round trip.
     */
    private AirconditionBean airconditionBean;//空调数据

    private FridgeBean fridgeBean;//冰箱清洗

    private MicrowaveBean microwaveBean;//微波炉

    private DailyCleanBean dailyCleanBean;//日常保洁

    private WashingMachineBean washingMachineBean;//洗衣机

    private LampblackMachineBean lampblackMachineBean;//油烟机

    private LuxuriousCleaningBean luxuriousCleaningBean;//豪华保洁

    /**
     * Count, unit price, unit label and count bounds from OrderDetailCBLDto; it is parcelled but
     * not included in toString.
     */
    private OrderDetailCBLDto cblBean;

    //神劵
    private DiscountBean discountBean;

    //余额
    private AccountBean accountBean;

    /**
     * Held as a double, unlike onlinepay, which is a float. The parcel uses writeDouble/readDouble
     * for it.
     */
    private double preonlinepay;

    private double dispatchFee;//配送费

    private double sendOrdersSubsidy;//补贴金额

    /**
     * Parcelled as a single byte, 1 for true and 0 for false.
     */
    private boolean haszhangdan;

    /**
     * Float-to-Float map that may be null. In the parcel, null is sent as -1 and an empty map as 0
     * entries, so the two stay distinct after reading.
     */
    private Map<Float, Float> ladderprices;

    private String billid;

    //58 客户地址的经纬度
    private double mLatitude;
    private double mLongitude;

    /**
     * Read through both isAllowtaken and getAllowtaken, which return the same field.
     */
    private boolean allowtaken;

    private int notchangediscount;

    private int notchangeaccount;

    private int isHideSettleAccountsServiceInfo;//是否隐藏服务信息区域：0 不隐藏；1 隐藏
    private int cashenabled; //现金支付 0：已禁用，不显示 1：已启用，显示
    private int onlinenabled;// 在线支付 0：已禁用，不显示 1：已启用，显示
    private int memberenabled;// 会员支付 0：已禁用，不显示 1：已启用，显示
    private String onlinemsg;//在线支付不可用时，呈现前必填写文字
    private SettleSummaryBean settleSummaryBean;//结算数据

    /**
     * Used when an order is filled through setters. Until then, object fields are null except
     * cityId, which starts as an empty string, numbers are zero and booleans are false.
     */
    public OrderBean() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or removing a field
     * means changing both methods at the same position, or every later read gets the wrong bytes.
     */
    protected OrderBean(Parcel in) {
        orderid = in.readString();
        clientname = in.readString();
        clientlocal = in.readString();
        executeTime = in.readString();
        clienttele = in.readString();
        distance = in.readString();
        mark = in.readString();
        orderState = in.readString();
        localtype = in.readInt();
        specification = in.readInt();
        couponPrice = in.readFloat();
        servicetotal = in.readFloat();
        paycount = in.readFloat();
        cityId = in.readString();
        bid = in.readString();
        balancepay = in.readFloat();
        createTime = in.readString();
        payStatus = in.readString();
        onlinepay = in.readFloat();
        oldtotalamount = in.readFloat();
        activityUtilprice = in.readFloat();
        // Any non-zero byte counts as true, matching the 1/0 byte written for isActivity58.
        isActivity58 = in.readByte() != 0;
        cateid = in.readString();
        scateid = in.readString();
        // Each bean class's loader is passed so the framework can load the concrete class whose
        // name was written with the nested object.
        airconditionBean = in.readParcelable(AirconditionBean.class.getClassLoader());
        fridgeBean = in.readParcelable(FridgeBean.class.getClassLoader());
        microwaveBean = in.readParcelable(MicrowaveBean.class.getClassLoader());
        dailyCleanBean = in.readParcelable(DailyCleanBean.class.getClassLoader());
        washingMachineBean = in.readParcelable(WashingMachineBean.class.getClassLoader());
        lampblackMachineBean = in.readParcelable(LampblackMachineBean.class.getClassLoader());
        luxuriousCleaningBean = in.readParcelable(LuxuriousCleaningBean.class.getClassLoader());
        cblBean = in.readParcelable(OrderDetailCBLDto.class.getClassLoader());
        discountBean = in.readParcelable(DiscountBean.class.getClassLoader());
        accountBean = in.readParcelable(AccountBean.class.getClassLoader());
        preonlinepay = in.readDouble();
        dispatchFee = in.readDouble();
        sendOrdersSubsidy = in.readDouble();
        haszhangdan = in.readByte() != 0;
        // a negative size marks a null map
        int size = in.readInt();
        // A size of 0 still creates an empty map, so only the -1 marker leaves ladderprices null.
        // For example, a written count of 2 followed by 100.0, 90.0, 200.0, 170.0 gives a map of
        // 100.0→90.0 and 200.0→170.0.
        if (size >= 0) {
            ladderprices = new HashMap<>(size);
            for (int i = 0; i < size; i++) {
                // readValue returns Object. writeValue sent these as Float values, so the casts
                // hold, and a null key or value comes back as null.
                Float key = (Float) in.readValue(Float.class.getClassLoader());
                Float value = (Float) in.readValue(Float.class.getClassLoader());
                ladderprices.put(key, value);
            }
        }
        billid = in.readString();
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        allowtaken = in.readByte() != 0;
        notchangediscount = in.readInt();
        notchangeaccount = in.readInt();
        isHideSettleAccountsServiceInfo = in.readInt();
        cashenabled = in.readInt();
        onlinenabled = in.readInt();
        memberenabled = in.readInt();
        onlinemsg = in.readString();
        // Last read, matching the last write in writeToParcel. A field added after it must go at
        // the end of both methods.
        settleSummaryBean = in.readParcelable(SettleSummaryBean.class.getClassLoader());
    }


    public AirconditionBean getAirconditionBean() {
        return airconditionBean;
    }

    public void setAirconditionBean(AirconditionBean airconditionBean) {
        this.airconditionBean = airconditionBean;
    }

    public FridgeBean getFridgeBean() {
        return fridgeBean;
    }

    public void setFridgeBean(FridgeBean fridgeBean) {
        this.fridgeBean = fridgeBean;
    }

    public MicrowaveBean getMicrowaveBean() {
        return microwaveBean;
    }

    public void setMicrowaveBean(MicrowaveBean microwaveBean) {
        this.microwaveBean = microwaveBean;
    }

    public DailyCleanBean getDailyCleanBean() {
        return dailyCleanBean;
    }

    public void setDailyCleanBean(DailyCleanBean dailyCleanBean) {
        this.dailyCleanBean = dailyCleanBean;
    }

    public WashingMachineBean getWashingMachineBean() {
        return washingMachineBean;
    }

    public void setWashingMachineBean(WashingMachineBean washingMachineBean) {
        this.washingMachineBean = washingMachineBean;
    }

    public LampblackMachineBean getLampblackMachineBean() {
        return lampblackMachineBean;
    }

    public void setLampblackMachineBean(LampblackMachineBean lampblackMachineBean) {
        this.lampblackMachineBean = lampblackMachineBean;
    }

    public LuxuriousCleaningBean getLuxuriousCleaningBean() {
        return luxuriousCleaningBean;
    }

    public void setLuxuriousCleaningBean(LuxuriousCleaningBean luxuriousCleaningBean) {
        this.luxuriousCleaningBean = luxuriousCleaningBean;
    }

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public String getScateid() {
        return scateid;
    }

    public void setScateid(String scateid) {
        this.scateid = scateid;
    }


    public DiscountBean getDiscountBean() {
        return discountBean;
    }

    public void setDiscountBean(DiscountBean discountBean) {
        this.discountBean = discountBean;
    }

    public AccountBean getAccountBean() {
        return accountBean;
    }

    public void setAccountBean(AccountBean accountBean) {
        this.accountBean = accountBean;
    }

    public double getPreonlinepay() {
        return preonlinepay;
    }

    public void setPreonlinepay(double preonlinepay) {
        this.preonlinepay = preonlinepay;
    }

    public boolean isHaszhangdan() {
        return haszhangdan;
    }

    public void setHaszhangdan(boolean haszhangdan) {
        this.haszhangdan = haszhangdan;
    }

    public Map<Float, Float> getLadderprices() {
        return ladderprices;
    }

    public void setLadderprices(Map<Float, Float> ladderprices) {
        this.ladderprices = ladderprices;
    }

    public String getBillid() {
        return billid;
    }

    public void setBillid(String billid) {
        this.billid = billid;
    }

    public double getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public double getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public boolean isAllowtaken() {
        return allowtaken;
    }

    /**
     * Second accessor for allowtaken, identical to isAllowtaken.
     */
    public boolean getAllowtaken() {
        return allowtaken;
    }

    public void setAllowtaken(boolean allowtaken) {
        this.allowtaken = allowtaken;
    }


    public int getNotchangediscount() {
        return notchangediscount;
    }

    public void setNotchangediscount(int notchangediscount) {
        this.notchangediscount = notchangediscount;
    }

    public int getNotchangeaccount() {
        return notchangeaccount;
    }

    public void setNotchangeaccount(int notchangeaccount) {
        this.notchangeaccount = notchangeaccount;
    }

    public int getIsHideSettleAccountsServiceInfo() {
        return isHideSettleAccountsServiceInfo;
    }

    public void setIsHideSettleAccountsServiceInfo(int isHideSettleAccountsServiceInfo) {
        this.isHideSettleAccountsServiceInfo = isHideSettleAccountsServiceInfo;
    }

    public int getCashenabled() {
        return cashenabled;
    }

    public void setCashenabled(int cashenabled) {
        this.cashenabled = cashenabled;
    }

    public int getOnlinenabled() {
        return onlinenabled;
    }

    public void setOnlinenabled(int onlinenabled) {
        this.onlinenabled = onlinenabled;
    }

    public int getMemberenabled() {
        return memberenabled;
    }

    public void setMemberenabled(int memberenabled) {
        this.memberenabled = memberenabled;
    }

    public String getOnlinemsg() {
        return onlinemsg;
    }

    public void setOnlinemsg(String onlinemsg) {
        this.onlinemsg = onlinemsg;
    }

    public SettleSummaryBean getSettleSummaryBean() {
        return settleSummaryBean;
    }

    public void setSettleSummaryBean(SettleSummaryBean settleSummaryBean) {
        this.settleSummaryBean = settleSummaryBean;
    }

    public OrderDetailCBLDto getCblBean() {
        return cblBean;
    }

    public void setCblBean(OrderDetailCBLDto cblBean) {
        this.cblBean = cblBean;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getClienttele() {
        return clienttele;
    }

    public void setClienttele(String clienttele) {

        this.clienttele = clienttele;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * 获取配送费
     */
    public double getDispatchFee() {
        return this.dispatchFee;
    }

    /**
     * 设置配送费
     */
    public void setDispatchFee(double dispatchFee) {
        this.dispatchFee = dispatchFee;
    }

    /**
     * 获取出单补贴
     */
    public double getSendOrdersSubsidy() {
        return this.sendOrdersSubsidy;
    }

    /**
     * 设置出单补贴
     */
    public void setSendOrdersSubsidy(double sendOrdersSubsidy) {
        this.sendOrdersSubsidy = sendOrdersSubsidy;
    }

    public float getActivityUtilprice() {
        return activityUtilprice;
    }

    public boolean isActivity58() {
        return isActivity58;
    }

    /**
     * Both this method and setIsActivity58 below assign isActivity58, so either name works for
     * callers and data binders.
     */
    public void setActivity58(boolean activity58) {
        this.isActivity58 = activity58;
    }

    public void setIsActivity58(boolean isActivity58) {
        this.isActivity58 = isActivity58;
    }

    public void setActivityUtilprice(float activityUtilprice) {
        this.activityUtilprice = activityUtilprice;
    }

    public float getOldtotalamount() {
        return oldtotalamount;
    }

    public void setOldtotalamount(float oldtotalamount) {
        this.oldtotalamount = oldtotalamount;
    }

    public float getOnlinepay() {
        return onlinepay;
    }

    public void setOnlinepay(float onlinepay) {
        this.onlinepay = onlinepay;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public float getBalancepay() {
        return balancepay;
    }

    public void setBalancepay(float balancepay) {
        this.balancepay = balancepay;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public float getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(float couponPrice) {
        this.couponPrice = couponPrice;
    }

    public float getServicetotal() {
        return servicetotal;
    }

    public void setServicetotal(float servicetotal) {
        this.servicetotal = servicetotal;
    }

    public float getPaycount() {
        return paycount;
    }

    public void setPaycount(float paycount) {

        this.paycount = paycount;
    }

    public String getOrderid() {
        return orderid;
    }

    /**
     * The orderID argument is stored in orderid.
     */
    public void setOrderid(String orderID) {
        this.orderid = orderID;
    }

    public String getClientname() {
        return clientname;
    }

    public void setClientname(String clientname) {
        this.clientname = clientname;
    }

    public String getClientlocal() {
        return clientlocal;
    }

    public void setClientlocal(String clientlocal) {
        this.clientlocal = clientlocal;
    }

    public String getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(String executeTime) {
        this.executeTime = executeTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getLocaltype() {
        return localtype;
    }

    public void setLocaltype(int localtype) {
        this.localtype = localtype;
    }

    public int getSpecification() {
        return specification;
    }

    public void setSpecification(int specification) {
        this.specification = specification;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        try {
            new StringBuilder().append(parcel).append("    ").append(i);
            parcel.writeString(this.orderid);
            parcel.writeString(this.clientname);
            parcel.writeString(this.clientlocal);
            parcel.writeString(this.executeTime);
            parcel.writeString(this.clienttele);
            parcel.writeString(this.distance);
            parcel.writeString(this.mark);
            parcel.writeString(this.orderState);
            parcel.writeInt(this.localtype);
            parcel.writeInt(this.specification);
            parcel.writeFloat(this.couponPrice);
            parcel.writeFloat(this.servicetotal);
            parcel.writeFloat(this.paycount);
            parcel.writeString(this.cityId);
            parcel.writeString(this.bid);
            parcel.writeFloat(this.balancepay);
            parcel.writeString(this.createTime);
            parcel.writeString(this.payStatus);
            parcel.writeFloat(this.onlinepay);
            parcel.writeFloat(this.oldtotalamount);
            parcel.writeFloat(this.activityUtilprice);
            // Booleans go out as one byte, 1 or 0, and are read back with readByte() != 0.
            parcel.writeByte(this.isActivity58 ? (byte) 1 : (byte) 0);
            parcel.writeString(this.cateid);
            parcel.writeString(this.scateid);
            parcel.writeParcelable(this.airconditionBean, i);
            parcel.writeParcelable(this.fridgeBean, i);
            parcel.writeParcelable(this.microwaveBean, i);
            parcel.writeParcelable(this.dailyCleanBean, i);
            parcel.writeParcelable(this.washingMachineBean, i);
            parcel.writeParcelable(this.lampblackMachineBean, i);
            parcel.writeParcelable(this.luxuriousCleaningBean, i);
            parcel.writeParcelable(this.cblBean, i);
            parcel.writeParcelable(this.discountBean, i);
            parcel.writeParcelable(this.accountBean, i);
            parcel.writeDouble(this.preonlinepay);
            parcel.writeDouble(this.dispatchFee);
            parcel.writeDouble(this.sendOrdersSubsidy);
            parcel.writeByte(this.haszhangdan ? (byte) 1 : (byte) 0);
            // Writes the entry count first so the reader knows how many key/value pairs follow. A
            // null map writes -1 and no pairs.
            if (this.ladderprices != null) {
                parcel.writeInt(this.ladderprices.size());
                // HashMap iteration order is not fixed, but the reader puts each pair back into a
                // map, so the order of pairs does not matter.
                for (Map.Entry<Float, Float> entry : ladderprices.entrySet()) {
                    parcel.writeValue(entry.getKey());
                    parcel.writeValue(entry.getValue());
                    new StringBuilder().append(entry.getKey()).append("    ").append(entry.getValue());
                }
            } else {
                parcel.writeInt(-1);
            }
            parcel.writeString(this.billid);
            parcel.writeDouble(this.mLatitude);
            parcel.writeDouble(this.mLongitude);
            parcel.writeByte(this.allowtaken ? (byte) 1 : (byte) 0);
            parcel.writeInt(this.notchangediscount);
            parcel.writeInt(this.notchangeaccount);
            parcel.writeInt(this.isHideSettleAccountsServiceInfo);
            parcel.writeInt(this.cashenabled);
            parcel.writeInt(this.onlinenabled);
            parcel.writeInt(this.memberenabled);
            parcel.writeString(this.onlinemsg);
            // Last write. It must stay aligned with the last read in the Parcel constructor.
            parcel.writeParcelable(this.settleSummaryBean, i);
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    /**
     * Android looks up this public static CREATOR field to rebuild OrderBean objects from a
     * parcel. Both methods only delegate.
     */
    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {

        /**
         * 反序列化生成对应的OrderBean
         * @param in
         * @return
         */
        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        /**
         * 生成指定大小数组
         * @param size
         * @return
         */
        public OrderBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the framework fills it.
            return new OrderBean[size];
        }
    };

    @Override
    public String toString() {
        // Nested beans appear through their own toString. specification, cblBean, dispatchFee and
        // sendOrdersSubsidy are not included.
        return "OrderBean{" +
                "orderid='" + orderid + '\'' +
                ", clientname='" + clientname + '\'' +
                ", clientlocal='" + clientlocal + '\'' +
                ", executeTime='" + executeTime + '\'' +
                ", clienttele='" + clienttele + '\'' +
                ", distance='" + distance + '\'' +
                ", mark='" + mark + '\'' +
                ", orderState='" + orderState + '\'' +
                ", localtype=" + localtype +
                ", couponPrice=" + couponPrice +
                ", servicetotal=" + servicetotal +
                ", paycount=" + paycount +
                ", cityId='" + cityId + '\'' +
                ", bid='" + bid + '\'' +
                ", balancepay=" + balancepay +
                ", createTime='" + createTime + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", onlinepay=" + onlinepay +
                ", oldtotalamount=" + oldtotalamount +
                ", activityUtilprice=" + activityUtilprice +
                ", isActivity58=" + isActivity58 +
                ", cateid='" + cateid + '\'' +
                ", scateid='" + scateid + '\'' +
                ", airconditionBean=" + airconditionBean +
                ", fridgeBean=" + fridgeBean +
                ", microwaveBean=" + microwaveBean +
                ", dailyCleanBean=" + dailyCleanBean +
                ", washingMachineBean=" + washingMachineBean +
                ", lampblackMachineBean=" + lampblackMachineBean +
                ", luxuriousCleaningBean=" + luxuriousCleaningBean +
                ", discountBean=" + discountBean +
                ", accountBean=" + accountBean +
                ", preonlinepay=" + preonlinepay +
                ", haszhangdan=" + haszhangdan +
                ", ladderprices=" + ladderprices +
                ", billid='" + billid + '\'' +
                ", mLatitude=" + mLatitude +
                ", mLongitude=" + mLongitude +
                ", allowtaken=" + allowtaken +
                ", notchangediscount=" + notchangediscount +
                ", notchangeaccount=" + notchangeaccount +
                ", isHideSettleAccountsServiceInfo=" + isHideSettleAccountsServiceInfo +
                ", cashenabled=" + cashenabled +
                ", onlinenabled=" + onlinenabled +
                ", memberenabled=" + memberenabled +
                ", onlinemsg='" + onlinemsg + '\'' +
                ", settleSummaryBean=" + settleSummaryBean +
                '}';
    }
}
