package com.calroto.sdk.messaging;

import java.util.LinkedHashMap;
import java.util.Map;

/** Nested conversation metadata: String values or further Metadata under String keys. */
public class Metadata extends LinkedHashMap<String, Object> {

    public static Metadata newInstance() {
        return new Metadata();
    }

    /** A deep copy, so that callers can't change stored metadata in place. */
    public Metadata copy() {
        Metadata copy = new Metadata();
        for (Map.Entry<String, Object> e : entrySet()) {
            Object value = e.getValue();
            copy.put(e.getKey(), value instanceof Metadata ? ((Metadata) value).copy() : value);
        }
        return copy;
    }

    /** Merges other into this; nested Metadata merges key by key, other values replace. */
    public void merge(Metadata other) {
        for (Map.Entry<String, Object> e : other.entrySet()) {
            Object mine = get(e.getKey());
            Object theirs = e.getValue();
            if (mine instanceof Metadata && theirs instanceof Metadata) {
                ((Metadata) mine).merge((Metadata) theirs);
            } else {
                put(e.getKey(), theirs instanceof Metadata ? ((Metadata) theirs).copy() : theirs);
            }
        }
    }
}
