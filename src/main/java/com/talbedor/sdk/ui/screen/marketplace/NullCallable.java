/*
 * Background step that does nothing and returns null; TaskBuilder uses one shared instance as its
 * default.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import java.util.concurrent.Callable;

final class NullCallable implements Callable<Object> {
    @Override
    public final Object call() {
        return null;
    }
}
