/*
 * Hosts the group profile screen. onCreate reads a conversation id from the launching intent, sets
 * up the toolbar, and adds a GroupProfileFragment for that id. When that fragment asks to add
 * members, the activity pushes a ParticipantPickerFragment onto the back stack, excluding the
 * current participants. The picked contacts return through onParticipantSelected, which asks for
 * confirmation in a dialog. It then adds them to the conversation held by ChatConversation and
 * finishes with RESULT_OK.
 */
package com.fenranor.mobile.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.jet8.Jet8;
import com.fenranor.mobile.helper.GroupConversationHelper;
import com.fenranor.mobile.ui.fragment.GroupProfileFragment;
import com.fenranor.mobile.ui.fragment.ParticipantPickerFragment;
import com.fenranor.mobile.ui.view.CHHColorManager;

import java.util.List;

public class GroupProfileActivity extends BaseToolbarActivity
    implements GroupProfileFragment.Callback, ParticipantPickerFragment.Callback {
  private final static String TAG = GroupProfileActivity.class.getName();
  /**
   * Intent extra key that createIntent writes and onCreate reads; both must use the same key for
   * the id to arrive.
   */
  private final static String KEY_CONVERSATION_ID = "group.profile.conversation.id";

  @Bind(R.id.toolbar_home_title) TextView toolbarTitle;
  private String conversationId;

  /**
   * Puts no conversation id into the intent, so onCreate reads null for conversationId. Only
   * createIntent supplies an id.
   */
  public static void startActivity(Activity activity) {
    Intent intent = new Intent(activity, GroupProfileActivity.class);
    activity.overridePendingTransition(0, 0);
    activity.startActivity(intent);
  }

  /**
   * Builds the launch intent carrying the conversation id, but the caller must start it. The
   * transition override is applied here, before that start happens.
   */
  public static Intent createIntent(Activity activity, String conversationId) {
    Intent intent = new Intent(activity, GroupProfileActivity.class);
    intent.putExtra(KEY_CONVERSATION_ID, conversationId);
    activity.overridePendingTransition(0, 0);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2130968685);
    ButterKnife.bind(this);
    setupAppBar();

    conversationId = getIntent().getStringExtra(KEY_CONVERSATION_ID);
    initDefaultFragment(GroupProfileFragment.newInstance(conversationId));
  }

  @Override
  protected int getToolbarId() {
    return R.id.toolbar_home;
  }

  @Override protected void onResume() {
    super.onResume();
    Jet8.getInstance().trackScreen("groupProfile_screen");
  }

  /**
   * Adds the first fragment without a back stack entry, so pressing back from it leaves the
   * activity instead of emptying the container.
   */
  private void initDefaultFragment(Fragment fragment) {
    FragmentTransaction fragmentManager = this.getSupportFragmentManager().beginTransaction();
    fragmentManager.add(R.id.fragment_container_layout, fragment);
    fragmentManager.commit();
  }

  /**
   * Each replacement is pushed onto the back stack, so back pops to the previous fragment before
   * leaving. The four animation ids are the enter, exit, pop-enter and pop-exit transitions.
   */
  @SuppressLint("CommitTransaction") public void replaceFragmentUsing(Fragment fragment) {
    FragmentTransaction fragmentManager = this.getSupportFragmentManager().beginTransaction();
    fragmentManager.setCustomAnimations(2131034142, 2131034132, 2131034130, 2131034143);
    fragmentManager.replace(R.id.fragment_container_layout, fragment);
    fragmentManager.addToBackStack((String) null);
    fragmentManager.commit();
  }

  /**
   * Sets RESULT_OK on every back press, including one that only pops the picker. The caller
   * therefore sees OK whenever the activity ends through back.
   */
  @Override public void onBackPressed() {
    setResult(RESULT_OK);
    super.onBackPressed();
  }

  @Override
  public void onMemberAdditionRequested(String conversationId, List<ConversationContact> excludedParticipants) {
    replaceFragmentUsing(ParticipantPickerFragment.newInstanceWithExcludedParticipants(conversationId, excludedParticipants));
  }

  @Override
  public void onParticipantSizeChanged(int size) {
    // No-Ops
  }

  @Override
  public void onParticipantSelected(final List<ConversationContact> list) {
    // An empty selection only shows a toast and leaves the picker open; nothing is added.
    if (list.isEmpty()) {
      Toast.makeText(this, 2131361981, Toast.LENGTH_SHORT).show();
    } else {
      final int size = list.size();
      final AlertDialog dialog = new AlertDialog.Builder(this).create();
      // Both strings are quantity strings chosen by size, so one contact and three contacts get
      // different plural forms. The message also formats size into its text.
      dialog.setTitle(getResources().getQuantityString(2131820546, size));
      dialog.setMessage(getResources().getQuantityString(2131820545, size, size));

      dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(2131362053), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          GroupConversationHelper helper = new GroupConversationHelper(GroupProfileActivity.this);
          // Adds the whole list to ChatConversation's current conversation rather than looking it
          // up by the conversationId field. It then returns OK and closes the screen.
          helper.addMultipleParticipant(ChatConversation.getInstance().getConversation(), list);
          setResult(RESULT_OK);
          finish();
        }
      });

      dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(2131362054), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });

      // The button colours are set after show() because AlertDialog exposes its buttons only once
      // the dialog has been shown.
      dialog.show();
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(CHHColorManager.obtainColor(this, 5));
      dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(CHHColorManager.obtainColor(this, 5));
    }
  }

  /**
   * Must run after ButterKnife.bind, because it writes to toolbarTitle. It hides the built-in
   * action bar title and shows the up arrow, putting the text into the bound toolbar title
   * instead.
   */
  private void setupAppBar() {
    setTitle("");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    toolbarTitle.setText(2131362084);
  }
}
