package com.calroto.sdk.messaging;

import android.os.Bundle;

/**
 * Alert text and sound of a message's push. In a push intent they travel as the String extras
 * "layer-push-message" and "layer-push-sound", next to the Uri extra "layer-conversation-id".
 */
public class PushNotificationPayload {
    public static final String EXTRA_TEXT = "layer-push-message";
    public static final String EXTRA_SOUND = "layer-push-sound";

    private final String text;
    private final String sound;

    PushNotificationPayload(String text, String sound) {
        this.text = text;
        this.sound = sound;
    }

    public static PushNotificationPayload fromGcmIntentExtras(Bundle extras) {
        if (extras == null) {
            return new PushNotificationPayload(null, null);
        }
        return new PushNotificationPayload(extras.getString(EXTRA_TEXT), extras.getString(EXTRA_SOUND));
    }

    public String getText() {
        return text;
    }

    public String getSound() {
        return sound;
    }

    public static class Builder {
        private String text;
        private String sound;

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder sound(String sound) {
            this.sound = sound;
            return this;
        }

        public PushNotificationPayload build() {
            return new PushNotificationPayload(text, sound);
        }
    }
}
