/*
 * Binds the six views a VideoViewerActivity uses: the navigation toolbar, video view, progress
 * wheel, playback controller, media info view and toolbar title. Each is looked up by id in the
 * source and cast to the field's type. Unlike the other binders, it implements ViewBinder directly
 * rather than extending a parent binder, so it binds and clears no inherited fields.
 */
package com.fenranor.mobile.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fenranor.mobile.R;
import com.fenranor.mobile.ui.view.MediaInfoView;
import com.fenranor.mobile.ui.view.ProgressWheel;
import com.fenranor.mobile.ui.view.TextureVideoView;
import com.fenranor.mobile.ui.view.VideoPlaybackControllerView;

public class VideoViewerActivity$$ViewBinder<T extends VideoViewerActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when an id is missing, naming the field in the message, so a layout
    // lacking any of these ids stops binding instead of leaving a null field behind.
    view = finder.findRequiredView(source, R.id.navigation_toolbar, "field 'navigationToolbar'");
    target.navigationToolbar = finder.castView(view, R.id.navigation_toolbar, "field 'navigationToolbar'");
    view = finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.videoView, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progressWheel, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.videoController, "field 'mVideoController'");
    target.mVideoController = finder.castView(view, R.id.videoController, "field 'mVideoController'");
    view = finder.findRequiredView(source, R.id.mediaInfoView, "field 'mMediaInfoView'");
    target.mMediaInfoView = finder.castView(view, R.id.mediaInfoView, "field 'mMediaInfoView'");
    view = finder.findRequiredView(source, R.id.nav_toolbar_title, "field 'mToolBarTitle'");
    target.mToolBarTitle = finder.castView(view, R.id.nav_toolbar_title, "field 'mToolBarTitle'");
  }

  /**
   * All six fields are set back to null so the views are not kept reachable through the activity
   * after unbinding; no parent unbind runs here.
   */
  @Override public void unbind(T target) {
    target.navigationToolbar = null;
    target.mVideoView = null;
    target.progressWheel = null;
    target.mVideoController = null;
    target.mMediaInfoView = null;
    target.mToolBarTitle = null;
  }
}
