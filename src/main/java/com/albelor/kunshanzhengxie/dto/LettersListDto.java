/*
 * One row of a letters page: the numeric id and the title.
 */
package com.albelor.kunshanzhengxie.dto;

public class LettersListDto {
	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
