/*
 * Shows the first form of profile creation, where the user enters a name and an ID and hands both
 * on to the avatar screen. onCreate binds the views, puts a watcher on the ID field that shows
 * inline errors while typing, and fills the form from any stored profile. The Next action in the
 * toolbar runs createProfile, which validates both fields. It then either starts the avatar
 * activity with name, ID and avatar or shakes the empty fields. Leaving by back or by pause marks
 * the registration as failed through Credentials.
 */
package com.fenranor.mobile.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.User;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.jet8.Jet8;
import com.fenranor.mobile.helper.SessionManager;
import com.fenranor.mobile.utils.CHHUtils;
import com.fenranor.mobile.utils.StickerCollectionServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomeCreateProfileActivity extends BaseToolbarActivity {

    //Constants
    private static int FULL_NAME_MIN_CHARACTER = 2;

    //Views
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.register_user_name_wrapper)
    TextInputLayout userNameWrapper;
    @Bind(R.id.register_id_wrapper)
    TextInputLayout userIdWrapper;
    @Bind(R.id.register_user_name)
    EditText userName;
    @Bind(R.id.register_user_id)
    EditText userId;

    //Values
    private String userAvatar;
    /**
     * Each isAllFieldValid call fills this with the wrappers of empty fields, and createProfile
     * reads it right after to shake them.
     */
    private List<View> viewsNotValid;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, WelcomeCreateProfileActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hide status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_welcome_create_profile);
        ButterKnife.bind(this);

        SessionManager.getInstance(this).setCurrentActivity(3);

        // set status bar
        getTintManager().setStatusBarTintEnabled(false);

        // set up views
        userNameWrapper.setHint("Name");
        userIdWrapper.setHint("ID");

        // The watcher field is set by its initializer when the activity is constructed, so it is
        // non-null here. It goes on the ID field and checks only the ID.
        userId.addTextChangedListener(userNameTextWatcher);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        setupToolbar();
        // setData runs after the watcher is attached, so filling the ID from a stored profile also
        // runs the watcher and shows any error at once.
        setData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_profile, menu);

        // The menu resource must contain action_next with an action view, since the listener is
        // set on that view directly.
        MenuItem item = menu.findItem(R.id.action_next);

        // The listener is set on the view returned by MenuItemCompat.getActionView(item), so a tap on that view runs
        // createProfile.
        MenuItemCompat.getActionView(item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createProfile();
            }

        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including when the user comes back from the avatar screen, so the
        // fetch is issued again each time.
        StickerCollectionServiceUtil.fetchStickerCollections(WelcomeCreateProfileActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jet8.getInstance().trackScreen("loginProfile_screen");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Together with onPause, this leaves the registration marked as failed whenever the user
        // leaves this screen; the avatar screen clears the mark only after the profile is saved.
        Credentials.setHasErrorRegistration(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause also runs when createProfile opens the avatar screen on top, so the mark is set
        // on forward navigation too, not only on exit.
        Credentials.setHasErrorRegistration(this, true);
    }

    @Override
    protected int getToolbarId() {
        return toolbar.getId();
    }

    private void setupToolbar() {
        // setSupportActionBar has already run, so these calls act on the bound toolbar and turn
        // off its home and up affordances.
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    private void setData() {
        // Without a stored profile the fields stay empty and userAvatar stays null, which is then
        // passed on as the avatar extra.
        if (UserProfile.getInstance().hasProfile()) {
            User user = UserProfile.getInstance().loadCredentials(this);
            userId.setText(user.userName);
            userName.setText(user.fullName);

            if(!TextUtils.isEmpty(user.avatar)){
                userAvatar = user.avatar;
            }else{
                // A stored profile with a null or empty avatar gives an empty string, so the
                // avatar screen gets "" rather than null in that case.
                userAvatar = "";
            }
        }
    }

    final void createProfile() {
        if (isAllFieldValid()) {
            String id = userId.getText().toString();
            WelcomeCreateProfileAvatarActivity.startActivity(this,
                    userName.getText().toString(), id, userAvatar);

            // Called right after starting the activity so the slide animation applies to this
            // transition.
            overridePendingTransition(R.anim.slide_right_1, R.anim.slide_left_1);
        } else {
            // If only the ID characters are wrong, the list is empty and nothing shakes; the error
            // the watcher set on the ID wrapper is then the only sign.
            onShake(viewsNotValid);
        }
    }

    /**
     * Both fields must be non-empty and the name must have at least FULL_NAME_MIN_CHARACTER (2)
     * characters. For example, name "A" with ID "bob" fails with a toast, and two empty fields
     * shake both wrappers. An ID with the spaces or special characters that the watcher reports
     * also fails this check.
     */
    private boolean isAllFieldValid() {
        boolean isValid = false;

        // A new list per call keeps wrappers from an earlier failed attempt out of the next shake.
        viewsNotValid = new ArrayList<>();
        String id = userId.getText().toString();
        String name = userName.getText().toString();

        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {

            if (TextUtils.isEmpty(id)) {
                viewsNotValid.add(userIdWrapper);
            }

            if (TextUtils.isEmpty(name)) {
                viewsNotValid.add(userNameWrapper);
            }

        } else {

            // Both strings are known non-empty here, so the name length or the ID characters can fail.
            if (name.length() >= FULL_NAME_MIN_CHARACTER && id.length() > 0
                    && !id.contains(" ") && CHHUtils.hasNoSpecialCharacters(id)) {
                isValid = true;
            } else {

                // For example, "A" (length 1) shows this toast, while "Al" passes; the name
                // wrapper is not added to viewsNotValid in this branch, so it does not shake.
                if (name.length() < FULL_NAME_MIN_CHARACTER) {
                    Toast.makeText(this, "Name should not be less than 2 characters!",
                            Toast.LENGTH_SHORT).show();
                }

                if (id.length() < 0) {
                    Toast.makeText(this, "Id should not be empty!",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

        return isValid;
    }

    //region Animation
    private void onShake(List<View> views) {
        // One loaded animation is shared by all views; an empty list starts nothing.
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);

        for (View view : views) {
            view.startAnimation(shake);
        }
    }

    //endregion

    //region TextWatcher
    private TextWatcher userNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Reads the ID field rather than editable; both hold the same text, since this watcher
            // is attached only to userId.
            String id = userId.getText().toString();

            // Spaces are checked first, so an ID with both a space and a special character shows
            // only the space message; a valid ID clears any earlier error with null.
            if (id.contains(" ")) {
                userIdWrapper.setError("Username should NOT contain any spaces!");
            } else if (!CHHUtils.hasNoSpecialCharacters(id)) {
                userIdWrapper.setError("Username should NOT contain any special characters!");
            } else {
                userIdWrapper.setError(null);
            }
        }
    };
    //endregion
}
