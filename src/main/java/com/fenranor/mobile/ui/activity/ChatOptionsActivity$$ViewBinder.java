/*
 * Binds the chat theme text view into the activity field after the base binder runs, and clears it
 * again in unbind.
 */
package com.fenranor.mobile.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class ChatOptionsActivity$$ViewBinder<T extends com.fenranor.mobile.ui.activity.ChatOptionsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Fails rather than leaving the field null when this view is absent.
    view = finder.findRequiredView(source, 2131755544, "field 'chatThemeContentText'");
    target.chatThemeContentText = (TextView) finder.castView(view, 2131755544, "field 'chatThemeContentText'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.chatThemeContentText = null;
  }
}
