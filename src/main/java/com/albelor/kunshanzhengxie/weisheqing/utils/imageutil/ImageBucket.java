/*
 * Plain holder for a named group of ImageItem entries, with a count field kept apart from the
 * list's size.
 */
package com.albelor.kunshanzhengxie.weisheqing.utils.imageutil;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
