/*
 * Reply whose data is a plain list of summary entries, with no paging.
 */
package com.albelor.kunshanzhengxie.dto;

import java.util.List;

public class SheQingSummaryDto extends CommonDto {
	private List<SheQingSummaryDataDto> data;

	public List<SheQingSummaryDataDto> getData() {
		return data;
	}
}
