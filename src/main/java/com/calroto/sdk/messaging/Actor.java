package com.calroto.sdk.messaging;

/** The user who sent a message. */
public interface Actor {
    String getUserId();
}
