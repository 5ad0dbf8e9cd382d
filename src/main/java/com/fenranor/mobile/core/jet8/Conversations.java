/*
 * Conversation kinds sent as content_type by Jet8.trackConversationCreation.
 */
package com.fenranor.mobile.core.jet8;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Conversations {
    public static final String PRIVATE = "private";
    public static final String GROUP = "group";

    @StringDef({Conversations.PRIVATE,Conversations.GROUP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
