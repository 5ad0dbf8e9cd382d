/*
 * Shows a chat group's profile (avatar, name, member count, creation date and member list) and
 * lets the user rename the group, change its avatar, add or remove members as admin, or leave the
 * group. onActivityCreated loads the current conversation and its stored group record, builds the
 * member list from the conversation metadata and fills the views. The menu handlers, the gesture
 * listener and the background tasks all share those fields. An admin's long press switches the
 * menu to a delete item that marks selection mode, and confirming removes the selected members in
 * a background task. A picked photo is shrunk, saved, uploaded, stored locally and sent to the
 * group.
 */
package com.fenranor.mobile.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.fenranor.mobile.R;
import com.fenranor.mobile.bus.Bus;
import com.fenranor.mobile.bus.FinishChatActivity;
import com.fenranor.mobile.core.bean.GroupData;
import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.client.Client;
import com.fenranor.mobile.core.client.ClientError;
import com.fenranor.mobile.core.client.UpdateGroupDataService;
import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.contact.model.GroupConversation;
import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.database.cursor.GroupConversationCursorHelper;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.util.FolderProvider;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.core.util.ImageUtil;
import com.fenranor.mobile.helper.GroupConversationHelper;
import com.fenranor.mobile.ui.adapter.GroupMemberAdapter;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.fenranor.mobile.ui.view.CHHTextView;
import com.fenranor.mobile.utils.CHHUtils;
import com.fenranor.mobile.utils.DateUtil;
import com.fenranor.mobile.utils.DividerItemDecoration;
import com.fenranor.mobile.utils.ExternalIntentUtil;
import com.fenranor.mobile.utils.PathUtils;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Metadata;
import com.pkmmte.circularimageview.CircularImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Listens to touches on the member list itself, so taps and long presses on rows can drive member
 * selection from the fragment.
 */
public class GroupProfileFragment extends Fragment implements RecyclerView.OnItemTouchListener {
    /**
     * Fully qualified class name used as the tag for every log line here.
     */
    static final String TAG = GroupProfileFragment.class.getName();

    /**
     * The add-member action is refused once the adapter holds this many entries, counting the
     * admin, e.g. 10 listed members block it while 9 still allow it.
     */
    private static final int MAX_GROUP_MEMBERS = 10;

    @Bind(R.id.rvGroupProfile) RecyclerView mRecyclerView;
    @Bind(R.id.llGroupProfileHeader) ViewGroup groupHeaderLayout;
    @Bind(R.id.groupProfilePicture) CircularImageView groupAvatar;
    @Bind(R.id.groupProfileInitials) CHHTextView groupInitials;
    @Bind(R.id.tvGroupProfileName) CHHTextView groupName;
    @Bind(R.id.tvGroupProfileCountStatus) CHHTextView groupParticipantsDescription;
    @Bind(R.id.tvGroupProfileCreationDate) CHHTextView groupCreationDate;
    
    /**
     * Reused to read and update the locally stored group record from the setup code, the removal
     * callback and SaveAvatarTask.
     */
    GroupConversationCursorHelper cursorHelper;
    
    GroupMemberAdapter adapter;
    private GestureDetectorCompat gestureDetector;

    private static final String KEY_CONVERSATION_ID = "group.profile.conversation.id";
    private static final String KEY_SELECTED_PHOTO_URI = "group.profile.selected.photo.uri";
    private String conversationId;
    private Callback callback;

    /**
     * Stored group record loaded once in onActivityCreated; it supplies the admin id, avatar and
     * title, so methods reading it, such as hasAdminPrevilege, need that setup to have run first.
     */
    private GroupConversation groupConversation;
    /**
     * Taken from the ChatConversation singleton rather than from the id argument; its metadata
     * supplies both the participant details and the creation time.
     */
    Conversation conversation;
    
    
    /**
     * Kept from onCreateOptionsMenu so the gesture listener, dialogs and tasks can switch the
     * visible actions later.
     */
    Menu menu;
    
    /**
     * Built once by parseParticipants with the admin first; RemoveFromGroupAsyncTask removes
     * selected contacts from it and hands it back to the adapter.
     */
    ArrayList<ConversationContact> listOfParticipants;

    /**
     * Create a new instance of GroupProfileFragment, provided with a layer conversation id
     */
    public static Fragment newInstance(String conversationId) {
        Fragment fragment = new GroupProfileFragment();
        Bundle args = new Bundle();
        // The id travels in the arguments so it survives fragment recreation; onActivityCreated
        // reads it back under the same key.
        args.putString(KEY_CONVERSATION_ID, conversationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Fails at attach time rather than later, when the add-member action calls the callback.
        if (!(activity instanceof Callback)) {
            throw new IllegalStateException("Activity must implement GroupProfileFragment.Callback");
        }

        callback = (Callback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment does not keep its old activity; proceedMemberAddition
        // therefore depends on the fragment being attached.
        callback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Register with the event bus
        Bus.getInstance().register(this);

        // Restores the camera output Uri, because the camera result arrives without the file
        // location and the fragment may be recreated while the camera app runs.
        if (savedInstanceState != null) {
            selectedPhotoUri = savedInstanceState.getParcelable(KEY_SELECTED_PHOTO_URI);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here for the restore in onCreate.
        outState.putParcelable(KEY_SELECTED_PHOTO_URI, selectedPhotoUri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_group_profile, container, false);
        // Fills the @Bind fields through the view binder; every setup step that touches a view
        // depends on this having run.
        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Parse the argument to get the conversationId
        conversationId = getArguments().getString(KEY_CONVERSATION_ID);
        // Get the current conversation and look up its group data in the local storage
        conversation = ChatConversation.getInstance().getConversation();
        cursorHelper = new GroupConversationCursorHelper();
        // The record is looked up by the conversation's id converted to a string; the rest of the
        // fragment relies on a record being found.
        groupConversation = cursorHelper.getGroupConversationByConversationID(getActivity(), String.valueOf
                (conversation.getId()));

        // Parse the metadata of the Layer Conversation and store all the participants in an arrayList
        listOfParticipants = parseParticipants();

        // Must run before setupGroupInformation, which reads the adapter's item count for the
        // member line.
        setupRecyclerView();
        setupGroupInformation();
    }

    /**
     * True only when the record's admin id equals the signed-in user's profile id; it picks admin
     * or member menu actions and gates long-press selection.
     */
    final boolean hasAdminPrevilege() {
        return groupConversation.getAdminId().equals(UserProfile.getInstance().getProfile().id);
    }
    
    /**
     * Counts the adapter's items rather than the conversation's participant set.
     */
    private boolean hasMaxGroupMember(){
        return adapter.getItemCount() >= MAX_GROUP_MEMBERS;
    }

    private void setupRecyclerView() {
        // The detector receives each touch through onInterceptTouchEvent and reports taps and long
        // presses to GestureListener.
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureListener(this));

        // The adapter gets the admin id alongside the parsed participant list.
        adapter = new GroupMemberAdapter(listOfParticipants, groupConversation.getAdminId());

        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Change animations are off so item change updates, such as selection toggles, redraw
        // without a cross-fade.
        animator.setSupportsChangeAnimations(false);
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells the list that adapter changes do not alter its own size, so it need not re-measure
        // itself on each update.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        // Adds this fragment as the list's touch listener so row gestures reach the detector.
        mRecyclerView.addOnItemTouchListener(this);
    }

    private void setupGroupInformation() {
        groupHeaderLayout.setBackground(new ColorDrawable(CHHColorManager.obtainColor
                (getActivity(), 5)));
        groupAvatar.setBorderColor(CHHColorManager.obtainColor(getActivity(), 8));
        groupAvatar.setCircleColor(CHHColorManager.obtainColor(getActivity(), 5));
        groupAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoto();
            }
        });
        
        
        // A non-empty stored avatar hides the initials and loads the image; otherwise the title's
        // initials stay visible over the circle color.
        if (groupConversation.getAvatar().length() > 0) {
            groupInitials.setVisibility(View.GONE);
            GlideManager.getInstance().loadImage(groupConversation.getAvatar(), groupAvatar);
        } else {
            groupInitials.setText(CHHUtils.getInitials
                    (groupConversation.getTitle()));
        }

        groupName.setText(groupConversation.getTitle());
        groupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameGroup();
            }
        });
        // The plural form and the number both come from the adapter count, e.g. 3 items selects
        // the plural text with 3 filled in.
        int size = adapter.getItemCount();
        groupParticipantsDescription.setText(getResources().getQuantityString(R.plurals.chat_group_profile_participants_count, size, size));
        // The creation date comes from the conversation metadata, formatted by
        // getConversationCreatedAt.
        groupCreationDate.setText(getString(R.string.chat_group_profile_created_at_description, getConversationCreatedAt(conversation)));
    }

    /** Asks for a new group name; a non-empty one renames the group for every member. */
    private void renameGroup() {
        final EditText input = new EditText(getActivity());
        input.setText(groupName.getText());
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.createGroupNameTitle)
                .setView(input)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed input; blank or whitespace-only text is ignored, so the dialog
                        // closes without renaming.
                        String title = input.getText().toString().trim();
                        if (title.length() > 0) {
                            // The header label changes only after the new name has been passed to
                            // the helper with the conversation id.
                            new GroupConversationHelper(getActivity()).editGroupName(conversation.getId().toString(), title);
                            groupName.setText(title);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Builds the member list from the "participants" map in the conversation metadata, keeping
     * only ids still in the conversation's participant set that also have an info map. The admin
     * is inserted at index 0 and the others keep iteration order, e.g. entries a, b (admin) and c,
     * where c has left, yield [b, a].
     */
    private ArrayList<ConversationContact> parseParticipants() {
        ArrayList<ConversationContact> list = new ArrayList<>();
        Metadata metadata = (Metadata) conversation.getMetadata().get("participants");
        Log.d(TAG, "Participants size to parse = " + metadata.size());
        for(Map.Entry entry : metadata.entrySet()){
            if(conversation.getParticipants().contains(entry.getKey())){
                Metadata userInfo = ((Metadata) metadata.get((String) entry.getKey()));
                if(userInfo != null) {
                    ConversationContact contact = new ConversationContact();
                    contact.fullName = (String) userInfo.get("name");
                    contact.avatar = (String) userInfo.get("avatar");
                    contact.userId = (String) entry.getKey();
                    if(((String) entry.getKey()).equals(groupConversation.getAdminId())){
                        list.add(0, contact);
                    }else{
                        list.add(contact);
                    }

                }
            }
        }
        return list;
    }


    /**
     * Reads the raw "created_at" metadata value as text and lets DateUtil format it for the
     * header.
     */
    private String getConversationCreatedAt(Conversation conversation) {
        String created_at = conversation.getMetadata().get("created_at").toString();
        return DateUtil.getFormattedCreatedAt(created_at);
    }

    /**
     * Holds either the camera's planned output file or the gallery result; onActivityResult loads
     * whichever was set last, and it is saved across recreation.
     */
    Uri selectedPhotoUri;

    /**
     * Uploads the resized avatar file for this conversation, blocking the screen with an
     * uncancellable progress dialog until the service answers. On success SaveAvatarTask stores
     * and announces the returned avatar URL; on failure the dialog closes and a toast appears if
     * the fragment is still attached.
     */
    final void updateAvatar(File file){
        final ProgressDialog prog = new ProgressDialog(getActivity());
        prog.setMessage("Updating the avatar...");
        prog.setCancelable(false);
        prog.setCanceledOnTouchOutside(false);
        prog.show();
        UpdateGroupDataService service = new UpdateGroupDataService(getActivity(), conversation.getId().toString(), file);
        service.setClientResultListener(new Client.OnClientResultListener<GroupData>() {
            @Override
            public void onSuccess(int statusCode, GroupData data) {
                prog.dismiss();

                Log.d(TAG, "id: "+data.getId());
                Log.d(TAG, "avatar: "+data.getAvatar());
                // The local save is skipped when the host is gone or finishing, because
                // SaveAvatarTask uses getActivity().
                if(getActivity() != null && !getActivity().isFinishing()) {
                    new SaveAvatarTask().execute(data.getAvatar());
                }
            }

            @Override
            public void onFailure(int statusCode, ClientError error) {
                Log.d(TAG, "ERROR: " + error.exception.getLocalizedMessage());
                prog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Failed to update the avatar. Please try " +
                            "again later.", Toast.LENGTH_LONG).show();
                }
            }
        });
        service.executeAsync();
    }

    /**
     * Offers the photo_options entries: index 0 opens an image chooser and index 1 starts the
     * camera writing to a new file, while any other index does nothing. Both results return
     * through onActivityResult under their request codes.
     */
    final void choosePhoto(){
        final String[] options = getResources().getStringArray(R.array.photo_options);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.chat_group_profile_photo_dialog_title)
                .setItems(options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch(which){
                            case 0:
                                ExternalIntentUtil.openImageChooser(GroupProfileFragment.this, getString(R.string
                                        .chat_group_profile_photo_dialog_title), SELECT_PICTURE_REQ_CODE);
                                break;
                            case 1:
                                // Camera photos go to a "Camera" folder under the public Pictures
                                // directory, created if absent, named by the current time in
                                // milliseconds plus ".jpg".
                                File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory
                                        (Environment.DIRECTORY_PICTURES), "Camera");

                                if (!mediaStorageDir.exists()) {
                                    mediaStorageDir.mkdir();
                                }
                                selectedPhotoUri = Uri.fromFile(new File(mediaStorageDir.getPath() + File
                                        .separator + System.currentTimeMillis()+".jpg"));
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera writes the full image to this Uri and its result
                                // intent is not read, which is why the Uri is kept in a field.
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, selectedPhotoUri);

                                startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
                                break;

                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The dialog's buttons exist only after show(), so the coloring must follow it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(CHHColorManager.obtainColor(getContext(), 5));
    }
    
    /**
     * These codes let onActivityResult tell the gallery result apart from the camera result.
     */
    static int CAMERA_REQUEST_CODE = 2;
    private static final int SELECT_PICTURE_REQ_CODE = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success only the gallery result replaces the Uri with the returned data; a camera
        // result reuses the Uri chosen in choosePhoto. A cancel returns without loading anything.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == SELECT_PICTURE_REQ_CODE){
                Log.d(TAG, "getData() = " + data.getData());
                selectedPhotoUri = data.getData();
            }
        }else if(resultCode == Activity.RESULT_CANCELED){
            return;
        }

        // Glide loads the picked image from its file path; the callback shows it, hides the
        // initials and starts the upload.
        GlideManager.getInstance().loadImageWithCallback(PathUtils.getPath(getActivity(), selectedPhotoUri),
                new BitmapImageViewTarget(groupAvatar){
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> anim) {
                super.onResourceReady(resource, anim);
                groupAvatar.setImageBitmap(resource);
                groupInitials.setVisibility(View.GONE);

                try {
                    // Each side is capped at 300 on its own, so a 1200x800 image is passed as
                    // 300x300, while a 200x150 one keeps 200x150.
                    Bitmap bitmap = ImageUtil.resizeBitmap(resource, 
                            resource.getWidth() > 300 ? 300 : resource.getWidth(), 
                            resource.getHeight() > 300 ? 300 : resource.getHeight());
                    // Saved under a random UUID name in the app's media folder, so every upload
                    // gets a new file.
                    File file = new File(FolderProvider.getMediaFolder(getActivity()), UUID.randomUUID().toString());
                    ImageUtil.saveBitmap(bitmap, file);
                    updateAvatar(file);


                } catch (IOException e) {
                    // On an IO failure the stack trace is printed, the user is told, and no upload
                    // is made.
                    e.printStackTrace();
                    // The same message as an upload failure, so the user sees one error for both
                    // the save and the upload.
                    Toast.makeText(getActivity(), "Failed to update the avatar. Please try " +
                            "again later.", Toast.LENGTH_LONG).show();
                }

            }
        });
        
        
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Kept so later selection changes can toggle items outside this callback.
        this.menu = menu;
        inflater.inflate(R.menu.menu_group_profile, menu);
        // Admins see only add-member; other members see only leave.
        if(hasAdminPrevilege()){
            showAdminActions(menu);
        }else{
            showMemberActions(menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_group_profile_add_member:
                proceedMemberAddition();
                break;
            case R.id.menu_group_profile_leave_group:
                showLeaveDialog();
                break;
            case R.id.menu_group_profile_delete_forever:
                showDeleteDialiog();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        // Returning true marks the item handled; unknown items go to the superclass.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        Bus.getInstance().unregister(this);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Every event is fed to the detector, and returning false lets the rows and scrolling
        // receive the touch as usual.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // Intentionally left empty
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Intentionally left empty
    }

    /**
     * Removes the given participants from the Conversation and refreshes the member list.
     */
    private class RemoveFromGroupAsyncTask extends AsyncTask<List<ConversationContact>, Void, Void> {

        ProgressDialog prog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown from onPreExecute, which runs on the UI thread before the background work
            // starts.
            prog = new ProgressDialog(getActivity());
            prog.setMessage("Removing participants from the group...");
            prog.setCancelable(false);
            prog.setCanceledOnTouchOutside(false);
            prog.show();
        }

        @Override
        protected Void doInBackground(List<ConversationContact>... params) {

            // Works on a copy of the passed selection.
            ArrayList<ConversationContact> arrayList = new ArrayList<>(params[0]);

            GroupConversationHelper helper = new GroupConversationHelper(getActivity());
            // The listener runs once the removal message is sent, rereads the stored record and
            // writes listOfParticipants.size() as its participant count.
            helper.removeParticipants(conversation, arrayList, false, new GroupConversationHelper.OnMessageIsSentListener() {
                @Override
                public void onMessageSent() {
                    GroupConversation groupConversation = cursorHelper.getGroupConversationByConversationID(getActivity(), conversation.getId().toString());
                    groupConversation.setParticipantsCount(listOfParticipants.size());
                    cursorHelper.updateNumberOfParticipants(getActivity(), conversation.getId().toString(), cursorHelper.setValues
                            (getActivity(), groupConversation));
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Back on the UI thread the selected contacts are dropped from the shared list, the
            // adapter animates to it and the count line is refreshed. The selection must be read
            // before clearSelections, and the menu then returns to admin actions.
            listOfParticipants.removeAll(adapter.getSelectedItems());
            adapter.animateTo(listOfParticipants);
            int size = adapter.getItemCount();
            groupParticipantsDescription.setText(getResources().getQuantityString(R.plurals.chat_group_profile_participants_count, size, size));
            adapter.clearSelections();
            showAdminActions(menu);
            prog.dismiss();
        }
    }

    /**
     * Does nothing without a selection. With several, the plural text is filled with the count;
     * with one, the same plural resource gets the contact's full name instead. Confirming removes
     * the selection, while cancelling clears it and restores admin actions.
     */
    private void showDeleteDialiog() {

        int size = adapter.getSelectedItemCount();
        if(size > 0) {
            String message;
            if (size > 1) {
                message = getResources().getQuantityString(R.plurals.chat_group_profile_dialog_removing_other_participant_confirmation, size, size);
            } else {
                ConversationContact contact = (ConversationContact) adapter.getSelectedItems().get(0);
                message = getResources().getQuantityString(R.plurals.chat_group_profile_dialog_removing_other_participant_confirmation, size, contact.getFullName());

            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setPositiveButton(R.string.chat_group_profile_dialog_remove, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Passes the current selection to the task as its single parameter.
                            new RemoveFromGroupAsyncTask().execute(adapter.getSelectedItems());

                        }
                    })
                    .setNegativeButton(R.string.chat_group_profile_dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            adapter.clearSelections();
                            showAdminActions(menu);
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(CHHColorManager.obtainColor(getContext(), 5));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(CHHColorManager.obtainColor(getContext(), 5));
        }
    }

    /**
     * Confirming starts LeaveGroupTask; cancelling only closes the dialog.
     */
    private void showLeaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.chat_group_profile_dialog_leaving_group)
                .setMessage(R.string.chat_group_profile_dialog_leaving_group_confirmation)
                .setPositiveButton(R.string.chat_group_profile_dialog_leave, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new LeaveGroupTask().execute();

                    }
                })
                .setNegativeButton(R.string.chat_group_profile_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(CHHColorManager.obtainColor(getContext(), 5));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(CHHColorManager.obtainColor(getContext(), 5));

    }

    /**
     * At the member limit a short toast is shown; otherwise the admin id and the adapter's current
     * items go to the hosting activity through the callback.
     */
    private void proceedMemberAddition() {
        if(hasMaxGroupMember()){
            Toast.makeText(getContext(), R.string.chat_group_profile_max_group_participants, Toast.LENGTH_SHORT).show();
        }else {
            callback.onMemberAdditionRequested(groupConversation.getAdminId(), adapter.getItems());
        }
    }

    /**
     * Selection mode has no flag of its own: it is read from the delete item's visibility, which
     * only the three show methods set.
     */
    final boolean isDeleting(Menu menu) {
        return menu.findItem(R.id.menu_group_profile_delete_forever).isVisible();
    }

    /**
     * Enters selection mode: delete is shown, leave and add are hidden.
     */
    final void showDeleteAction(Menu menu) {
        menu.findItem(R.id.menu_group_profile_delete_forever).setVisible(true);
        menu.findItem(R.id.menu_group_profile_leave_group).setVisible(false);
        menu.findItem(R.id.menu_group_profile_add_member).setVisible(false);
    }

    /**
     * Leaves selection mode for an admin: only add-member stays visible.
     */
    final void showAdminActions(Menu menu) {
        menu.findItem(R.id.menu_group_profile_delete_forever).setVisible(false);
        menu.findItem(R.id.menu_group_profile_leave_group).setVisible(false);
        menu.findItem(R.id.menu_group_profile_add_member).setVisible(true);
    }

    private void showMemberActions(Menu menu) {
        menu.findItem(R.id.menu_group_profile_delete_forever).setVisible(false);
        menu.findItem(R.id.menu_group_profile_leave_group).setVisible(true);
        menu.findItem(R.id.menu_group_profile_add_member).setVisible(false);
    }

    /**
     * Removes the current user from the Conversation and finishes the hosting activity.
     */
    private class LeaveGroupTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog prog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prog = new ProgressDialog(getActivity());
            prog.setMessage("You're now leaving the group...");
            prog.setCancelable(false);
            prog.setCanceledOnTouchOutside(false);
            prog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            GroupConversationHelper helper = new GroupConversationHelper(getActivity());
            Metadata metadata = (Metadata) conversation.getMetadata().get("participants");
            // Looks for the current user's own entry in the participants metadata; only that entry
            // is used, and the loop stops after it.
            for(Map.Entry entry : metadata.entrySet()){
                Metadata userInfo = ((Metadata) metadata.get((String) entry.getKey()));
                if(userInfo != null){
                    if(((String) entry.getKey()).equals(UserProfile.getInstance().getProfile().id)) {
                        ConversationContact lastGroupParticipant = new ConversationContact();
                        lastGroupParticipant.userId = (String) entry.getKey();
                        lastGroupParticipant.fullName = (String) userInfo.get
                                ("name");
                        lastGroupParticipant.userName = (String) userInfo.get
                                ("username");
                        helper.leaveGroup(conversation, lastGroupParticipant, new GroupConversationHelper.OnMessageIsSentListener() {
                            @Override
                            public void onMessageSent() {
                                // The local group record is deleted only once the leave message
                                // has been sent.
                                cursorHelper.removeGroupConversationByConversationID(getActivity(), conversation
                                        .getId().toString());
                            }
                        });
                        break;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Posts FinishChatActivity on the bus before finishing this activity, so subscribers
            // to that event can react too.
            Bus.getInstance().post(new FinishChatActivity());
            prog.dismiss();
            getActivity().finish();
        }
    }

    /**
     * Turns detector gestures into selection changes; it reads the outer fragment's menu field
     * directly and other members through its fragment reference, which is that same fragment.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        final GroupProfileFragment fragment;

        GestureListener(GroupProfileFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Find which view was tapped
            View view = fragment.mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            // A touch that maps to no adapter position returns NO_POSITION and gets the default
            // handling.
            int position = fragment.mRecyclerView.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return super.onSingleTapConfirmed(e);
            }

            // Tap to toggle selection while the menu shows 'Delete Forever'
            if (fragment.isDeleting(menu)) {
                // In selection mode a tap toggles the row, and deselecting the last row leaves
                // selection mode; outside it the tap is consumed without effect.
                fragment.adapter.toggleSelection(position);
                if (fragment.adapter.getSelectedItemCount() == 0) {
                    fragment.showAdminActions(menu);
                }
            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Select participant only if user has administrative rights over the group
            if (hasAdminPrevilege()) {
                // If the menu is already set to 'Delete Forever', clear the selection and leave selection mode
                if (fragment.isDeleting(menu)) {
                    fragment.adapter.clearSelections();
                    fragment.showAdminActions(menu);
                } else {
                    // Find which view was held down on
                    View view = fragment.mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                    int position = fragment.mRecyclerView.getChildAdapterPosition(view);

                    // Hold to toggle selection
                    if (fragment.adapter.toggleSelection(position)) {
                        fragment.showDeleteAction(menu);
                    }
                }
            }
        }
    }

    /**
     * Activities hosting this fragment must implement the callback interface in order to receive
     * event updates.
     */
    public interface Callback {
        /**
         * Add new member to the group
         */
        void onMemberAdditionRequested(String adminId, List<ConversationContact> members);
    }
    
    /**
     * Stores the uploaded avatar URL in the local group record in the background, then on the UI
     * thread notifies contact observers and sends the new avatar to the group. The old URL's
     * cached image is cleared before the record changes.
     */
    private class SaveAvatarTask extends AsyncTask<String, Void, Void>{

        @Override
        protected Void doInBackground(String... params) {
            GroupConversationCursorHelper helper = new GroupConversationCursorHelper();
            // A fresh helper and record are read here, separate from the fragment's
            // groupConversation field, which keeps its old avatar.
            GroupConversation conversation_ = helper.getGroupConversationByConversationID(getActivity(), 
                    conversation.getId().toString());
            GlideManager.getInstance().clearImageCache(conversation_.getAvatar());
            conversation_.setAvatar(params[0]);
            // Rows are matched by conversation_id, with the record's own id as the selection
            // argument.
            getActivity().getContentResolver().update(
                     DataContract.getContentUri("groupConversation"), 
                     helper.setValues(getActivity(), conversation_), 
                     "conversation_id=?", new String[]{conversation_.getConversationId()});
            
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Rereads the record to announce the avatar just stored.
            GroupConversation groupConversation = cursorHelper.getGroupConversationByConversationID(getActivity(), conversation
                    .getId().toString());
            Log.d(TAG, "avatar GC: "+groupConversation.getAvatar());
            getActivity().getContentResolver().
                    notifyChange(DataContract.getContentUri("contact"), null);
            GroupConversationHelper helper = new GroupConversationHelper(getActivity());
            helper.editGroupAvatar(conversation, groupConversation.getAvatar());
        }
    }
}
