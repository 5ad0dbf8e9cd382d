/*
 * Shows chat options: a theme row that opens the themes screen and switches for media download and
 * vibration. Switches start from stored user preferences, and each tap or back press writes the
 * full settings set through saveUserSettings. The activity stays on the event bus from onCreate to
 * onDestroy, so a saved theme updates the label and rebuilds the screen.
 */
package com.fenranor.mobile.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;
import com.fenranor.mobile.bus.Bus;
import com.fenranor.mobile.bus.ThemeSavedEvent;
import com.fenranor.mobile.helper.UserPrefsManager;
import com.fenranor.mobile.utils.ThemeUtils;
import com.squareup.otto.Subscribe;

/**
 * Screen provides the chat options:
 * - change theme
 * - download media
 * - vibration
 */

public class ChatOptionsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bundle keys for the switch states written in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    public static final String KEY_SWITCH_DOWNLOAD_MEDIA = "download_media";
    public static final String KEY_SWITCH_VIBRATION = "vibration";
    public static final String KEY_SWITCH_TORPEDO = "torpedo";

    // views
    @Bind(R.id.chat_theme_content_text)
    TextView chatThemeContentText;
    Switch downloadMediaSwitch;
    Switch vibrationSwitch;
    Switch torpedoSwitch;

    public static void startActivity(Activity fromActivity) {
        fromActivity.startActivity(new Intent(fromActivity, ChatOptionsActivity.class));
        fromActivity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_options);
        ButterKnife.bind(this);
        setupToolbar(getResources().getString(R.string.settings_chat_options), false);

        // Each row reuses the same child ids, so titles and switches are looked up inside their
        // row rather than on the whole activity.
        View chatTheme = findViewById(R.id.relative_chat_theme);
        chatTheme.setOnClickListener(this);
        TextView prefsTitle = (TextView) chatTheme.findViewById(R.id.text_prefs_title);
        prefsTitle.setText(getString(R.string.settings_chat_theme));

        View downloadMedia = findViewById(R.id.relative_download_media);
        TextView downloadMediaTitle = (TextView) downloadMedia.findViewById(R.id.text_prefs_title);
        TextView downloadMediaSummary = (TextView) downloadMedia.findViewById(R.id.text_prefs_subtitle);
        downloadMediaTitle.setText(getString(R.string.settings_download_media));
        downloadMediaSummary.setText(getString(R.string.settings_download_media_summary));

        downloadMediaSwitch = (Switch) downloadMedia.findViewById(R.id.switch_from_switch_item);
        // The stored preference sets the first state; a recreated activity overwrites it later in
        // onRestoreInstanceState.
        downloadMediaSwitch.setChecked(UserPrefsManager.getInstance(this).isDownloadToMediaSelected());
        // Every tap saves immediately, so the stored value matches the switch without waiting for
        // the screen to close.
        downloadMediaSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveUserSettings();
            }
        });

        View vibration = findViewById(R.id.relative_vibration);
        TextView vibrationTitle = (TextView) vibration.findViewById(R.id.text_prefs_title);
        TextView vibrationSummary = (TextView) vibration.findViewById(R.id.text_prefs_subtitle);
        vibrationTitle.setText(getString(R.string.settings_vibration));
        vibrationSummary.setText(getString(R.string.settings_vibration_summary));

        vibrationSwitch = (Switch) vibration.findViewById(R.id.switch_from_switch_item);
        vibrationSwitch.setChecked(UserPrefsManager.getInstance(this).isVibrationSelected());
        vibrationSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveUserSettings();
            }
        });

        chatThemeContentText.setText(ThemeUtils.getCurrentTheme(this).getName());
        // Registering after ButterKnife.bind and the label setup means onThemeSavedEvent never
        // finds chatThemeContentText unset; onDestroy balances this call.
        Bus.getInstance().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_SWITCH_DOWNLOAD_MEDIA, downloadMediaSwitch.isChecked());
        outState.putBoolean(KEY_SWITCH_VIBRATION, vibrationSwitch.isChecked());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so saved switch states replace the ones loaded from preferences; a
        // missing key reads as false.
        downloadMediaSwitch.setChecked(savedInstanceState.getBoolean(KEY_SWITCH_DOWNLOAD_MEDIA));
        vibrationSwitch.setChecked(savedInstanceState.getBoolean(KEY_SWITCH_VIBRATION));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Only the theme row has this activity as its click listener here; other ids fall through
        // without action.
        switch (view.getId()) {
            case R.id.relative_chat_theme:
                startActivity(new Intent(this, ThemesActivity.class));
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                break;
        }
    }

    @Subscribe
    public void onThemeSavedEvent(ThemeSavedEvent event) {
        // recreate rebuilds the activity, whose onDestroy unregisters this instance and whose new
        // onCreate registers again and applies the new theme.
        chatThemeContentText.setText(ThemeUtils.getCurrentTheme(this).getName());
        recreate();
    }

    @Override
    public void onBackPressed() {
        // The switches are still readable after super has started finishing, so the save reflects
        // their final state.
        super.onBackPressed();
        saveUserSettings();
    }

    @Override
    public void finish() {
        super.finish();
        // Covers every path that closes this screen, replacing the exit animation with the close
        // pair.
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bus.getInstance().unregister(this);
    }

    /**
     * Writes the theme name from ThemeUtils together with both switch states in one call, so each
     * save rewrites all these values rather than only the one that changed.
     */
    final void saveUserSettings() {
        UserPrefsManager.getInstance(ChatOptionsActivity.this).saveUserSettings(
                ThemeUtils.getCurrentThemeName(ChatOptionsActivity.this),
                downloadMediaSwitch.isChecked(),
                vibrationSwitch.isChecked(),
                20);
    }
}
