/*
 * Declares one no-argument callback, perform, that runs an action.
 */
package com.talbedor.sdk.ui.screen.marketplace;

public interface Action {
    void perform();
}
