package com.albelor.kunshanzhengxie.dto;

import java.util.Date;

/**
 * A news row, and the whole item when newsConten returns it.
 */
public class NewsCenterListDto {
	private int id;
	private String title;
	private String summary;
	private String picname;
	/**
	 * Parsed with CommonTask's "yyyy-MM-dd HH:mm:ss" format. A date in any other form fails the
	 * whole reply.
	 */
	private Date date;
	private String content;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getPicname() {
		return picname;
	}

	public Date getDate() {
		return date;
	}

	public String getContent() {
		return content;
	}
}
