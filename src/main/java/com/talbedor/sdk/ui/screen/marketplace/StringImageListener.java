package com.talbedor.sdk.ui.screen.marketplace;

final class StringImageListener
        implements com.talbedor.sdk.ui.screen.marketplace.a.g.a_2<String, com.talbedor.sdk.ui.screen.marketplace.a.d.d.b.b_2> {

    private LoadCallback callback;

    StringImageListener(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final boolean a() {
        // Forwards failure (a) and success (b) to the callback; both methods return false.
        callback.onError();
        return false;
    }

    @Override
    public final boolean b() {
        callback.onSuccess();
        return false;
    }
}
