/*
 * Static helpers that query Layer messages through the client from Layer.getInstance(). Most
 * queries filter by conversation and sort by POSITION. With descending order the highest position
 * comes first, so limit and offset page backward from the top, while unread messages come back in
 * ascending order.
 */
package com.fenranor.mobile.core.layer.query;

import android.support.annotation.Nullable;

import com.fenranor.mobile.core.layer.Layer;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.query.CompoundPredicate;
import com.calroto.sdk.query.Predicate;
import com.calroto.sdk.query.Query;
import com.calroto.sdk.query.SortDescriptor;

import java.util.List;

public class LayerMessagesQueryManager {
  @Nullable
  public static Message getLastMessageInConversation(Conversation conversation) {
    // Reuses the paged query with limit 1 and offset 0, so the single result is the message with
    // the highest POSITION.
    final List<Message> result = getLastMessagesInConversation(conversation, 1, 0);
    if (result == null || result.isEmpty()) {
      return null;
    } else {
      return result.get(0);
    }
  }

  @Nullable
  public static Message getMessageById(String id) {
    // Looks up one message by ID and returns the first match, or null when the result is null or
    // empty.
    final Query<Message> query = Query.builder(Message.class)
            .predicate(new Predicate(Message.Property.ID, Predicate.Operator.EQUAL_TO, id))
            .build();

    final List<Message> result = Layer.getInstance().getClient().executeQuery(query, Query.ResultType.OBJECTS);
    if (result == null || result.isEmpty()) {
      return null;
    } else {
      return result.get(0);
    }
  }

  public static List<Message> getLastMessagesInConversation(Conversation forConversation, int limit) {
    return getLastMessagesInConversation(forConversation, limit, 0);
  }

  /**
   * For example, limit 20 and offset 40 skips the 40 highest-position messages and returns the
   * next 20.
   */
  public static List<Message> getLastMessagesInConversation(Conversation forConversation, int limit, int offset) {
    final Query.Builder<Message> builder = Query.builder(Message.class);
    builder.predicate(new Predicate(Message.Property.CONVERSATION, Predicate.Operator.EQUAL_TO, forConversation));
    builder.sortDescriptor(new SortDescriptor(Message.Property.POSITION, SortDescriptor.Order.DESCENDING));
    builder.limit(limit);
    // An offset of zero or less is never set on the builder.
    if (offset > 0)
      builder.offset(offset);
    final Query query = builder.build();
    // There is no null check here, unlike getMessageById, so callers get whatever the client
    // returns.
    return Layer.getInstance().getClient().executeQuery(query, Query.ResultType.OBJECTS);
  }

  /**
   * Same filter and order as the paged query, but with no limit, so every message in the
   * conversation is loaded.
   */
  public static List<Message> getAllMessagesInConversation(Conversation forConversation) {
    final Query.Builder<Message> builder = Query.builder(Message.class);
    builder.predicate(new Predicate(Message.Property.CONVERSATION, Predicate.Operator.EQUAL_TO, forConversation));
    builder.sortDescriptor(new SortDescriptor(Message.Property.POSITION, SortDescriptor.Order.DESCENDING));

    final Query query = builder.build();
    return Layer.getInstance().getClient().executeQuery(query, Query.ResultType.OBJECTS);
  }

  public static List<Message> getAllUnreadMessagesInConversation(Conversation forConversation) {
    final Query.Builder<Message> builder = Query.builder(Message.class);

    // Both conditions must hold: the message belongs to the conversation and IS_UNREAD is true.
    builder.predicate(new CompoundPredicate(CompoundPredicate.Type.AND,
            new Predicate(Message.Property.CONVERSATION, Predicate.Operator.EQUAL_TO, forConversation),
            new Predicate(Message.Property.IS_UNREAD, Predicate.Operator.EQUAL_TO, true)
    ))
            .build();

    // Ascending POSITION order lists the unread messages from the lowest position up.
    builder.sortDescriptor(new SortDescriptor(Message.Property.POSITION, SortDescriptor.Order.ASCENDING));

    final Query query = builder.build();
    return Layer.getInstance().getClient().executeQuery(query, Query.ResultType.OBJECTS);
  }

  public static int getUnreadMessagesAmountInConversation(Conversation forConversation) {
    int counter = 0;
    // A null conversation skips the query and returns zero.
    if (forConversation != null) {
      final Query<Message> query = Query.builder(Message.class)
              .predicate(new CompoundPredicate(CompoundPredicate.Type.AND,
                      new Predicate(Message.Property.CONVERSATION, Predicate.Operator.EQUAL_TO, forConversation),
                      new Predicate(Message.Property.IS_UNREAD, Predicate.Operator.EQUAL_TO, true)
              ))
              .build();

      final List<Long> result = Layer.getInstance().getClient().executeQuery(query, Query.ResultType.COUNT);
      // The unread count is the first Long in the COUNT result.
      counter = result.get(0).intValue();
    }

    return counter;
  }
}
