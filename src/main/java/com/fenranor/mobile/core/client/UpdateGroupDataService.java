/*
 * Uploads a group's avatar as a JPEG multipart part together with the group id and reports the
 * returned GroupData. A RetrofitError that carries a response body first flags a registration
 * error in Credentials. The body is then decoded as text and handed with the status code to
 * ErrorResponseUtil before the failure is reported.
 */
package com.fenranor.mobile.core.client;

import android.content.Context;
import android.util.Log;

import com.fenranor.mobile.core.bean.GroupData;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.util.ErrorResponseUtil;

import java.io.File;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;

public class UpdateGroupDataService extends Client<GroupData> {
    private static final String TAG = UpdateGroupDataService.class.getName();

    private final File avatar;
    private final String groupId;

    public UpdateGroupDataService(Context context, String groupId, File avatar) {
        super(context);

        this.avatar = avatar;
        this.groupId = groupId;
    }

    @Override
    protected void perform() {
        try {
            Credentials credentials = Credentials.loadCredentials(context);
            GroupData response = FenraNorApi.getInstance().updateGroup(credentials.user,
                    credentials.password,
                    groupId,
                    new TypedFile("image/jpg", avatar));
            Log.d(TAG, "perform,id: " + response.getId());
            Log.d(TAG, "perform,avatar: " + response.getAvatar());
            finishSuccess(response);
        } catch (RetrofitError e) {
            // A network failure has no response, so this block is skipped and only finishFailure
            // runs; the failure is reported in both cases.
            if (e.getResponse() != null && e.getResponse().getBody() != null) {
                Credentials.setHasErrorRegistration(getContext(), true);
                TypedByteArray responseBody = (TypedByteArray) e.getResponse().getBody();
                // new String uses the platform default charset to turn the body bytes into the
                // JSON text.
                String json = new String(responseBody.getBytes());
                int response = e.getResponse().getStatus();
                ErrorResponseUtil u = new ErrorResponseUtil(json, response, this);
                u.checkClientService();
                Log.i(TAG, "response: " + response);
                Log.i(TAG, "JSON Response " + json);
                Log.i(TAG, "Error Message: " + u.getErrorMessage());
            }
            finishFailure(e);
        }
    }
}
