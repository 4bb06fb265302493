/*
 * Reply to a deputy list request: the envelope plus one page of deputy rows.
 */
package com.albelor.kunshanzhengxie.dto;

public class DeputyDto extends CommonDto {
	private PageListDto<DeputyListDto> data;

	public PageListDto<DeputyListDto> getData() {
		return data;
	}
}
