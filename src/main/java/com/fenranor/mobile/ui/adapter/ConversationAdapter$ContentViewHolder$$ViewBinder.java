/*
 * Fills and clears the seven view fields of a conversation row holder. bind looks up each view in
 * source by its numeric id through the finder, which requires the view to be present, then casts
 * it to the field's declared type and stores it on the target. The quoted text names the field, so
 * a failed lookup or cast can say which one it was. unbind sets the same fields back to null so
 * the holder stops holding its views. ButterKnife.bind in the holder's constructor leads here, so
 * the fields are set before any of the holder's own code reads them.
 */
package com.fenranor.mobile.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds the views of a conversation row to the fields of its holder.
 */
public class ConversationAdapter$ContentViewHolder$$ViewBinder<T extends ConversationAdapter$ContentViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, 2131755209, "field 'conversationAvatar'");
        target.conversationAvatar = finder.castView(view, 2131755209, "field 'conversationAvatar'");
        view = finder.findRequiredView(source, 2131755292, "field 'conversationInitials'");
        target.conversationInitials = finder.castView(view, 2131755292, "field 'conversationInitials'");
        view = finder.findRequiredView(source, 2131755298, "field 'unreadMessagesCount'");
        target.unreadMessagesCount = finder.castView(view, 2131755298, "field 'unreadMessagesCount'");
        view = finder.findRequiredView(source, 2131755211, "field 'conversationName'");
        target.conversationName = finder.castView(view, 2131755211, "field 'conversationName'");
        view = finder.findRequiredView(source, 2131755295, "field 'conversationLastMessage'");
        target.conversationLastMessage = finder.castView(view, 2131755295, "field 'conversationLastMessage'");
        view = finder.findRequiredView(source, 2131755296, "field 'conversationLastTimeStamp'");
        target.conversationLastTimeStamp = finder.castView(view, 2131755296, "field 'conversationLastTimeStamp'");
        view = finder.findRequiredView(source, 2131755297, "field 'conversationStatus'");
        target.conversationStatus = finder.castView(view, 2131755297, "field 'conversationStatus'");
    }

    @Override
    public void unbind(T target) {
        target.conversationAvatar = null;
        target.conversationInitials = null;
        target.unreadMessagesCount = null;
        target.conversationName = null;
        target.conversationLastMessage = null;
        target.conversationLastTimeStamp = null;
        target.conversationStatus = null;
    }
}
