/*
 * Handles the app server's reply to an identity-token request. On success the token is stored
 * through Token and then handed to the LayerClient as the answer to its authentication challenge.
 * On failure the error is logged and an UNAUTHORIZED LayerException is passed to the Layer.
 */
package com.fenranor.mobile.core.layer;

import android.util.Log;

import com.fenranor.mobile.core.client.Client;
import com.fenranor.mobile.core.client.ClientError;
import com.fenranor.mobile.core.client.response.AuthenticateResponse;
import com.fenranor.mobile.core.identity.Token;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;

class AuthenticateResultListener implements Client.OnClientResultListener {
    final Layer layer;
    final LayerClient client;

    AuthenticateResultListener(
            Layer layer,
            LayerClient client) {

        this.layer = layer;
        this.client = client;
    }

    @Override
    public void onSuccess(int requestID, Object result) {
        // The result is cast to AuthenticateResponse, so any other result type throws
        // ClassCastException here.
        saveTokenAndAnswerChallenge(requestID, (AuthenticateResponse) result);
    }


    public void saveTokenAndAnswerChallenge(int requestID, AuthenticateResponse result) {
        // The token is saved with the Layer's context before the challenge is answered.
        Token.saveToken(layer.context, result.token);

        // Answer Authentication Challenge
        client.answerAuthenticationChallenge(result.token);
    }

    @Override
    public void onFailure(int requestID, ClientError error) {
        // The challenge stays unanswered, so the failure goes to the authentication listeners.
        Log.e("Authenticate", "Error", error.exception);
        layer.onAuthenticationError(client, new LayerException(LayerException.Type.UNAUTHORIZED,
                "The app server gave no identity token."));
    }
}
