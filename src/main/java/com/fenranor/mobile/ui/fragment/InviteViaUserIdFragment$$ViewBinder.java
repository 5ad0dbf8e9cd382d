/*
 * Binds the six view fields of InviteViaUserIdFragment from the inflated layout and clears them
 * again on unbind. bind looks up each view by resource ID with findRequiredView, which reports the
 * quoted field description if the view is missing, then casts it to the field's type. unbind sets
 * every field back to null so the fragment stops holding the views.
 */
package com.fenranor.mobile.ui.fragment;

public class InviteViaUserIdFragment$$ViewBinder<T extends com.fenranor.mobile.ui.fragment.InviteViaUserIdFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    android.view.View view;
    view = finder.findRequiredView(source, 2131755379, "field 'contactImage'");
    target.contactImage = finder.castView(view, 2131755379, "field 'contactImage'");
    view = finder.findRequiredView(source, 2131755210, "field 'contactFullName'");
    target.contactFullName = finder.castView(view, 2131755210, "field 'contactFullName'");
    view = finder.findRequiredView(source, 2131755380, "field 'contactUserName'");
    target.contactUserName = finder.castView(view, 2131755380, "field 'contactUserName'");
    view = finder.findRequiredView(source, 2131755372, "field 'viewFlipper'");
    target.viewFlipper = finder.castView(view, 2131755372, "field 'viewFlipper'");
    view = finder.findRequiredView(source, 2131755381, "field 'startConversation'");
    target.startConversation = finder.castView(view, 2131755381, "field 'startConversation'");
    view = finder.findRequiredView(source, 2131755200, "field 'textAvatarInitials'");
    target.textAvatarInitials = finder.castView(view, 2131755200, "field 'textAvatarInitials'");
  }

  @Override public void unbind(T target) {
    target.contactImage = null;
    target.contactFullName = null;
    target.contactUserName = null;
    target.viewFlipper = null;
    target.startConversation = null;
    target.textAvatarInitials = null;
  }
}
