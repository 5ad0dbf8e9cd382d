// Stand-in for Facebook Account Kit's login screen (the sign-in service is not rebuilt here): it
// hands back the authorization code "phone:" + the typed number, e.g. "phone:+15551234567".
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;

/**
 * Takes the phone number the user types in international form and hands back, under
 * ACCOUNT_KIT_LOGIN_RESULT, an authorization code naming it: PHONE_CODE_PREFIX, then '+' and the
 * digits (spaces, dashes and brackets dropped). The app's server side turns that code into a
 * user. Back hands back a cancelled result.
 */
public class AccountKitActivity extends Activity {

    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION =
            "com.facebook.accountkit.sdk.ACCOUNT_KIT_ACTIVITY_CONFIGURATION";
    public static final String ACCOUNT_KIT_LOGIN_RESULT = "account_kit_log_in_result";
    public static final String PHONE_CODE_PREFIX = "phone:";
    /** International form: '+', the country code and the number, 8 to 16 characters in all. */
    static final String E164 = "\\+[1-9][0-9]{6,14}";

    public enum ResponseType {
        CODE
    }

    EditText phoneInput;
    Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AccountKitConfiguration configuration =
                getIntent().getParcelableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        if (configuration == null || configuration.getLoginType() != LoginType.PHONE
                || configuration.getResponseType() != ResponseType.CODE) {
            finishWith(RESULT_OK, new AccountKitLoginResult(null, false,
                    new AccountKitError(AccountKitError.Type.INITIALIZATION_ERROR)));
            return;
        }
        // Leaving the screen any other way than by logging in counts as a cancelled login.
        setResult(RESULT_CANCELED, resultIntent(new AccountKitLoginResult(null, true, null)));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        phoneInput = new EditText(this);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setHint("Phone number, e.g. +15551234567");
        layout.addView(phoneInput, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        loginButton = new Button(this);
        loginButton.setText("Log in");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = normalize(phoneInput.getText().toString());
                if (!phoneNumber.matches(E164)) {
                    phoneInput.setError("Enter the number with its country code, e.g. +15551234567");
                    return;
                }
                finishWith(RESULT_OK,
                        new AccountKitLoginResult(PHONE_CODE_PREFIX + phoneNumber, false, null));
            }
        });
        layout.addView(loginButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
    }

    /** Keeps a leading '+' and the digits: "+1 (555) 123-4567" gives "+15551234567". */
    static String normalize(String typed) {
        String trimmed = typed.trim();
        StringBuilder number = new StringBuilder();
        if (trimmed.startsWith("+")) {
            number.append('+');
        }
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (c >= '0' && c <= '9') {
                number.append(c);
            }
        }
        return number.toString();
    }

    private Intent resultIntent(AccountKitLoginResult result) {
        return new Intent().putExtra(ACCOUNT_KIT_LOGIN_RESULT, result);
    }

    private void finishWith(int resultCode, AccountKitLoginResult result) {
        setResult(resultCode, resultIntent(result));
        finish();
    }
}
