/*
 * Implemented by callers and set through setListener; J8WebView calls it before each page load.
 */
package com.talbedor.sdk.ui.widget.webview;

public interface UrlLoadListener{
	void onLoadUrl(String url);
}
