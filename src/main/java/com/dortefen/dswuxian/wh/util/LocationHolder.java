package com.dortefen.dswuxian.wh.util;

import com.amap.api.location.AMapLocation;

/**
 *
 * 保存定位的相关信息
 *
 */
public final class LocationHolder {

	// 城市名
	public static String city = "";
	// 当前位置
	public static AMapLocation location;
	// 当前区
	public static String district = "";
	// 地址
	public static String address = "";
}
