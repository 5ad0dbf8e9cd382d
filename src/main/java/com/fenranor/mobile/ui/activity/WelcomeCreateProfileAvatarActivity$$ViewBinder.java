/*
 * Binds and clears the one toolbar field of the avatar screen: bind finds the required view in
 * source and casts it, and unbind sets the field back to null.
 */
package com.fenranor.mobile.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fenranor.mobile.R;

public class WelcomeCreateProfileAvatarActivity$$ViewBinder<T extends WelcomeCreateProfileAvatarActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
  }
}
