/*
 * Reply with one page of WeiSheQingDataListDto entries in data.
 */
package com.albelor.kunshanzhengxie.dto;

public class WeiSheQingDto extends CommonDto {
	private PageListDto<WeiSheQingDataListDto> data;

	public PageListDto<WeiSheQingDataListDto> getData() {
		return data;
	}
}
