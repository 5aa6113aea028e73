/*
 * Wraps a login response for Gson: a code, a message, and the nested LoginBean under the "data"
 * key, which Gson parses into that class's fields.
 */
package com.dortefen.dswuxian.wh.entities;

import com.google.gson.annotations.SerializedName;

public class LoginBeanLablel {

	@SerializedName("data")
	private LoginBean data;
	@SerializedName("code")
	private String code;
	@SerializedName("codeMsg")
	private String codeMsg;
	
	public LoginBean getData() {
		return data;
	}
	public String getCode() {
		return code;
	}
	public String getCodeMsg() {
		return codeMsg;
	}
	public void setData(LoginBean data) {
		this.data = data;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setCodeMsg(String codeMsg) {
		this.codeMsg = codeMsg;
	}
	public LoginBeanLablel() {
		super();
	}
	
	/**
	 * Embeds data's own toString, or "null" when data is absent.
	 */
	@Override
	public String toString() {
		return "LoginBeanLablel [data=" + data + ", code=" + code + ", codeMsg=" + codeMsg + "]";
	}
}
