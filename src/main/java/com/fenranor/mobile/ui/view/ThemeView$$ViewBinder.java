/*
 * Connects a ThemeView to its image, button, flag and progress bar. bind looks up each view by
 * numeric ID and casts it into the target field. Each lookup is required, so a missing view makes
 * bind fail. unbind sets all four fields to null.
 */
package com.fenranor.mobile.ui.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class ThemeView$$ViewBinder<T extends ThemeView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131755573, "field 'themeImage'");
    target.themeImage = finder.castView(view, 2131755573, "field 'themeImage'");
    view = finder.findRequiredView(source, 2131755576, "field 'themeButton'");
    target.themeButton = finder.castView(view, 2131755576, "field 'themeButton'");
    view = finder.findRequiredView(source, 2131755574, "field 'themeFlag'");
    target.themeFlag = finder.castView(view, 2131755574, "field 'themeFlag'");
    view = finder.findRequiredView(source, 2131755575, "field 'progress'");
    target.progress = finder.castView(view, 2131755575, "field 'progress'");
  }

  /**
   * Setting these fields to null releases the target's references to its child views.
   */
  @Override public void unbind(T target) {
    target.themeImage = null;
    target.themeButton = null;
    target.themeFlag = null;
    target.progress = null;
  }
}
