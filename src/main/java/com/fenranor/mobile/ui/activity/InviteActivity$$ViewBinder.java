/*
 * Finds the required toolbar title view in the source and stores it in InviteActivity's
 * toolbarTitle during bind. unbind resets that field to null.
 */
package com.fenranor.mobile.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

public class InviteActivity$$ViewBinder<T extends com.fenranor.mobile.ui.activity.InviteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131755187, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, 2131755187, "field 'toolbarTitle'");
  }

  @Override public void unbind(T target) {
    target.toolbarTitle = null;
  }
}
