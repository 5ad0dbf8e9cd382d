/*
 * Wraps an exception for listeners and logs its message and stack trace as soon as it is built.
 */
package com.fenranor.mobile.core.client;

import com.fenranor.mobile.core.util.CHHLog;

public class ClientError {

    public Exception exception;

    ClientError(Exception exception) {
        this.exception = exception;
        CHHLog.e(exception.getMessage(), exception);
    }
}
