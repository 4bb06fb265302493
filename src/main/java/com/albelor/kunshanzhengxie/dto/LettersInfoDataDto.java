/*
 * One letter's title, content and addtime as text; GetLettersInfo puts each straight into a
 * TextView.
 */
package com.albelor.kunshanzhengxie.dto;

public class LettersInfoDataDto {
	private String title;
	private String content;
	private String addtime;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAddtime() {
		return addtime;
	}
}
