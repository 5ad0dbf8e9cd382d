/*
 * Binds the WebView field of a WebActivity after the parent binder's fields are bound, and nulls
 * it after the parent's unbind.
 */
package com.fenranor.mobile.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife.Finder;

import com.fenranor.mobile.R;

public class WebActivity$$ViewBinder<T extends WebActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.webView = null;
  }
}
