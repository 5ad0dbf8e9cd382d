package com.calroto.sdk.query;

import android.net.Uri;

import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/** Compares one property of a conversation or message with a value. */
public class Predicate {

    public enum Operator {
        EQUAL_TO, IN
    }

    final Enum<?> property;
    final Operator operator;
    final Object value;

    public Predicate(Conversation.Property property, Operator operator, Object value) {
        this((Enum<?>) property, operator, value);
    }

    public Predicate(Message.Property property, Operator operator, Object value) {
        this((Enum<?>) property, operator, value);
    }

    Predicate(Enum<?> property, Operator operator, Object value) {
        this.property = property;
        this.operator = operator;
        this.value = value;
    }

    /**
     * EQUAL_TO compares the property with the value; on PARTICIPANTS the sets must be equal.
     * IN holds when the property is one of the values; on PARTICIPANTS when every given user
     * takes part. Objects and Uris compare by their id string.
     */
    boolean matches(Queryable object, String userId) {
        // A Message predicate never holds for a Conversation and the other way round.
        if (property instanceof Conversation.Property ? !(object instanceof Conversation) : !(object instanceof Message)) {
            return false;
        }
        Object actual = valueOf(object, property, userId);
        Object expected = normalize(value);
        if (actual instanceof Collection) {
            Collection<?> wanted = expected instanceof Collection ? (Collection<?>) expected : asList(expected);
            if (operator == Operator.IN) {
                return ((Collection<?>) actual).containsAll(wanted);
            }
            return new HashSet<Object>((Collection<?>) actual).equals(new HashSet<Object>(wanted));
        }
        if (operator == Operator.IN) {
            return expected instanceof Collection ? ((Collection<?>) expected).contains(actual)
                    : equal(actual, expected);
        }
        return equal(actual, expected);
    }

    static Object valueOf(Queryable object, Enum<?> property, String userId) {
        if (object instanceof Conversation) {
            Conversation c = (Conversation) object;
            switch ((Conversation.Property) property) {
                case ID:
                    return c.getId().toString();
                case PARTICIPANTS:
                    return c.getParticipants();
                case LAST_MESSAGE_SENT_AT:
                    Message last = c.getLastMessage();
                    return last == null ? null : last.getSentAt();
            }
        } else {
            Message m = (Message) object;
            switch ((Message.Property) property) {
                case ID:
                    return m.getId().toString();
                case CONVERSATION:
                    return m.getConversation().getId().toString();
                case POSITION:
                    return Long.valueOf(m.getPosition());
                case IS_UNREAD:
                    Message.RecipientStatus status = m.getRecipientStatus().get(userId);
                    return Boolean.valueOf(status != null && status != Message.RecipientStatus.READ);
            }
        }
        return null;
    }

    private static Object normalize(Object v) {
        if (v instanceof Queryable) {
            return ((Queryable) v).getId().toString();
        }
        if (v instanceof Uri) {
            return v.toString();
        }
        if (v instanceof Number) {
            return Long.valueOf(((Number) v).longValue());
        }
        if (v instanceof Collection) {
            List<Object> out = new ArrayList<Object>();
            for (Object o : (Collection<?>) v) {
                out.add(normalize(o));
            }
            return out;
        }
        return v;
    }

    private static List<Object> asList(Object v) {
        List<Object> list = new ArrayList<Object>();
        list.add(v);
        return list;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
