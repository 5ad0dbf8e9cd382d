/*
 * Registered by initJsBridge in the bridge's handler map; it stores the view and also declares a
 * static byte table and counter.
 */
package com.talbedor.sdk.ui.widget.webview;

final class JsHandlerOne{
	private J8WebView webView;
	private static final byte[] encodedKeys = new byte[]{66,19,119,-107,55,-99,4,124};
	private static int rotateSeed = 1;

	JsHandlerOne(J8WebView webView) {
		this.webView = webView;
	}
}
