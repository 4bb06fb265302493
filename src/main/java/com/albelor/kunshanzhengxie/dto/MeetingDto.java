/*
 * Reply to a meeting list request: the envelope plus one page of meeting rows.
 */
package com.albelor.kunshanzhengxie.dto;

public class MeetingDto extends CommonDto {
	private PageListDto<MeetingListDto> data;

	public PageListDto<MeetingListDto> getData() {
		return data;
	}
}
