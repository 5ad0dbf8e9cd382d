package com.calroto.sdk.exceptions;

/** Unchecked error of the messaging client, with its kind. */
public class LayerException extends RuntimeException {

    public enum Type {
        FAILED_CONTENT_OPERATION, UNAUTHORIZED, CONTENT_NOT_FOUND, UNKNOWN, FAILED_API_ACTION,
        CONVERSATION_IS_NEW, CONVERSATION_DELETED, MESSAGE_ALREADY_SENT
    }

    private final Type type;

    public LayerException(Type type, String message) {
        super(message);
        this.type = type;
    }

    public Type getErrorType() {
        return type;
    }
}
