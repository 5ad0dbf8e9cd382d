/*
 * Base fragment that keeps the Dispatcher tasks reported through ItemChangeListener and, when
 * destroyed, performs each of them as an Action.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public abstract class MarketplaceBaseFragment extends Fragment implements com.talbedor.sdk.ui.screen.marketplace.ItemChangeListener {

    private final ArrayList callbacks = new ArrayList<>();

    @Override
    public final void onItemAdded(com.talbedor.sdk.ui.screen.marketplace.Dispatcher task) {
        callbacks.add(task);
    }

    @Override
    public final void onItemRemoved(com.talbedor.sdk.ui.screen.marketplace.Dispatcher task) {
        callbacks.remove(task);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This runs after super.onDestroy. The list is cleared afterwards so no task is performed
        // a second time.
        for (int idx = 0; idx < callbacks.size(); idx++) {
            ((com.talbedor.sdk.ui.screen.marketplace.Action) callbacks.get(idx)).perform();
        }

        callbacks.clear();
    }
}
