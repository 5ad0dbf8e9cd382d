package com.calroto.sdk.messaging;

/** Options for LayerClient.newMessage. */
public class MessageOptions {
    private PushNotificationPayload pushNotificationPayload;

    public MessageOptions defaultPushNotificationPayload(PushNotificationPayload payload) {
        pushNotificationPayload = payload;
        return this;
    }

    public PushNotificationPayload getDefaultPushNotificationPayload() {
        return pushNotificationPayload;
    }
}
