package com.hm.library.google_location;

/**
 * Base of the Google web service responses: the status text, "OK" when the request succeeded.
 */
public class GoogleStatusDto {

	private String status;

	public String getStatus() {
		return status;
	}

	public boolean isResultOk() {
		return "OK".equals(status);
	}
}
