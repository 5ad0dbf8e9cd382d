/*
 * Runs a three-step flow for creating a group chat: a name screen, then an avatar screen, then a
 * participant picker, each swapped into one container. The fragments report back through the
 * callback methods, which keep the name and avatar in fields until the participant list arrives.
 * Once participants are chosen, the user is authenticated and the group size is checked. A
 * conversation is then created and, if an avatar was chosen, the avatar is uploaded before the
 * group is finalized and stored through the content resolver. A progress dialog that the user
 * cannot cancel covers the work and closes when the new chat opens or when an error dialog
 * appears.
 */
package com.fenranor.mobile.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.GroupData;
import com.fenranor.mobile.core.bean.User;
import com.fenranor.mobile.core.client.Client;
import com.fenranor.mobile.core.client.ClientError;
import com.fenranor.mobile.core.client.UpdateGroupDataService;
import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.contact.model.GroupConversation;
import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.database.cursor.GroupConversationCursorHelper;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.jet8.Jet8;
import com.fenranor.mobile.core.layer.authentication.LayerAuthenticator;
import com.fenranor.mobile.core.layer.authentication.SimpleAuthenticatorRequest;
import com.fenranor.mobile.core.util.FolderProvider;
import com.fenranor.mobile.core.util.NetworkUtils;
import com.fenranor.mobile.helper.GroupConversationHelper;
import com.fenranor.mobile.ui.fragment.AvatarPickerFragment;
import com.fenranor.mobile.ui.fragment.CreateGroupNameFragment;
import com.fenranor.mobile.ui.fragment.ParticipantPickerFragment;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Implements the three fragment callbacks so each step hands its result to the activity, which
 * then chooses the next step.
 */
public class CreateGroupActivity extends BaseToolbarActivity
        implements AvatarPickerFragment.Callback,
        CreateGroupNameFragment.Callback,
        ParticipantPickerFragment.Callback {

    /**
     * Applies a pair of transition resources right after the start call; finish() applies the
     * reverse pair when this activity closes.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CreateGroupActivity.class));
        activity.overridePendingTransition(2131034150, 2131034134);
    }

    private static final String TAG = "CreateGroupActivity";
    /**
     * Passed to the avatar picker as its requires-avatar argument; createGroup handles both a null
     * avatar and a set one.
     */
    private static final boolean REQUIRES_AVATAR = false;
    /**
     * Bundle keys shared by saveCurrentState and restoreStateIfAvailable.
     */
    private static final String KEY_GROUP_NAME = "key.create.group.name";
    private static final String KEY_GROUP_AVATAR = "key.create.group.avatar";
    private static final String KEY_GROUP_PARTICIPANTS = "key.create.group.participants";

    /**
     * Set by onGroupNameAccepted and onAvatarAccepted, kept across recreation through the
     * saved-state bundle, and read when onAuthenticated calls createGroup.
     */
    String groupName;
    Uri groupAvatar;
    private ArrayList<ConversationContact> groupParticipants = new ArrayList<>();

    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Set only in onGroupNameAccepted and not saved, so after recreation it is null and
     * onRequestPermissionsResult falls back to the container's current fragment.
     */
    private Fragment avatarPickerFragment;
    /**
     * Created once in onCreate and shown by createGroup; finishSuccess or showErrorDialog
     * dismisses it.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);

        // Restoring only sets fields, so it does not depend on the views being bound yet.
        restoreStateIfAvailable(savedInstanceState);
        // Binding has to come before setupAppBar, which writes to toolbarTitle.
        ButterKnife.bind(this);
        setupAppBar();
        // initDefaultFragment skips this when the container already holds a fragment, so after
        // recreation the restored step stays on screen instead of going back to the name step.
        initDefaultFragment(CreateGroupNameFragment.newInstance());

        progressDialog = createDialog();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveCurrentState(outState);
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }


    @Override
    protected void onResume() {
        super.onResume();
        Jet8.getInstance().trackScreen("createGroup_screen");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(2131034134, 2131034152);
    }

    @Override
    public void onGroupNameAccepted(String groupName) {
        this.groupName = groupName;

        // The picker receives the name, a null second argument, the avatar flag and the accept
        // label; replaceFragmentUsing pushes it on the back stack so Back returns to the name
        // step.
        avatarPickerFragment = AvatarPickerFragment.newInstance(groupName, null, REQUIRES_AVATAR, getString(R.string.accept));
        replaceFragmentUsing(avatarPickerFragment);
    }

    @Override
    public void onAvatarAccepted(Uri avatarUri) {
        // A null uri is stored as it is and later means createGroup skips the avatar upload.
        groupAvatar = avatarUri;
        Log.d(TAG,"group name: " + groupName + "uri: " + groupAvatar);

        // The admin id comes from stored credentials; without a profile the flow stays on the
        // avatar step and only a toast is shown.
        if (UserProfile.getInstance().hasProfile()) {
            String adminId = UserProfile.getInstance().loadCredentials(this).getId();
            replaceFragmentUsing(ParticipantPickerFragment.newInstanceWithEmptyParticipants(adminId));
            // The picker starts with no participants, so the title shows zero until
            // onParticipantSizeChanged reports a new size.
            toolbarTitle.setText(getString(R.string.members_x, "0"));
        } else {
            Toast.makeText(this, "Oops! Something went wrong", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public File onRequestAvatarFile() {
        // Each request gets a fresh random name, so a new pick does not overwrite an earlier image
        // file.
        return new File(FolderProvider.getMediaFolder(this),
                UUID.randomUUID().toString().concat(".png"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up resets the title to the first step's text before the base class handles the item.
        if (item.getItemId() == android.R.id.home) {
            toolbarTitle.setText(R.string.create_new_group);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back resets the title to the create-group text, whichever step it returns to.
        toolbarTitle.setText(R.string.create_new_group);
    }

    /** Helper methods **/
    private void restoreStateIfAvailable(Bundle savedInstanceState) {
        // A null bundle means a fresh start and the fields keep their defaults; keys that
        // saveCurrentState skipped read back as null.
        if (savedInstanceState != null) {
            groupName = savedInstanceState.getString(KEY_GROUP_NAME);
            groupAvatar = savedInstanceState.getParcelable(KEY_GROUP_AVATAR);
            ArrayList<ConversationContact> temp = savedInstanceState
                    .getParcelableArrayList(KEY_GROUP_PARTICIPANTS);
            // An empty or missing list leaves the field's own empty list in place, so
            // groupParticipants is never null.
            if (temp != null && !temp.isEmpty()) {
                groupParticipants = new ArrayList<>(temp);
            }
        }
    }

    private void saveCurrentState(Bundle outState) {
        // Empty values are not written, so a later restore reads null for them.
        if (!TextUtils.isEmpty(groupName)) {
            outState.putString(KEY_GROUP_NAME, groupName);
        }

        if (groupAvatar != null) {
            outState.putParcelable(KEY_GROUP_AVATAR, groupAvatar);
        }
        if (!groupParticipants.isEmpty()) {
            outState.putParcelableArrayList(KEY_GROUP_PARTICIPANTS, groupParticipants);
        }
    }

    private void setupAppBar() {
        // The system title is hidden so that only toolbarTitle shows text; Up is enabled so
        // onOptionsItemSelected receives android.R.id.home.
        setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbarTitle.setText(R.string.create_new_group);
    }

    /** Fragment Helper Methods **/
    private void initDefaultFragment(Fragment fragment) {
        // Checks the container first so a recreated activity keeps the fragment the framework
        // restored.
        if (getSupportFragmentManager().findFragmentById(R.id.list_holder) == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // This first step is not put on the back stack, so no earlier step exists to pop back
            // to.
            fragmentTransaction.replace(R.id.list_holder, fragment);
            fragmentTransaction.commit();
        }
    }

    private void replaceFragmentUsing(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The four resources are the enter and exit transitions for moving forward, then the pop
        // enter and pop exit transitions for Back.
        fragmentTransaction.setCustomAnimations(2131034142, 2131034132, 2131034130, 2131034143);
        fragmentTransaction.replace(R.id.list_holder, fragment);
        // Each later step is pushed so that Back returns to the previous one.
        fragmentTransaction.addToBackStack((String) null);
        // Unlike commit, this does not throw if the activity's state has already been saved, but a
        // transaction made then can be lost on recreation.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /** Participant Callback implementation **/
    @Override
    public void onParticipantSelected(final List<ConversationContact> participantList) {

        // Without a profile there is no admin id, so only a toast is shown and nothing is created.
        if (UserProfile.getInstance().hasProfile()) {
            final String adminId = UserProfile.getInstance().loadCredentials(this).getId();

            // Creation waits for authentication; groupName and groupAvatar are read from the
            // fields at the moment onAuthenticated runs.
            LayerAuthenticator.authenticate(new SimpleAuthenticatorRequest() {

                @Override
                public void onAuthenticated() {
                    createGroup(adminId, groupName, groupAvatar, participantList);
                }

                @Override
                public void onError() {
                    Toast.makeText(CreateGroupActivity.this, "Oops! Something went wrong", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(this, "Oops! Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onParticipantSizeChanged(int size) {
        // Keeps the toolbar count matched to the picker's selection; the admin, added later in
        // createGroup, is not counted here.
        toolbarTitle.setText(getString(R.string.members_x, size));
    }

    /**
     * Builds a contact for the current user from the profile so that the creator is counted among
     * the group's participants.
     */
    private ConversationContact createAdmin(){
        User profile = UserProfile.getInstance().getProfile();
        ConversationContact admin = new ConversationContact();
        admin.avatar = profile.avatar;
        admin.userName = profile.userName;
        admin.fullName = profile.fullName;
        admin.userId = profile.id;
        return admin;
    }

    /**
     * Checks the size, creates the conversation, then finalizes it either after an avatar upload
     * or directly, inserting a row through the content resolver on success.
     */
    final void createGroup(String adminId, String groupName, Uri groupAvatar, List<ConversationContact> participants) {
        final GroupConversationHelper helper = new GroupConversationHelper(this);

        // Copies the list so that adding the admin does not change the caller's list.
        List<ConversationContact> participantList = new ArrayList<>(participants);
        participantList.add(createAdmin());

        final GroupConversation groupConversation = new GroupConversation();
        groupConversation.setTitle(groupName);
        groupConversation.setAdminId(adminId);
        // Starts with an empty avatar; a successful upload replaces it with the value from the
        // server response.
        groupConversation.setAvatar("");
        groupConversation.setParticipants(participantList);
        groupConversation.setParticipantsCount(participantList.size());

        // The count includes the admin. Choosing 2 contacts gives 3, which passes, while choosing
        // 1 gives 2 and shows the minimum message with quantity 2. Choosing 10 gives 11 and hits
        // the maximum check. Neither message leaves the picker, so the user can change the
        // selection.
        if (participantList.size() < 3){
            Toast.makeText(
                    this,
                    getResources().getQuantityString(R.plurals.min_group_participant,
                            participantList.size(), participantList.size()),
                    Toast.LENGTH_SHORT
            ).show();
        } else if (participantList.size() > 10){
            Toast.makeText(
                    this,
                    R.string.max_group_participant,
                    Toast.LENGTH_SHORT
            ).show();

        } else {
            // The conversation exists from this point on, before any upload or network check,
            // which is why each failure path below deletes it.
            final Conversation conversation = helper.createGroupConversation(groupConversation);
            final String conversationId = conversation.getId().toString();

            groupConversation.setConversationId(conversationId);

            Log.d(TAG, "Group Created [" + conversationId + "]");

            // Shown before both branches; every outcome below ends in finishSuccess or
            // showErrorDialog, and both dismiss it.
            progressDialog.show();
            if (groupAvatar != null) {
                // The uri's path is read as a local file path.
                File avatar = new File(groupAvatar.getPath());

                Log.d(TAG, "file avatar is not empty : "+avatar);

                final UpdateGroupDataService updateAvatar = new UpdateGroupDataService(this, conversationId, avatar);
                updateAvatar.setClientResultListener(new Client.OnClientResultListener<GroupData>() {
                    @Override
                    public void onSuccess(int code, GroupData response) {
                        Log.d(TAG, "SUCCESS id: " + response.getId());
                        Log.d(TAG, "SUCCESS avatar: " + response.getAvatar());

                        // The server's avatar value replaces the empty placeholder before
                        // finalizing, so the stored row holds it.
                        groupConversation.setAvatar(response.getAvatar());
                        helper.finalizeSetupGroupConversation(conversation, groupConversation);

                        Jet8.getInstance().trackConversationCreation("group", conversation.getId().toString());

                        ContentValues values;
                        GroupConversationCursorHelper cursorHelper = new GroupConversationCursorHelper();
                        // The row is built from groupConversation after finalizing and inserted
                        // under the groupConversation content uri.
                        values = cursorHelper.setValues(CreateGroupActivity.this, groupConversation);
                        getContentResolver().insert(DataContract.getContentUri("groupConversation"), values);

                        finishSuccess(conversationId);
                    }

                    @Override
                    public void onFailure(int code, ClientError error) {
                        // The unfinished conversation goes, so that a retry leaves no second group.
                        conversation.delete(LayerClient.DeletionMode.ALL_PARTICIPANTS);
                        showErrorDialog();
                        Log.d(TAG, "ERROR: " + error.exception.getLocalizedMessage());
                    }
                });

                // The listener set above carries the flow on once the upload returns.
                updateAvatar.executeAsync();

            } else {
                // With no avatar there is no upload that could fail, so a network check decides
                // instead: when offline, the new conversation is deleted and the error dialog
                // shows its no-connection message.
                if (NetworkUtils.isNetworkAvailable(this)){
                    helper.finalizeSetupGroupConversation(conversation, groupConversation);

                    GroupConversationCursorHelper cursorHelper = new GroupConversationCursorHelper();
                    ContentValues values = cursorHelper.setValues(CreateGroupActivity.this, groupConversation);
                    getContentResolver().insert(DataContract.getContentUri("groupConversation"), values);

                    finishSuccess(conversationId);
                } else {
                    conversation.delete(LayerClient.DeletionMode.ALL_PARTICIPANTS);
                    showErrorDialog();
                }

            }
        }
    }

    /**
     * conversationId is the string form of the new conversation's id and is handed to ChatActivity
     * to open that chat.
     */
    final void finishSuccess(final String conversationId){
        // Opens the new group chat after a short delay
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Dismissed before finish so the dialog is not left attached to a closing
                // activity.
                progressDialog.dismiss();
                ChatActivity.startActivityFromGroupCreation(CreateGroupActivity.this, conversationId);

                // The chat activity is started first, then this one closes with its closing
                // transition.
                finish();
            }
        }, 1000L);
    }

    /**
     * Serves both upload failure and no network; the dialog only closes itself and leaves the user
     * on the picker to try again.
     */
    final void showErrorDialog(){
        progressDialog.dismiss();

        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setMessage(R.string.no_internet_connection_2)
                .setPositiveButton(R.string.continue_str, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        alertDialog.show();
        // AlertDialog creates its buttons only when shown, so the color is set after show().
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(CHHColorManager.obtainColor(this, 5));
    }

    private ProgressDialog createDialog(){
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.creating_group));
        // Neither Back nor an outside touch closes it, so it stays until finishSuccess or
        // showErrorDialog dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Uses the stored picker or, after recreation, whatever fragment is in the container; on
        // any other step the instanceof check fails and the result is dropped.
        Fragment picker = avatarPickerFragment != null ? avatarPickerFragment
                : getSupportFragmentManager().findFragmentById(R.id.list_holder);
        if (picker instanceof AvatarPickerFragment){
            ((AvatarPickerFragment)picker)
                    .requestPermissionResult(requestCode,permissions,grantResults);
        }
    }
}
