// Stand-in for Facebook Account Kit's login error: the kind of failure the login screen reports.
package com.facebook.accountkit;

public class AccountKitError {

    public enum Type {
        INITIALIZATION_ERROR("The login screen was started without a phone login configuration");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type errorType;

    public AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }
}
