/*
 * Streams a local file as an OkHttp request body, starting at a byte offset so an interrupted
 * upload can resume. Progress is reported through a CountingOutputStream wrapped around the sink.
 */
package com.calroto.sdk.cache;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.calroto.sdk.sync.state.CountingOutputStream;
import com.calroto.sdk.sync.state.ProgressListener;
import com.calroto.transport.logging.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okio.BufferedSink;

class FileRequestBody extends RequestBody {
    private final File file;
    private final MediaType mediaType;
    private final long offset;
    private final ProgressListener progressListener;

    public FileRequestBody(File file, String mimeType, long offset, ProgressListener listener) {
        this.file = file;
        this.mediaType = MediaType.parse(mimeType);
        this.offset = offset;
        this.progressListener = listener;
    }

    @Override
    public long contentLength() {
        // The length excludes the skipped bytes: a 1000-byte file with offset 400 sends 600.
        return file.length() - offset;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        OutputStream sinkOutputStream = sink.outputStream();
        InputStream fis = null;
        try {
            fis = new FileInputStream(file);

            if (offset > 0) {
                long skipped = 0;
                // skip may skip fewer bytes than asked, so it repeats until the whole offset has
                // been passed.
                do {
                    skipped += fis.skip(offset - skipped);
                } while (skipped < offset);
            }

            // The counting stream gets the whole file length and the starting offset, not the
            // remaining count. The copy uses a 32 KB buffer.
            StreamUtils.copy(
                    fis,
                    new CountingOutputStream(sinkOutputStream, file.length(), offset, progressListener),
                    new byte[32768]);
            sinkOutputStream.flush();
        } finally {
            if (fis != null) fis.close();
        }
    }
}
