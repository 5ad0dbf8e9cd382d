/*
 * Posts a country code and phone number to the call endpoint without loading any user credentials,
 * then reports the CallResponse or the Retrofit failure to the listener.
 */
package com.fenranor.mobile.core.client;

import android.content.Context;

import com.fenranor.mobile.core.client.response.CallResponse;

import retrofit.RetrofitError;

public class CallClient extends Client<CallResponse> {

    private final String phoneCC;
    private final String phoneNumber;

public CallClient(Context context, String phoneCC, String phoneNumber) {
        super(context);

        this.phoneCC = phoneCC;
        this.phoneNumber = phoneNumber;
    }

@Override
    protected void perform() {
        try {
            CallResponse response = FenraNorApi.getInstance().call(phoneCC, phoneNumber);

            finishSuccess(response);
        } catch (RetrofitError e) {
            finishFailure(e);
        }
    }
}
