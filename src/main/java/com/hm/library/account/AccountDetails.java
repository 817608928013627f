package com.hm.library.account;

/**
 * The email address and mobile number AccountInformer found on the device; either may be null.
 */
public class AccountDetails {

	private String emailId;
	private String mobileNumber;

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
}
