/*
 * One meeting row of four strings, each read by Gson from the JSON key of the same name:
 * jiecivalue, meetingvalue, remark and assignvalue.
 */
package com.albelor.kunshanzhengxie.dto;

public class MeetingListDto {
	private String jiecivalue;
	private String meetingvalue;
	private String remark;
	private String assignvalue;

	public String getJiecivalue() {
		return jiecivalue;
	}

	public String getMeetingvalue() {
		return meetingvalue;
	}

	public String getRemark() {
		return remark;
	}

	public String getAssignvalue() {
		return assignvalue;
	}
}
