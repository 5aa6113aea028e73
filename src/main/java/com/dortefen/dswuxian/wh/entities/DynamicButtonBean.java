/*
 * Plain holder for one configurable button's data, with a getter and setter per field and no
 * logic, parceling or serialization of its own.
 */
package com.dortefen.dswuxian.wh.entities;

public class DynamicButtonBean {

	/**  Button Code  */
	private String buttonCode;	
	
	/**  Button Name  */
	private String buttonName;
	/**
	 * 按钮图标
	 */
	private String buttonPic;
	/**
	 * 是否原生页面
	 */
	private int isNative;
	/**
	 * 按钮顺序
	 */
	private int buttonSeq;
	/**
	 * 按钮跳转地址
	 */
	private String buttonUrl;

	public String getButtonCode() {
		return buttonCode;
	}

	public String getButtonName() {
		return buttonName;
	}

	public String getButtonPic() {
		return buttonPic;
	}

	/**
	 * buttonSeq and isNative are ints that stay 0 when never set, and this class does no sorting
	 * by buttonSeq itself.
	 */
	public int getButtonSeq() {
		return buttonSeq;
	}

	public String getButtonUrl() {
		return buttonUrl;
	}

	public int getIsNative() {
		return isNative;
	}

	/**
	 * Setters store what they are given, with no null or format checks.
	 */
	public void setButtonCode(String buttonCode) {
		this.buttonCode = buttonCode;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	public void setButtonPic(String buttonPic) {
		this.buttonPic = buttonPic;
	}

	public void setButtonSeq(int buttonSeq) {
		this.buttonSeq = buttonSeq;
	}

	public void setButtonUrl(String buttonUrl) {
		this.buttonUrl = buttonUrl;
	}

	public void setIsNative(int isNative) {
		this.isNative = isNative;
	}
}
