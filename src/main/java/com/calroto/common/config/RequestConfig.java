package com.calroto.common.config;

/**
 * Settings of one background request.
 */
public interface RequestConfig {
    /**
     * Milliseconds the request may run; 0 means no limit.
     */
    int getTimeout();
}
