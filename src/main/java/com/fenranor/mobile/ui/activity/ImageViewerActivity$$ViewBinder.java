package com.fenranor.mobile.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fenranor.mobile.R;
import com.fenranor.mobile.ui.view.MediaInfoView;

/**
 * Implements ViewBinder directly rather than a base binder, so only these four fields are bound and
 * cleared.
 */
public class ImageViewerActivity$$ViewBinder<T extends ImageViewerActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails if its id is missing from the layout. castView checks the view
    // against the field type.
    view = finder.findRequiredView(source, R.id.navigation_toolbar, "field 'navigationToolbar'");
    target.navigationToolbar = finder.castView(view, R.id.navigation_toolbar, "field 'navigationToolbar'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.imageView, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.mediaInfoView, "field 'mMediaInfoView'");
    target.mMediaInfoView = finder.castView(view, R.id.mediaInfoView, "field 'mMediaInfoView'");
    view = finder.findRequiredView(source, R.id.nav_toolbar_title, "field 'mToolBarTitle'");
    target.mToolBarTitle = finder.castView(view, R.id.nav_toolbar_title, "field 'mToolBarTitle'");
  }

  @Override public void unbind(T target) {
    target.navigationToolbar = null;
    target.mImageView = null;
    target.mMediaInfoView = null;
    target.mToolBarTitle = null;
  }
}
