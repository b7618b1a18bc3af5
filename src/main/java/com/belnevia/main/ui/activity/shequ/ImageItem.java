/*
 * Holds one picture's id, thumbnail path and full path, plus a selection flag that starts false.
 */
package com.belnevia.main.ui.activity.shequ;

import java.io.Serializable;

/**
 * 图片对应实体类
 */
public class ImageItem implements Serializable {
	
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected;

	public ImageItem() {
		isSelected = false;
	}
}
