package com.calroto.common.config;

public class ConfigBuilder {
    private int timeout;

    public ConfigBuilder timeout(int timeoutMs) {
        this.timeout = timeoutMs;
        return this;
    }

    public RequestConfig build() {
        final int built = timeout;
        return new RequestConfig() {
            @Override
            public int getTimeout() {
                return built;
            }
        };
    }
}
