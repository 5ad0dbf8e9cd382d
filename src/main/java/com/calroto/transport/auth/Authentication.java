package com.calroto.transport.auth;

import java.util.UUID;

public interface Authentication {
    /**
     * The session the server opened for an authenticated user.
     */
    interface Session {
        UUID getId();

        String getUserId();
    }
}
