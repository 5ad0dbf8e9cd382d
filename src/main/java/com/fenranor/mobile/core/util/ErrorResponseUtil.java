/*
 * Pulls a user-facing message out of a JSON error body for specific clients. Call
 * checkClientService before getErrorMessage. The message stays null unless the client is an
 * UpdateProfileClient and the body has error.username[0]. If that lookup throws, error.name[0] is
 * tried instead, and a second failure leaves the message null.
 */
package com.fenranor.mobile.core.util;

import com.fenranor.mobile.core.client.Client;
import com.fenranor.mobile.core.client.UpdateProfileClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResponseUtil {
	
	private String json;
	private int statusCode;
	private String errorMessage;
	private Client<?> clientService;
	
	public ErrorResponseUtil(String json, int statusCode, Client<?> clientService){
		this.json = json;
		this.statusCode = statusCode;
		this.clientService = clientService;
	}
	
	public void checkClientService(){
		if(clientService instanceof UpdateProfileClient){
			try {
				errorMessage = new JSONObject(json).getJSONObject("error").getJSONArray("username").getString(0).toString();
			} catch (JSONException e) {
				e.printStackTrace();
				try {
					errorMessage = new JSONObject(json).getJSONObject("error").getJSONArray("name").getString(0).toString();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
	public String getErrorMessage(){
		return this.errorMessage;
	}

}
