/*
 * Trades an authorization code for credentials through the auth-account-kit endpoint without
 * sending any stored user data, then reports the RedeemCodeResponse or the RetrofitError to the
 * listener.
 */
package com.fenranor.mobile.core.client;

import android.content.Context;

import com.fenranor.mobile.core.client.response.RedeemCodeResponse;

import retrofit.RetrofitError;

public class GetCredentialsViaAccountKitClient extends Client<RedeemCodeResponse> {

    private final String authorizationCode;

    public GetCredentialsViaAccountKitClient(Context context, String authorizationCode) {
        super(context);

        this.authorizationCode = authorizationCode;
    }

@Override
    protected void perform() {
        try {
            RedeemCodeResponse response = FenraNorApi.getInstance().getCredentialsViaAccountKit(authorizationCode);

            finishSuccess(response);
        } catch (RetrofitError e) {
            finishFailure(e);
        }
    }
}
