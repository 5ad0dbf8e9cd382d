package com.calroto.sdk.conversation;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerProgressListener;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.sdk.sync.cacheable.Cacheable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A message part held in the device's messaging store. Text parts and parts of up to INLINE_SIZE
 * bytes come with their message; the larger content of another user's message is ready only once
 * download() has fetched it from the store, which this device then remembers. The sender's own
 * parts are always ready.
 */
public class CachedPart implements MessagePart, Cacheable {

    static final int INLINE_SIZE = 2048;
    private static final int CHUNK = 64 * 1024;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService FETCHES = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "part-downloads");
            thread.setDaemon(true);
            return thread;
        }
    });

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
    volatile MessageImpl message;
    volatile boolean fetched;
    private boolean fetching;
    private final CopyOnWriteArraySet<LayerProgressListener> listeners = new CopyOnWriteArraySet<LayerProgressListener>();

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

    /** Null while the content is not ready. */
    @Override
    public byte[] getData() {
        return isContentReady() ? data : null;
    }

    @Override
    public InputStream getDataStream() {
        return isContentReady() ? new ByteArrayInputStream(data) : null;
    }

    @Override
    public long getSize() {
        return data.length;
    }

    @Override
    public boolean isContentReady() {
        MessageImpl m = message;
        return fetched || m == null || m.senderId == null || mimeType.startsWith("text/")
                || data.length <= INLINE_SIZE || m.senderId.equals(m.store.getUserId());
    }

    /**
     * Fetches the content from the store on a background thread; the listener hears, on the main
     * thread, the start, the bytes fetched so far and the end, or an error when the message is
     * gone. A download already running takes the listener on.
     */
    @Override
    public void download(LayerProgressListener listener) {
        synchronized (this) {
            if (listener != null) {
                listeners.add(listener);
            }
            if (fetching) {
                return;
            }
            fetching = true;
        }
        FETCHES.execute(new Runnable() {
            @Override
            public void run() {
                report(0, null);
                MessageImpl m = message;
                // The transfer reads the stored copy, which a message deleted meanwhile no longer has.
                byte[] stored = m == null ? data : m.store.readPart(m, index);
                if (stored == null) {
                    report(-1, new LayerException(LayerException.Type.CONTENT_NOT_FOUND, "The message is gone."));
                    return;
                }
                for (long done = 0; done < stored.length; ) {
                    done = Math.min(done + CHUNK, stored.length);
                    report(done, null);
                }
                if (m != null) {
                    m.store.markFetched(m, index);
                }
                fetched = true;
                report(-1, null);
            }
        });
    }

    /** Start at 0, progress as bytes, then the end (-1), with or without an error. */
    private void report(final long bytes, final Throwable error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Iterable<LayerProgressListener> targets = listeners;
                if (bytes < 0) {
                    synchronized (CachedPart.this) {
                        targets = new ArrayList<LayerProgressListener>(listeners);
                        listeners.clear();
                        fetching = false;
                    }
                }
                for (LayerProgressListener l : targets) {
                    if (bytes == 0) {
                        l.onProgressStart(CachedPart.this, LayerProgressListener.Operation.DOWNLOAD);
                    } else if (bytes > 0) {
                        l.onProgressUpdate(CachedPart.this, LayerProgressListener.Operation.DOWNLOAD, bytes);
                    } else if (error != null) {
                        l.onProgressError(CachedPart.this, LayerProgressListener.Operation.DOWNLOAD, error);
                    } else {
                        l.onProgressComplete(CachedPart.this, LayerProgressListener.Operation.DOWNLOAD);
                    }
                }
            }
        });
    }

    /** The listener hears no more of this part's transfers. */
    public void unregister(LayerProgressListener listener) {
        listeners.remove(listener);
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
