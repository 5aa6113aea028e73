/*
 * Holds a settlement message, an integer display switch and an image URL, and carries them between
 * Android components as a Parcelable. writeToParcel and the protected parcel constructor must
 * handle the three fields in the same order, and the platform calls CREATOR to rebuild an
 * instance. The public no-argument constructor serves code that fills the fields through setters.
 */
package com.dortefen.dswuxian.wh.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:返回的提示信息
 */


/**
 * "settleSummary":{
 * "daoweiMsg": "您的单量不足5单，无法创建账号提现，请等满5单后再来提现。"
 * }
 */
public class SettleSummaryBean  implements Parcelable {

    /**
     * daoweiMsg : 您的单量不足5单，无法创建账号提现，请等满5单后再来提现。
     */

    private String daoweiMsg;

    public String getDaoweiMsg() {
        return daoweiMsg;
    }

    public void setDaoweiMsg(String daoweiMsg) {
        this.daoweiMsg = daoweiMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private int isValidate; //0 表示 显示银行卡设置提现界面；1表示显示集市入驻界面

    private String imgUrl;//显示某一个图片，并点击；

    public int getIsValidate() {
        return isValidate;
    }

    public void setIsValidate(int isValidate) {
        this.isValidate = isValidate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order is string, int, string, and the parcel constructor reads the values back in
        // that order. A new field must be appended at the same position on both sides, or the int
        // would be read from string data.
        parcel.writeString(daoweiMsg);
        parcel.writeInt(isValidate);
        parcel.writeString(imgUrl);
    }

    public SettleSummaryBean() {
    }

    protected SettleSummaryBean(Parcel in) {
        this.daoweiMsg = in.readString();
        this.isValidate = in.readInt();
        this.imgUrl = in.readString();
    }

    public static final Creator<SettleSummaryBean> CREATOR = new Creator<SettleSummaryBean>() {
        @Override
        public SettleSummaryBean createFromParcel(Parcel in) {
            return new SettleSummaryBean(in);
        }

        @Override
        public SettleSummaryBean[] newArray(int size) {
            return new SettleSummaryBean[size];
        }
    };
}
