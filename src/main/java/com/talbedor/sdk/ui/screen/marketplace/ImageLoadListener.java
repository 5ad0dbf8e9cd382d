package com.talbedor.sdk.ui.screen.marketplace;

public final class ImageLoadListener
        implements com.talbedor.sdk.ui.screen.marketplace.a.g.a_2<String, com.talbedor.sdk.ui.screen.marketplace.a.d.d.d.i> {

    private LoadCallback callback;

    ImageLoadListener(LoadCallback callback) {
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
