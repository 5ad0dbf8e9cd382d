/*
 * Binds the play button, seek bar and both time labels of a VideoPlaybackControllerView to its
 * fields, and routes the play button's clicks to onTogglePlayVideo. unbind clears the same four
 * fields.
 */
package com.fenranor.mobile.ui.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.fenranor.mobile.R;

public class VideoPlaybackControllerView$$ViewBinder<T extends VideoPlaybackControllerView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source. The description string names the
    // field and method for that error.
    view = finder.findRequiredView(source, R.id.media_controller_play_button, "field 'mPlayButton' and method 'onTogglePlayVideo'");
    target.mPlayButton = finder.castView(view, R.id.media_controller_play_button, "field 'mPlayButton'");
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks before they reach
    // onTogglePlayVideo.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTogglePlayVideo(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.media_controller_progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.media_controller_progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.media_controller_start_time, "field 'mCurrentTime'");
    target.mCurrentTime = finder.castView(view, R.id.media_controller_start_time, "field 'mCurrentTime'");
    view = finder.findRequiredView(source, R.id.media_controller_end_time, "field 'mEndTime'");
    target.mEndTime = finder.castView(view, R.id.media_controller_end_time, "field 'mEndTime'");
  }

  /**
   * Only the field references are cleared. The click listener stays attached to the button view.
   */
  @Override public void unbind(T target) {
    target.mPlayButton = null;
    target.mProgress = null;
    target.mCurrentTime = null;
    target.mEndTime = null;
  }
}
