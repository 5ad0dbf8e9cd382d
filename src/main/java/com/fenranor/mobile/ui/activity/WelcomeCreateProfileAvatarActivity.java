/*
 * Shows the second step of profile creation. It takes the name, ID and avatar passed by
 * startActivity, shows an AvatarPickerFragment built from them, and sends the profile with
 * UpdateProfileClient once the fragment reports an accepted avatar. Sending happens only when
 * Google Play Services are available, and a push registration is requested first when none is
 * stored. The result comes back to onSuccess, which saves the profile, clears the registration
 * error mark and opens the home screen. On failure, onFailure shows an error dialog and leaves the
 * user here to try again.
 */
package com.fenranor.mobile.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.FenraNorApplication;
import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.User;
import com.fenranor.mobile.core.client.Client;
import com.fenranor.mobile.core.client.ClientError;
import com.fenranor.mobile.core.client.UpdateProfileClient;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.push.PushManager;
import com.fenranor.mobile.core.service.UnpackCollectionService;
import com.fenranor.mobile.core.util.CHHLog;
import com.fenranor.mobile.core.util.FolderProvider;
import com.fenranor.mobile.core.util.PermissionUtil;
import com.fenranor.mobile.gms.LocationProvider;
import com.fenranor.mobile.helper.PreInstalledPreferences;
import com.fenranor.mobile.ui.fragment.AvatarPickerFragment;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.fenranor.mobile.utils.PathUtils;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;

public class WelcomeCreateProfileAvatarActivity extends BaseToolbarActivity
        implements Client.OnClientResultListener<User>, AvatarPickerFragment.Callback {

    /**
     * Extra keys written by startActivity and read back in setViews; all three must match on both
     * sides.
     */
    public static final String PROFILE_ID = "create_profile_id";
    public static final String PROFILE_FULL_NAME = "create_profile_full_name";
    public static final String PROFILE_AVATAR = "create_profile_avatar";

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    //Views
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Kept so that permission results can be forwarded to the picker in
     * onRequestPermissionsResult.
     */
    private Fragment avatarPickerFragment;

    //Values
    private String userAvatar;
    private String userFullName;
    private String userId;

    /**
     * Replaced by each sendProfile call and read in onFailure for the server message, so it refers
     * to the latest request.
     */
    private UpdateProfileClient client;

    /**
     * Null arguments are put as null extras; setViews then skips them, leaving the matching fields
     * null.
     */
    public static void startActivity(Context context, String fullName,
                                     String id, String avatarUrl) {
        Intent intent = new Intent(context, WelcomeCreateProfileAvatarActivity.class);
        intent.putExtra(PROFILE_ID,  id);
        intent.putExtra(PROFILE_FULL_NAME, fullName);
        intent.putExtra(PROFILE_AVATAR, avatarUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hide status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_welcome_create_profile_avatar);
        ButterKnife.bind(this);

        // set status bar
        getTintManager().setStatusBarTintEnabled(false);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        setupToolbar();

        // Must run before the fragment is built, because newInstance takes the userFullName and
        // userAvatar read here.
        setViews();

        avatarPickerFragment = AvatarPickerFragment.newInstance(userFullName,
                userAvatar, false, getString(R.string.studio));
        initDefaultFragment(avatarPickerFragment);

        PermissionUtil.isPermissionGranted(Manifest.permission.READ_CONTACTS, this);

        // Starts the two unpack services on every creation of this activity.
        unpackStickers();
    }

    @Override
    protected int getToolbarId() {
        return toolbar.getId();
    }

    @Override
    public void onAvatarAccepted(Uri uri) {
        PushManager pushManager = PushManager.getInstance();

        // Without Play Services the profile is not sent and the user stays on this screen with
        // only a log entry.
        if(checkPlayServices()){
            String registrationId = pushManager.getRegistrationId(WelcomeCreateProfileAvatarActivity.this);

            // sendProfile runs right after, without waiting for the registration to finish.
            if (registrationId == null) {
                pushManager.registerPush(WelcomeCreateProfileAvatarActivity.this, "YOUR_GCM_SENDER_ID");
            }

            sendProfile(uri);
        }else{
            CHHLog.e("No valid Google Play Services APK found.");
        }
    }

    @Override
    public File onRequestAvatarFile() {
        return FolderProvider.getAvatarFile(this);
    }

    @Override
    public void onSuccess(int requestCode, User user) {
        UserProfile.getInstance().saveProfile(user);

        // Notify the application about the sign up
        ((FenraNorApplication) getApplication()).onUserSignUp(PreInstalledPreferences.isPreInstalled(this));

        // Clears the mark that onPause and onBackPressed of the name screen set, so only a
        // completed sign-up leaves it false.
        Credentials.setHasErrorRegistration(this, false);

        FenraNorHome.startActivityFromLogin(this);
        // Finishing takes this screen off the back stack, so back from the home screen does not
        // return here.
        finish();
    }

    @Override
    public void onFailure(int requestCode, ClientError clientError) {
        try {
            // Uses the latest client's message and falls back to error_profile_sent when it is
            // empty. The Retry button only dismisses, so a new attempt starts only when the picker
            // accepts an avatar again.
            String errorMessage = client.getErrorMessage();
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(TextUtils.isEmpty(errorMessage) ? getString(R.string.error_profile_sent) : errorMessage)
                    .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                    ).setCancelable(true).create();
            alertDialog.show();

            // The positive button exists only after the dialog is shown, so this lookup must stay
            // after show.
            Button btn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            btn.setTextColor(CHHColorManager.obtainColor(this, 5));
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void setupToolbar() {
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    private void initDefaultFragment(Fragment detailFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace puts the picker into R.id.content, swapping out any fragment already there.
        transaction.replace(R.id.content, detailFragment);
        transaction.commit();
    }

    private void setViews() {

        // get user credentials
        if (getIntent().getStringExtra(PROFILE_ID) != null) {
            userId = getIntent().getStringExtra(PROFILE_ID);
        }

        if (getIntent().getStringExtra(PROFILE_FULL_NAME) != null) {
            userFullName = getIntent().getStringExtra(PROFILE_FULL_NAME);
        }

        if (getIntent().getStringExtra(PROFILE_AVATAR) != null) {
            userAvatar = getIntent().getStringExtra(PROFILE_AVATAR);
        }
    }

    private void unpackStickers() {
        UnpackCollectionService.startService(this, "prod_1", 1L, -2);
        UnpackCollectionService.startService(this, "prod_2", 2L, -1);
    }

    private void sendProfile(Uri uri) {
        String status = getResources().getString(R.string.default_status);
        String locationString = LocationProvider.getInstance().getLocationString();

        File file;

        // A null uri gives a null file to the client; otherwise the uri is first resolved to a
        // file path.
        if (uri != null) {
            file = new File(PathUtils.getPath(this, uri));
        } else {
            file = null;
        }

        // The listener is this activity, so the async result arrives in onSuccess or onFailure.
        client = new UpdateProfileClient(this, userId, status, userFullName, file, locationString);
        client.setClientResultListener(this);
        client.executeAsync();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Forwarded only once the picker exists; the cast relies on the field holding the fragment
        // built in onCreate.
        if (null != avatarPickerFragment) {
            ((AvatarPickerFragment) avatarPickerFragment).requestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // 0 means Google Play Services are available
        if (resultCode != 0) {
            // A recoverable error shows the Play Services dialog with
            // PLAY_SERVICES_RESOLUTION_REQUEST as its request code; either way false is returned
            // and nothing is sent.
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                CHHLog.e("This device is not supported.");
            }
            return false;
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super so the reverse slide plays as this screen closes, mirroring the forward
        // slide the name screen uses.
        overridePendingTransition(R.anim.slide_left_2, R.anim.slide_right_2);
    }
}
