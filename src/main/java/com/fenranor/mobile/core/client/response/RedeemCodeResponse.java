/*
 * Gson maps the redeem-code reply into the password string and the user object the server sends.
 */
package com.fenranor.mobile.core.client.response;

import com.fenranor.mobile.core.bean.User;
import com.google.gson.annotations.SerializedName;

public class RedeemCodeResponse extends BaseResponse {

	@SerializedName(value = "password")
	public String password;

	@SerializedName(value = "user")
	public User user;

}
