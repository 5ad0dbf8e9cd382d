/*
 * Registered by initJsBridge in the bridge's handler map, the only handler built with the activity
 * passed to that method as well as the view. It stores both references and declares a static byte
 * table and two counters.
 */
package com.talbedor.sdk.ui.widget.webview;

import android.app.Activity;

final class JsHandlerTwo{
	private J8WebView webView;
	private Activity activity;
	private static final byte[] encodedKeys = new byte[]{63,23,-66,110,2,-1,7,-6,6,0,20,-55,-5,64,11,17,5,1,-6,16,-3,-2,18,-5,19,2,-1,0,-49,64,10,11,-10,14,11,-65,56,7,22,-6,11,4,-59,45,-8,1,23};
	private static int rotateSeedA = 1;
	private static int rotateSeedB = 25;

	JsHandlerTwo(J8WebView webView, Activity activity) {
		this.webView = webView;
		this.activity = activity;
	}
}
