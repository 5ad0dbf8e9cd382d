package com.calroto.sdk.changes;

import com.calroto.sdk.messaging.LayerObject;

/** One insert, update or delete of a conversation or message. */
public class LayerChange {

    public enum Type {
        INSERT, UPDATE, DELETE
    }

    private final Type changeType;
    private final Object object;
    private final LayerObject.Type objectType;
    private final String attributeName;
    private final Object oldValue;
    private final Object newValue;

    public LayerChange(Type changeType, LayerObject object, String attributeName, Object oldValue, Object newValue) {
        this.changeType = changeType;
        this.object = object;
        this.objectType = object.getType();
        this.attributeName = attributeName;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public Type getChangeType() {
        return changeType;
    }

    public LayerObject.Type getObjectType() {
        return objectType;
    }

    public Object getObject() {
        return object;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }

    @Override
    public String toString() {
        return changeType + " " + objectType + (attributeName == null ? "" : "." + attributeName);
    }
}
