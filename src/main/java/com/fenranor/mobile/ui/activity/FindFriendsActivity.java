/*
 * Hosts a single invite screen. onCreate binds the toolbar title, sets up the app bar and adds
 * InviteViaUserIdFragment to the container. The fragment can change the toolbar text through
 * onTitleChanged. Up closes the activity, and both opening and finishing apply paired screen
 * transitions. Each resume reports the screen name through Jet8.trackScreen.
 */
package com.fenranor.mobile.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.jet8.Jet8;
import com.fenranor.mobile.ui.fragment.InviteViaUserIdFragment;
import com.fenranor.mobile.ui.fragment.callback.TitleChangeCallback;

public class FindFriendsActivity extends BaseToolbarActivity implements TitleChangeCallback {

    public static void startActivityFromHome(Activity activity) {
        activity.startActivity(new Intent(activity, FindFriendsActivity.class));
        activity.overridePendingTransition(2131034150, 2131034134);
    }

    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_friends);
        // Binding has to come before setupAppBar, which writes to toolbarTitle.
        ButterKnife.bind(this);
        setupAppBar();
        initDefaultFragment(InviteViaUserIdFragment.newInstance());
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }


    @Override
    protected void onResume() {
        super.onResume();
        Jet8.getInstance().trackScreen("inviteCC_screen");
    }

    private void initDefaultFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Not put on the back stack, so this fragment is the activity's only step.
        transaction.add(R.id.list_holder, fragment);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes the activity instead of popping a step, and returning true stops
                // further handling of the item.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(2131034134, 2131034152);
    }

    @Override
    public void onTitleChanged(CharSequence title) {
        // Lets the hosted fragment replace the text that setupAppBar set.
        toolbarTitle.setText(title);
    }

    private void setupAppBar() {
        // The system title is hidden so that only toolbarTitle shows text; Up is enabled so
        // onOptionsItemSelected receives android.R.id.home.
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbarTitle.setText(R.string.invite_contacts);
    }
}
