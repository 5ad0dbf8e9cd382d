/*
 * Hosts a J8WebView screen that another activity opens for a result through start, passing a path
 * and a URL as extras. onCreate sets the title and builds the load address: a base chosen by the
 * config's current value, followed by the path. It turns on WebView debugging for one config value
 * on API 19 and later, then loads the address. returnResult and returnResultOnce finish with
 * RESULT_OK and a type extra. onActivityResult acts on results from screens started with request
 * code 1, relaying or finishing according to the type they return. The stateA and stateB counters
 * change throughout, but where they choose between branches, both branches make the same calls.
 */
package com.talbedor.sdk.ui.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

import com.talbedor.sdk.R;
import com.talbedor.sdk.R;
import com.talbedor.sdk.R;
import com.talbedor.sdk.device.ConfigManager;
import com.talbedor.sdk.device.SdkController;
import com.talbedor.sdk.ui.widget.webview.J8WebView;
import com.talbedor.sdk.ui.widget.webview.UrlLoadListener;

public final class J8WebViewActivity extends AppCompatActivity implements
    UrlLoadListener {
  // Counters driving opaque branch predicates.
  private static int stateA = 0;
  /**
   * Both counters are static, so all instances of this activity share them. They are reduced mod
   * 128 on each update and feed only parity checks.
   */
  private static int stateB = 1;
  /**
   * Shared table for decodeString. Each extra key, result type value, title, address part and
   * bridge message in this class is rebuilt from it, and argument expressions such as
   * encodedStrings[96] - 1 also read from it.
   */
  private static final byte[] encodedStrings = {26, 83, 91, 70, -18, -4, -6, 6, -19, 4, -33, 9, -5,
      -7, -21, 5, -1, -22, 7, -3, -6, -11, -8, -3, 5, -18, -4, -6, 6, -19, 4, -33, 9, -5, -7, -21,
      12, -8, 5, -7, -25, -2, -4, 11, -36, 22, -18, -4, -6, 6, -19, 4, -25, -2, -4, 11, -36, 4, -3,
      0, -18, -6, -2, -9, 51, 5, -6, -61, -12, -19, 14, -19, 62, -66, -1, -21, 54, 4, -65, -12, -8,
      5, -3, -17, -25, -2, -4, 11, -36, 12, -8, 5, -7, -18, -6, -2, 48, 5, -6, -61, -12, -19, 14,
      -19, 62, -58, -9, -21, 13, 45, -66, -1, -21, 54, 4, -65, -12, -18, -4, -6, 6, -19, 4, -33, 22,
      -15, -9, -10, 8, -9, -21, 13, -25, -2, -4, 11, -36, 5, 5, -17, 2, 1, -25, -2, -4, 11, -36, 7,
      -3, -6, -11, -18, -6, -2, 48, 5, -6, -61, -12, -19, 14, -19, 62, -60, -7, -23, 66, -66, -1,
      -21, 54, 4, -65, -12, -41, 8, -9, -11, -11, 1, 51, -6, -6, -1, 2, -6, -11, 1, 18, -30, -15,
      -13};

  /**
   * Mask base for seeds. 57 & 0xf7 = 49 seeds the result type values and 57 & 0xee = 40 seeds the
   * default title. 57 & 0x54 = 16 is the length offset of the path key, giving it 9 characters.
   */
  private static int keyOffset = 57;

  /**
   * The address this screen was started with. onCreate replaces a missing extra with an empty
   * string, so the later equals and isEmpty calls never see null.
   */
  private String url;

  /**
   * Read from a boolean extra of the launching intent, defaulting to false. When it is true,
   * returnResultOnce does nothing.
   */
  private boolean resultSent;
  private J8WebView webView;

  public static void start(Activity activity, String url, final String path) {
    Intent intent = new Intent(activity, J8WebViewActivity.class);
    intent.putExtra(decodeString((byte) (-1 + encodedStrings[0 + 96]), 131,
        (byte) (keyOffset & 0x54)), path);
    intent.putExtra(decodeString((byte) (-1 + encodedStrings[0 + 96]), 0 + 99,
        (byte) (-encodedStrings[0 + 125])), url);
    // Request code 1 is the only code onActivityResult acts on. When the launching activity is
    // itself a J8WebViewActivity, it therefore handles this screen's result.
    activity.startActivityForResult(intent, 1);
  }

  /**
   * Rebuilds an obfuscated string from the encoded table.
   */
  private static String decodeString(byte seed, int index, byte lengthOffset) {
    final byte[] bytes = encodedStrings;
    // The first character is 116 - seed, and each next one subtracts the next table byte plus 6,
    // reading upward from position 183 - index. The length is 25 - lengthOffset. For the path key,
    // index 131 and lengthOffset 16 give 9 characters, with table reads from position 52 to 59.
    int charIndex = 183 - index;
    int keyChar = 116 - seed;
    byte[] result = new byte[25 - lengthOffset];

    for (int i = 0; i < result.length; i++) {
      result[i] = (byte) keyChar;

      if (i != result.length - 1) {
        byte delta = bytes[charIndex];
        int parity = stateA + 23;
        stateB = parity % 128;
        // Both cases make the same update, so the parity of stateA changes only stateB, never the
        // decoded text.
        switch ((parity % 2 == 0) ? 3 : 91) {
        case 91:
          keyChar = keyChar - delta - 6;
          charIndex = charIndex + 1;
          break;
        case 3:
          keyChar = keyChar - delta - 6;
          charIndex = charIndex + 1;
          break;
        }
      }
    }

    return new String(result, 0).intern();
  }


  @Override
  protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results for request code 1, the code start uses, are handled. Other codes stop after
    // the superclass call.
    switch (requestCode != 1 ? 55 : 93) {
    case 55:
      break;
    default:
      int parity = stateB + 7;
      stateA = parity % 128;
      // Both parity paths require RESULT_OK (-1) and a type extra in data before going on.
      // extraChecked records whether the extra was already tested on the first path, so it is not
      // tested twice.
      boolean extraChecked = false;
      switch (parity % 2 == 0 ? 41 : 76) {
      case 41:
        switch (resultCode != -1 ? 79 : 85) {
        case 79:
          return;
        default:
          break;
        }
        parity = stateB + 119;
        stateA = parity % 128;
        if (parity % 2 != 0) {
          switch (!data.hasExtra(decodeString((byte) (-1 + encodedStrings[0 + 96]), 143,
              (byte) encodedStrings[1 + 35])) ? 1 : 0) {
          case 1:
            return;
          default:
            extraChecked = true;
            break;
          }
        }
        break;
      default:
        switch (resultCode != -1 ? 1 : 0) {
        case 1:
          return;
        default:
          break;
        }
        break;
      }
      if (!extraChecked) {
        switch (!data.hasExtra(decodeString((byte) (-1 + encodedStrings[0 + 96]), 143,
            (byte) encodedStrings[1 + 35])) ? 1 : 0) {
        case 1:
          return;
        default:
          parity = stateB + 63;
          stateA = parity % 128;
          break;
        }
      }
      String resultType = data.getStringExtra(decodeString((byte) (-1 + encodedStrings[0 + 96]), 143,
          (byte) encodedStrings[1 + 35]));
      // When a child reports the first type value, this screen passes the same result on to its
      // own caller through returnResult.
      if (resultType.equals(decodeString((byte) (keyOffset & 0xf7), encodedStrings[46 + 120],
          (byte) encodedStrings[1 + 35]))) {
        returnResult();
        return;
      }
      byte typeSeed = (byte) (keyOffset & 0xf7);
      // The second type value finishes through returnResultOnce, which does nothing when
      // resultSent is true.
      switch (!resultType.equals(decodeString(typeSeed, (short) (typeSeed | 0x82),
          (byte) encodedStrings[7])) ? 22 : 69) {
      case 69:
        stateB = (stateA + 57) % 128;
        returnResultOnce();
        break;
      default:
        switch (!resultType
            .equals(decodeString((byte) (keyOffset & 0xf7), 158, (byte) encodedStrings[0 + 11])) ? 0 : 1) {
        case 0:
          break;
        default:
          parity = stateA + 67;
          stateB = parity % 128;
          // The third type value compares the url extra of this screen's own launching intent with
          // url, and finishes on a match. If that extra is missing, handling ends without
          // finishing.
          String resultUrl = getIntent().getStringExtra(decodeString((byte) (-1 + encodedStrings[0 + 96]), 99,
              (byte) (-encodedStrings[6 + 119])));
          if (resultUrl == null) {
            return;
          }
          if (parity % 2 != 0) {
            parity = stateA + 77;
            stateB = parity % 128;
            if (parity % 2 == 0) {
              if (this.url.equals(resultUrl)) {
                finish();
              }
              return;
            }
          }
          switch (!this.url.equals(resultUrl) ? 4 : 11) {
          case 4:
            break;
          default:
            stateB = (stateA + 97) % 128;
            finish();
            break;
          }
          break;
        }
        break;
      }
      break;
    }
  }

  @Override
  public final void onLoadUrl(String link) {
    // Registered with the web view in onCreate and also called there for the initial title. It
    // shows link as the action bar title, and does nothing when there is no action bar.
    final ActionBar actionBar = getSupportActionBar();
    switch (actionBar != null ? 75 : 42) {
    case 42:
      break;
    default:
      actionBar.setTitle(link);
      byte menuSeed = (byte) encodedStrings[18];
      // The menu icon replaces the up arrow only when url differs from this fixed value.
      // onOptionsItemSelected uses the same test to choose between the bridge and going back.
      // Controller state 1 picks the black icon, and any other state the white one.
      switch (!url.equals(decodeString(menuSeed, (short) (menuSeed | 0x60), (byte) 20))
          ? 1
          : 0) {
      case 1:
        switch (SdkController.getInstance().getState()) {
        case 1:
          actionBar.setHomeAsUpIndicator(R.drawable.j8_ic_menu_black);
          break;
        default:
          actionBar.setHomeAsUpIndicator(R.drawable.j8_ic_menu_white);
          break;
        }
        break;
      case 0:
        break;
      }
    }
  }

  public final void returnResult() {
    final Intent intent = new Intent();
    // Always finishes with RESULT_OK. An empty url sends only the first type value, the one
    // onActivityResult relays upward. Otherwise it sends the third type value together with url,
    // under the same key that start uses for the URL.
    switch (!url.isEmpty() ? 37 : 82) {
    case 82:
      intent.putExtra(decodeString((byte) (-1 + encodedStrings[0 + 96]), 143,
          (byte) encodedStrings[1 + 35]),
          decodeString((byte) (keyOffset & 0xf7), encodedStrings[46 + 120],
              (byte) encodedStrings[1 + 35]));
      stateB = (stateA + 35) % 128;
      setResult(-1, intent);
      finish();
      return;
    default:
      int parity = stateA + 101;
      stateB = parity % 128;
      intent.putExtra(decodeString((byte) (-1 + encodedStrings[0 + 96]), 143,
          (byte) encodedStrings[1 + 35]),
          decodeString((byte) (keyOffset & 0xf7), 158, (byte) encodedStrings[0 + 11]));
      intent.putExtra(decodeString((byte) (-1 + encodedStrings[0 + 96]), 99,
          (byte) (-encodedStrings[6 + 119])), url);
      if (parity % 2 != 0) {
        stateB = (stateA + 111) % 128;
      }
      setResult(-1, intent);
      finish();
    }
  }

  public final void returnResultOnce() {
    // Sends the second type value and finishes, unless resultSent arrived as true, in which case
    // the screen stays open.
    switch ((resultSent) ? 82 : 71) {
    case 82:
      break;
    case 71:
      final Intent intent = new Intent();
      String key = decodeString((byte) (-1 + encodedStrings[0 + 96]), 143,
          (byte) encodedStrings[1 + 35]);
      byte typeSeed = (byte) (keyOffset & 0xf7);
      intent.putExtra(key, decodeString(typeSeed, (short) (typeSeed | 0x82),
          (byte) encodedStrings[7]));
      setResult(-1, intent);
      finish();
      break;
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.jet_8_webview_activity);
    webView = (J8WebView) findViewById(R.id.jet_8_web_view);
    // The bridge and listener are attached before anything is loaded, and loadUrl runs last, once
    // the address is complete.
    webView.initJsBridge(this);
    webView.setListener(this);
    final ActionBar actionBar = getSupportActionBar();
    switch ((actionBar != null) ? 71 : 91) {
    case 71:
      stateB = (stateA + 9) % 128;
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      break;
    default:
      break;
    }
    resultSent = getIntent().getBooleanExtra(decodeString((byte) (-1 + encodedStrings[0 + 96]),
        (short) -encodedStrings[1 + 173],
        (byte) -encodedStrings[6 + 119]), false);
    url = getIntent().getStringExtra(decodeString((byte) (-1 + encodedStrings[0 + 96]), 99,
        (byte) -encodedStrings[6 + 119]));
    // When url was absent, both parity paths make the same title choice as the default branch: the
    // title extra if present, otherwise a fixed default.
    switch (url != null ? 9 : 42) {
    case 42:
      url = "";
      int parity = stateA + 121;
      stateB = parity % 128;
      if (parity % 2 == 0) {
        if (getIntent().hasExtra(decodeString((byte) (-1 + encodedStrings[0 + 96]),
            (short) encodedStrings[0 + 64], (byte) encodedStrings[3 + 67]))) {
          onLoadUrl(getIntent().getStringExtra(decodeString((byte) (-1 + encodedStrings[0 + 96]),
              (short) encodedStrings[0 + 64],
              (byte) encodedStrings[3 + 67])));
        } else {
          onLoadUrl(decodeString((byte) (keyOffset & 0xee), (short) encodedStrings[11],
              (byte) -encodedStrings[6 + 119]));
        }
        break;
      }
      // falls through
    default:
      switch (getIntent().hasExtra(decodeString((byte) (-1 + encodedStrings[0 + 96]),
          (short) encodedStrings[0 + 64],
          (byte) encodedStrings[3 + 67])) ? 89 : 38) {
      case 38:
        onLoadUrl(decodeString((byte) (keyOffset & 0xee), (short) encodedStrings[11],
            (byte) -encodedStrings[6 + 119]));
        break;
      default:
        stateB = (stateA + 57) % 128;
        onLoadUrl(getIntent().getStringExtra(decodeString((byte) (-1 + encodedStrings[0 + 96]),
            (short) encodedStrings[0 + 64],
            (byte) encodedStrings[3 + 67])));
        break;
      }
      break;
    }
    final StringBuilder builder = new StringBuilder();
    ConfigManager config = SdkController.getInstance().getConfig();
    // The base is one of three, picked by the config's current value. The path extra from start is
    // then appended directly, with no separator added.
    if (config.getCurrentValue().equals(decodeString((byte) encodedStrings[0 + 9], 161,
        (byte) -encodedStrings[14]))) {
      builder.append(decodeString((byte) encodedStrings[36], (short) (keyOffset | 0x42),
          (byte) encodedStrings[9]));
    } else if (config.getCurrentValue().equals(decodeString((byte) encodedStrings[0 + 188],
        (short) encodedStrings[0 + 76], (byte) -encodedStrings[14]))) {
      builder.append(decodeString((byte) encodedStrings[36], (short) (encodedStrings[2] - 1),
          (byte) encodedStrings[59]));
    } else {
      builder.append(decodeString((byte) encodedStrings[36], (short) (keyOffset & 0xe0),
          (byte) encodedStrings[141]));
    }
    builder.append(getIntent().getStringExtra(decodeString((byte) (-1 + encodedStrings[0 + 96]), 131,
        (byte) (keyOffset & 0x54))));
    // Debugging is enabled only on API 19 and later, and only when the config's current value
    // equals the first value tested above. setWebContentsDebuggingEnabled is a static setting, so
    // it applies to every WebView in the process.
    switch ((Build.VERSION.SDK_INT >= 19) ? 0 : 1) {
    case 0:
      int parity = stateA + 25;
      stateB = parity % 128;
      switch (!config
          .getCurrentValue().equals(decodeString((byte) encodedStrings[0 + 9], 161,
              (byte) -encodedStrings[14])) ? 47 : 34) {
      case 34:
        break;
      default:
        if (parity % 2 != 0) {
          stateA = (stateB + 61) % 128;
        }
        WebView.setWebContentsDebuggingEnabled(true);
        break;
      }
      break;
    default:
      break;
    }
    webView.loadUrl(builder.toString());
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case android.R.id.home: {
      byte menuSeed = (byte) encodedStrings[0 + 18];
      // For the home button, the fixed url value is the case where the plain up arrow shows, so it
      // behaves as back. Any other url sends a fixed message to the page through the bridge. Both
      // cases consume the event, and other items go to the superclass.
      switch (url
          .equals(decodeString(menuSeed, (short) (menuSeed | 0x60), (byte) 20)) ? 54 : 27) {
      case 27:
        webView.sendToBridge(decodeString((byte) encodedStrings[59],
            encodedStrings[0 + 59], (byte) -encodedStrings[6 + 119]));
        stateB = (stateA + 123) % 128;
        return true;
      default:
        int parity = stateB + 103;
        stateA = parity % 128;
        onBackPressed();
        if (parity % 2 == 0) {
          stateB = (stateA + 103) % 128;
        }
        return true;
      }
    }
    default:
      return super.onOptionsItemSelected(item);
    }
  }
}
