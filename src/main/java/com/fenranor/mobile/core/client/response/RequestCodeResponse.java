/*
 * Gson maps the code-request reply into a wait value, a can-call flag, a phone number, its
 * country-code field and a regex string.
 */
package com.fenranor.mobile.core.client.response;

import com.google.gson.annotations.SerializedName;

public class RequestCodeResponse {

	/**
	 * This field is named timer but is read from the "call_waiting" key.
	 */
	@SerializedName(value = "call_waiting")
	public long timer;

	@SerializedName(value = "can_call")
	public boolean canCall;

	@SerializedName(value = "phone_number")
	public String phoneNumber;

	@SerializedName(value = "phone_cc")
	public String phoneCc;

	@SerializedName(value = "regex")
	public String regex;

}
