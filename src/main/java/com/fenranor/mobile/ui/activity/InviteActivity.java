/*
 * Runs the invite screen. onCreate shows InviteFragment, and switchFragment turns an invite type
 * into an action: either a sub-fragment pushed on the back stack or an outside sharing flow.
 * Sub-fragments report their titles through onTitleChanged. Back and the up arrow restore the
 * default toolbar title. The launch extra records whether the screen was opened from home or from
 * settings, and finish uses it to pick the exit animation.
 */
package com.fenranor.mobile.ui.activity;

import android.annotation.SuppressLint;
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
import com.fenranor.mobile.helper.FacebookManager;
import com.fenranor.mobile.ui.fragment.InviteFragment;
import com.fenranor.mobile.ui.fragment.InviteFromContactsFragment;
import com.fenranor.mobile.ui.fragment.InviteViaUserIdFragment;
import com.fenranor.mobile.ui.fragment.callback.TitleChangeCallback;

public class InviteActivity extends BaseToolbarActivity implements TitleChangeCallback {
  /**
   * Invite types accepted by switchFragment. Any other value only hides the keyboard and does
   * nothing else.
   */
  private static final int CHOP_CHAT_INVITE = 0;
  private static final int FACEBOOK_INVITE = 1;
  private static final int PHONEBOOK_INVITE = 2;
  private static final int SYSTEM_INVITE = 3;

  /**
   * Launch-source values stored under SOURCE_ACTIVITY; finish treats a missing extra as FROM_HOME.
   */
  private static final int FROM_HOME = 0;
  private static final int FROM_SETTINGS = 1;
  private static final String SOURCE_ACTIVITY = "Source.Activity";

  @Bind(R.id.toolbar_home_title) TextView toolbarTitle;

  public static void startActivityFromSettings(Activity context) {
    Intent intent = new Intent(context, InviteActivity.class);
    intent.putExtra(SOURCE_ACTIVITY, FROM_SETTINGS);
    context.startActivity(intent);
    context.overridePendingTransition(2131034142, 2131034140);
  }

  public static void startActivityFromHome(Activity context) {
    Intent intent = new Intent(context, InviteActivity.class);
    intent.putExtra(SOURCE_ACTIVITY, FROM_HOME);
    context.startActivity(intent);
    context.overridePendingTransition(2131034150, 2131034134);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2130968693);
    ButterKnife.bind(this);
    setupAppBar();
    initDefaultFragment(InviteFragment.newInstance());
  }

  @Override
  protected int getToolbarId() {
    return R.id.toolbar_home;
  }

  @Override protected void onResume() {
    super.onResume();
    Jet8.getInstance().trackScreen("socialInvite_screen");
  }

  private void initDefaultFragment(Fragment fragment) {
    FragmentTransaction fragmentManager = this.getSupportFragmentManager().beginTransaction();
    fragmentManager.add(R.id.fragment_container_layout, fragment);
    fragmentManager.commit();
  }

  public void switchFragment(int type) {
    hideSoftKeyBoardIfShown();
    switch (type) {
      case FACEBOOK_INVITE:
        FacebookManager.getInstance().sendInvite(this);
        break;

      case CHOP_CHAT_INVITE:
        replaceFragmentUsing(InviteViaUserIdFragment.newInstance());
        break;

      case PHONEBOOK_INVITE:
        replaceFragmentUsing(InviteFromContactsFragment.newInstance());
        break;

      case SYSTEM_INVITE:
        // The system invite builds a plain-text ACTION_SEND intent with the sharing string. It
        // hands that intent and a dialog title string to Jet8's invite dialog instead of starting
        // it directly.
        String sharingText = getString(2131362014);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, sharingText);
        Jet8.getInstance().showInviteDialog(this, share, getResources().getString(2131362098));
        break;
    }
  }

  /**
   * commitAllowingStateLoss lets the replacement go through even after the activity's state has
   * been saved. The cost is that the change can be lost if that state is later restored.
   */
  @SuppressLint("CommitTransaction") private void replaceFragmentUsing(Fragment fragment) {
    FragmentTransaction fragmentManager = this.getSupportFragmentManager().beginTransaction();
    fragmentManager.setCustomAnimations(2131034142, 2131034132, 2131034130, 2131034143);
    fragmentManager.replace(R.id.fragment_container_layout, fragment);
    fragmentManager.addToBackStack((String) null);
    fragmentManager.commitAllowingStateLoss();
  }

  /**
   * The title is reset after the pop so that a sub-fragment's title, set through onTitleChanged,
   * does not outlive that fragment. This also runs when back leaves the activity.
   */
  @Override public void onBackPressed() {
    super.onBackPressed();
    toolbarTitle.setText(2131362097);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The up arrow first goes to the base handling, then resets the title the same way
      // onBackPressed does, and reports the item as consumed.
      case android.R.id.home: {
        super.onOptionsItemSelected(item);
        toolbarTitle.setText(2131362097);
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * The exit animation is chosen from the launch source after super.finish. Source values other
   * than 0 and 1 get no override.
   */
  @Override public void finish() {
    super.finish();
    int sourceFrom = getIntent().getIntExtra(SOURCE_ACTIVITY, FROM_HOME);

    if (sourceFrom == FROM_SETTINGS) {
      overridePendingTransition(2131034139, 2131034143);
    } else if (sourceFrom == FROM_HOME) {
      overridePendingTransition(2131034134, 2131034152);
    }
  }

  /**
   * Must run after ButterKnife.bind because it writes to toolbarTitle. It replaces the built-in
   * title with the default invite title and enables the up arrow.
   */
  private void setupAppBar() {
    setTitle("");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    toolbarTitle.setText(2131362097);
  }

  @Override public void onTitleChanged(CharSequence title) {
    toolbarTitle.setText(title);
  }
}
