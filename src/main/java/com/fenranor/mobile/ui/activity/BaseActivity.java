/*
 * Base AppCompat activity that tints the status and navigation bars in onCreate and offers two
 * toolbar setups. setupToolbar shows a plain title with an optional status line.
 * setupChatActivityToolbar builds a chat header with an avatar or initials, a subtitle, a sticker
 * icon and profile opening. Both look up R.id.toolbar and bind the ButterKnife fields, so
 * setContentView must run first. Back and home pop the fragment back stack or finish. Chat profile
 * actions read the ChatConversation singleton, and an OK result from the group profile refreshes
 * the participant-count subtitle.
 */
package com.fenranor.mobile.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.Participant;
import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.contact.model.ContactType;
import com.fenranor.mobile.core.util.FolderProvider;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.fenranor.mobile.ui.view.CHHTextView;
import com.fenranor.mobile.ui.view.ContactProfileDialog;
import com.fenranor.mobile.utils.CHHUtils;
import com.fenranor.mobile.utils.SystemBarTintManager;
import com.pkmmte.circularimageview.CircularImageView;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate; getTintManager returns null before then.
     */
    protected SystemBarTintManager tintManager;
    protected ActionBar appBar;
    protected Toolbar toolbar;
    protected LinearLayout titleLayout;
    protected CHHTextView toolbarSubtitle;
    protected FrameLayout avatarLayout;
    /**
     * Read only by setupToolbar, so it must be assigned before that call to change the subtitle
     * layout.
     */
    protected String status;
    protected ImageView stickerIcon;
    /**
     * Bound as optional and can be null; updateAvatar checks for this before use.
     */
    @Bind(R.id.profile_avatar)
    CircularImageView profileAvatar;
    @Bind(R.id.textv_avatar_initials)
    CHHTextView textAvatarInitials;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
    }

    public SystemBarTintManager getTintManager() {
        return tintManager;
    }

    /**
     * isActivity true shows only the title, with no up arrow. false shows the back icon and either
     * title plus status or the title alone. For example, status "Online" shows it as the subtitle,
     * while an empty status hides the subtitle and zeroes both paddings.
     */
    public void setupToolbar(String TITLE, boolean isActivity) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Binding happens here, after setContentView, because the finder searches views already
        // attached to the activity.
        ButterKnife.bind(this);
        toolbar.setTitle(TITLE);
        toolbar.setBackgroundColor(CHHColorManager.obtainColor(this, 5));

        if (toolbar != null) {
            // Must precede getSupportActionBar so appBar refers to this toolbar.
            setSupportActionBar(toolbar);
        }


        appBar = getSupportActionBar();
        titleLayout = (LinearLayout) toolbar.findViewById(R.id.title_layout);
        avatarLayout  = (FrameLayout) toolbar.findViewById(R.id.avatar_layout);

        // Because the avatar is set GONE at this point, the padding reset in the status branch
        // below runs whenever a status is shown.
        avatarLayout.setVisibility(View.GONE);

        if(isActivity){
            titleLayout.setVisibility(View.VISIBLE);

            final CHHTextView mTitle = (CHHTextView) toolbar.findViewById(R.id.toolbar_title);
            // getTitle returns the TITLE set above. It is copied into the custom title view
            // because the built-in title display is turned off.
            mTitle.setText(toolbar.getTitle());

            appBar.setDisplayHomeAsUpEnabled(false);
            appBar.setDisplayShowTitleEnabled(false);
        }else{

            if(this.status!=null && this.status.length()>0){
                titleLayout.setVisibility(View.VISIBLE);

                final CHHTextView mTitle = (CHHTextView) toolbar.findViewById(R.id.toolbar_title);
                mTitle.setText(toolbar.getTitle());

                toolbarSubtitle = (CHHTextView) toolbar.findViewById(R.id.toolbar_subtitle);
                toolbarSubtitle.setText(this.status);

                if (avatarLayout.getVisibility() == View.GONE) {
                    mTitle.setPadding(0, 0, 0, 0);
                    toolbarSubtitle.setPadding(0, 0, 0, 0);
                }

                appBar.setDisplayShowTitleEnabled(false);
            }else{
                final CHHTextView mTitle = (CHHTextView) toolbar.findViewById(R.id.toolbar_title);
                mTitle.setText(toolbar.getTitle());

                toolbarSubtitle = (CHHTextView) toolbar.findViewById(R.id.toolbar_subtitle);
                toolbarSubtitle.setVisibility(View.GONE);

                mTitle.setPadding(0, 0, 0, 0);
                toolbarSubtitle.setPadding(0, 0, 0, 0);


                appBar.setDisplayShowTitleEnabled(false);
            }

            // With the up arrow enabled, taps arrive as android.R.id.home in
            // onOptionsItemSelected.
            appBar.setDisplayHomeAsUpEnabled(true);
            appBar.setHomeAsUpIndicator(R.drawable.ic_back_white_24dp);

        }
    }

    /**
     * Uses its status parameter, not the status field. An empty avatar shows initials built from
     * TITLE; otherwise the image loads through GlideManager.
     */
    public void setupChatActivityToolbar(String TITLE, String avatar, String status) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ButterKnife.bind(this);
        toolbar.setTitle(TITLE);
        toolbar.setBackgroundColor(CHHColorManager.obtainColor(this, 5));

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        appBar = getSupportActionBar();


        //AVATAR AND INITIALS
        if (TextUtils.isEmpty(avatar)) {
            profileAvatar.setBorderWidth(2);
            profileAvatar.setCircleColor(CHHColorManager.obtainColor(this, 5));
            textAvatarInitials.setText(CHHUtils.getInitials(TITLE));
            textAvatarInitials.setVisibility(View.VISIBLE);
            profileAvatar.setImageBitmap(null);
            GlideManager.getInstance().clearView(profileAvatar);
        } else {
            profileAvatar.setBorderWidth(0);
            // INVISIBLE rather than GONE keeps the initials' layout space while the image shows.
            textAvatarInitials.setVisibility(View.INVISIBLE);
            GlideManager.getInstance().loadImage(avatar, profileAvatar);
        }
        ///----------------------------------------------------------------------------


        ///TOOLBAR TITLE AND SUBTITLE
        titleLayout = (LinearLayout) toolbar.findViewById(R.id.title_layout);

        final CHHTextView mTitle = (CHHTextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(toolbar.getTitle());

        toolbarSubtitle = (CHHTextView) toolbar.findViewById(R.id.toolbar_subtitle);
        // A null or empty status falls back to a fixed subtitle text.
        if (status != null && status.length() > 0) {
            toolbarSubtitle.setText(status);
        } else {
            toolbarSubtitle.setText("World");
        }

        if (avatarLayout == null) {
            mTitle.setPadding(0, 0, 0, 0);
            toolbarSubtitle.setPadding(0, 0, 0, 0);
        }
        ///----------------------------------------------------------------------------

        ///STICKERS ICON
        stickerIcon = (ImageView) toolbar.findViewById(R.id.sticker_icon);
        // stickerIcon is assigned only here, so setStickerOnClickListener has no effect until this
        // method has run.
        stickerIcon.setVisibility(View.VISIBLE);

        appBar.setDisplayShowTitleEnabled(false);
        appBar.setDisplayHomeAsUpEnabled(true);
        appBar.setHomeAsUpIndicator(R.drawable.ic_back_white_24dp);


        // The title area and the avatar both route to showProfile.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProfile();
            }
        });

        profileAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProfile();
            }
        });

    }

    /**
     * The keyboard is hidden only when a view has focus, since the window token comes from that
     * view. HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED open.
     */
    public void hideSoftKeyBoardIfShown() {
        View currentFocusedView = this.getCurrentFocus();
        if(currentFocusedView != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Finishes when fm.getBackStackEntryCount() returns 0; otherwise it hides the keyboard before
     * calling fm.popBackStack(). The home button repeats this logic.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();

        if (fm.getBackStackEntryCount() == 0) {
            finish();
        } else {
            hideSoftKeyBoardIfShown();
            fm.popBackStack();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                FragmentManager fm = getSupportFragmentManager();

                if (fm.getBackStackEntryCount() == 0) {
                    finish();
                } else {
                    hideSoftKeyBoardIfShown();
                    fm.popBackStack();
                }

                // Returning true consumes home so no further handling runs. ActionBarBaseActivity
                // falls back to this branch when it has no listener.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Intentionally does not call super; no state is saved.
    }


    public Toolbar getToolbar() {
        return toolbar;
    }

    public ActionBar getAppBar() {
        return appBar;
    }
    @Override
    public void onClick(View view) {
    }

    /**
     * Silently ignored until setupChatActivityToolbar has assigned stickerIcon.
     */
    public void setStickerOnClickListener(View.OnClickListener onClickListener) {
        if(this.stickerIcon != null) {
            this.stickerIcon.setOnClickListener(onClickListener);
        }
    }

    public ImageView getStickerIcon() {
        return stickerIcon;
    }

    public CHHTextView getToolbarSubtitle() {
        return toolbarSubtitle;
    }


    /**
     * Decodes the avatar file from FolderProvider into profileAvatar. BitmapFactory.decodeFile
     * returns null for an unreadable file, which clears the image. An OutOfMemoryError during
     * decoding is caught and printed, and the old image stays.
     */
    public void updateAvatar() {
        if (profileAvatar!=null) {
            try {
                Bitmap b;
                b = BitmapFactory.decodeFile(FolderProvider.getAvatarFile(this).getAbsolutePath());
                profileAvatar.setImageBitmap(b);
            } catch (OutOfMemoryError ooM) {
                ooM.printStackTrace();
            }
        }
    }


    /* PROFILE QUERY*/
    private final int REQUEST_CODE_GROUP_PROFILE = 300;

    /**
     * Only acts for group chats and needs toolbarSubtitle from a setup method. For example, 3
     * participants shows "3 Participants" and 1 shows "1 Participant"; the leading space in the
     * suffix separates it from the count.
     */
    public void updateChatActivitySubtitle() {
        if (ChatConversation.getInstance().getType() == ContactType.group) {
            String value = " Participant";
            if (ChatConversation.getInstance().getConversation().getParticipants().size() > 1)
                value = " Participants";

            toolbarSubtitle.setText(ChatConversation.getInstance().getConversation().getParticipants().size() + value);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the group profile request refreshes the subtitle. super still
        // receives every result, so the support library can route results meant for fragments.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GROUP_PROFILE:
                    updateChatActivitySubtitle();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the ButterKnife-bound avatar fields through the generated ViewBinder.
        ButterKnife.unbind(this);
    }

    /**
     * Group chats start GroupProfileActivity for a result, so returning OK updates the subtitle in
     * onActivityResult. Other chats look up the participant keyed by the conversation contact's
     * userId and show it in ContactProfileDialog.
     */
    final void showProfile() {
        if (ChatConversation.getInstance().getType() == ContactType.group) {
            startActivityForResult(GroupProfileActivity.createIntent(this, "NULL"), REQUEST_CODE_GROUP_PROFILE);
        } else {
            ContactProfileDialog.showParticipantProfile(BaseActivity.this, (Participant) ChatConversation.getInstance().getParticipants().get(ChatConversation.getInstance().getConversationContact().userId));
        }
    }
}
