/*
 * Binds the holder's favIcon and stickerView fields to the required child views with matching
 * resource ids in the source, failing if either is absent. Unbind clears both fields so the holder
 * drops the view references.
 */
package com.fenranor.mobile.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class StickersListAdapter$StickerViewHolder$$ViewBinder<T extends StickersListAdapter$StickerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131755571, "field 'favIcon'");
    target.favIcon = finder.castView(view, 2131755571, "field 'favIcon'");
    view = finder.findRequiredView(source, 2131755570, "field 'stickerView'");
    target.stickerView = finder.castView(view, 2131755570, "field 'stickerView'");
  }

  @Override public void unbind(T target) {
    target.favIcon = null;
    target.stickerView = null;
  }
}
