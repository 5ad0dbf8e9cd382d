package com.talbedor.sdk.ui.widget.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps pages inside the bridge's web view and loads the bridge script into every finished page.
 */
final class BridgeWebViewClient extends WebViewClient {
	private final JsBridge bridge;

	BridgeWebViewClient(JsBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		JsBridge.injectBridgeScript(bridge);
	}
}
