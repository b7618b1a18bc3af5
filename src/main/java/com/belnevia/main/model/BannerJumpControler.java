/*
 * Read-only holder of one banner item's image URL and click link.
 */
package com.belnevia.main.model;

/**
 * 首页轮播图的一项: 图片地址和点击后的链接(网址或LinkIntent的json)
 */
public class BannerJumpControler {
	private String link;
	private String imgUrl;

	public String getLink() {
		return link;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
