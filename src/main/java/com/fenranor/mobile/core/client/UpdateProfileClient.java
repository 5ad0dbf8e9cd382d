/*
 * Sends the stored user's new username, full name, status and optional avatar to the me endpoint,
 * then saves the returned user as the local profile and reports it. The location is not sent; it
 * is copied onto the returned user before saving. On a server error that has a body, the message
 * that ErrorResponseUtil extracts is kept for getErrorMessage.
 */
package com.fenranor.mobile.core.client;

import android.content.Context;
import android.util.Log;

import com.fenranor.mobile.core.bean.User;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.util.ErrorResponseUtil;

import java.io.File;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;

public class UpdateProfileClient extends Client<User> {

    private final String userName;
    private final String status;
    private final String fullName;
    private final File avatar;
    private final String location;
    private String errorMessage;

public UpdateProfileClient(Context context, String userName, String status, String fullName, File avatar, String location) {
        super(context);

        this.userName = userName;
        this.fullName = fullName;
        this.status = status;
        this.avatar = avatar;
        this.location = location;
    }

    @Override
    protected void perform() {
        try {
            Credentials credentials = Credentials.loadCredentials(context);

            final TypedFile file;
            // A null avatar yields a null part, not a TypedFile wrapped around null.
            if (avatar != null) {
                file = new TypedFile("image/jpg", avatar);
            } else {
                file = null;
            }

            User user = FenraNorApi.getInstance().updateUserMe(credentials.user,
                    credentials.password,
                    userName,
                    fullName,
                    status,
                    file);

            // Overwrites whatever location the server returned with the constructor's value before
            // saveProfile stores the user.
            user.location = location;

            UserProfile.getInstance().saveProfile(user);
            finishSuccess(user);
        } catch (RetrofitError e) {
            if (e.getResponse() != null && e.getResponse().getBody() != null) {
                Credentials.setHasErrorRegistration(getContext(), true);
                TypedByteArray responseBody = (TypedByteArray) e.getResponse().getBody();
                String json = new String(responseBody.getBytes());
                int response = e.getResponse().getStatus();
                ErrorResponseUtil u = new ErrorResponseUtil(json, response, this);
                u.checkClientService();
                Log.i("updateProfileClient", "response: " + response);
                Log.i("updateProfileClient", "JSON Response " + json);
                Log.i("updateProfileClient", "Error Message: " + u.getErrorMessage());
                // Assigned before finishFailure posts the notifier, so onFailure can read it
                // through getErrorMessage; it stays null after a failure that has no response
                // body.
                this.errorMessage = u.getErrorMessage();
            }
            finishFailure(e);
        }
    }

    public String getErrorMessage(){
        return this.errorMessage;
    }
}
