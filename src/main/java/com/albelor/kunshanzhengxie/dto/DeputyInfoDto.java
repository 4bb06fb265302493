/*
 * Reply to a single-deputy request: the envelope plus one deputy's record in data.
 */
package com.albelor.kunshanzhengxie.dto;

public class DeputyInfoDto extends CommonDto {
	private DeputyInfoDataDto data;

	public DeputyInfoDataDto getData() {
		return data;
	}
}
