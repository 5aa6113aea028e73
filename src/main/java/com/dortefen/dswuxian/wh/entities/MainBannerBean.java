/*
 * Plain Serializable holder for one banner's code, image address, order, link and title, with a
 * getter and setter per field and no other logic.
 */
package com.dortefen.dswuxian.wh.entities;

import java.io.Serializable;

public class MainBannerBean implements Serializable {

	/**
	 * 轮播图编码
	 */
	private String bannerCode;
	/**
	 * 轮播图图片地址
	 */
	private String bannerUrl;
	/**
	 * 轮播图顺序
	 */
	private int bannerSeq;
	/**
	 * 本地跳转链接
	 */
	private String linkUrl;
	/**
	 * 轮播图标题
	 */
	private String bannerTitle;


	public String getBannerCode() {
		return bannerCode;
	}

	/**
	 * bannerSeq is an int that stays 0 when never set, and this class does no sorting by it.
	 */
	public int getBannerSeq() {
		return bannerSeq;
	}

	public String getBannerTitle() {
		return bannerTitle;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setBannerCode(String bannerCode) {
		this.bannerCode = bannerCode;
	}

	public void setBannerSeq(int bannerSeq) {
		this.bannerSeq = bannerSeq;
	}

	public void setBannerTitle(String bannerTitle) {
		this.bannerTitle = bannerTitle;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

}
