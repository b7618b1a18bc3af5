/*
 * Groups one folder's pictures: its name, its ImageItem list and a count.
 */
package com.belnevia.main.ui.activity.shequ;

import java.util.List;

/**
 * 封装图片所对应文件夹 有图片集合 还有文件名 还有条目数
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
