package com.calroto.sdk.cache;

import com.c.a.am;
import com.c.a.ao;
import com.c.a.aq;
import com.c.a.as;
import com.c.a.at;
import com.c.a.av;
import com.c.a.f;
import com.c.a.j;
import com.c.a.v;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.sync.state.ProgressListener;
import com.calroto.sdk.util.Log2;
import com.calroto.sdk.util.Log2.LogTag;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class ResumableHttpClient {
    private static final LogTag log = Log2.forClass(ResumableHttpClient.class);

    private final Object lock = new Object();
    /**
     * Volatile so that cancel on one thread is seen by transfers that start on another.
     */
    private volatile boolean cancelled = false;

    private final am client;
    private final String userAgent;

    public ResumableHttpClient(String userAgent) {
        this.userAgent = userAgent;
        this.client = new am();
        client.a(10000l, TimeUnit.MILLISECONDS); // Set 10 second timeout
        client.b(10000l, TimeUnit.MILLISECONDS); // Set 10 second timeout
        client.c(10000l, TimeUnit.MILLISECONDS); // Set 10 second timeout
        client.a((f) null);
        client.a(Arrays.asList(ao.HTTP_1_1));
        client.a(false);
        client.r().a(20);
        client.r().b(20);
    }

    protected String getUserAgent() {
        return this.userAgent;
    }

    /**
     * Every request carries User-Agent from getUserAgent, which subclasses may override.
     */
    protected as newRequest(String uri) {
        return new as()
                .b("User-Agent", getUserAgent())
                .a(log)
                .a(uri);
    }

    /**
     * Returns quietly on any expected code. Otherwise 401 and 403 both become UNAUTHORIZED, 404
     * becomes CONTENT_NOT_FOUND, and anything else becomes UNKNOWN, with the response body as the
     * message.
     */
    protected void checkResponse(av response, int[] expectedResponseCodes) {
        int responseCode = response.c();
        for (int expectedResponseCode : expectedResponseCodes) {
            if (expectedResponseCode == responseCode) {
                return;
            }
        }
        String body = response.d();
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
        // Only checked before the request is built, so this check does not stop a transfer already
        // under way.
        if (cancelled) return;

        as requestBuilder = newRequest(uri);
        if (offset > 0) { // Ask for partial download
            // The end is inclusive. Example: size 1000 at offset 400 asks for "bytes=400-999".
            requestBuilder.b("Range", "bytes="+ offset + "-" + (size - 1));
        }
        aq request = requestBuilder
                .a()
                .b();
        j connection = client.a(request);
        try {
            av response = connection.a();
            try {
                // A 200 means the server sent the whole body in spite of Range, so writer cannot
                // assume the body starts at offset.
                checkResponse(response, new int[] {200, 206});
                writer.write(response.g());
            } finally {
                if (response != null && response.g()!= null) response.g().close();
            }
        } finally {
            if (connection != null && !connection.d()) connection.c();
        }
    }

    /**
     * Returns the byte offset from which to continue after an upload is interrupted.
     *
     * @throws IOException
     */
    public long getUploadOffset(String uri, long filesize) throws IOException {
        aq request = newRequest(uri)
                .b("Content-Length", "0")
                .b("Content-Range", "bytes */"+ filesize)
                .b((at) null)
                .b();
        j connection = client.a(request);
        try {
            av response = connection.a();
            try {
                checkResponse(response, new int[] {200, 206, 308});

                // Only a 308 reports a received range; a 200 or 206 counts the whole file as
                // uploaded.
                if (response.c() == 308) {
                    String range = response.a("Range");
                    if (range != null) {
                        String[] rangeParts = range.split("-");
                        // The end is inclusive. Example: "bytes=0-2999" gives "2999", so the
                        // upload resumes at 3000.
                        return Long.parseLong(rangeParts[1]) + 1;
                    }
                    // A 308 with no Range header means nothing is stored, so the upload starts
                    // over.
                    return 0;
                }
                return filesize;
            } finally {
                if (response != null && response.g() != null) response.g().close();
            }
        } finally {
            if (connection != null && !connection.d()) connection.c();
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

        as requestBuilder = newRequest(uri);
        if (offset > 0) {
            // Example: offset 3000 on a 5000-byte file sends "bytes 3000-4999/5000". At offset 0
            // no header is sent and the whole file goes.
            requestBuilder.b("Content-Range", "bytes "+ offset +"-"+ (file.length() - 1) +"/"+ file.length());
        }

        aq request = requestBuilder
                .b(new FileRequestBody(file, contentType, offset, listener))
                .b();
        j connection = client.a(request);
        try {
            av response = connection.a();
            try {
                checkResponse(response, new int[]{200, 201});
            } finally {
                if (response != null && response.g() != null) response.g().close();
            }
        } finally {
            if (connection != null && !connection.d()) connection.c();
        }
    }

    public void cancel() {
        synchronized (lock) {
            // The flag is set first, so any later download or upload returns at once without a
            // request.
            cancelled = true;
            client.a(log);
            v call = client.m();
            if (call!=null) call.d();
        }
    }
}
