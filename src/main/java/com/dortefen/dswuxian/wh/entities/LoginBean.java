/*
 * Holds the user profile that Gson reads from a login response, with one String field per JSON key
 * named in each @SerializedName. Each annotation names the same key as its field, so the mapping
 * matches Gson's default, and it stays fixed even if a field is renamed. Accessors are plain, and
 * toString prints all eleven fields.
 */
package com.dortefen.dswuxian.wh.entities;

import com.google.gson.annotations.SerializedName;

public class LoginBean {
	
	
	/**
	 * Every field, id included, is a String, so no numeric conversion happens in this class.
	 */
	@SerializedName("name")
	private String name;
	@SerializedName("id")
	private String id;
	@SerializedName("mobile")
	private String mobile;
	@SerializedName("photo")
	private String photo;
	@SerializedName("login_name")
	private String login_name;
	@SerializedName("driving_age")
	private String driving_age;
	@SerializedName("place")
	private String place;
	@SerializedName("working_place")
	private String working_place;
	@SerializedName("working_state")
	private String working_state;
	@SerializedName("gps")
	private String gps;
	@SerializedName("autooff")
	private String autooff;
	
	/**
	 * Getters return the stored String or null; none of them trims or validates.
	 */
	public String getName() {
		return name;
	}
	public String getId() {
		return id;
	}
	public String getMobile() {
		return mobile;
	}
	public String getPhoto() {
		return photo;
	}
	public String getLogin_name() {
		return login_name;
	}
	public String getDriving_age() {
		return driving_age;
	}
	public String getPlace() {
		return place;
	}
	public String getWorking_place() {
		return working_place;
	}
	public String getWorking_state() {
		return working_state;
	}
	public String getGps() {
		return gps;
	}
	public String getAutooff() {
		return autooff;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}
	public void setDriving_age(String driving_age) {
		this.driving_age = driving_age;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public void setWorking_place(String working_place) {
		this.working_place = working_place;
	}
	public void setWorking_state(String working_state) {
		this.working_state = working_state;
	}
	public void setGps(String gps) {
		this.gps = gps;
	}
	public void setAutooff(String autooff) {
		this.autooff = autooff;
	}
	/**
	 * Explicit no-arg constructor that Gson can use to create the instance before filling its
	 * fields. Keys missing from the JSON leave their fields null.
	 */
	public LoginBean() {
		super();
	}
	
	@Override
	public String toString() {
		return "LoginBean [name=" + name + ", id=" + id + ", mobile=" + mobile + ", photo=" + photo + ", login_name="
				+ login_name + ", driving_age=" + driving_age + ", place=" + place + ", working_place=" + working_place
				+ ", working_state=" + working_state + ", gps=" + gps + ", autooff=" + autooff + "]";
	}

	
}
