/*
 * Connects a StickerCollectionView to five child views from its layout. bind looks up each view by
 * numeric ID in the source, casts it, and stores it in the matching field of the target. unbind
 * sets the same five fields back to null. bind has to run after the layout is inflated into the
 * source, because each lookup is required.
 */
package com.fenranor.mobile.ui.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class StickerCollectionView$$ViewBinder<T extends StickerCollectionView> implements ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a missing ID makes bind fail. The quoted field
   * description appears in the error message. The fields are assigned in the order the views are
   * looked up.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131755565, "field 'stickerCollectionDownload'");
    target.stickerCollectionDownload = finder.castView(view, 2131755565, "field 'stickerCollectionDownload'");
    view = finder.findRequiredView(source, 2131755561, "field 'stickerCollectionSelected'");
    target.stickerCollectionSelected = finder.castView(view, 2131755561, "field 'stickerCollectionSelected'");
    view = finder.findRequiredView(source, 2131755562, "field 'stickerCollectionImageContainer'");
    target.stickerCollectionImageContainer = finder.castView(view, 2131755562, "field 'stickerCollectionImageContainer'");
    view = finder.findRequiredView(source, 2131755564, "field 'animatedCollectionImage'");
    target.animatedCollectionImage = finder.castView(view, 2131755564, "field 'animatedCollectionImage'");
    view = finder.findRequiredView(source, 2131755563, "field 'newCollectionImage'");
    target.newCollectionImage = finder.castView(view, 2131755563, "field 'newCollectionImage'");
  }

  /**
   * Setting the fields to null drops the target's references to its child views, so they can be
   * released once the view is no longer used.
   */
  @Override public void unbind(T target) {
    target.stickerCollectionDownload = null;
    target.stickerCollectionSelected = null;
    target.stickerCollectionImageContainer = null;
    target.animatedCollectionImage = null;
    target.newCollectionImage = null;
  }
}
