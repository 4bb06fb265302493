/*
 * Data of a login reply: the id LoginActivity stores under "id".
 */
package com.albelor.kunshanzhengxie.dto;

public class LoginDataDto {
	private int id;

	public int getId() {
		return id;
	}
}
