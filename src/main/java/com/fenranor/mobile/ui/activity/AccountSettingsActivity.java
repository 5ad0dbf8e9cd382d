/*
 * Account settings screen offering logout and account deletion, each confirmed through a dialog.
 * Deletion runs DeleteAccountClient asynchronously behind a progress dialog, which is held in a
 * field that the result callbacks dismiss. Logout deletes the local avatar, clears the image
 * caches and sticker state, and disconnects from Layer. Both paths end in resetApp, which resets
 * the app's singletons and stores, opens StartActivity with the back stack cleared and finishes
 * this screen.
 */
package com.fenranor.mobile.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenranor.mobile.R;
import com.fenranor.mobile.conversation.ConversationProvider;
import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.client.Client;
import com.fenranor.mobile.core.client.ClientError;
import com.fenranor.mobile.core.client.DeleteAccountClient;
import com.fenranor.mobile.core.client.response.AuthenticateResponse;
import com.fenranor.mobile.core.database.DatabaseHelper;
import com.fenranor.mobile.core.helper.PermissionPrefsManager;
import com.fenranor.mobile.core.identity.StickerCollectionManager;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.layer.policy.LayerPolicy;
import com.fenranor.mobile.core.util.FolderProvider;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.helper.SessionManager;
import com.fenranor.mobile.helper.UserPrefsManager;
import com.fenranor.mobile.helper.ValidateCodePreferences;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.fenranor.mobile.ui.view.CHHTextView;
import com.fenranor.mobile.utils.StickerCollectionServiceUtil;
import com.fenranor.mobile.utils.ThemeUtils;

public class AccountSettingsActivity extends BaseActivity
{
    /**
     * Filled by ButterKnife.bind in onCreate; it is null before that and after unbind.
     */
    @Bind(R.id.tvDeleteAcct) CHHTextView tvDeleteAcct;

    /**
     * Shared by showProgressDialog and the delete callbacks, and holds only the most recent
     * dialog.
     */
    ProgressDialog progressDialog;

    public static void startActivity(Activity activity)
    {
        activity.startActivity(new Intent(activity, AccountSettingsActivity.class));
        // Slides the screen in from the right; onBackPressed plays the opposite slide on exit.
        activity.overridePendingTransition(R.anim.right_slider_in, R.anim.right_slider_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_settings);

        // Binding must follow setContentView, because the binder finds the views in the layout
        // just set.
        ButterKnife.bind(this);

        setupToolbar(getResources().getString(R.string.title_activity_settings), false);

        // The delete-account entry starts hidden, although its click binding stays in place.
        tvDeleteAcct.setVisibility(View.GONE);

    }

    @SuppressWarnings ("ConstantConditions")
    @OnClick ({R.id.tvDeleteAcct, R.id.btnSignOut})
    public void clickListener(View view)
    {
        // Dispatches by view ID: settings_delete_account asks to confirm deletion, settings_logout
        // asks to confirm logout, and any other ID is ignored.
        switch (view.getId())
        {
            case R.id.settings_delete_account:
                showConfirmDeleteAccountDialog();
                break;
            case R.id.settings_logout:
                showLogoutDialog();
                break;
        }
    }

    private void showConfirmDeleteAccountDialog()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.delete_account_confirm_title))
                .setMessage(getString(R.string.delete_account_confirm_text))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        deleteAccount();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setIcon(null)
                .create();

        alertDialog.show();
        // Button colors are set after show(), because AlertDialog creates its buttons only when it
        // is shown.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(CHHColorManager.obtainColor(this, 5));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(CHHColorManager.obtainColor(this, 5));
    }

    private void showProgressDialog()
    {
        // Dismisses a dialog still open from an earlier attempt, so two never stack up.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(this, "", getString(R.string.delete_account_progress_text));
    }

    final void showDeleteAccountErrorDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_activity_settings))
                .setMessage(getString(R.string.delete_account_error_text))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                })
                .setIcon(null)
                .create();

        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(CHHColorManager.obtainColor(this, 5));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(CHHColorManager.obtainColor(this, 5));
    }

    final void deleteAccount()
    {
        // The progress dialog is shown before the request starts, so both callbacks find
        // progressDialog set.
        showProgressDialog();
        DeleteAccountClient deleteAccountClient = new DeleteAccountClient(this);
        deleteAccountClient.setClientResultListener(new Client.OnClientResultListener<AuthenticateResponse>() {
            @Override
            public void onSuccess(int statusCode, AuthenticateResponse deleteAccountResponse)
            {
                Log.d("DeleteAccount", "Success");
                // The code-validation preferences and the Layer session are cleared before
                // resetApp finishes the activity and restarts the app.
                progressDialog.dismiss();
                ValidateCodePreferences.clearPref(AccountSettingsActivity.this);
                Layer.getInstance().deauthenticateFromLayer();
                resetApp();
            }

            @Override
            public void onFailure(int statusCode, ClientError clientError)
            {
                progressDialog.dismiss();
                // On failure no local state is reset; the error dialog appears and the user may
                // try again.
                Log.e("DeleteAccount", "Error", clientError.exception);
                showDeleteAccountErrorDialog();
            }
        });
        deleteAccountClient.executeAsync();
    }

    private void showLogoutDialog()
    {
       showConfirmLogoutDialog();
    }

    final void logout()
    {
        // Removes the stored avatar image and both Glide caches, so no cached images of this
        // account remain.
        FolderProvider.getAvatarFile(this).delete();
        GlideManager.getInstance().clearMemory();
        GlideManager.getInstance().clearDiskCache();
        StickerCollectionServiceUtil.reset();
        // Both server sessions are ended before the client connection is closed.
        Layer.getInstance().deauthenticateFromBothServers();
        Layer.getInstance().getClient().disconnect();

        resetApp();
    }

    final void resetApp()
    {
        // Resets the singletons and preference stores listed here, which hold account state.
        ConversationProvider.getsInstance().reset();
        LayerPolicy.getInstance().reset();
        UserPrefsManager.getInstance(this).reset(this);
        PermissionPrefsManager.getInstance(this).reset();
        SessionManager.getInstance(this).reset();
        ThemeUtils.reset(this);
        UserProfile.getInstance().resetProfile();
        ChatConversation.getInstance().reset();
        StickerCollectionManager.getInstance(this).reset();
        DatabaseHelper.getsInstance(this).reset();

        // Starts StartActivity with the other activities cleared, then finishes this one, so back
        // navigation cannot return to this screen.
        StartActivity.startActivityClearingTheOthers(this);
        finish();
    }

    private void showConfirmLogoutDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.log_out_confirm_title))
                .setMessage(getString(R.string.log_out_confirm_text))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // logout ends in resetApp, which calls finish(). clearPref still runs
                        // afterwards, because finish only schedules the activity's end.
                        logout();
                        ValidateCodePreferences.clearPref(AccountSettingsActivity.this);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                })
                .setIcon(null)
                .create();

        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(CHHColorManager.obtainColor(this, 5));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(CHHColorManager.obtainColor(this, 5));
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Plays the reverse of the slide used by startActivity.
        overridePendingTransition(R.anim.left_slider_in, R.anim.left_slider_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;
        // The toolbar home button is handled as back, so it gets the same exit animation.
        if (item.getItemId() == android.R.id.home)
        {
            result = true;
            onBackPressed();
        }
        else
        {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
