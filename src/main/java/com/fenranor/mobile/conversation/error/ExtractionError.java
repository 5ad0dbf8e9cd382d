/*
 * Wraps a metadata failure together with the conversation it came from, so the localized message
 * names that conversation's id while getMessage keeps the plain text.
 */
package com.fenranor.mobile.conversation.error;

import com.calroto.sdk.messaging.Conversation;

public class ExtractionError extends MetaDataError {

    private final Conversation mConversation;

    public ExtractionError(Conversation object, MetaDataError meta) {
        // Only the localized message text of meta is kept.
        super(meta.getLocalizedMessage());
        this.mConversation = object;
    }


    public Conversation getConversationObject() {
        return mConversation;
    }

    @Override
    public String getLocalizedMessage() {
        return "Conversation [" +
                mConversation.getId() +
                "] : " + super.getLocalizedMessage();
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
