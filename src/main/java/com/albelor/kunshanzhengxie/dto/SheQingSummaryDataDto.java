/*
 * One summary entry with name, department, addtime and summary text. Unlike the paged replies,
 * these entries arrive in a plain list with no page.
 */
package com.albelor.kunshanzhengxie.dto;

public class SheQingSummaryDataDto {
	private String name;
	private String department;
	private String addtime;
	private String summary;

	public String getName() {
		return name;
	}

	public String getDepartment() {
		return department;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getSummary() {
		return summary;
	}
}
