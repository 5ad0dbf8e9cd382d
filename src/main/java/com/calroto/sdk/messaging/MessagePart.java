package com.calroto.sdk.messaging;

import android.net.Uri;

import com.calroto.sdk.listeners.LayerProgressListener;

import java.io.InputStream;

/** One typed piece of a message's content. */
public interface MessagePart {

    enum TransferStatus {
        READY_FOR_DOWNLOAD, COMPLETE
    }

    Uri getId();

    String getMimeType();

    byte[] getData();

    InputStream getDataStream();

    long getSize();

    boolean isContentReady();

    void download(LayerProgressListener listener);
}
