package com.albelor.kunshanzhengxie.dto;

import java.util.List;

/**
 * The data of a paged reply: its page and its rows.
 */
public class PageListDto<T> {
	private PageDto page;
	/**
	 * This is null, not empty, when the reply has no list key.
	 */
	private List<T> list;

	public PageDto getPage() {
		return page;
	}

	public List<T> getList() {
		return list;
	}
}
