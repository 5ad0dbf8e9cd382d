package com.fenranor.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fenranor.mobile.JobTestApplication;
import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.CHHTheme;
import com.fenranor.mobile.core.bean.User;
import com.fenranor.mobile.core.client.FenraNorApi;
import com.fenranor.mobile.core.client.GetCredentialsViaAccountKitClient;
import com.fenranor.mobile.core.client.UpdateProfileClient;
import com.fenranor.mobile.core.client.response.RedeemCodeResponse;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.layer.policy.LayerPolicy;
import com.fenranor.mobile.core.util.FolderProvider;
import com.fenranor.mobile.ui.activity.AccountSettingsActivity;
import com.fenranor.mobile.ui.activity.ChatOptionsActivity;
import com.fenranor.mobile.ui.activity.FenraNorHome;
import com.fenranor.mobile.ui.activity.StartActivity;
import com.fenranor.mobile.ui.activity.ThemesActivity;
import com.fenranor.mobile.ui.activity.UserProfileActivity;
import com.fenranor.mobile.helper.ThemeQueryWrapper;
import com.fenranor.mobile.utils.ThemeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import retrofit.RetrofitError;

/**
 * The settings reached from the user's profile: chat themes, the status, logging out and deleting
 * the account, for a user signed up through the app's own classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JobTestApplication.class)
public class SettingsJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private User user;
    private String password;

    /** Signs up as the sign-in screen and the profile screens do, then starts the app. */
    @Before
    public void signUp() throws Exception {
        RedeemCodeResponse redeemed = (RedeemCodeResponse) Jobs.run(
                new GetCredentialsViaAccountKitClient(app, "phone:+4915112345678"));
        Credentials.saveCredentials(app, redeemed.user.id, redeemed.password);
        UserProfile.getInstance().saveProfile(redeemed.user);
        // The avatar the picker leaves in the avatar file.
        File avatar = FolderProvider.getAvatarFile(app);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(avatar);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        user = (User) Jobs.run(new UpdateProfileClient(app, "max", "Hello", "Max Muster", avatar, null));
        UserProfile.getInstance().saveProfile(user);
        password = redeemed.password;

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(FenraNorHome.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    /** The app's start sets up the policy store once a process; each test starts the app anew. */
    @After
    public void forgetPolicyStore() {
        ReflectionHelpers.setStaticField(LayerPolicy.class, "sLayerPolicy", null);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private UserProfileActivity profileScreen() {
        return Robolectric.buildActivity(UserProfileActivity.class).setup().get();
    }

    @Test
    public void pickedThemeIsStoredAndApplied() throws Exception {
        UserProfileActivity profile = profileScreen();
        profile.findViewById(R.id.settings_chatoption_button).performClick();
        ChatOptionsActivity options = follow(profile, ChatOptionsActivity.class);
        options.findViewById(R.id.relative_chat_theme).performClick();
        ThemesActivity themes = follow(options, ThemesActivity.class);

        final int before = ThemeUtils.getCurrentTheme(app).getId();
        GridView grid = (GridView) themes.findViewById(R.id.themes_grid);
        int pick = ((CHHTheme) grid.getAdapter().getItem(0)).getId() == before ? 1 : 0;
        final CHHTheme picked = (CHHTheme) grid.getAdapter().getItem(pick);
        grid.getChildAt(pick).findViewById(R.id.theme_image).performClick();
        SignUpJobTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ThemeUtils.getCurrentTheme(app).getId() != before;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(picked.getId(), ThemeUtils.getCurrentTheme(app).getId());
        // The screen takes on the picked theme's tint.
        int tint = Color.parseColor(picked.getTintColor());
        assertNotEquals(Color.parseColor(ThemeQueryWrapper.getThemeForId(app, before).getTintColor()), tint);
        assertEquals(tint, ((ColorDrawable) themes.findViewById(R.id.toolbar).getBackground()).getColor());
    }

    @Test
    public void statusUpdateReachesTheServer() throws Exception {
        UserProfileActivity profile = profileScreen();
        EditText status = (EditText) profile.findViewById(R.id.editTextStatus);
        assertEquals("Hello", status.getText().toString());
        status.setText("On holiday");
        profile.findViewById(R.id.buttonUpdateStatus).performClick();
        SignUpJobTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "On holiday".equals(UserProfile.getInstance().getProfile().status);
            }
        });

        User onServer = FenraNorApi.getInstance().getUserMe(user.id, password);
        assertEquals("On holiday", onServer.status);
        assertEquals("max", onServer.userName);
        assertEquals("Max Muster", onServer.fullName);
    }

    @Test
    public void logOutClearsCredentialsAndReturnsToStart() throws Exception {
        UserProfileActivity profile = profileScreen();
        profile.findViewById(R.id.settings_account_button).performClick();
        AccountSettingsActivity account = follow(profile, AccountSettingsActivity.class);
        account.findViewById(R.id.settings_logout).performClick();
        confirm();

        assertFalse(Credentials.hasCredentials(app));
        assertTrue(account.isFinishing());
        StartActivity start = follow(account, StartActivity.class);
        assertEquals("com.fenranor.mobile.ui.activity.WelcomeTutorialActivity",
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletedAccountCannotSignInAgain() throws Exception {
        UserProfileActivity profile = profileScreen();
        profile.findViewById(R.id.settings_account_button).performClick();
        final AccountSettingsActivity account = follow(profile, AccountSettingsActivity.class);
        account.findViewById(R.id.settings_delete_account).performClick();
        confirm();
        SignUpJobTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return account.isFinishing();
            }
        });
        follow(account, StartActivity.class);

        try {
            FenraNorApi.getInstance().getUserMe(user.id, password);
            fail("the deleted user still signs in");
        } catch (RetrofitError e) {
            assertEquals(401, e.getResponse().getStatus());
        }
    }

    @Test
    public void refusedChangesLeaveTheAccountAsItWas() throws Exception {
        // The stored password no longer matches: the server refuses both changes.
        Credentials.saveCredentials(app, user.id, "not-the-password");

        UserProfileActivity profile = profileScreen();
        ((EditText) profile.findViewById(R.id.editTextStatus)).setText("Away");
        profile.findViewById(R.id.buttonUpdateStatus).performClick();
        SignUpJobTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Credentials.hasErrorRegistration(app);
            }
        });
        assertEquals("Hello", UserProfile.getInstance().getProfile().status);

        profile.findViewById(R.id.settings_account_button).performClick();
        final AccountSettingsActivity account = follow(profile, AccountSettingsActivity.class);
        account.findViewById(R.id.settings_delete_account).performClick();
        confirm();
        SignUpJobTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
                return message != null && ShadowDialog.getLatestDialog().isShowing()
                        && app.getString(R.string.delete_account_error_text).equals(message.getText().toString());
            }
        });
        assertFalse(account.isFinishing());
        assertTrue(Credentials.hasCredentials(app));
        assertEquals("Hello", FenraNorApi.getInstance().getUserMe(user.id, password).status);

        // An errored registration sends the next start back to profile creation.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals("com.fenranor.mobile.ui.activity.WelcomeCreateProfileActivity",
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
