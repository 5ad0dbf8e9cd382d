package com.fenranor.mobile.bus;

/**
 * Posted when the download of a sticker collection starts.
 */
public class StickerCollectionDonwloadingEvent {
    public final int collectionId;

    public StickerCollectionDonwloadingEvent(int collectionId) {
        this.collectionId = collectionId;
    }
}
