/*
 * Carries one prepared script and hands it to the bridge's evaluateScript on whichever thread runs
 * it.
 */
package com.talbedor.sdk.ui.widget.webview;

final class JsCallTask implements Runnable {
	private JsBridge bridge;
	private String script;
	JsCallTask(JsBridge b, String js){
		bridge = b;
		script = js;
	}
	@Override
	public final void run() {
		bridge.evaluateScript(script);
	}
}
