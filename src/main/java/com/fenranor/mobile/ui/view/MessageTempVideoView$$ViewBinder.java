/*
 * Binds the five child views of the temporary video message view by looking each one up by id in
 * the source and casting it into the matching field of the target. It also routes taps on the
 * image to the target's play handler. Unbind clears the same five fields.
 */
package com.fenranor.mobile.ui.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class MessageTempVideoView$$ViewBinder<T extends com.fenranor.mobile.ui.view.MessageTempVideoView> implements ViewBinder<T> {
  /**
   * Each lookup is required, so a missing view makes Butter Knife fail at bind time; the quoted
   * description names the field in that error.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131755458, "field 'messageStatus'");
    target.messageStatus = finder.castView(view, 2131755458, "field 'messageStatus'");
    view = finder.findRequiredView(source, 2131755461, "field 'messageImage' and method 'onMessagePlayClick'");
    target.messageImage = finder.castView(view, 2131755461, "field 'messageImage'");
    // The debouncing listener drops a second click that arrives before the current frame finishes,
    // so a double tap calls onMessagePlayClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onMessagePlayClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, 2131755469, "field 'messageVideoProgress'");
    target.messageVideoProgress = finder.castView(view, 2131755469, "field 'messageVideoProgress'");
    view = finder.findRequiredView(source, 2131755463, "field 'messageBubbleContainer'");
    target.messageBubbleContainer = finder.castView(view, 2131755463, "field 'messageBubbleContainer'");
    view = finder.findRequiredView(source, 2131755470, "field 'videoStatus'");
    target.videoStatus = finder.castView(view, 2131755470, "field 'videoStatus'");
  }

  /**
   * Only the field references are cleared; the click listener stays attached to the image view
   * itself.
   */
  @Override public void unbind(T target) {
    target.messageStatus = null;
    target.messageImage = null;
    target.messageVideoProgress = null;
    target.messageBubbleContainer = null;
    target.videoStatus = null;
  }
}
