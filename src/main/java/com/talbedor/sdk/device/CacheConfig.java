package com.talbedor.sdk.device;

import java.util.TimerTask;

/**
 * Each time the timer fires, this calls the static Jet8Sdk.flush().
 */
final class CacheConfig extends TimerTask {
    private Jet8Sdk reporter;

    CacheConfig(Jet8Sdk sdk) {
        this.reporter = sdk;
    }

    @Override
    public final void run() {
        Jet8Sdk.flush();
    }
}
