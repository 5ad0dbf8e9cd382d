/*
 * Gson maps the "identityToken" key of the server's authentication reply into this class's token
 * field.
 */
package com.fenranor.mobile.core.client.response;

import com.google.gson.annotations.SerializedName;

public class AuthenticateResponse {

	@SerializedName(value = "identityToken")
	public String token;

}
