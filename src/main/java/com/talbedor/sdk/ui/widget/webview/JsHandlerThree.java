/*
 * Registered by initJsBridge in the bridge's handler map; it only stores the view.
 */
package com.talbedor.sdk.ui.widget.webview;

final class JsHandlerThree{
	private J8WebView webView;
	JsHandlerThree(J8WebView webView) {
		this.webView = webView;
	}
}
