/*
 * Static helpers that build Layer SDK queries over conversations and run them synchronously on the
 * client from Layer.getInstance(). Object queries return lists or a single match, and count
 * queries read the first element of the COUNT result. A null result becomes an empty list, null or
 * zero, depending on the method.
 */
package com.fenranor.mobile.core.layer.query;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenranor.mobile.core.layer.Layer;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.query.Predicate;
import com.calroto.sdk.query.Query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LayerConversationQueryManager {

  @Nullable
  public static Conversation getConversationByID(String id) {
    // Matches conversations whose ID equals id; the first result is returned, or null when none
    // match.
    final Query<Conversation> query = Query.builder(Conversation.class)
            .predicate(new Predicate(Conversation.Property.ID, Predicate.Operator.EQUAL_TO, id))
            .build();

    final List<Conversation> result = Layer.getInstance().getClient().executeQuery(query, Query.ResultType.OBJECTS);
    if (result == null || result.isEmpty()) {
      return null;
    } else {
      return result.get(0);
    }
  }

  /**
   * Gets the message total amount in a given conversation.
   *
   * @param forConversation
   *     conversation to count
   * @return amount of messages in a given conversation.
   */
  @Deprecated
  public static int getConversationMessagesTotalAmount(Conversation forConversation) {
    int amount = 0;

    // A null conversation skips the query and yields zero.
    if (forConversation != null) {
      final Query<Message> query = Query.builder(Message.class)
              .predicate(new Predicate(Message.Property.CONVERSATION, Predicate.Operator.EQUAL_TO, forConversation))
              .build();

      final List<Long> result = Layer.getInstance().getClient().executeQuery(query, Query.ResultType.COUNT);

      if (result != null) {
        // A COUNT query returns its number as the first Long in the list.
        amount = result.get(0).intValue();
      }

    }

    return amount;
  }

  /**
   * Find conversations that has specific user in the participant list
   *
   * @param forUserId
   *     user id to search
   * @return list of conversations.
   */
  public static List<Conversation> getConversationsWithParticipants(String forUserId) {
    // Wraps the single user id in a list for the IN operator on the participants property.
    List<String> userIdSearch = Arrays.asList(forUserId);

    final Query<Conversation> query = Query.builder(Conversation.class)
            .predicate(new Predicate(Conversation.Property.PARTICIPANTS, Predicate.Operator.IN, userIdSearch))
            .build();

    final List<Conversation> result = Layer.getInstance().getClient().executeQuery(query, Query.ResultType.OBJECTS);

    // A null result becomes a new mutable empty list, unlike getConversations, which returns an
    // immutable one.
    if (result == null) {
      return new ArrayList<>();
    } else {
      return result;
    }
  }

  /**
   * Get conversations from all participants
   *
   * @return List of conversations.
   */
  @NonNull
  public static List<Conversation> getConversations() {
    // With no predicate, the query matches every conversation the client holds.
    final Query<Conversation> query = Query.builder(Conversation.class).build();
    final List<Conversation> list = Layer.getInstance().getClient().executeQuery(query, Query.ResultType.OBJECTS);

    if (list == null) {
      return Collections.emptyList();
    }
    return list;
  }

  /**
   * Gets conversation count.
   *
   * @return conversation count.
   */
  public static int getConversationAmount() {
    int amount = 0;
    // Same unfiltered query as getConversations, but it asks for COUNT, so no objects are loaded.
    final Query<Conversation> query = Query.builder(Conversation.class).build();
    final List<Long> result = Layer.getInstance().getClient().executeQuery(query, Query.ResultType.COUNT);

    if (result != null) {
      amount = result.get(0).intValue();
    }

    return amount;
  }
}
