/*
 * Each request opens an HttpURLConnection from the single OkUrlFactory this instance creates, and
 * Retrofit's UrlConnectionClient handles the rest of the exchange.
 */
package com.fenranor.mobile.core.client;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import retrofit.client.Request;
import retrofit.client.UrlConnectionClient;

/**
 * Sends Retrofit's connections through OkHttp with its own timeouts. These are the timeouts in
 * effect for all calls built by FenraNorApi.
 */
public class RetrofitHttpClient extends UrlConnectionClient {

    private final OkUrlFactory factory;
    /**
     * 60 * 1000 ms gives a 60 second limit for establishing the connection.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 60 * 1000;
    /**
     * 85 * 1000 ms lets a read stall for up to 85 seconds before it fails.
     */
    private static final int READ_TIMEOUT_MILLIS = 85 * 1000;

    private static OkUrlFactory generateDefaultOkUrlFactory() {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        client.setReadTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        return new OkUrlFactory(client);
    }

    public RetrofitHttpClient() {
        factory = generateDefaultOkUrlFactory();
    }

    @Override
    protected HttpURLConnection openConnection(Request request) {
        try {
            URL serverUrl = new URL(request.getUrl());
            return factory.open(serverUrl);
        } catch (Throwable e) {
            // Any error, including a MalformedURLException from the URL constructor or an
            // IOException from open, is rethrown unchanged even though this override declares no
            // checked exceptions.
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> T sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
