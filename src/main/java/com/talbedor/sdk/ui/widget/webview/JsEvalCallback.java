/*
 * Callback given to evaluateJavascript on API 19 and later; it keeps the bridge but takes no
 * action on the returned value.
 */
package com.talbedor.sdk.ui.widget.webview;

import android.webkit.ValueCallback;

final class JsEvalCallback implements ValueCallback {
	private JsBridge bridge;
	JsEvalCallback(JsBridge b){
		bridge = b;
	}
	@Override
	public final void onReceiveValue(Object value) {
		// the evaluation result is ignored
	}
}
