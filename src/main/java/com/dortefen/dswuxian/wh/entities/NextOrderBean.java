/*
 * Holds one order's details for Java serialization: its ID, service time, address and coordinates,
 * the user's mobile number, its source both as an int and as text, three int flags about opening
 * and calling numbers, and a prompt message. Callers fill it through the setters and read it back
 * through the getters, and no method checks or converts any value. Because no serialVersionUID is
 * declared, the JVM derives one from the class shape. Adding, removing or retyping a field
 * therefore stops earlier serialized copies from being read back.
 */
package com.dortefen.dswuxian.wh.entities;

import java.io.Serializable;

public class NextOrderBean implements Serializable {

    /**
     * Primitive long, so it reads as 0 until setOrderId runs, and 0 cannot be told apart from an
     * unset ID.
     */
    private long orderId;//订单ID

    private String serviceTime;// 服务时间

    private String serviceAddress;// 源地址信息

    private String gps;// 经纬度信息

    private String userMobile;// 用户手机号
    /**
     * 来源
     */
    private int refer;

    /**
     * 来源
     */
    private String referStr;

    /**
     * 是否开通小号
     */
    private int isOpenSmallNumber;

    /**
     * 是否可以拨打小号
     */
    private int isSmallNumberAvailable;

    /**
     * 是否可以拨打大号
     */
    private int isClientteleAvailable;

    /**
     * 提示信息
     */
    private String smallNumberMsg;

    /**
     * 城市名
     */
    private String cityname;


    /**
     *经纬度相关信息
     */

    private String location;

    /**
     * These five fields have no documentation; like the other strings they stay null until set,
     * and toString then prints the word null for them.
     */
    private String cateid;

    private String mapaddress;

    private String clienttele;

    private String teamcd;

    private String tmobile;


    public String getCateid() {
        return cateid;
    }

    public String getCityname() {
        return cityname;
    }

    public String getClienttele() {
        return clienttele;
    }

    public String getGps() {
        return gps;
    }

    /**
     * The availability and opening flags are kept as raw ints rather than booleans, and this class
     * defines no constant for which value means yes, so what their values mean depends on the code
     * that sets them.
     */
    public int getIsClientteleAvailable() {
        return isClientteleAvailable;
    }

    public int getIsOpenSmallNumber() {
        return isOpenSmallNumber;
    }

    public int getIsSmallNumberAvailable() {
        return isSmallNumberAvailable;
    }

    public String getLocation() {
        return location;
    }

    public String getMapaddress() {
        return mapaddress;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getRefer() {
        return refer;
    }

    public String getReferStr() {
        return referStr;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getSmallNumberMsg() {
        return smallNumberMsg;
    }

    public String getTeamcd() {
        return teamcd;
    }

    public String getTmobile() {
        return tmobile;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public void setClienttele(String clienttele) {
        this.clienttele = clienttele;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setIsClientteleAvailable(int isClientteleAvailable) {
        this.isClientteleAvailable = isClientteleAvailable;
    }

    public void setIsOpenSmallNumber(int isOpenSmallNumber) {
        this.isOpenSmallNumber = isOpenSmallNumber;
    }

    public void setIsSmallNumberAvailable(int isSmallNumberAvailable) {
        this.isSmallNumberAvailable = isSmallNumberAvailable;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMapaddress(String mapaddress) {
        this.mapaddress = mapaddress;
    }

    /**
     * No range check is made: any long, including a negative one, is stored as given.
     */
    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setRefer(int refer) {
        this.refer = refer;
    }

    public void setReferStr(String referStr) {
        this.referStr = referStr;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setSmallNumberMsg(String smallNumberMsg) {
        this.smallNumberMsg = smallNumberMsg;
    }

    public void setTeamcd(String teamcd) {
        this.teamcd = teamcd;
    }

    public void setTmobile(String tmobile) {
        this.tmobile = tmobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    /**
     * Prints every field, including userMobile, clienttele and tmobile in full, so logging this
     * object also logs those numbers. The printed order differs from the declaration order, with
     * smallNumberMsg placed near the end.
     */
    @Override
    public String toString() {
        return "NextOrderBean{" +
                "orderId=" + orderId +
                ", serviceTime='" + serviceTime + '\'' +
                ", serviceAddress='" + serviceAddress + '\'' +
                ", gps='" + gps + '\'' +
                ", userMobile='" + userMobile + '\'' +
                ", refer=" + refer +
                ", referStr='" + referStr + '\'' +
                ", isOpenSmallNumber=" + isOpenSmallNumber +
                ", isSmallNumberAvailable=" + isSmallNumberAvailable +
                ", isClientteleAvailable=" + isClientteleAvailable +
                ", cityname='" + cityname + '\'' +
                ", location='" + location + '\'' +
                ", cateid='" + cateid + '\'' +
                ", mapaddress='" + mapaddress + '\'' +
                ", clienttele='" + clienttele + '\'' +
                ", teamcd='" + teamcd + '\'' +
                ", smallNumberMsg='" + smallNumberMsg + '\'' +
                ", tmobile='" + tmobile + '\'' +
                '}';
    }
}
