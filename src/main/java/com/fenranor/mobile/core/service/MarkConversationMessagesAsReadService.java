/*
 * Marks the unread messages of one conversation as read on the service's background worker thread.
 * The conversation id comes from the start intent. The service looks the conversation up, fetches
 * its unread messages and calls markAsRead on each one whose sender's user id differs from the
 * current user's profile id. A missing id, an unknown conversation or a null message list makes
 * the run do nothing.
 */
package com.fenranor.mobile.core.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.layer.query.LayerConversationQueryManager;
import com.fenranor.mobile.core.layer.query.LayerMessagesQueryManager;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;

import java.util.List;

/**
 * Background service to check the state of the messages before marking them as read.
 *
 */
public class MarkConversationMessagesAsReadService extends IntentService {
    
    public static final String ARG_CONVERSATION_ID = "conversationId";
    public static final int SECURITY_AMOUNT = 5;
    
    /**
     * Start the service
     * @param context
     * @param conversationId 
     */
    public static void startService (Context context, String conversationId) {
        Intent service = new Intent(context, MarkConversationMessagesAsReadService.class);
        service.putExtra(ARG_CONVERSATION_ID, conversationId);
        context.startService(service);
    }
    
    //Constructor
    public MarkConversationMessagesAsReadService() {
        super("MarkConversationMessagesAsReadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        
        // Null when the extra was not set, which ends the run at the check below.
        String conversationId = intent.getStringExtra(ARG_CONVERSATION_ID);
        
        if (conversationId != null) {
            Conversation conversation = LayerConversationQueryManager.getConversationByID(conversationId);
            
            if (conversation != null) {
                List<Message> unreadMessages = LayerMessagesQueryManager.getAllUnreadMessagesInConversation(conversation);
                
                if (unreadMessages != null) {
                    
                    //Mark as read every unread message not sent by the current user
                    for(Message message: unreadMessages) {
                        // Messages the current user sent are left unchanged, so only messages from
                        // other participants are marked. The user profile must be loaded, since
                        // its id is read for every message.
                        if (!message.getSender().getUserId().equals(UserProfile.getInstance().getProfile().id)) {
                            message.markAsRead();
                        }
                    }
                }
            }
        }
    }
}
