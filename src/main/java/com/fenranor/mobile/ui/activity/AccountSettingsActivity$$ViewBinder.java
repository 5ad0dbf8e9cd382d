/*
 * Connects AccountSettingsActivity to its views. bind looks up two required views by ID, stores
 * the first in tvDeleteAcct and sends clicks on both to clickListener, and unbind clears the
 * field. Both methods call the BaseActivity binder first, so inherited bindings are handled too.
 */
package com.fenranor.mobile.ui.activity;

import android.view.View;

public class AccountSettingsActivity$$ViewBinder<T extends com.fenranor.mobile.ui.activity.AccountSettingsActivity> extends com.fenranor.mobile.ui.activity.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, 2131755183, "field 'tvDeleteAcct' and method 'clickListener'");
    target.tvDeleteAcct = finder.castView(view, 2131755183, "field 'tvDeleteAcct'");
    // DebouncingOnClickListener drops a click that arrives right after one already handled, so a
    // double tap does not run clickListener twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.clickListener(p0);
      }
    });
    view = finder.findRequiredView(source, 2131755182, "method 'clickListener'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.clickListener(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvDeleteAcct = null;
  }
}
