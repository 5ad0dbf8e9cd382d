/*
 * Fills the three view fields of a MessageStickerView by resource id and nulls them on unbind.
 * bind fails, naming the quoted field, when a required child is missing or has the wrong type.
 * Clearing the fields releases the target's references to its children.
 */
package com.fenranor.mobile.ui.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class MessageStickerView$$ViewBinder<T extends com.fenranor.mobile.ui.view.MessageStickerView> implements ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131755461, "field 'messageImage'");
        target.messageImage = finder.castView(view, 2131755461, "field 'messageImage'");
        view = finder.findRequiredView(source, 2131755458, "field 'messageStatus'");
        target.messageStatus = finder.castView(view, 2131755458, "field 'messageStatus'");
        view = finder.findRequiredView(source, 2131755455, "field 'ivAvatar'");
        target.ivAvatar = finder.castView(view, 2131755455, "field 'ivAvatar'");
    }

    @Override public void unbind(T target) {
        target.messageImage = null;
        target.messageStatus = null;
        target.ivAvatar = null;
    }
}
