/*
 * One row of a deputy list page: numeric id, name and mobile.
 */
package com.albelor.kunshanzhengxie.dto;

public class DeputyListDto {
	private int id;
	private String name;
	private String mobile;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}
}
