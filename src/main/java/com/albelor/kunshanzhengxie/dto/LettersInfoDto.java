/*
 * Reply that GetLettersInfo reads: the envelope plus one letter in data.
 */
package com.albelor.kunshanzhengxie.dto;

public class LettersInfoDto extends CommonDto {
	private LettersInfoDataDto data;

	public LettersInfoDataDto getData() {
		return data;
	}
}
