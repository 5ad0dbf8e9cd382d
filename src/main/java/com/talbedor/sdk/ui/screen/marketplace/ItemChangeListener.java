/*
 * Callback pair that reports a Dispatcher item being removed or added.
 */
package com.talbedor.sdk.ui.screen.marketplace;

interface ItemChangeListener {
    void onItemRemoved(Dispatcher item);

    void onItemAdded(Dispatcher item);
}
