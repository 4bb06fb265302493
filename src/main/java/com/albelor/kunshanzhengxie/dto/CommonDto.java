package com.albelor.kunshanzhengxie.dto;

/**
 * The reply envelope: success is "1" or "0", with the server's message.
 */
public class CommonDto {
	/**
	 * Handlers compare this with "1"; any other value counts as failure.
	 */
	private String success;
	private String message;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
