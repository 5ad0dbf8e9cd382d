/*
 * Connects the fragment's annotated view fields to its inflated layout. bind looks up each
 * required view by its resource id in the given source and casts it to the field's type. unbind
 * clears the same seven fields so the fragment stops holding the views. The fields are usable only
 * between a bind and the following unbind.
 */
package com.fenranor.mobile.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class GroupProfileFragment$$ViewBinder<T extends GroupProfileFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the message the finder reports when that id is absent
    // from the source or the view has the wrong type.
    view = finder.findRequiredView(source, 2131755394, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, 2131755394, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, 2131755386, "field 'groupHeaderLayout'");
    target.groupHeaderLayout = finder.castView(view, 2131755386, "field 'groupHeaderLayout'");
    view = finder.findRequiredView(source, 2131755388, "field 'groupAvatar'");
    target.groupAvatar = finder.castView(view, 2131755388, "field 'groupAvatar'");
    view = finder.findRequiredView(source, 2131755389, "field 'groupInitials'");
    target.groupInitials = finder.castView(view, 2131755389, "field 'groupInitials'");
    view = finder.findRequiredView(source, 2131755391, "field 'groupName'");
    target.groupName = finder.castView(view, 2131755391, "field 'groupName'");
    view = finder.findRequiredView(source, 2131755392, "field 'groupParticipantsDescription'");
    target.groupParticipantsDescription = finder.castView(view, 2131755392, "field 'groupParticipantsDescription'");
    view = finder.findRequiredView(source, 2131755393, "field 'groupCreationDate'");
    target.groupCreationDate = finder.castView(view, 2131755393, "field 'groupCreationDate'");
  }

  /**
   * Sets every field filled in bind back to null, so the views can be released along with the
   * layout.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.groupHeaderLayout = null;
    target.groupAvatar = null;
    target.groupInitials = null;
    target.groupName = null;
    target.groupParticipantsDescription = null;
    target.groupCreationDate = null;
  }
}
