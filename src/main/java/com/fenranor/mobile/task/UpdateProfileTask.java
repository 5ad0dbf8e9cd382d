/*
 * Sends the user's profile to the server in the background. The first argument is the new status.
 * The task reads the cached profile from the UserProfile singleton, loading stored credentials
 * once if nothing is cached yet. It then uploads the user name, full name, status and avatar file
 * through FenraNorApi. On success it merges the server's answer into the local profile, saves it
 * and pushes it to contacts through ContactsHelper. A RetrofitError that carries a response body
 * sets the registration-error flag in Credentials, and any other failure is only logged.
 */
package com.fenranor.mobile.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fenranor.mobile.contact.ContactsHelper;
import com.fenranor.mobile.core.bean.User;
import com.fenranor.mobile.core.client.FenraNorApi;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.util.FolderProvider;

import java.io.File;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

public class UpdateProfileTask extends AsyncTask<String, Void, Void> {
    public static final String TAG = UpdateProfileTask.class.getSimpleName();

    private final Context aContext;

    public UpdateProfileTask(Context context) {
        // Only the application context is kept, so the background work does not hold on to a
        // short-lived caller context such as an Activity.
        aContext = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(String... strings) {

        // Only the first argument is read. execute must get at least one string, or this throws
        // ArrayIndexOutOfBoundsException.
        final String newStatus = strings[0];

        User profile = UserProfile.getInstance().getProfile();
        if (profile==null) {
            UserProfile.getInstance().loadCredentials(aContext);
            profile = UserProfile.getInstance().getProfile();
        }

        if(profile!=null) {
            // A null user name is sent as an empty string, while a null full name is passed on
            // unchanged.
            String userName = profile.userName == null ? "" : profile.userName;
            String fullName = profile.fullName;

            File image = FolderProvider.getAvatarFile(aContext);

            Log.d(TAG, "Starting UpdateProfileTask");
            try {
                Log.d(TAG, "Updating profile....");
                Credentials credentials = Credentials.loadCredentials(aContext);
                TypedFile blob = new TypedFile("image/jpg", image);
                User aUser = FenraNorApi.getInstance().updateUserMe(
                        credentials.user,
                        credentials.password,
                        userName,
                        fullName,
                        newStatus,
                        blob);

                Log.d(TAG, "Saving profile... ");
                // The server's user is merged into the existing profile object before saving, so
                // the singleton's instance and the stored copy match before contacts are told.
                profile.updateUser(aUser);
                UserProfile.getInstance().saveProfile(profile);

                Log.d(TAG, "Broadcasting update");
                ContactsHelper.getInstance().sendProfileToAll();
                Log.d(TAG, "Broadcast ended");
            } catch (RetrofitError retrofitError) {
                Log.d(TAG, "Error updating status");

                // Only an error with an HTTP response body marks the registration as failed.
                // Errors without a response leave the flag as it was.
                if ((retrofitError.getResponse() != null) && (retrofitError.getResponse().getBody() != null)) {
                    Credentials.setHasErrorRegistration(aContext, true);
                }

            }
        }

        Log.d(TAG, "Ending UpdateProfileTask");
        return null;
    }
}
