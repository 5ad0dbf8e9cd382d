/*
 * Receives the outcome of a deauthentication request and only logs it; neither path uses the Layer
 * it holds.
 */
package com.fenranor.mobile.core.layer;

import android.util.Log;

import com.fenranor.mobile.core.client.Client;
import com.fenranor.mobile.core.client.ClientError;
import com.fenranor.mobile.core.client.response.AuthenticateResponse;

class DeauthenticateResultListener implements Client.OnClientResultListener {
    final Layer layer;

    DeauthenticateResultListener(Layer layer) { this.layer = layer; }

    @Override
    public void onSuccess(int requestID, Object result) {
        // The result is cast to AuthenticateResponse even though no field of it is read, so any
        // other type throws ClassCastException.
        handleDeauthenticateSuccess(requestID, (AuthenticateResponse) result);
    }

    public void handleDeauthenticateSuccess(int requestID, AuthenticateResponse result) {
        Log.d("Deauthenticate", "Success");
    }

    @Override
    public void onFailure(int requestID, ClientError error) {
        Log.e("Deauthenticate", "Error", error.exception);
    }

}
