/*
 * Holds the home page's seven module switches as ints, one per module, read and set through plain
 * accessors. It is Serializable, so an instance can be passed whole wherever Java serialization is
 * used. toString prints all seven flags. Nothing here checks that a value is 0 or 1, so any other
 * int is stored as given.
 */
package com.dortefen.dswuxian.wh.entities;

import java.io.Serializable;

/**
 * 首页权限控制
 */
public class HomePagePowerBean implements Serializable {
		//权限控制显示的模块 0-不显示，1-显示
		private int bannerModule;//首页轮播图
	    private int dynamicButtonModule;//首页动态配置按钮组件
	    private int nextOrderModule;//避免同时处理多个订单的提示
	    private int orderStatusModule;//正在执行的订单组件
	    private int otherMessageModule;//其他信息提示组建
	    private int pauseServerContactModule;//暂停接单联系客服的提示
	    private int notSellerModule;//拉新卖家入驻title和banner
	
		/**
		 * A switch that is never set keeps the int default 0, which by the field notes means its
		 * module is hidden.
		 */
		public int getBannerModule() {
			return bannerModule;
		}
	
		public int getDynamicButtonModule() {
			return dynamicButtonModule;
		}
	
		public int getNextOrderModule() {
			return nextOrderModule;
		}
	
		public int getNotSellerModule() {
			return notSellerModule;
		}
	
		public int getOrderStatusModule() {
			return orderStatusModule;
		}
	
		public int getOtherMessageModule() {
			return otherMessageModule;
		}
	
		public int getPauseServerContactModule() {
			return pauseServerContactModule;
		}
	
		public void setBannerModule(int bannerModule) {
			this.bannerModule = bannerModule;
		}
	
		public void setDynamicButtonModule(int dynamicButtonModule) {
			this.dynamicButtonModule = dynamicButtonModule;
		}
	
		public void setNextOrderModule(int nextOrderModule) {
			this.nextOrderModule = nextOrderModule;
		}
	
		public void setNotSellerModule(int notSellerModule) {
			this.notSellerModule = notSellerModule;
		}
	
		public void setOrderStatusModule(int orderStatusModule) {
			this.orderStatusModule = orderStatusModule;
		}
	
		public void setOtherMessageModule(int otherMessageModule) {
			this.otherMessageModule = otherMessageModule;
		}
	
		public void setPauseServerContactModule(int pauseServerContactModule) {
			this.pauseServerContactModule = pauseServerContactModule;
		}

	/**
	 * Lists the fields in declaration order, which differs from the alphabetical order of the
	 * getters.
	 */
	@Override
	public String toString() {
		return "HomePagePowerBean{" +
				"bannerModule=" + bannerModule +
				", dynamicButtonModule=" + dynamicButtonModule +
				", nextOrderModule=" + nextOrderModule +
				", orderStatusModule=" + orderStatusModule +
				", otherMessageModule=" + otherMessageModule +
				", pauseServerContactModule=" + pauseServerContactModule +
				", notSellerModule=" + notSellerModule +
				'}';
	}
}
