package com.talbedor.sdk.device;

/**
 * The current analytics session, whose id every event carries.
 */
interface Session {
    String getSessionId();
}
