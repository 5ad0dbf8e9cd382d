/*
 * Empty type for the deauthentication reply; no JSON fields are mapped.
 */
package com.fenranor.mobile.core.client.response;

public class DeauthenticateResponse {

}
