/*
 * Holds a user's profile as text fields, including identity, coordinates, contact numbers,
 * address, city and seller state, with plain accessors and a toString that prints every field. No
 * field is validated or converted, so coordinates and times stay strings and anything never set
 * stays null.
 */
package com.dortefen.dswuxian.wh.entities;

public class UserBean {

    private String userId;
    private String userName;
    /**
     * Latitude and longitude are kept as strings, so callers that need numbers must parse them and
     * handle null or malformed text themselves.
     */
    private String userLatitude;
    private String userLongitude;
    private String userTime;
    private String userType;
    private String userPhoto;
    private String userMobile;
    private String userShopkeeperTel;
    private String userHomeAddress;
    private String cityid;

    public String getSellerState() {
        return sellerState;
    }

    public void setSellerState(String sellerState) {
        this.sellerState = sellerState;
    }

    /**
     * Declared after its accessors, away from the other fields, but it behaves like any other
     * string field and defaults to null.
     */
    private String sellerState;

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserLatitude() {
        return userLatitude;
    }

    public void setUserLatitude(String userLatitude) {
        this.userLatitude = userLatitude;
    }

    public String getUserLongitude() {
        return userLongitude;
    }

    public void setUserLongitude(String userLongitude) {
        this.userLongitude = userLongitude;
    }

    public String getUserTime() {
        return userTime;
    }

    public void setUserTime(String userTime) {
        this.userTime = userTime;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserShopkeeperTel() {
        return userShopkeeperTel;
    }

    public void setUserShopkeeperTel(String userShopkeeperTel) {
        this.userShopkeeperTel = userShopkeeperTel;
    }

    public String getUserHomeAddress() {
        return userHomeAddress;
    }

    public void setUserHomeAddress(String userHomeAddress) {
        this.userHomeAddress = userHomeAddress;
    }

    /**
     * Joins all twelve fields and wraps each value in quotes. An unset field appears as
     * userId='null' because string concatenation turns null into the word null. The output
     * includes phone numbers and the home address, so logging it writes those values out too.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userLatitude='" + userLatitude + '\'' +
                ", userLongitude='" + userLongitude + '\'' +
                ", userTime='" + userTime + '\'' +
                ", userType='" + userType + '\'' +
                ", userPhoto='" + userPhoto + '\'' +
                ", userMobile='" + userMobile + '\'' +
                ", userShopkeeperTel='" + userShopkeeperTel + '\'' +
                ", userHomeAddress='" + userHomeAddress + '\'' +
                ", cityid='" + cityid + '\'' +
                ", sellerState='" + sellerState + '\'' +
                '}';
    }
}
