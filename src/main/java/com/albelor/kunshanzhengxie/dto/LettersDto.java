/*
 * Reply to a letters list request: the envelope plus one page of letter rows.
 */
package com.albelor.kunshanzhengxie.dto;

public class LettersDto extends CommonDto {
	private PageListDto<LettersListDto> data;

	public PageListDto<LettersListDto> getData() {
		return data;
	}
}
