package com.calroto.sdk.query;

import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;

/** Orders query results by one property; missing values sort first. */
public class SortDescriptor {

    public enum Order {
        ASCENDING, DESCENDING
    }

    final Enum<?> property;
    final Order order;

    public SortDescriptor(Conversation.Property property, Order order) {
        this.property = property;
        this.order = order;
    }

    public SortDescriptor(Message.Property property, Order order) {
        this.property = property;
        this.order = order;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    int compare(Queryable a, Queryable b, String userId) {
        Comparable va = (Comparable) Predicate.valueOf(a, property, userId);
        Comparable vb = (Comparable) Predicate.valueOf(b, property, userId);
        int result;
        if (va == null || vb == null) {
            result = va == null ? (vb == null ? 0 : -1) : 1;
        } else {
            result = va.compareTo(vb);
        }
        return order == Order.DESCENDING ? -result : result;
    }
}
