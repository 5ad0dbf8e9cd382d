/*
 * The URL arrives as an intent extra and is loaded once in onCreate; a null URL leaves the WebView
 * empty. The toolbar's home button is routed to back handling, so both ways out play the same
 * closing animation.
 */
package com.fenranor.mobile.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;

/**
 * Display a web page in a WebView.
 */
public class WebActivity extends BaseActivity {
    private static final String ARG_URL = "url";

	@Bind(R.id.webView)
	WebView webView;

	public static void startActivity(Activity activity, String url) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra(ARG_URL, url);
		activity.startActivity(intent);
		// The entry animation is applied to the calling activity right after it starts this one.
		activity.overridePendingTransition(R.anim.activity_activity_show_in_anim, 2131034140);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		ButterKnife.bind(this);
		String url = getIntent().getStringExtra(ARG_URL);
        if(url != null) {
            webView.loadUrl(url);
        }
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_show_in_anim, R.anim.activity_hide_out_anim);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts as handled so the home case returns true; any other id takes the parent's answer.
		boolean handled = true;
		int itemId = item.getItemId();
		switch(itemId) {
			case android.R.id.home: {
				onBackPressed();
				break;
			}
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
}
