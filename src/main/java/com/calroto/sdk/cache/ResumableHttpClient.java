/*
 * Wraps one OkHttp client to download files, optionally from a byte offset, and to upload files
 * with resume support. It can also ask the server how much of an upload it already holds. Every
 * request is built by newRequest, which sets the User-Agent and tags the request with the class
 * logger. cancel uses that tag to abort calls in flight, and it sets a flag that makes later
 * download and upload calls return at once. checkResponse turns any unexpected status into a
 * LayerException.
 */
package com.calroto.sdk.cache;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.sync.state.ProgressListener;
import com.calroto.sdk.util.SdkLog;
import com.calroto.sdk.util.LogTag;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class ResumableHttpClient {
    private static final LogTag log = SdkLog.forClass(ResumableHttpClient.class);

    private final Object lock = new Object();
    /**
     * Volatile so download and upload see a cancel from another thread without taking the lock. It
     * is never reset, so a cancelled client stays cancelled.
     */
    private volatile boolean cancelled = false;

    private final OkHttpClient client;
    private final String userAgent;

    public ResumableHttpClient(String userAgent) {
        this.userAgent = userAgent;
        this.client = new OkHttpClient();
        // The 10-second limits apply separately to connecting, to each read and to each write.
        client.setConnectTimeout(10000l, TimeUnit.MILLISECONDS); // Set 10 second timeout
        client.setReadTimeout(10000l, TimeUnit.MILLISECONDS); // Set 10 second timeout
        client.setWriteTimeout(10000l, TimeUnit.MILLISECONDS); // Set 10 second timeout
        // No HTTP response cache, HTTP/1.1 only and no automatic redirects. Up to 20 requests may
        // run at once, even all to one host.
        client.setCache((Cache) null);
        client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        client.setFollowRedirects(false);
        client.getDispatcher().setMaxRequests(20);
        client.getDispatcher().setMaxRequestsPerHost(20);
    }

    protected String getUserAgent() {
        return this.userAgent;
    }

    /**
     * The shared log tag lets cancel abort every call built here with one client.cancel(log).
     */
    protected Request.Builder newRequest(String uri) {
        return new Request.Builder()
                .header("User-Agent", getUserAgent())
                .tag(log)
                .url(uri);
    }

    /**
     * Returns quietly when the status is in the expected list. Otherwise 401 and 403 become
     * UNAUTHORIZED, 404 becomes CONTENT_NOT_FOUND and anything else becomes UNKNOWN.
     */
    protected void checkResponse(Response response, int[] expectedResponseCodes) {
        int responseCode = response.code();
        for (int expectedResponseCode : expectedResponseCodes) {
            if (expectedResponseCode == responseCode) {
                return;
            }
        }
        // Uses the status message from the response line, not the response body.
        String body = response.message();
        switch (responseCode) {
            case HttpURLConnection.HTTP_FORBIDDEN:  // 403
            case HttpURLConnection.HTTP_UNAUTHORIZED:  // 401
                throw new LayerException(LayerException.Type.UNAUTHORIZED, "Server responded: "+ body);
            case HttpURLConnection.HTTP_NOT_FOUND: // 404
                throw new LayerException(LayerException.Type.CONTENT_NOT_FOUND, "Server responded: "+ body);
            default:
                throw new LayerException(LayerException.Type.UNKNOWN, "Server responded: "+ body);
        }
    }

    /**
     * Downloads a file and calls writer.write with the response body.
     *
     * @param size the total size of the file
     * @param offset the offset to start at (to resume partial downloads)
     * @throws IOException
     */
    public void download(String uri, long size, long offset, BodyWriter writer) throws IOException {
        // After cancel, this returns without sending a request and without an error.
        if (cancelled) return;

        Request.Builder requestBuilder = newRequest(uri);
        if (offset > 0) { // Ask for partial download
            // Asks for the rest of the file: size 1000 and offset 400 give bytes=400-999.
            requestBuilder.header("Range", "bytes="+ offset + "-" + (size - 1));
        }
        Request request = requestBuilder
                .get()
                .build();
        Call connection = client.newCall(request);
        try {
            Response response = connection.execute();
            try {
                // The writer gets the body of either a full 200 reply or a partial 206 reply.
                checkResponse(response, new int[] {200, 206});
                writer.write(response.body());
            } finally {
                if (response != null && response.body()!= null) response.body().close();
            }
        } finally {
            // Runs even when execute, checkResponse or the writer throws, and cancels the call
            // unless it is already cancelled.
            if (connection != null && !connection.isCanceled()) connection.cancel();
        }
    }

    /**
     * Returns the byte offset from which to continue after an upload is interrupted.
     *
     * @throws IOException
     */
    public long getUploadOffset(String uri, long filesize) throws IOException {
        Request request = newRequest(uri)
                .header("Content-Length", "0")
                .header("Content-Range", "bytes */"+ filesize)
                .put((RequestBody) null)
                .build();
        Call connection = client.newCall(request);
        try {
            Response response = connection.execute();
            try {
                checkResponse(response, new int[] {200, 206, 308});

                // Only a 308 reports a received range; a 200 or 206 counts the whole file as
                // uploaded.
                if (response.code() == 308) {
                    String range = response.header("Range");
                    if (range != null) {
                        // A header of bytes=0-399 splits into bytes=0 and 399, so the upload
                        // resumes at 400.
                        String[] rangeParts = range.split("-");
                        return Long.parseLong(rangeParts[1]) + 1;
                    }
                    // A 308 without a Range header is treated as nothing received, so the upload
                    // restarts at 0.
                    return 0;
                }
                return filesize;
            } finally {
                if (response != null && response.body() != null) response.body().close();
            }
        } finally {
            if (connection != null && !connection.isCanceled()) connection.cancel();
        }
    }

    /**
     * Uploads a local file to server.
     *
     * @param listener progress listener
     * @throws IOException
     */
    public void upload(String uri, File file, String contentType, long offset, ProgressListener listener) throws IOException {
        if (cancelled) return;

        Request.Builder requestBuilder = newRequest(uri);
        if (offset > 0) {
            // Tells the server which bytes follow: offset 400 of a 1000-byte file gives bytes
            // 400-999/1000, which matches what FileRequestBody sends.
            requestBuilder.header("Content-Range", "bytes "+ offset +"-"+ (file.length() - 1) +"/"+ file.length());
        }

        Request request = requestBuilder
                .put(new FileRequestBody(file, contentType, offset, listener))
                .build();
        Call connection = client.newCall(request);
        try {
            Response response = connection.execute();
            try {
                checkResponse(response, new int[]{200, 201});
            } finally {
                if (response != null && response.body() != null) response.body().close();
            }
        } finally {
            if (connection != null && !connection.isCanceled()) connection.cancel();
        }
    }

    /**
     * The lock makes concurrent cancels run one at a time. Besides setting the flag, this aborts
     * the tagged calls and evicts the pooled connections; getUploadOffset does not check the flag.
     */
    public void cancel() {
        synchronized (lock) {
            cancelled = true;
            client.cancel(log);
            ConnectionPool call = client.getConnectionPool();
            if (call!=null) call.evictAll();
        }
    }
}
