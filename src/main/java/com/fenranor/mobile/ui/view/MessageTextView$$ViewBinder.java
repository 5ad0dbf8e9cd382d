/*
 * Binds the text, status and avatar child views of a text message view by id into the target's
 * fields, and unbind sets those three fields back to null.
 */
package com.fenranor.mobile.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class MessageTextView$$ViewBinder<T extends com.fenranor.mobile.ui.view.MessageTextView> implements ViewBinder<T> {
  /**
   * Every lookup is required, so a layout lacking one of these views fails here with the quoted
   * field name in the error.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131755471, "field 'messageText'");
    target.messageText = finder.castView(view, 2131755471, "field 'messageText'");
    view = finder.findRequiredView(source, 2131755458, "field 'messageStatus'");
    target.messageStatus = finder.castView(view, 2131755458, "field 'messageStatus'");
    view = finder.findRequiredView(source, 2131755455, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, 2131755455, "field 'ivAvatar'");
  }

  @Override public void unbind(T target) {
    target.messageText = null;
    target.messageStatus = null;
    target.ivAvatar = null;
  }
}
