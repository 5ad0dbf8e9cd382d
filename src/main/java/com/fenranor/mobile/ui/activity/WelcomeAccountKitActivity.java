/*
 * Runs phone-number sign-in through Facebook Account Kit, trades the returned authorization code
 * for app credentials, stores those and the user's profile, then moves on to profile creation.
 * onCreate initialises the SDK and launches the Account Kit screen once the SDK is ready. Its
 * result reaches onActivityResult, which shows an error, starts GetCredentialsViaAccountKitClient,
 * or closes on cancel. The client answers through onSuccess or onFailure.
 */
package com.fenranor.mobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.client.Client;
import com.fenranor.mobile.core.client.ClientError;
import com.fenranor.mobile.core.client.GetCredentialsViaAccountKitClient;
import com.fenranor.mobile.core.client.response.RedeemCodeResponse;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.identity.UserProfile;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;

public class WelcomeAccountKitActivity extends BaseActivity implements
        Client.OnClientResultListener<RedeemCodeResponse> {
    /**
     * Matched in onActivityResult to pick out the Account Kit result from any other.
     */
    private static final int ACCOUNT_KIT_REQUEST_CODE = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AccountKit.initialize(getApplicationContext(),
                new AccountKit.InitializeCallback() {
                    @Override
                    public void onInitialized() {
                        Intent intent = new Intent(
                                WelcomeAccountKitActivity.this,
                                AccountKitActivity.class);

                        // PHONE login with response type CODE makes the result carry an
                        // authorization code, which is later redeemed through the client.
                        AccountKitConfiguration configuration = new AccountKitConfiguration.AccountKitConfigurationBuilder(
                                LoginType.PHONE, AccountKitActivity.ResponseType.CODE).build();

                        intent.putExtra(
                                "com.facebook.accountkit.sdk.ACCOUNT_KIT_ACTIVITY_CONFIGURATION",
                                configuration);
                        startActivityForResult(intent, ACCOUNT_KIT_REQUEST_CODE);
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes get only the parent's handling.
        if (requestCode == ACCOUNT_KIT_REQUEST_CODE) {
            AccountKitLoginResult loginResult = data
                    .getParcelableExtra("account_kit_log_in_result");
            // On error a toast is shown and the method returns without finishing, so this screen
            // stays open.
            if (loginResult.getError() != null) {
                Toast.makeText(this,
                        getString(R.string.accountkit_login_error),
                        Toast.LENGTH_SHORT).show();
                Log.e("LOGIN", loginResult.getError().getErrorType()
                        .getMessage());
                return;
            } else if (!loginResult.wasCancelled()) {
                // With no error and no cancel, the authorization code is sent asynchronously, and
                // this activity receives the reply through onSuccess or onFailure.
                GetCredentialsViaAccountKitClient client = new GetCredentialsViaAccountKitClient(
                        this, loginResult.getAuthorizationCode());
                client.setClientResultListener(this);
                client.executeAsync();
            } else {
                // A cancelled sign-in simply closes this screen.
                finish();
                return;
            }
        }
    }

    @Override
    public void onSuccess(int reqId, RedeemCodeResponse result) {
        // A null result saves nothing and leaves this screen open.
        if (result != null) {
            // Credentials and profile are stored before the next screen starts, so that screen can
            // use them.
            Credentials.saveCredentials(this, result.user.id, result.password);

            Log.d("LOGIN", "result.user = " + result.user);

            // Save user info
            UserProfile.getInstance().saveProfile(result.user);

            // The profile screen is started before finish, so Back does not return to this sign-in
            // step.
            WelcomeCreateProfileActivity.startActivity(this);
            finish();
        }
    }

    @Override
    public void onFailure(int reqId, ClientError error) {
        // A failure is printed, a toast is shown and the screen closes.
        error.exception.printStackTrace();
        Toast.makeText(this,
                getString(R.string.accountkit_login_error),
                Toast.LENGTH_SHORT).show();
        finish();
    }

}
