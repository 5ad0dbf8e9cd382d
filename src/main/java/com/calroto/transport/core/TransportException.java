package com.calroto.transport.core;

/**
 * A failed exchange with the server; the error type tells whether and when to retry.
 */
public class TransportException extends Exception {
    public enum ErrorType {
        RETRYABLE_RECERTIFIABLE,
        RETRYABLE_CHALLENGE,
        RETRYABLE_RIGHT_NOW,
        RETRYABLE_LATER,
        UNRECOVERABLE
    }

    private final ErrorType errorType;

    public TransportException(ErrorType errorType, String message, Throwable cause) {
        super(message, cause);
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
