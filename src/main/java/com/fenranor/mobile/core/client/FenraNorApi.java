/*
 * Holds the single Retrofit service proxy that every client uses. init builds it from an endpoint
 * URL, with RetrofitHttpClient as transport and a HeadersInterceptor that adds device headers to
 * each request. It must run before any client executes, because getInstance returns null until
 * then. getVersion supplies the app version for those headers.
 */
package com.fenranor.mobile.core.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fenranor.mobile.core.identity.Carrier;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;

public class FenraNorApi {

private static final String DEFAULT_VERSION = "0";

    private static FenraNorApiServices fenraNorApiServices;

public static void init(Context context, String endPoint) {
        Carrier carrier = Carrier.get(context);
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        final HeadersInterceptor requestInterceptor = new HeadersInterceptor(context, carrier);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new RetrofitHttpClient())
                .setEndpoint(endPoint)
                .setRequestInterceptor(requestInterceptor)
                .build();

        // Calling init again replaces the static field, which swaps the service for all later
        // calls.
        fenraNorApiServices = restAdapter.create(FenraNorApiServices.class);
    }

public static FenraNorApiServices getInstance() {
        return fenraNorApiServices;
    }

static String getVersion(Context context) {
        String version = DEFAULT_VERSION;
        try {
            PackageInfo info = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // On NameNotFoundException this assignment is skipped and the default "0" is returned.
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return version;
    }
}
