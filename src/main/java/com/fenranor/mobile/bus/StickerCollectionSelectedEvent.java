package com.fenranor.mobile.bus;

import com.fenranor.mobile.core.bean.Collection;

public class StickerCollectionSelectedEvent {
    public final Collection stickerCollection;

    public StickerCollectionSelectedEvent(Collection stickerCollection) {
        this.stickerCollection = stickerCollection;
    }
}
