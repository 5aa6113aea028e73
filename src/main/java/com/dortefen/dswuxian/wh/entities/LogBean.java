/*
 * Plain holder for one log entry: a long _id plus six String values for keys, time, city and
 * category, with accessors and a toString that prints all seven.
 */
package com.dortefen.dswuxian.wh.entities;

public class LogBean {

	private long _id;
	
	private String logKey;
	
	/**
	 * logTime is kept as a String, so no date parsing or format check happens here.
	 */
	private String logTime;
	
	private String logKey22;
	
	private String cityId;
	
	private String cityName;
	
	private String cateId;

	public String getCateId() {
		return cateId;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getLogKey() {
		return logKey;
	}

	public String getLogKey22() {
		return logKey22;
	}

	public String getLogTime() {
		return logTime;
	}

	public long get_id() {
		return _id;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setLogKey(String logKey) {
		this.logKey = logKey;
	}

	public void setLogKey22(String logKey22) {
		this.logKey22 = logKey22;
	}

	public void setLogTime(String logTime) {
		this.logTime = logTime;
	}

	public void set_id(long l) {
		this._id = l;
	}

	/**
	 * String concatenation prints any unset field as "null" rather than failing.
	 */
	@Override
	public String toString() {
		return "LogBean [_id=" + _id + ", logKey=" + logKey + ", logTime=" + logTime + ", logKey22=" + logKey22
				+ ", cityId=" + cityId + ", cityName=" + cityName + ", cateId=" + cateId + "]";
	}
	
}
