/*
 * Binds the seven views of the sticker collection detail screen to the activity's fields and wires
 * two click handlers. Every view is looked up with findRequiredView, so binding fails if any id is
 * missing from the layout. The Get and Close views call onStickerCollectionGetClick and
 * onStickerCollectionsCloseClick through DebouncingOnClickListener, which drops rapid repeat
 * clicks. unbind nulls every field again.
 */
package com.fenranor.mobile.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.fenranor.mobile.R;

public class StickerCollectionDetailActivity$$ViewBinder<T extends StickerCollectionDetailActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stickerCollectionCover, "field 'stickerCollectionCover'");
    target.stickerCollectionCover = finder.castView(view, R.id.stickerCollectionCover, "field 'stickerCollectionCover'");
    view = finder.findRequiredView(source, R.id.stickerCollectionSamples, "field 'stickerCollectionSamples'");
    target.stickerCollectionSamples = finder.castView(view, R.id.stickerCollectionSamples, "field 'stickerCollectionSamples'");
    view = finder.findRequiredView(source, R.id.stickerCollectionGet, "field 'stickerCollectionGet' and method 'onStickerCollectionGetClick'");
    // The click listener below is attached to the same view that is cast into the field.
    target.stickerCollectionGet = finder.castView(view, R.id.stickerCollectionGet, "field 'stickerCollectionGet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onStickerCollectionGetClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.stickerCollectionClose, "field 'stickerCollectionClose' and method 'onStickerCollectionsCloseClick'");
    // Stored as a plain View, so no cast is needed for the close button.
    target.stickerCollectionClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onStickerCollectionsCloseClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.stickersAmount, "field 'stickersAmount'");
    target.stickersAmount = finder.castView(view, R.id.stickersAmount, "field 'stickersAmount'");
    view = finder.findRequiredView(source, R.id.stickersTypeInitial, "field 'stickersTypeInitial'");
    target.stickersTypeInitial = finder.castView(view, R.id.stickersTypeInitial, "field 'stickersTypeInitial'");
    view = finder.findRequiredView(source, R.id.stickersType, "field 'stickersType'");
    target.stickersType = finder.castView(view, R.id.stickersType, "field 'stickersType'");
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.stickerCollectionCover = null;
    target.stickerCollectionSamples = null;
    target.stickerCollectionGet = null;
    target.stickerCollectionClose = null;
    target.stickersAmount = null;
    target.stickersTypeInitial = null;
    target.stickersType = null;
  }
}
