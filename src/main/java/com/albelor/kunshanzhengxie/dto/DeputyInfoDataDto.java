/*
 * Holds one deputy's fields as plain strings, filled by Gson from the data object of a
 * DeputyInfoDto reply. No field is parsed or checked, so any of them is null when the reply leaves
 * its key out.
 */
package com.albelor.kunshanzhengxie.dto;

/**
 * One deputy's record, as DeputyInfoActivity and PersonalInfoFragment show it.
 */
public class DeputyInfoDataDto {
	/**
	 * Gson maps each field by name, so renaming a field breaks the match with the reply's JSON
	 * key.
	 */
	private String name;
	private String sex;
	/**
	 * Kept as the reply's text, unlike NewsCenterListDto.date, which Gson parses into a Date.
	 */
	private String birthday;
	private String nation;
	private String nativePlace;
	private String politicsValue;
	private String jieBieIDValue;
	private String mobile;
	private String mailbox;
	private String familyPhone;
	private String postNumber;
	private String familyAddress;
	private String companyName;
	private String companyPhone;
	private String companyAddress;
	private String remark;

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getNation() {
		return nation;
	}

	public String getNativePlace() {
		return nativePlace;
	}

	public String getPoliticsValue() {
		return politicsValue;
	}

	public String getJieBieIDValue() {
		return jieBieIDValue;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMailbox() {
		return mailbox;
	}

	public String getFamilyPhone() {
		return familyPhone;
	}

	public String getPostNumber() {
		return postNumber;
	}

	public String getFamilyAddress() {
		return familyAddress;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCompanyPhone() {
		return companyPhone;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public String getRemark() {
		return remark;
	}
}
