/*
 * Copies the five views of the profile form into the activity's fields and clears them again. bind
 * looks up each id in source, failing with the quoted field name if the view is missing, then
 * casts it to the field's type. unbind nulls the same five fields, so it pairs with bind and
 * belongs after it.
 */
package com.fenranor.mobile.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fenranor.mobile.R;

public class WelcomeCreateProfileActivity$$ViewBinder<T extends WelcomeCreateProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.register_user_name_wrapper, "field 'userNameWrapper'");
    target.userNameWrapper = finder.castView(view, R.id.register_user_name_wrapper, "field 'userNameWrapper'");
    view = finder.findRequiredView(source, R.id.register_id_wrapper, "field 'userIdWrapper'");
    target.userIdWrapper = finder.castView(view, R.id.register_id_wrapper, "field 'userIdWrapper'");
    view = finder.findRequiredView(source, R.id.register_user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.register_user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.register_user_id, "field 'userId'");
    target.userId = finder.castView(view, R.id.register_user_id, "field 'userId'");
  }

  @Override
  public void unbind(T target) {
    // Each field set in bind is cleared here, so a view added to bind also needs a line in this
    // method.
    target.toolbar = null;
    target.userNameWrapper = null;
    target.userIdWrapper = null;
    target.userName = null;
    target.userId = null;
  }
}
