package com.talbedor.sdk.device;

import java.util.TimerTask;

/**
 * Each time the timer fires, this calls the static SdkController.flush().
 */
final class CacheConfig extends TimerTask {
    private SdkController reporter;

    CacheConfig(SdkController sdk) {
        this.reporter = sdk;
    }

    @Override
    public final void run() {
        SdkController.flush();
    }
}
