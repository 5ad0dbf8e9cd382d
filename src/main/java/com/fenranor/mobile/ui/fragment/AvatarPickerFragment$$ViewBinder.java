/*
 * Binds the five view fields of AvatarPickerFragment to views in its inflated layout, and clears
 * them again on unbind. bind looks up each view by resource id and casts it to the field's type,
 * and unbind sets the same five fields back to null.
 */
package com.fenranor.mobile.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.fenranor.mobile.R;

public class AvatarPickerFragment$$ViewBinder<T extends AvatarPickerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so if the layout lacks one of these ids, binding fails instead of
    // leaving the field null. The quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarView'");
    target.avatarView = finder.castView(view, R.id.avatar, "field 'avatarView'");
    view = finder.findRequiredView(source, R.id.initials, "field 'initialsView'");
    target.initialsView = finder.castView(view, R.id.initials, "field 'initialsView'");
    view = finder.findRequiredView(source, R.id.open_camera, "field 'openCamera'");
    target.openCamera = finder.castView(view, R.id.open_camera, "field 'openCamera'");
    view = finder.findRequiredView(source, R.id.progress_wheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progress_wheel, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.header_desc, "field 'headerDescTxtView'");
    target.headerDescTxtView = finder.castView(view, R.id.header_desc, "field 'headerDescTxtView'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields lets the fragment drop its references to these views once they are
    // unbound.
    target.avatarView = null;
    target.initialsView = null;
    target.openCamera = null;
    target.progressWheel = null;
    target.headerDescTxtView = null;
  }
}
