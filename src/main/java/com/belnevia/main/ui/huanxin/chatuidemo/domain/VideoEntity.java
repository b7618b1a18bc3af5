/*
 * Mutable public-field record for one video: title, file path, ID, size and duration.
 */
package com.belnevia.main.ui.huanxin.chatuidemo.domain;

//本地视频选择实体
public class VideoEntity {
	public String title;
    public String filePath;
	public int ID;
	public int size;
	public int duration;
}
