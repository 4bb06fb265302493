package com.albelor.kunshanzhengxie.dto;

/**
 * Paging of a reply: pageIndex is the 0-based index of the page returned.
 */
public class PageDto {
	/**
	 * Gson leaves both fields at 0 when the reply omits them.
	 */
	private int pageIndex;
	private int pageCount;

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageCount() {
		return pageCount;
	}
}
