package com.fenranor.mobile.analytics;

/**
 * Category and action of each analytics event the app sends.
 */
public enum TrackerAction {
    USER_SIGN_UP("User", "Sign up"),
    PRE_INSTALLED_USER_SIGN_UP("User", "Pre-installed sign up"),
    CONVERSATION_CREATION("Conversation", "Creation"),
    MESSAGE_SEND("Message", "Send");

    private final String category;
    private final String action;

    TrackerAction(String category, String action) {
        this.category = category;
        this.action = action;
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }
}
