/*
 * Fills the four view fields of a MessageStatusView from its inflated layout and clears them
 * again. bind looks up each required child by resource id and casts it to the field's type, so a
 * missing child makes bind fail with the quoted field name. unbind nulls the same four fields so
 * the target stops holding its child views.
 */
package com.fenranor.mobile.ui.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class MessageStatusView$$ViewBinder<T extends com.fenranor.mobile.ui.view.MessageStatusView> implements ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        // Each field uses a find-then-cast pair with the same id, and the quoted string only
        // labels the field in an error.
        view = finder.findRequiredView(source, 2131755465, "field 'messageTimestamp'");
        target.messageTimestamp = finder.castView(view, 2131755465, "field 'messageTimestamp'");
        view = finder.findRequiredView(source, 2131755466, "field 'messageStatusSent'");
        target.messageStatusSent = finder.castView(view, 2131755466, "field 'messageStatusSent'");
        view = finder.findRequiredView(source, 2131755467, "field 'messageStatusReceived'");
        target.messageStatusReceived = finder.castView(view, 2131755467, "field 'messageStatusReceived'");
        view = finder.findRequiredView(source, 2131755468, "field 'messageStatusRead'");
        target.messageStatusRead = finder.castView(view, 2131755468, "field 'messageStatusRead'");
    }

    @Override public void unbind(T target) {
        target.messageTimestamp = null;
        target.messageStatusSent = null;
        target.messageStatusReceived = null;
        target.messageStatusRead = null;
    }
}
