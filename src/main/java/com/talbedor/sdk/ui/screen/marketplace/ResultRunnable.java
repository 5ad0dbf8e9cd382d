/*
 * Runnable carrying one value: the package-visible result field is written and subclasses read it
 * in run() through getResult.
 */
package com.talbedor.sdk.ui.screen.marketplace;

abstract class ResultRunnable<T> implements Runnable {
    T result;

    final T getResult() {
        return this.result;
    }

}
