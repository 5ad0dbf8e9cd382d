/*
 * Builds conversation rows from messaging SDK Conversation and Message objects, and reads
 * Conversation objects back by id. setValues and createValuesByMessage both end in
 * createContentValues, which stores the conversation id and, when a message is known, its id and
 * send time in milliseconds. readCursor does not rebuild from columns but asks
 * LayerConversationQueryManager for the conversation named by the row's _id. The other methods
 * query or delete rows in the conversation and conversationContact URIs, and deleteConversation
 * deletes through the SDK client instead.
 */
package com.fenranor.mobile.core.database.cursor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.layer.query.LayerConversationQueryManager;
import com.fenranor.mobile.core.layer.query.LayerMessagesQueryManager;
import com.fenranor.mobile.core.util.CHHLog;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.query.Predicate;
import com.calroto.sdk.query.Query;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ConversationCursorHelper extends CursorHelper<Conversation> {

    @Override
    public ContentValues setValues(Context ctx, Conversation fenraNorConversation) {
        // The last-message columns come from whatever message the query manager returns for this
        // conversation; a null message leaves them out.
        Message layerMessage = LayerMessagesQueryManager.getLastMessageInConversation(fenraNorConversation);
        return createContentValues(fenraNorConversation.getId().toString(), layerMessage);
    }

    /**
     * Lets a caller that already holds the newest message build a row without querying for it; the
     * id string becomes _id exactly as given.
     */
    public ContentValues createValuesByMessage(String conversationID, Message layerMessage) {
        return createContentValues(conversationID, layerMessage);
    }

    @Override
    public Conversation readCursor(Context ctx, Cursor cursor) {
        // Only the _id column of the row is used; the object returned is whatever the SDK query
        // manager gives for that id.
        return LayerConversationQueryManager.getConversationByID(
                cursor.getString(cursor.getColumnIndex("_id")));
    }

    private ContentValues createContentValues(String conversationID, Message layerMessage) {
        ContentValues tableValues = new ContentValues();
        tableValues.put("_id", conversationID);
        // Without a message or message id only _id is written, so an update with these values
        // leaves the stored last-message columns as they were.
        if (layerMessage != null && layerMessage.getId() != null) {
            // The Calendar starts at the current time, so a message with no send time is stamped
            // with now. For example, a sentAt 1,000 ms after the epoch stores 1000, while a null
            // sentAt stores the current millis.
            Calendar calendar = Calendar.getInstance();
            tableValues.put("lastMessageId", "" + layerMessage.getId().toString());
            Date time = layerMessage.getSentAt();
            if (time != null) {
                calendar.setTime(time);
            }
            tableValues.put("lastMessageTimestamp", calendar.getTimeInMillis());
        }
        return tableValues;
    }

    /**
     * Reads conversationId from the first conversationContact row for the user, and returns the
     * empty string rather than null when no row matches.
     */
    public String getConversationId(String userId, Context context) {
        String conversationId = "";
        String selection = "userId =? ";
        String[] selectionArgs = { userId };
        Cursor cursor = context.getContentResolver().query(DataContract.getContentUri(
                "conversationContact"), null, selection, selectionArgs, null);
        if (cursor.moveToFirst()) {
            conversationId = cursor.getString(cursor.getColumnIndex("conversationId"));
        }
        cursor.close();
        return conversationId;
    }

    /**
     * Returns the stored lastMessageTimestamp of the matching conversation row as a Date. If no
     * row matches, it returns the current time. If reading the column throws, the exception
     * message is logged and null is returned.
     */
    public static Date getLasMessageDateByConversationId(Context context, String conversationID) {
        Date lastMessageDate = null;
        Date date = new Date();
        String selection = "_id =? ";
        String[] selectionArgs = { conversationID };
        Cursor cursor = context.getContentResolver().query(DataContract.getContentUri(
                "conversation"), null, selection, selectionArgs, null);
        if (cursor.moveToFirst()) {
            try{
                date.setTime(cursor.getLong(cursor.getColumnIndex("lastMessageTimestamp")));
                lastMessageDate = date;
            }
            catch (Exception ex){
                CHHLog.e(ex.getMessage());
            }
        } else {
            lastMessageDate = date;
        }
        cursor.close();
        return lastMessageDate;
    }

    /**
     * Deletes every conversationContact row with this conversation id and returns the count;
     * observers are notified on the contact URI, not on conversationContact.
     */
    public int removePrivateConversationByConversationID(Context context, String conversationId) {
        String selection = "conversationId =? ";
        String[] selectionArgs = { conversationId };
        int affectedRows = context.getContentResolver().delete(
                DataContract.getContentUri("conversationContact"), selection, selectionArgs);
        context.getContentResolver().notifyChange(DataContract.getContentUri("contact"), null);
        return affectedRows;
    }

    /**
     * Looks the conversation up through the SDK client and deletes it for all participants. The
     * first query result is taken directly, so the id must name a conversation the client holds.
     */
    public void deleteConversation(String conversationId) {
        Query<Conversation> query = Query.builder(Conversation.class)
                .predicate(new Predicate(Conversation.Property.ID, Predicate.Operator.EQUAL_TO, conversationId))
                .build();
        List<?> layerConversationList = Layer.getInstance().getClient().executeQuery(query, Query.ResultType.OBJECTS);
        Conversation conversation = (Conversation) layerConversationList.get(0);
        conversation.delete(LayerClient.DeletionMode.ALL_PARTICIPANTS);
    }
}
