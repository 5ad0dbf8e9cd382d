package com.fenranor.mobile.core.client;

import android.content.Context;
import android.os.Build;

import com.fenranor.mobile.core.identity.Carrier;
import com.fenranor.mobile.core.jet8.Jet8;

import java.util.Locale;

import retrofit.RequestInterceptor;

/**
 * Adds app and device headers to every request. Version, language and session id are read anew for
 * each request; the carrier is fixed when FenraNorApi.init runs.
 */
final class HeadersInterceptor implements RequestInterceptor {

    final Context context;
    final Carrier carrier;

HeadersInterceptor(Context context, Carrier carrier) {
        this.context = context;
        this.carrier = carrier;
    }

@Override
    public void intercept(RequestFacade request) {
        request.addHeader("X-App-Platform", "android");
        request.addHeader("X-App-Platform-Version", Build.VERSION.RELEASE);
        request.addHeader("X-App-Version", FenraNorApi.getVersion(context));
        // Sends only the language code of the current default locale, without the country.
        request.addHeader("X-Language", Locale.getDefault().getLanguage());
        request.addHeader("X-Carrier-MCC", carrier.getMcc());
        request.addHeader("X-Carrier-MNC", carrier.getMnc());
        request.addHeader("X-Manufacturer", Build.MANUFACTURER);
        request.addHeader("X-Device", Build.MODEL);
        request.addHeader("X-Jet8-Session-Id", Jet8.getInstance().getSessionId());
    }
}
