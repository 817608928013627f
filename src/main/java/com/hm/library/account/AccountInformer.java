package com.hm.library.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Looks up an email address and a mobile number for the device from its accounts and telephony
 * service.
 */
public class AccountInformer {

	private AccountManager mAccountManager;
	private TelephonyManager mTelephonyManager;

	public AccountInformer(Context context) {
		super();
		mAccountManager = AccountManager.get(context);
		mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Each value falls back to scanning account names only when the primary source returns null,
	 * so either field can still end up null.
	 */
	public AccountDetails getAccountDetails() {
		AccountDetails details = new AccountDetails();

		String emailId = getPrimaryGMailAddress();
		if (emailId == null) {
			emailId = getSecondaryEMailAddress();
		}

		String mobileNumber = getPrimaryMobileNumber();
		if (mobileNumber == null) {
			mobileNumber = getSecondaryMobileNumber();
		}

		details.setEmailId(emailId);
		details.setMobileNumber(mobileNumber);
		return details;
	}

	public String getPrimaryGMailAddress() {
		String gmail = null;
		Account[] accounts = mAccountManager.getAccountsByType("com.google");
		if (accounts != null && accounts.length > 0) {
			// The first Google account is taken when several are configured
			gmail = accounts[0].name;
		}

		return gmail;
	}

	/**
	 * Returns the first account name that matches the email pattern, or null if none match.
	 */
	public String getSecondaryEMailAddress() {
		String email = null;
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = getConfiguredAccounts();
		for (Account account : accounts) {
			String name = account.name;
			if (emailPattern.matcher(name).matches()) {
				email = name;
				break;
			}
		}
		return email;
	}

	public String getPrimaryMobileNumber() {
		return mTelephonyManager.getLine1Number();
	}

	/**
	 * Returns the first account name that matches the phone pattern, or null if none match.
	 */
	public String getSecondaryMobileNumber() {
		String phoneNumber = null;
		Pattern phonePattern = Patterns.PHONE;
		Account[] accounts = getConfiguredAccounts();
		for (Account account : accounts) {
			String name = account.name;
			if (phonePattern.matcher(name).matches()) {
				phoneNumber = name;
				break;
			}
		}
		return phoneNumber;
	}

	public Account[] getConfiguredAccounts() {
		return mAccountManager.getAccounts();
	}

}
