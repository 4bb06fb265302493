package com.albelor.kunshanzhengxie.dto;

public class LoginDataDto {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
