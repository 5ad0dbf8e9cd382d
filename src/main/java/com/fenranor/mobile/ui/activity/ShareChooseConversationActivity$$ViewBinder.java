/*
 * Binds the activity's toolbarTitle field to the view with id toolbarTitle during
 * ButterKnife.bind, and nulls it on unbind; findRequiredView fails if the inflated layout lacks
 * that view.
 */
package com.fenranor.mobile.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fenranor.mobile.R;

public class ShareChooseConversationActivity$$ViewBinder<T extends ShareChooseConversationActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbarTitle, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbarTitle, "field 'toolbarTitle'");
  }

  @Override public void unbind(T target) {
    target.toolbarTitle = null;
  }
}
