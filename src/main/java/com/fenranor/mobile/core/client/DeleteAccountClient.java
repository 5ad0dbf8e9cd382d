/*
 * Deletes the account of the stored credentials through the DELETE /me endpoint and reports
 * success with a null result, or the RetrofitError as a failure.
 */
package com.fenranor.mobile.core.client;

import android.content.Context;

import com.fenranor.mobile.core.client.response.AuthenticateResponse;
import com.fenranor.mobile.core.identity.Credentials;

import retrofit.RetrofitError;

public class DeleteAccountClient extends Client<AuthenticateResponse> {

    public DeleteAccountClient(Context context) {
        super(context);
    }

@Override
    protected void perform() {
        try {
            Credentials credentials = Credentials.loadCredentials(getContext());
            FenraNorApi.getInstance().deleteAccount(credentials.user, credentials.password);

            finishSuccess(null);
        } catch (RetrofitError e) {
            finishFailure(e);
        }
    }
}
