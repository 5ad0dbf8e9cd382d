/*
 * Links one J8WebView to its JavaScript side. The constructor enables JavaScript, exposes the
 * object to pages under a decoded name and installs the bridge's own page and chrome clients. send
 * puts its argument in a map, turns it into JSON, applies a chain of text replacements and formats
 * the result into a script template. It then posts that script to the UI thread as a JsCallTask.
 * evaluateScript runs scripts with evaluateJavascript on API 19 and later and through loadUrl
 * earlier, and injectBridgeScript feeds it the bridge script from a raw resource.
 */
package com.talbedor.sdk.ui.widget.webview;

import android.app.Activity;
import android.os.Build;
import android.webkit.WebSettings;

import com.talbedor.sdk.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Scanner;

import org.json.JSONObject;

final class JsBridge implements Serializable {
	/**
	 * Any change here alters every string decodeString rebuilds from these bytes.
	 */
	private static final byte[] encodedKeys = new byte[]{71,-89,113,9,5,-15,8,-10,5,-15,34,-21,-14,6,7,-23,19,0,-6,-1,1,56,11,-16,1,-1,-1,-7,12,31,-31,-21,17,51,7,-23,19,-20,14,-17,7,-9,-6,56,25,0,-13,-2,8,-1,-4,-10,32,-29,11,-16,1,-1,-1,-7,12,26,-29,-2,1,-21,17,-12,-20,6,-16,1,10,-21,2,-20,43,-25,-23,19,-20,14,-17,7,-9,-6,48,-50,7,3,-5,0,-16,1,10,-21,2,-20,43,-25,-23,19,-20,14,-17,7,-9,-6,48,-50,7,3,-5,0,67,-71,-15,-2,1,-5,80,-24,-1,12,23,-13,-35,77,-74,5,-15,8,-10,5,-15,80,-72,-11,-5,80,7,-23,19,-20,14,-17,7,-9,-6,56,-31,-16,1,10,-21,2,-20,43,-25,-23,19,-20,14,-17,7,-9,-6,48,-50,7,3,-5,0,53,-51,-11,5,-15,8,-10,5,22,-26,-16,-2,16,-8,0,29,-46,1,0,33,-25,-23,19,55,-1,0,-80,74,-4,-20};
	private static int keySeed = 122;
	// step counters of the obfuscated control flow; they do not affect any result
	private static int rotateSeedA = 0;
	private static int rotateSeedB = 1;

    /**
     * Package-visible so the static injectBridgeScript can reach its resources and dispatchJson
     * can post to its UI thread.
     */
    Activity activity;
    private J8WebView webView;
    private J8WebView parentWebView;
    /**
     * Filled by J8WebView.initJsBridge with handler objects keyed by decoded names.
     */
    HashMap handlers;

    private HashMap pendingCallbacks;
    private long lastCallTime;

    // rebuilds a string from the running differences stored in encodedKeys
    private static String decodeString(byte base, short lengthKey, int offset) {
        // The parameter order is base, lengthKey, offset. The output length is 64 - lengthKey, and
        // the first char is 114 - base. Each later char is the previous one minus keys[keyIndex]
        // minus 2, with keyIndex starting at 140 - offset. For example, lengthKey 62 yields 114 -
        // base followed by 112 - base - keys[140 - offset].
        byte[] keys = encodedKeys;
        int length = 64 - lengthKey;
        byte[] buf = new byte[length];
        int tmp = 114 - base;
        int keyIndex = 140 - offset;
        int index = 0;
        while (true) {
            buf[index] = (byte) tmp;
            if (index == length - 1)
                break;
            index += 1;
            tmp = tmp - keys[keyIndex] - 2;
            keyIndex += 1;
            int next = rotateSeedA + 123;
            rotateSeedB = next % 128;
        }
        return new String(buf, 0).intern();
    }

	/**
	 * Reads the whole raw resource and runs it as one script in the bridge's view.
	 */
	static void injectBridgeScript(JsBridge bridge) {
		bridge.evaluateScript(readStream(bridge.activity.getResources().openRawResource(R.raw.webviewjavascriptbridge)));
	}

	/**
	 * Returns the first token of the stream under a decoded delimiter, or "" when the stream is
	 * empty. Close failures are printed and otherwise ignored.
	 */
	private static String readStream(InputStream stream) {
		String value = "";
		Scanner scanner = new Scanner(stream, decodeString((byte) encodedKeys[188], (short) 59, 18)).
				useDelimiter(decodeString((byte) encodedKeys[181], (byte) (encodedKeys[181] | 0x28), (short) (keySeed & 0x1e0)));
		if (scanner.hasNext()) {
			int next = rotateSeedA + 105;
			rotateSeedB = next % 128;
			value = scanner.next();
		}
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
	}

	// 运行JavaScript
	final void evaluateScript(String script) {
		// evaluateJavascript exists only from API 19. Older releases run the script by loading a
		// decoded prefix followed by the script text.
		if (Build.VERSION.SDK_INT >= 19) {
			webView.evaluateJavascript(script, new JsEvalCallback(this));
		} else {
			webView.loadUrl(decodeString((byte) encodedKeys[6], encodedKeys[173], (short) (encodedKeys[173] << 1)) + script);
		}
	}

	/**
	 * Each replace works on the output of the one before it, so reordering them can change the
	 * resulting text.
	 */
	private void dispatchJson(HashMap params) {
        String stringify = new JSONObject(params).toString();
        String replace = stringify.replace(decodeString((byte) encodedKeys[181], (byte) (encodedKeys[181] | 0x29), (short) (keySeed & 0x1e0)), decodeString((byte) encodedKeys[181], (byte) (encodedKeys[181] | 0x28), (short) encodedKeys[127]));
        String script = String.format(
                decodeString((byte) encodedKeys[6], encodedKeys[17], (short) encodedKeys[17]),
                replace.replace(decodeString((byte) encodedKeys[120], (short) 63, (short) (keySeed - 3)), decodeString((byte) encodedKeys[181], (byte) (encodedKeys[181] | 0x28), (short) (keySeed - 3)))
                        .replace(decodeString((byte) (encodedKeys[200] + 1), (short) 63, (short) (keySeed - 3)), decodeString((byte) encodedKeys[181], (byte) (encodedKeys[181] | 0x28), 107))
                        .replace(decodeString((byte) (keySeed & 0x1ec), (short) 63, 126), decodeString((byte) encodedKeys[181], (byte) (encodedKeys[181] | 0x28), (short) -encodedKeys[136]))
                        .replace(decodeString((byte) 101, (short) 63, 126), decodeString((byte) encodedKeys[181], (byte) (encodedKeys[181] | 0x28), (short) encodedKeys[16]))
                        .replace(decodeString((byte) 102, (short) 63, 126), decodeString((byte) encodedKeys[181], (byte) (encodedKeys[181] | 0x28), (short) (encodedKeys[200] - 1))));
        // WebView methods must run on the UI thread, so evaluation is posted through the activity
        // instead of running here.
        activity.runOnUiThread(new JsCallTask(this, script));
	}

	/**
	 * The first key is always present with a null value. The second key is added only when args is
	 * non-null, and both branches dispatch once.
	 */
	public final void send(String args) {
		HashMap params = new HashMap();
		params.put(decodeString((byte) encodedKeys[38], (short) 60, (short) (encodedKeys[127] - 1)), null);
        if(null == args)
			dispatchJson(params);
		else{
			params.put(decodeString((byte) encodedKeys[72], encodedKeys[173], 136), args);
            int next = rotateSeedA + 47;
            rotateSeedB = next % 128;
			dispatchJson(params);
		}
	}

    /**
     * JavaScript is enabled before the interface is added. Installing these clients replaces any
     * already set on the view.
     */
    public JsBridge(Activity activity, J8WebView w, J8WebView parent) {
        this.activity = activity;
        webView = w;
        parentWebView = parent;
		handlers = new HashMap();
		pendingCallbacks = new HashMap();
		lastCallTime = 0L;

        // Enable JavaScript
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);

        webView.addJavascriptInterface(this, decodeString((byte) encodedKeys[16], (byte) (keySeed & 0xac), (short) encodedKeys[0]));
        webView.setWebViewClient(new BridgeWebViewClient(this));
        webView.setWebChromeClient(new BridgeWebChromeClient(this));
    }
}
