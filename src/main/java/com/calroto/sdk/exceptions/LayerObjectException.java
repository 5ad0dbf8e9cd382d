package com.calroto.sdk.exceptions;

/**
 * A client error about one object, which it carries.
 */
public class LayerObjectException extends LayerException {
    private final Object object;

    public LayerObjectException(Type type, Object object, String message, Throwable cause) {
        super(type, message);
        this.object = object;
        if (cause != null) {
            initCause(cause);
        }
    }

    public Object getObject() {
        return object;
    }
}
