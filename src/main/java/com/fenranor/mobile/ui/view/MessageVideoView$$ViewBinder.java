/*
 * Connects the seven view fields of a MessageVideoView to child views found in a source, and
 * releases them again. bind looks up each id, casts the view to the field's type, and puts the
 * quoted field name in any error message. unbind clears the same seven fields. MessageVideoView
 * calls ButterKnife.bind on itself after inflating its layout, which leads here, so that layout
 * must already contain every id.
 */
package com.fenranor.mobile.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class MessageVideoView$$ViewBinder<T extends com.fenranor.mobile.ui.view.MessageVideoView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws rather than returning null when no view with the id exists, so
        // every field is non-null once bind returns.
        view = finder.findRequiredView(source, 2131755458, "field 'messageStatus'");
        target.messageStatus = finder.castView(view, 2131755458, "field 'messageStatus'");
        view = finder.findRequiredView(source, 2131755473, "field 'messagePlay'");
        target.messagePlay = finder.castView(view, 2131755473, "field 'messagePlay'");
        view = finder.findRequiredView(source, 2131755461, "field 'messageImage'");
        target.messageImage = finder.castView(view, 2131755461, "field 'messageImage'");
        view = finder.findRequiredView(source, 2131755469, "field 'messageVideoProgress'");
        target.messageVideoProgress = finder.castView(view, 2131755469, "field 'messageVideoProgress'");
        view = finder.findRequiredView(source, 2131755463, "field 'messageBubbleContainer'");
        target.messageBubbleContainer = finder.castView(view, 2131755463, "field 'messageBubbleContainer'");
        view = finder.findRequiredView(source, 2131755455, "field 'ivAvatar'");
        target.ivAvatar = finder.castView(view, 2131755455, "field 'ivAvatar'");
        view = finder.findRequiredView(source, 2131755472, "field 'messagePlayerContainer'");
        target.messagePlayerContainer = finder.castView(view, 2131755472, "field 'messagePlayerContainer'");
    }

    /**
     * Nulling the fields drops the target's references to its child views; the target must not use
     * them until it is bound again.
     */
    @Override public void unbind(T target) {
        target.messageStatus = null;
        target.messagePlay = null;
        target.messageImage = null;
        target.messageVideoProgress = null;
        target.messageBubbleContainer = null;
        target.ivAvatar = null;
        target.messagePlayerContainer = null;
    }
}
