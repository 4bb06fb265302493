/*
 * Reply to a news list request: the envelope plus one page of news rows.
 */
package com.albelor.kunshanzhengxie.dto;

public class NewsCenterDto extends CommonDto {
	private PageListDto<NewsCenterListDto> data;

	public PageListDto<NewsCenterListDto> getData() {
		return data;
	}
}
