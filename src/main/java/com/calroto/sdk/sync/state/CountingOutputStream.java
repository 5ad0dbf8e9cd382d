/*
 * Wraps an output stream, counts the bytes that pass through it from a starting offset, and after
 * each write gives an optional listener the stream id, the running total and that write's size;
 * flush and close pass straight through and report nothing.
 */
package com.calroto.sdk.sync.state;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicLong;

public class CountingOutputStream extends OutputStream {

    final private AtomicLong bytesWritten = new AtomicLong(0);
    final private OutputStream out;
    final private ProgressListener listener;
    final private long streamId;

    public CountingOutputStream(OutputStream out, long streamId, long initialBytes, ProgressListener onProgress) {
        this.out = out;
        this.listener = onProgress;
        this.streamId = streamId;
        // Starting from initialBytes makes reported totals include bytes counted earlier: with 100
        // initial bytes, a 10-byte write reports a total of 110 and a change of 10.
        this.bytesWritten.set(initialBytes);
    }

    private void addBytesWritten(long increment) {
        notifyProgress(bytesWritten.addAndGet(increment), increment);
    }

    private void notifyProgress(long totalBytesWritten, long changeInBytes) {
        if (listener != null) {
            listener.onProgress(streamId, totalBytesWritten, changeInBytes);
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        out.write(oneByte);
        // Each write counts only after the wrapped write returns, so a write that throws is
        // neither counted nor reported.
        addBytesWritten(1);
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        out.write(buffer);
        addBytesWritten(buffer.length);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        out.write(buffer, offset, count);
        addBytesWritten(count);
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void close() throws IOException {
        out.close();
    }
}
