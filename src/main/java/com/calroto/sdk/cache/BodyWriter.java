package com.calroto.sdk.cache;

import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

/**
 * download closes the same body object after write returns or throws, so write must finish with it
 * before returning.
 */
public interface BodyWriter {
    /**
     * Handles the body of a download response.
     * @param body the response body
     * @throws IOException
     */
    void write(ResponseBody body) throws IOException;
}
