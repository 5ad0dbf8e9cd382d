/*
 * Gson maps the purchase reply into a success flag and an error string.
 */
package com.fenranor.mobile.core.client.response;

import com.google.gson.annotations.SerializedName;

public class PurchaseCollectionResponse {

	@SerializedName(value = "success")
	public boolean success;

	@SerializedName(value = "error")
	public String error;

}
