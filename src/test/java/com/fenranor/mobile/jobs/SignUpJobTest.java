package com.fenranor.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenranor.mobile.JobTestApplication;
import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.User;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.layer.policy.LayerPolicy;
import com.fenranor.mobile.core.util.FolderProvider;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.fenranor.mobile.ui.activity.FenraNorHome;
import com.fenranor.mobile.ui.activity.StartActivity;
import com.fenranor.mobile.ui.activity.WelcomeAccountKitActivity;
import com.fenranor.mobile.ui.activity.WelcomeCreateProfileActivity;
import com.fenranor.mobile.ui.activity.WelcomeCreateProfileAvatarActivity;
import com.fenranor.mobile.ui.activity.WelcomeTutorialActivity;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerAuthenticationListener;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Sign-up with a phone number, from the app's start to the home screen, against the server
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JobTestApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignUpJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The app's start sets up the policy store once a process; each test starts the app anew. */
    @After
    public void forgetPolicyStore() {
        ReflectionHelpers.setStaticField(LayerPolicy.class, "sLayerPolicy", null);
    }

    /** Idles the main looper until the condition holds, giving background threads time. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Through the tutorial to the sign-in screen, which asks the sign-in stand-in for a login. */
    private WelcomeAccountKitActivity toSignIn() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        WelcomeTutorialActivity tutorial = open(WelcomeTutorialActivity.class, nextStarted(start));
        tutorial.findViewById(R.id.btn_agree).performClick();
        return open(WelcomeAccountKitActivity.class, nextStarted(tutorial));
    }

    /** The login screen the sign-in screen asked for. */
    private static Intent loginRequest(WelcomeAccountKitActivity signIn) {
        Intent loginIntent = shadowOf(signIn).getNextStartedActivityForResult().intent;
        shadowOf(signIn).getNextStartedActivity();
        return loginIntent;
    }

    /** The stand-in's login screen, with the number typed in and login pressed. */
    private void logIn(WelcomeAccountKitActivity signIn, Intent loginIntent, String phone) throws Exception {
        AccountKitActivity login = open(AccountKitActivity.class, loginIntent);
        ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(phone);
        form.getChildAt(1).performClick();
        assertTrue(login.isFinishing());
        shadowOf(signIn).receiveResult(loginIntent, shadowOf(login).getResultCode(),
                shadowOf(login).getResultIntent());
    }

    private static void clickAction(Activity activity, int itemId) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        MenuItemCompat.getActionView(toolbar.getMenu().findItem(itemId)).performClick();
    }

    /**
     * The device has Play services and the Play Store, signed with the certificate the Play
     * services library accepts, as a phone that can sign up does.
     */
    static void installPlayServices() throws Exception {
        Object[] certificates = ReflectionHelpers.getStaticField(
                Class.forName("com.google.android.gms.common.zzh"), "zzx");
        byte[] certificate = ReflectionHelpers.callInstanceMethod(certificates[0], "getBytes");
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[]{new Signature(certificate)};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    @Test
    public void signUpWithPhoneReachesHomeAuthenticated() throws Exception {
        installPlayServices();
        WelcomeAccountKitActivity signIn = toSignIn();
        logIn(signIn, loginRequest(signIn), "+34 612 345 678");

        WelcomeCreateProfileActivity profile = open(WelcomeCreateProfileActivity.class, nextStarted(signIn));
        final String userId = Credentials.loadCredentials(app).user;
        ((EditText) profile.findViewById(R.id.register_user_name)).setText("Ana Lopez");
        ((EditText) profile.findViewById(R.id.register_user_id)).setText("ana");
        clickAction(profile, R.id.action_next);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        WelcomeCreateProfileAvatarActivity avatar = open(WelcomeCreateProfileAvatarActivity.class,
                nextStarted(profile));
        // Pick a picture from the gallery.
        File picture = new File(app.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        avatar.findViewById(R.id.avatar).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(avatar).getNextStartedActivityForResult().intent;
        shadowOf(avatar).getNextStartedActivity();
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picker decodes the picture with Glide and keeps it in the avatar file. (Under Java 17
        // Glide's closing of the file descriptor needs --add-opens java.base/java.io=ALL-UNNAMED.)
        final File avatarFile = FolderProvider.getAvatarFile(app);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return avatarFile.length() > 0;
            }
        });
        clickAction(avatar, R.id.menu_next);

        Intent homeIntent = nextStarted(avatar);
        assertEquals(FenraNorHome.class.getName(), homeIntent.getComponent().getClassName());
        User user = UserProfile.getInstance().loadCredentials(app);
        assertEquals(userId, user.id);
        assertEquals("ana", user.userName);
        assertEquals("Ana Lopez", user.fullName);
        assertTrue(user.avatar.startsWith(JobTestApplication.server.getUrl() + "/files/avatars/"));
        assertFalse(Credentials.hasErrorRegistration(app));

        // FenraNorHome.onCreate stops at Jet8's user identity (its string table is empty, see the
        // README); the connection its cold sync asks for is made here as it would make it.
        final String[] authenticated = {null};
        Layer.getInstance().getClient().registerAuthenticationListener(new LayerAuthenticationListener() {
            @Override
            public void onAuthenticated(LayerClient client, String id) {
                authenticated[0] = id;
            }

            @Override
            public void onDeauthenticated(LayerClient client) {
            }

            @Override
            public void onAuthenticationChallenge(LayerClient client, String nonce) {
            }

            @Override
            public void onAuthenticationError(LayerClient client, LayerException e) {
            }
        });
        Layer.getInstance().connect();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return authenticated[0] != null;
            }
        });
        assertEquals(userId, authenticated[0]);
        assertTrue(Layer.getInstance().isAuthenticated());
    }

    /** Idles the main looper for a while, for background work that leaves nothing to wait on. */
    private static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void signUpStopsOnRefusedLoginAndOnAnEmptyName() throws Exception {
        WelcomeAccountKitActivity signIn = toSignIn();
        Intent loginIntent = loginRequest(signIn);

        // A login error from Account Kit: the app tells so and stays.
        shadowOf(signIn).receiveResult(loginIntent, Activity.RESULT_OK, new Intent().putExtra(
                AccountKitActivity.ACCOUNT_KIT_LOGIN_RESULT, new AccountKitLoginResult(null, false,
                        new AccountKitError(AccountKitError.Type.INITIALIZATION_ERROR))));
        assertEquals(app.getString(R.string.accountkit_login_error), ShadowToast.getTextOfLatestToast());

        // A code the server refuses: nothing is stored, the app tells so and closes the screen.
        ShadowToast.reset();
        shadowOf(signIn).receiveResult(loginIntent, Activity.RESULT_OK, new Intent().putExtra(
                AccountKitActivity.ACCOUNT_KIT_LOGIN_RESULT, new AccountKitLoginResult("phone:12", false, null)));
        settle();
        assertFalse(Credentials.hasCredentials(app));
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertEquals(app.getString(R.string.accountkit_login_error), ShadowToast.getTextOfLatestToast());
        assertTrue(signIn.isFinishing());

        // Signed in, the profile screen refuses to go on without a name and shakes its field.
        signIn = toSignIn();
        loginIntent = loginRequest(signIn);
        logIn(signIn, loginIntent, "+15551234567");
        WelcomeCreateProfileActivity profile = open(WelcomeCreateProfileActivity.class, nextStarted(signIn));
        ((EditText) profile.findViewById(R.id.register_user_id)).setText("bob");
        clickAction(profile, R.id.action_next);
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertNotNull(profile.findViewById(R.id.register_user_name_wrapper).getAnimation());
        assertNull(profile.findViewById(R.id.register_id_wrapper).getAnimation());
    }
}
