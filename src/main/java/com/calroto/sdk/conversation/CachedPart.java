package com.calroto.sdk.conversation;

import android.net.Uri;

import com.calroto.sdk.listeners.LayerProgressListener;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.sdk.sync.cacheable.Cacheable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Date;

/**
 * A message part whose content is held in the device's store, so it is always ready; download
 * only reports the whole content as transferred.
 */
public class CachedPart implements MessagePart, Cacheable {

    final Uri id;
    final int index;
    final String mimeType;
    final byte[] data;
    volatile File file;
    volatile boolean cached;
    volatile TransferStatus transferStatus;
    volatile Date transferDate;
    volatile Date createdAt;
    volatile Uri messageUri;
    volatile Long messageDatabaseId;

    CachedPart(Uri messageId, int index, String mimeType, byte[] data) {
        this.id = messageId == null ? null : Uri.parse(messageId + "/parts/" + index);
        this.index = index;
        this.mimeType = mimeType;
        this.data = data == null ? new byte[0] : data;
    }

    /** A part of a stored message, as read back from storage. */
    public static CachedPart stored(Uri messageId, int index, String mimeType, byte[] data) {
        return new CachedPart(messageId, index, mimeType, data);
    }

    /** A part not yet in a message. */
    public static CachedPart create(String mimeType, byte[] data) {
        return new CachedPart(null, 0, mimeType, data);
    }

    @Override
    public Uri getId() {
        return id;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public InputStream getDataStream() {
        return new ByteArrayInputStream(data);
    }

    @Override
    public long getSize() {
        return data.length;
    }

    @Override
    public boolean isContentReady() {
        return true;
    }

    @Override
    public void download(LayerProgressListener listener) {
        if (listener == null) {
            return;
        }
        listener.onProgressStart(this, LayerProgressListener.Operation.DOWNLOAD);
        listener.onProgressUpdate(this, LayerProgressListener.Operation.DOWNLOAD, data.length);
        listener.onProgressComplete(this, LayerProgressListener.Operation.DOWNLOAD);
    }

    /** The file holding the content when it is cached on disk, else null. */
    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setTransferStatus(TransferStatus transferStatus) {
        this.transferStatus = transferStatus;
    }

    public void setTransferDate(Date transferDate) {
        this.transferDate = transferDate;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setMessageUri(Uri messageUri) {
        this.messageUri = messageUri;
    }

    /** The database id of the message row this part belongs to, when it was read from storage. */
    public Long getMessageDatabaseId() {
        return messageDatabaseId;
    }

    public void setMessageDatabaseId(Long messageDatabaseId) {
        this.messageDatabaseId = messageDatabaseId;
    }

    @Override
    public String toString() {
        return "MessagePart " + mimeType + " " + data.length + " bytes";
    }
}
