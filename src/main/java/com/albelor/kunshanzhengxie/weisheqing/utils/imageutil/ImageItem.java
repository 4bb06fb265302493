/*
 * Serializable record of one image: its id, its thumbnail and full paths, and a selection flag
 * that starts false.
 */
package com.albelor.kunshanzhengxie.weisheqing.utils.imageutil;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
