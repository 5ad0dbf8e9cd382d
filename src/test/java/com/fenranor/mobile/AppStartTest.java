package com.fenranor.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fenranor.mobile.core.client.Client;
import com.fenranor.mobile.core.client.ClientError;
import com.fenranor.mobile.core.client.GetCredentialsViaAccountKitClient;
import com.fenranor.mobile.core.client.UpdateProfileClient;
import com.fenranor.mobile.core.client.response.RedeemCodeResponse;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.identity.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The app's start from the launcher, as StartApp runs it, for a new and a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JobTestApplication.class)
public class AppStartTest {

    @Test
    public void newUserLandsOnTheTutorialAndSignedInUserOnHome() throws Exception {
        assertEquals(Arrays.asList("StartActivity", "WelcomeTutorialActivity"), StartApp.launch(2, 500, false));

        final Context context = RuntimeEnvironment.getApplication();
        // Sign in and name the profile the way the welcome screens do, against the server.
        GetCredentialsViaAccountKitClient signIn = new GetCredentialsViaAccountKitClient(context, "phone:+15550100001");
        signIn.setClientResultListener(new Client.OnClientResultListener<RedeemCodeResponse>() {
            @Override
            public void onSuccess(int id, RedeemCodeResponse result) {
                Credentials.saveCredentials(context, result.user.id, result.password);
                UserProfile.getInstance().saveProfile(result.user);
            }

            @Override
            public void onFailure(int id, ClientError e) {
                throw new AssertionError(e.exception);
            }
        });
        signIn.execute();
        shadowOf(Looper.getMainLooper()).idle();
        new UpdateProfileClient(context, "alice", null, "Alice", null, null).execute();
        shadowOf(Looper.getMainLooper()).idle();

        // FenraNorHome is not built: its onCreate hands the user to Jet8, which cannot run here.
        assertEquals(Arrays.asList("StartActivity", "FenraNorHome"), StartApp.launch(1, 500, false));
    }
}
