package com.fenranor.mobile.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenranor.mobile.BuildConfig;
import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.User;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.jet8.Jet8;
import com.fenranor.mobile.core.jet8.Screens;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.task.UpdateProfileTask;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.fenranor.mobile.utils.CHHUtils;
import com.fenranor.mobile.utils.Constants;
import com.pkmmte.circularimageview.CircularImageView;

/**
 * The signed-in user's profile, where the status is changed, and the way to the settings: account,
 * chat options, inviting friends, the related apps and the terms.
 */
public class UserProfileActivity extends BaseActivity {

    private EditText statusText;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, UserProfileActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        setupToolbar(getString(R.string.profile), false);

        statusText = (EditText) findViewById(R.id.editTextStatus);
        Button updateStatus = (Button) findViewById(R.id.buttonUpdateStatus);
        updateStatus.setOnClickListener(this);
        findViewById(R.id.settings_account_button).setOnClickListener(this);
        findViewById(R.id.settings_chatoption_button).setOnClickListener(this);
        findViewById(R.id.settings_social_button).setOnClickListener(this);
        findViewById(R.id.settings_ourapps_button).setOnClickListener(this);
        findViewById(R.id.settings_conditions_button).setOnClickListener(this);
        findViewById(R.id.settings_legal_button).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jet8.getInstance().trackScreen(Screens.USER_PROFILE);
        showProfile(UserProfile.getInstance().loadCredentials(this));
    }

    private void showProfile(User user) {
        if (user == null) {
            return;
        }
        ((TextView) findViewById(R.id.user_profile_name)).setText(user.fullName);
        ((TextView) findViewById(R.id.user_profile_username)).setText(
                TextUtils.isEmpty(user.userName) ? "" : "@" + user.userName);
        if (statusText.getText().length() == 0) {
            statusText.setText(user.status);
        }

        CircularImageView avatar = (CircularImageView) findViewById(R.id.user_profile_image);
        TextView initials = (TextView) findViewById(R.id.user_initials);
        avatar.setCircleColor(CHHColorManager.obtainColor(this, CHHColorManager.TINT));
        if (TextUtils.isEmpty(user.avatar)) {
            initials.setText(CHHUtils.getInitials(user.fullName));
            initials.setVisibility(View.VISIBLE);
        } else {
            initials.setVisibility(View.INVISIBLE);
            GlideManager.getInstance().loadImage(user.avatar, avatar);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonUpdateStatus:
                String status = statusText.getText().toString().trim();
                if (!TextUtils.isEmpty(status)) {
                    hideSoftKeyBoardIfShown();
                    new UpdateProfileTask(this).execute(status);
                    Toast.makeText(this, R.string.update_status, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.settings_account_button:
                AccountSettingsActivity.startActivity(this);
                break;
            case R.id.settings_chatoption_button:
                ChatOptionsActivity.startActivity(this);
                break;
            case R.id.settings_social_button:
                InviteActivity.startActivityFromSettings(this);
                break;
            case R.id.settings_ourapps_button:
                RelatedAppActivity.startActivity(this);
                break;
            case R.id.settings_conditions_button:
                WebActivity.startActivity(this, BuildConfig.BASE_URL + Constants.Setting.TERMS_AND_CONDITIONS_SUFFIX);
                break;
            case R.id.settings_legal_button:
                WebActivity.startActivity(this, BuildConfig.BASE_URL + Constants.Setting.LEGAL_SUFFIX);
                break;
            default:
                break;
        }
    }
}
