/*
 * Sends the stored user and password with a caller-supplied nonce to the authenticate endpoint and
 * hands the parsed reply to the listener through the base class.
 */
package com.fenranor.mobile.core.client;

import android.content.Context;

import com.fenranor.mobile.core.client.response.AuthenticateResponse;
import com.fenranor.mobile.core.identity.Credentials;

import retrofit.RetrofitError;

public class AuthenticateClient extends Client<AuthenticateResponse> {

    private final String nonce;

public AuthenticateClient(Context context, String nonce) {
        super(context);

        this.nonce = nonce;
    }

@Override
    protected void perform() {
        try {
            // Credentials are read when perform runs, not when the client is built, and only a
            // RetrofitError is turned into a failure.
            Credentials credentials = Credentials.loadCredentials(context);
            AuthenticateResponse response = FenraNorApi.getInstance().authenticate(credentials.user,
                    credentials.password, nonce);

            finishSuccess(response);
        } catch (RetrofitError e) {
            finishFailure(e);
        }
    }
}
