/*
 * Connects ChatFragment's view fields to the views of an inflated layout and later clears them
 * again. bind looks up each view by numeric id through the Finder and casts it to the field's
 * type, and unbind sets the same eighteen fields back to null.
 */
package com.fenranor.mobile.ui.fragment;

import butterknife.ButterKnife;

/**
 * The type parameter lets one binder serve ChatFragment and any subclass, since every assignment
 * goes through the target's package-visible fields.
 */
public class ChatFragment$$ViewBinder<T extends ChatFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing id makes the Finder report an error that carries the
   * quoted description naming the field. The id is passed again to castView so a cast failure can
   * name it too.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.chatConversationList = finder.castView(finder.findRequiredView(source, 2131755341, "field 'chatConversationList'"), 2131755341, "field 'chatConversationList'");
    target.chatMessageEditText = finder.castView(finder.findRequiredView(source, 2131755352, "field 'chatMessageEditText'"), 2131755352, "field 'chatMessageEditText'");
    target.background = finder.castView(finder.findRequiredView(source, 2131755340, "field 'background'"), 2131755340, "field 'background'");
    target.chatMenu = finder.castView(finder.findRequiredView(source, 2131755355, "field 'chatMenu'"), 2131755355, "field 'chatMenu'");
    target.btnFabSend = finder.castView(finder.findRequiredView(source, 2131755353, "field 'btnFabSend'"), 2131755353, "field 'btnFabSend'");
    target.btnFabMicrophone = finder.castView(finder.findRequiredView(source, 2131755354, "field 'btnFabMicrophone'"), 2131755354, "field 'btnFabMicrophone'");
    target.btnShowMore = finder.castView(finder.findRequiredView(source, 2131755351, "field 'btnShowMore'"), 2131755351, "field 'btnShowMore'");
    target.recordBtn = finder.castView(finder.findRequiredView(source, 2131755349, "field 'recordBtn'"), 2131755349, "field 'recordBtn'");
    target.stickersList = finder.castView(finder.findRequiredView(source, 2131755343, "field 'stickersList'"), 2131755343, "field 'stickersList'");
    target.ivCmCamera = finder.castView(finder.findRequiredView(source, 2131755224, "field 'ivCmCamera'"), 2131755224, "field 'ivCmCamera'");
    target.ivCmImage = finder.castView(finder.findRequiredView(source, 2131755225, "field 'ivCmImage'"), 2131755225, "field 'ivCmImage'");
    target.ivCmVideo = finder.castView(finder.findRequiredView(source, 2131755223, "field 'ivCmVideo'"), 2131755223, "field 'ivCmVideo'");
    target.ivCmPickVideo = finder.castView(finder.findRequiredView(source, 2131755226, "field 'ivCmPickVideo'"), 2131755226, "field 'ivCmPickVideo'");
    target.ivCmLocation = finder.castView(finder.findRequiredView(source, 2131755222, "field 'ivCmLocation'"), 2131755222, "field 'ivCmLocation'");
    target.stickerListHolder = finder.castView(finder.findRequiredView(source, 2131755342, "field 'stickerListHolder'"), 2131755342, "field 'stickerListHolder'");
    target.layoutBottom = finder.castView(finder.findRequiredView(source, 2131755344, "field 'layoutBottom'"), 2131755344, "field 'layoutBottom'");
    target.bottomToolbarContainer = finder.castView(finder.findRequiredView(source, 2131755345, "field 'bottomToolbarContainer'"), 2131755345, "field 'bottomToolbarContainer'");
    // The only lookup without castView, because this field is declared as a plain View and needs
    // no narrowing.
    target.chatBoxContainerView = finder.findRequiredView(source, 2131755350, "field 'chatBoxContainerView'");
  }

  /**
   * Drops every reference that bind set, so the target stops holding views from a layout that may
   * already be torn down. A field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.chatConversationList = null;
    target.chatMessageEditText = null;
    target.background = null;
    target.chatMenu = null;
    target.btnFabSend = null;
    target.btnFabMicrophone = null;
    target.btnShowMore = null;
    target.recordBtn = null;
    target.stickersList = null;
    target.ivCmCamera = null;
    target.ivCmImage = null;
    target.ivCmVideo = null;
    target.ivCmPickVideo = null;
    target.ivCmLocation = null;
    target.stickerListHolder = null;
    target.layoutBottom = null;
    target.bottomToolbarContainer = null;
    target.chatBoxContainerView = null;
  }
}
