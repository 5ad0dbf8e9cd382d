/*
 * Sets up a WebView that sends a fixed set of request headers with every page load. Each
 * constructor fills those headers from the SDK's user token, app key, app secret and a hex digest
 * of the three, then turns on DOM storage, database storage, file access and the app cache.
 * loadStartPage builds the JavaScript bridge first and then chooses one of three start addresses
 * by matching the config's current value against two decoded strings. Both loadUrl overloads
 * notify the optional listener and pass the shared header map, which the two-argument form extends
 * first.
 */
package com.talbedor.sdk.ui.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talbedor.sdk.device.ConfigManager;
import com.talbedor.sdk.device.SdkController;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public final class J8WebView extends WebView {
	/**
	 * Read only through decodeString and as argument values in this class, so changing any byte
	 * changes every string that spans it.
	 */
	private static final byte[] encodedKeys = new byte[]{62,19,-116,-93,-13,21,-13,-2,-6,19,-15,53,-3,19,-19,1,-1,18,-14,-54,-1,1,-28,27,-29,29,0,5,-5,15,-60,-10,-1,1,-43,29,27,15,-71,40,30,-14,13,9,3,4,-14,2,-3,-11,52,-2,2,5,-3,12,0,-4,3,-57,-11,0,55,6,13,-20,13,-68,60,-5,15,-60,-10,59,6,-64,65,2,-3,-9,3,3,-7,1,-5,1,-23,19,21,-13,-2,-6,19,-11,6,-1,-37,43,-15,8,6,-5,15,-60,12,0,-4,-54,-11,0,55,6,13,-20,13,-68,54,1,17,-72,60,-5,15,-60,-10,59,6,-64,65,2,-3,-9,3,3,-7,-1,-14,-25,11,-43,20,47,0,-67,28,27,-11,-7,-20,5,3,1,19,-2,2,4,13,-17,-1,-68,77,-8,14,0,-18,6,-2,-69,70,12,-3,-2,-77,74,-9,21,-21,18,-16,15,-9,7,4,-58,-26,-11,11,-8,-7,-43,20,52,-1,-12,7,3,-9,17,-25,19,-11,6,-1,-43,29,27,15,-71,38,22,-2,7,-13,19,1,-3,-13,3,15,-19,35,-14,3,5,5,-7,-57,0,0,12,0,-4,3,-57,-11,0,55,6,13,-20,13,-68,52,3,15,-19,-51,60,-5,15,-60,-10,59,6,-64,65,2,-3,-9,3,3,-7};
	/**
	 * Never reassigned in the shown code; it is masked with constants to derive decodeString
	 * arguments.
	 */
	private static int keySeed = 243;
	// step counters of the obfuscated control flow; they do not affect any result
	private static int rotateSeedA = 0;
	private static int rotateSeedB = 1;

	// rebuilds a string from the running differences stored in encodedKeys
	private static String decodeString(int offset, byte base, int lengthKey){
		// The output length is 34 - lengthKey. The first char is base + 46, and each later char
		// adds keys[228 - offset + i] to the one before it. For example, lengthKey 32 gives two
		// bytes: base + 46 and base + 46 + keys[229 - offset]. A lengthKey above 34 makes a
		// negative array size, and exactly 34 fails at buf[0]. String(buf, 0) maps each byte to a
		// char in 0..255.
		byte[] keys = encodedKeys;
		int length = 34 - lengthKey;
		byte[] buf = new byte[length];
		int keyIndex = 228 - offset;
		int tmp = base + 46;
		int index = 0;
		while (true) {
			keyIndex += 1;
			buf[index] = (byte) tmp;
			if (index == length - 1)
				break;
			index += 1;
			tmp += keys[keyIndex];
		}
		return (new String(buf, 0).intern());
	}

	/**
	 * Hashes the input's bytes in a decoded charset with a digest whose name is decoded. Each byte
	 * becomes two lowercase hex chars: 0x0A gives "0a" through the padding branch, and -1 gives
	 * "ff". Checked exceptions are rethrown unchecked.
	 */
	private static String md5Hex(String input) {
		try {
			MessageDigest algorithm = MessageDigest
					.getInstance(decodeString((short) (keySeed & 0x15f), (byte) -encodedKeys[96], (byte) encodedKeys[23]));
			byte[] digest = algorithm.digest(input
					.getBytes(decodeString(94, (byte) (encodedKeys[39] - 1), (byte) encodedKeys[25])));
			StringBuilder hexString = new StringBuilder();
			int next = rotateSeedA + 111;
			rotateSeedB = next % 128;
			for (int j = 0; j < digest.length; j++) {
				String hex = Integer.toHexString(0xFF & digest[j]);
				if (hex.length() == 1) {
					hexString.append('0');
					next = rotateSeedB + 33;
					rotateSeedA = next % 128;
				}
				hexString.append(hex);
			}
			return hexString.toString();
		} catch(Exception e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * The bridge and its handlers are registered before any page starts loading. getCurrentValue
	 * must not return null, because equals is called on it.
	 */
	public final void loadStartPage(Activity activity){
	    initJsBridge(activity);
		ConfigManager config = SdkController.getInstance().getConfig();
		String ip = config.getCurrentValue();
		if (ip.equals(decodeString(182, (byte) (keySeed & 0x14e), (byte) encodedKeys[40])))
			loadUrl(decodeString(174, (byte) -encodedKeys[183], (byte) encodedKeys[27]));
		else if (ip.equals(decodeString((short) encodedKeys[55], (byte) encodedKeys[50], (byte) encodedKeys[40]))) {
			int next = rotateSeedA + 69;
			rotateSeedB = next % 128;
			loadUrl(decodeString((short) encodedKeys[26], (byte) -encodedKeys[183], (byte) encodedKeys[26]));
		} else
			loadUrl(decodeString(125, (byte) -encodedKeys[183], (byte) encodedKeys[47]));
	}

	@Override
	public final void loadUrl(String url){
        if (null != listener)
			listener.onLoadUrl(decodeString((short) encodedKeys[43], (byte) encodedKeys[40], (byte) (encodedKeys[40] & 0x78)));
        super.loadUrl(url, extraHeaders);
	}

	@Override
	public final void loadUrl(String url, Map<String, String> additionalHttpHeaders){
		if (null != listener)
			listener.onLoadUrl(decodeString((short) encodedKeys[43], (byte) encodedKeys[40], (byte) (encodedKeys[40] & 0x78)));
		// putAll writes into the shared map, so these headers also go out on every later load, and
		// a repeated key overwrites the earlier value. A null map throws here.
		extraHeaders.putAll(additionalHttpHeaders);
		super.loadUrl(url, extraHeaders);
	}

    /**
     * While this is null, loads go ahead without notification. It can be replaced at any time.
     */
    private UrlLoadListener listener;
    public final void setListener(UrlLoadListener listener) {
        this.listener = listener;
    }

	//一些初始化
	private final HashMap extraHeaders = new HashMap();
	/**
	 * Runs from every constructor, so SdkController must already have its user identity, app key
	 * and secret when the view is created. The fourth header is a digest of a decoded prefix,
	 * appKey, a separator, appSecret, the same separator and uid, in that order.
	 */
	private void initSettings() {

		//设置请求的headers
		SdkController sdk = SdkController.getInstance();
		String uid = sdk.getUserIdentity().getToken();
		String appKey = sdk.getAppKey();
		String appSecret = sdk.getAppSecret();
		// Used both as the decode offset and, plus 2, as the base for the third header's name.
		short s = (short) encodedKeys[39];
		extraHeaders.put(decodeString((short) (keySeed & 0x3cf), (byte) (encodedKeys[97] - 1), 24), uid);
		extraHeaders.put(decodeString(90, (byte) (encodedKeys[97] - 1), (byte) -encodedKeys[184]), appKey);
		extraHeaders.put(decodeString(s, (byte) (s + 2), (byte) encodedKeys[1]), appSecret);
		extraHeaders.put(decodeString((short) -encodedKeys[184], (byte) (encodedKeys[97] - 1), (byte) encodedKeys[1]),
				md5Hex(decodeString(201, (byte) encodedKeys[68], (byte) encodedKeys[25]) + appKey
						+ decodeString(218, (byte) encodedKeys[26], (byte) (encodedKeys[26] | 0x21)) + appSecret
						+ decodeString(218, (byte) encodedKeys[26], (byte) (encodedKeys[26] | 0x21)) + uid));

		// Both storage paths are the directory's string form with a decoded suffix appended.
		File appDir = getContext().getExternalFilesDir(decodeString((short) (keySeed & 0x380), (byte) encodedKeys[68], (byte) encodedKeys[40]));
		WebSettings webSettings = getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCachePath(appDir + decodeString((short) (keySeed & 0x3bf), (byte) encodedKeys[15], (byte) encodedKeys[144]));
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// From API 19 the WebView ignores setDatabasePath, so it is set only on older releases.
		if (Build.VERSION.SDK_INT < 19) {
			webSettings.setDatabasePath(appDir + decodeString(218, (byte) encodedKeys[15], 24));
		}
	}
	/**
	 * Each call builds a new bridge that enables JavaScript and replaces the view's WebViewClient
	 * and WebChromeClient. It then registers six handlers under decoded keys, passing this view as
	 * both bridge views.
	 */
	public final void initJsBridge(Activity act){
		jsBridge = new JsBridge(act, this, this);
		jsBridge.handlers.put(decodeString((short) (encodedKeys[97] + 1), (byte) encodedKeys[168], (byte) encodedKeys[25]), new JsHandlerOne(this));
        jsBridge.handlers.put(decodeString((short) (keySeed & 0x3ed), (byte) -encodedKeys[75], (byte) -encodedKeys[184]), new JsHandlerTwo(this, act));
        jsBridge.handlers.put(decodeString(186, (byte) encodedKeys[11], (byte) encodedKeys[25]), new JsHandlerThree(this));
        jsBridge.handlers.put(decodeString(197, (byte) (keySeed & 0x14e), (byte) (encodedKeys[40] + 1)), new JsHandlerFour(this));
        jsBridge.handlers.put(decodeString((short) (keySeed & 0x3dd), (byte) (keySeed & 0x14e), (byte) -encodedKeys[137]), new JsHandlerFive(this));
        jsBridge.handlers.put(decodeString((short) (keySeed & 0x39e), (byte) -encodedKeys[183], (byte) encodedKeys[29]), new JsHandlerSix(this));
	}
	/**
	 * Null until initJsBridge runs, so sendToBridge must not be called before loadStartPage or
	 * initJsBridge.
	 */
	private JsBridge jsBridge;
	public final void sendToBridge(String args){
		jsBridge.send(args);
	}
	//构造函数
    public J8WebView(Context context) {
        // Every constructor calls initSettings only after super returns, so getContext and
        // getSettings are available.
        super(context);
        initSettings();
    }
    public J8WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }
    public J8WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

}
