package com.calroto.sdk.messaging;

/** A stored messaging object that change events report. */
public interface LayerObject {

    enum Type {
        CONVERSATION, MESSAGE
    }

    Type getType();
}
