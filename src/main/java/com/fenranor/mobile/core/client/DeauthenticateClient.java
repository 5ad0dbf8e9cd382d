/*
 * Logs the given user out on the server, sending the device's push registration id with the
 * request. It reports success with a null result, because the server's reply is not kept.
 */
package com.fenranor.mobile.core.client;

import android.content.Context;

import com.fenranor.mobile.core.client.response.AuthenticateResponse;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.push.PushManager;

import retrofit.RetrofitError;

public class DeauthenticateClient extends Client<AuthenticateResponse> {

    private Credentials credentials;

    public DeauthenticateClient(Context context, Credentials credentials) {
        super(context);

        this.credentials = credentials;
    }

    @Override
    protected void perform() {
        try {
            String registrationId = PushManager.getInstance().getRegistrationId(getContext());
            // A missing registration id is sent as an empty string, and the same value fills both
            // the push-token header and the token form field.
            String notNullPushToken = registrationId != null ? registrationId : "";
            FenraNorApi.getInstance().logout(credentials.user, credentials.password,
                    notNullPushToken, notNullPushToken);

            finishSuccess(null);
        } catch (RetrofitError e) {
            finishFailure(e);
        }
    }
}
