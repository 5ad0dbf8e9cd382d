/*
 * Binds the themes grid of a ThemesActivity after the parent binder has bound its own fields, and
 * on unbind clears that grid field once the parent has cleared its fields.
 */
package com.fenranor.mobile.ui.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife.Finder;

import com.fenranor.mobile.R;

public class ThemesActivity$$ViewBinder<T extends ThemesActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.themes_grid, "field 'themesGrid'");
    target.themesGrid = finder.castView(view, R.id.themes_grid, "field 'themesGrid'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.themesGrid = null;
  }
}
