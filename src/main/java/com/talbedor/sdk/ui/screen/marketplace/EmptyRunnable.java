/*
 * No-op step; TaskBuilder shares one instance as the default pre, error and success step.
 */
package com.talbedor.sdk.ui.screen.marketplace;

final class EmptyRunnable extends com.talbedor.sdk.ui.screen.marketplace.ResultRunnable {
    @Override
    public final void run() {
    }
}
