/*
 * LoadCallback whose success and error handlers both return without doing anything.
 */
package com.talbedor.sdk.ui.screen.marketplace;

final class EmptyListener implements LoadCallback {
    private CategoryItemView host;

    EmptyListener(CategoryItemView host) {
        this.host = host;
    }

    @Override
    public final void onSuccess() {

    }

    @Override
    public final void onError() {

    }
}
