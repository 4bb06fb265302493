/*
 * Reply to the login method; data is read only when success is "1".
 */
package com.albelor.kunshanzhengxie.dto;

public class LoginDto extends CommonDto {
	private LoginDataDto data;

	public LoginDataDto getData() {
		return data;
	}
}
