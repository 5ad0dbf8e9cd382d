package com.talbedor.sdk.ui.widget.webview;

import android.webkit.WebChromeClient;

/**
 * Chrome client of the bridge's web view, so that page dialogs and progress are handled.
 */
final class BridgeWebChromeClient extends WebChromeClient {
	private final JsBridge bridge;

	BridgeWebChromeClient(JsBridge bridge) {
		this.bridge = bridge;
	}
}
