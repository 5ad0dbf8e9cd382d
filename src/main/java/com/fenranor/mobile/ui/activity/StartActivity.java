/*
 * Launch screen that decides where the app goes next. onCreate sets the layout and starts
 * Crashlytics through Fabric; onPostCreate then runs setUpScreen. That method records whether the
 * product is pre-installed, loads themes and saves a default theme when none is set. It then
 * routes to the tutorial, profile creation or home, and finishes so this screen is not left on the
 * back stack. Facebook app logging is activated on each resume.
 */
package com.fenranor.mobile.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.fenranor.mobile.R;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.util.ProductUtil;
import com.fenranor.mobile.helper.FacebookManager;
import com.fenranor.mobile.helper.PreInstalledPreferences;
import com.fenranor.mobile.helper.ThemeQueryWrapper;
import com.fenranor.mobile.utils.ThemeUtils;

/**
 * Welcome activity displayed when the app is launched
 * It hides the different setups steps
 */
public class StartActivity extends Activity {
    private static final String TAG = StartActivity.class.getSimpleName();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, StartActivity.class);
        context.startActivity(intent);
    }

    /**
     * CLEAR_TASK with NEW_TASK removes every activity in the current task and makes StartActivity
     * its new root; ShareChooseConversationActivity uses this when no profile exists.
     */
    public static void startActivityClearingTheOthers(Context context) {
        Intent intent = new Intent(context, StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Crashlytics is initialised before setUpScreen runs, so crashes during setup are
        // reported.
        Fabric.with(this, new Crashlytics());


    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Setup runs here, after onCreate has completed, rather than inside onCreate.
        super.onPostCreate(savedInstanceState);
        setUpScreen();
    }

    /**
     * Start the registration setup process.
     */
    private void navigateToNextActivity() {
        //check whether the user can log in.
        if (!Credentials.hasCredentials(this)) {
            WelcomeTutorialActivity.startActivity(this);
        } else {
            UserProfile userProfile = UserProfile.getInstance();
            // Profile creation is chosen if there is no profile, a registration error is flagged,
            // or the loaded credentials lack a user name; because || short-circuits,
            // loadCredentials runs only when the first two checks pass.
            if (!userProfile.hasProfile() || Credentials.hasErrorRegistration(this)
                    || userProfile.loadCredentials(this).userName == null) {
                WelcomeCreateProfileActivity.startActivity(this);
            } else {
                FenraNorHome.startActivity(StartActivity.this);
            }
        }
        // Reached on every branch, so this activity always closes after starting the next screen.
        finish();
    }

    /**
     * detects if app is  preinstalled on the phone
     */
    private void checkPreInstalledProduct() {
        // Stores the pre-installed result in PreInstalledPreferences on both branches, so the
        // saved flag always reflects the latest check.
        ProductUtil mHelper = new ProductUtil(this);
        boolean isPreinstalled = mHelper.hasProductPreInstalled();
        if (isPreinstalled) {
            Log.d(TAG, "AWESOME this Product: " + mHelper.getPackageName() + " was FOUND as pre-installed !");
            PreInstalledPreferences.setIsPreInstalled(this, true);
        } else {
            PreInstalledPreferences.setIsPreInstalled(this, false);
            Log.d(TAG, "Product " + mHelper.getPackageName() + " was NOT FOUND as pre-installed !");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with deactivateAppLogging in other activities' onPause, such as
        // ShareChooseConversationActivity.
        FacebookManager.getInstance().activateAppLogging(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setUpScreen() {


        checkPreInstalledProduct();
        // Themes are loaded before the default check so getThemeForId can look up theme id 5 when
        // no current theme is saved.
        ThemeQueryWrapper.getThemes(this);
        if (ThemeUtils.getCurrentTheme(this) == null) {
            ThemeUtils.saveTheme(this, ThemeQueryWrapper.getThemeForId(this, 5));
        }
        // Navigation comes last so the pre-install flag and theme are saved before the next
        // activity starts.
        navigateToNextActivity();

    }


}
