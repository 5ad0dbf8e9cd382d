/*
 * Upload result holding a url string and a thumb string.
 */
package com.fenranor.mobile.core.client.response;

public class UploadResponse {

	public String url;

	public String thumb;
}
