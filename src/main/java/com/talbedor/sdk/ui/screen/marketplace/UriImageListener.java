package com.talbedor.sdk.ui.screen.marketplace;

import android.net.Uri;
import android.widget.ImageView;

final class UriImageListener
        implements com.talbedor.sdk.ui.screen.marketplace.a.g.a_2<Uri, com.talbedor.sdk.ui.screen.marketplace.a.d.d.b.b_2> {

    private LoadCallback callback;
    private ImageView imageView;

    UriImageListener(LoadCallback callback, ImageView imageView) {
        this.callback = callback;
        this.imageView = imageView;
    }

    @Override
    public final boolean a() {
        callback.onError();
        return false;
    }

    @Override
    public final boolean b() {
        // The scale type changes to CENTER_CROP only on success, so a failed load keeps the view's
        // earlier scale type.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        callback.onSuccess();
        return false;
    }
}
