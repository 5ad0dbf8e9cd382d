/*
 * Connects ConversationsFragment's @Bind fields to the views of a layout. bind looks up each id in
 * source through the Finder and stores the view in the matching field of target, casting it where
 * the field type needs that. unbind sets the same ten fields back to null. bind must run before
 * the fields are used, and unbind drops the view references afterward.
 */
package com.fenranor.mobile.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.fenranor.mobile.R;

public class ConversationsFragment$$ViewBinder<T extends ConversationsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing from source, so
   * every one of these ten views must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.conversation_list, "field 'conversationList'");
    target.conversationList = finder.castView(view, R.id.conversation_list, "field 'conversationList'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    // emptyView and syncingCaption are plain View fields, so they are assigned directly without
    // castView.
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.viewSwitcher, "field 'viewSwitcher'");
    target.viewSwitcher = finder.castView(view, R.id.viewSwitcher, "field 'viewSwitcher'");
    view = finder.findRequiredView(source, R.id.preloadingProgressBar, "field 'preloadingProgressBar'");
    target.preloadingProgressBar = finder.castView(view, R.id.preloadingProgressBar, "field 'preloadingProgressBar'");
    view = finder.findRequiredView(source, R.id.syncingCaptionId, "field 'syncingCaption'");
    target.syncingCaption = view;
    view = finder.findRequiredView(source, R.id.empty_heading, "field 'emptyViewHeading'");
    target.emptyViewHeading = finder.castView(view, R.id.empty_heading, "field 'emptyViewHeading'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyViewText'");
    target.emptyViewText = finder.castView(view, R.id.empty_text, "field 'emptyViewText'");
    view = finder.findRequiredView(source, R.id.btn_start_conversation, "field 'emptyViewButton'");
    target.emptyViewButton = finder.castView(view, R.id.btn_start_conversation, "field 'emptyViewButton'");
    view = finder.findRequiredView(source, R.id.empty_view_switcher, "field 'emptyViewSwitcher'");
    target.emptyViewSwitcher = finder.castView(view, R.id.empty_view_switcher, "field 'emptyViewSwitcher'");
    view = finder.findRequiredView(source, R.id.empty_caption, "field 'emptyCaption'");
    target.emptyCaption = finder.castView(view, R.id.empty_caption, "field 'emptyCaption'");
  }

  /**
   * Nulls exactly the fields bind set, so the fragment keeps no views after this call.
   */
  @Override public void unbind(T target) {
    target.conversationList = null;
    target.emptyView = null;
    target.viewSwitcher = null;
    target.preloadingProgressBar = null;
    target.syncingCaption = null;
    target.emptyViewHeading = null;
    target.emptyViewText = null;
    target.emptyViewButton = null;
    target.emptyViewSwitcher = null;
    target.emptyCaption = null;
  }
}
