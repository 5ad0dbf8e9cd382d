/*
 * Lets the user set an avatar from the gallery, the camera or a suggestion list, previews it over
 * the user's initials, and hands the result to the hosting activity. A choice in the dialog goes
 * through a permission check and then launches an external activity. onActivityResult or
 * onSuggestedAvatarSelected then passes a Uri to loadAvatar. loadAvatar decodes it with Glide into
 * a 200 by 200 bitmap, writes the bitmap as a PNG to a file the activity supplies, and points
 * avatarUri at that file. The Next/Skip menu item calls doNext, which reports avatarUri through
 * Callback. Arguments and saved state are read in onActivityCreated, after onCreateView has bound
 * the views.
 */
package com.fenranor.mobile.ui.fragment;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenranor.mobile.R;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.core.util.ImageUtil;
import com.fenranor.mobile.core.util.PermissionUtil;
import com.fenranor.mobile.ui.adapter.AvatarSuggestionAdapter;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.fenranor.mobile.ui.view.CHHTextView;
import com.fenranor.mobile.ui.view.ContentLoadingProgressWheel;
import com.fenranor.mobile.utils.CHHUtils;
import com.fenranor.mobile.utils.ExternalIntentUtil;
import com.pkmmte.circularimageview.CircularImageView;

import java.io.File;
import java.io.IOException;

/**
 * Fragment to pick or choose avatar.
 */
public class AvatarPickerFragment extends Fragment implements
        AvatarSuggestionAdapter.Callback {
    /**
     * These codes equal the literals 1 and 2 that showPhotoChooserDialog passes to the permission
     * check and that requestPermissionResult switches on: 1 is the gallery and 2 is the camera.
     */
    private static final int GALLERY_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;
    private static final String TAG = "AvatarPickerFragment";

    /**
     * Keys shared by the arguments bundle and the saved-state bundle, except KEY_AVATAR, which is
     * only ever written to saved state.
     */
    private static final String KEY_AVATAR = "key.select.avatar";
    private static final String KEY_EXISTING_AVATAR = "key.select.existing.avatar";
    private static final String KEY_INITIALS = "key.select.initials";
    private static final String KEY_REQUIRED = "key.select.avatar.required";
    private static final String KEY_HEADER_DESC = "key.header.desc";

    /**
     * Glide's SimpleTarget uses this as both width and height, so with centerCrop the preview and
     * the saved PNG come out square at this size.
     */
    private static final int AVATAR_DIMENSION = 200; // in px

    @Bind(R.id.avatar)
    CircularImageView avatarView;

    @Bind(R.id.initials)
    TextView initialsView;

    @Bind(R.id.open_camera)
    ImageView openCamera;

    @Bind(R.id.progress_wheel)
    ContentLoadingProgressWheel progressWheel;

    @Bind(R.id.header_desc)
    CHHTextView headerDescTxtView;

    /**
     * Set to the output Uri before the camera launches, or to a picked or suggested Uri. Once
     * loadAvatar saves the bitmap, it is replaced by the local PNG file. A null value means
     * nothing is chosen, and showError resets it to null.
     */
    Uri avatarUri;
    /**
     * Becomes true once an existing or newly loaded avatar is shown. It switches the menu label
     * from skip to next.
     */
    boolean hasAvatar;
    /**
     * The avatar passed to newInstance. It is kept apart from avatarUri and written to saved state
     * so it survives recreation.
     */
    private Uri existingAvatar;
    private String initials;
    /**
     * The hosting activity, set in onAttach and cleared in onDetach.
     */
    Callback callback;

    /**
     * The default of true is also the fallback restoreStateIfAvailable uses when the key is
     * missing.
     */
    private boolean requireAvatar = true;
    private String mHeaderDesc;

    /**
     * The name is reduced to initials before it is stored. An empty name throws as well as a null
     * one. KEY_EXISTING_AVATAR is added only for a non-null avatar string, which onActivityCreated
     * checks with containsKey.
     */
    public static Fragment newInstance(String name, String existingAvatar, boolean requireAvatar, String description) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Name cannot be null");
        }

        Fragment fragment = new AvatarPickerFragment();
        Bundle args = new Bundle();
        args.putString(KEY_INITIALS, CHHUtils.getInitials(name));
        args.putString(KEY_HEADER_DESC, description);
        if (existingAvatar != null) {
            args.putParcelable(KEY_EXISTING_AVATAR, Uri.parse(existingAvatar));
        }

        args.putBoolean(KEY_REQUIRED, requireAvatar);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requiring the host to implement Callback fails at attach time rather than later in
        // doNext or loadAvatar, which call it directly.
        if (!(context instanceof Callback)) {
            throw new IllegalStateException("Activity must implement " +
                    "AvatarPickerFragment.Callback");
        }

        callback = (Callback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu would never run, and the
        // Next/Skip item would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_avatar_picker, container, false);
        // Fills the @Bind fields here, because onActivityCreated and restoreStateIfAvailable use
        // them straight away.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state is restored first. The arguments then overwrite initials, requireAvatar, the
        // header text and, when present, existingAvatar. A restored avatarUri is kept as it is.
        restoreStateIfAvailable(savedInstanceState);
        initials = getArguments().getString(KEY_INITIALS);
        requireAvatar = getArguments().getBoolean(KEY_REQUIRED);
        mHeaderDesc = getArguments().getString(KEY_HEADER_DESC);
        if (getArguments()
                .containsKey(KEY_EXISTING_AVATAR)) {
            existingAvatar = getArguments().getParcelable(KEY_EXISTING_AVATAR);
            // An existing avatar whose string is empty is ignored entirely, and hasAvatar stays
            // false.
            if (!TextUtils.isEmpty(existingAvatar
                    .toString())) {
                // Skipped when restored state already holds a chosen avatar, so the original does
                // not replace it. hasAvatar is still set either way.
                if (avatarUri == null) {
                    loadAvatar(existingAvatar);
                }
                hasAvatar = true;
            }
        }

        if (!TextUtils.isEmpty(initials))
            initialsView.setText(initials);

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoChooserDialog();
            }
        });
        avatarView.setCircleColor(CHHColorManager.obtainColor(getContext(), 5));
        openCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoChooserDialog();
            }
        });
        headerDescTxtView.setText(mHeaderDesc);
        progressWheel.setRimColor(Color.WHITE);
        progressWheel.setBarColor(CHHColorManager.obtainColor(getContext(), 5));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_next, menu);
        MenuItem nextItem = menu.findItem(R.id.menu_next);
        // The Next item uses a custom action view, so the click listener is attached to that view
        // to reach doNext.
        MenuItemCompat.getActionView(nextItem).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                doNext();
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem nextItem = menu.findItem(R.id.menu_next);
        View actionView = MenuItemCompat.getActionView(nextItem);
        CHHTextView txtView = (CHHTextView) actionView.findViewById(R
                .id.next);
        // Shows next when hasAvatar is true and skip otherwise. loadAvatar calls
        // invalidateOptionsMenu, so this runs again after an avatar appears.
        String text = getString(hasAvatar ? R.string.next : R
                .string.skip);
        txtView.setText(text);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveCurrentState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery result must carry a data Uri. A camera result is loaded from avatarUri, which
        // openCamera set before launching. On cancel or failure, the initials reappear only if no
        // avatar was chosen earlier. Other request codes are ignored.
        switch (requestCode) {
            case GALLERY_REQUEST_CODE: {
                if (resultCode == RESULT_OK
                        && data != null
                        && data.getData() != null) {
                    avatarUri = data.getData();
                    loadAvatar(avatarUri);
                } else {
                    showIntialsIfAvatarIsEmpty();
                }
                break;
            }

            case CAMERA_REQUEST_CODE: {
                if (resultCode == RESULT_OK) {
                    loadAvatar(avatarUri);
                } else {
                    showIntialsIfAvatarIsEmpty();
                }
                break;
            }
        }
    }

    @Override
    public void onSuggestedAvatarSelected(AvatarSuggestionAdapter.AvatarData data) {
        // A suggestion goes through the same loadAvatar path as the gallery and camera, so
        // avatarUri ends up as the saved local file.
        avatarUri = Uri.parse(data.getUrl());
        loadAvatar(avatarUri);
    }

    /**
     * Show an photo chooser dialog. This will allow user to choose either
     * a pick a photo or take a new photo using the device camera
     */
    final void showPhotoChooserDialog() {
        // choice array is ordered in the same sequence as which # code is handled
        String choices[] = getResources().getStringArray(R.array.menu_attachment_avatar);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.menu_attachment_dialog_title)
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: {
                                // When the check returns false, nothing opens here. The same
                                // request code reaches requestPermissionResult, which opens the
                                // chooser once the grant comes back.
                                if (PermissionUtil.isPermissionGranted
                                        (Manifest.permission.READ_EXTERNAL_STORAGE,
                                                getActivity(),
                                                1)) {
                                    openImageChooser();
                                }
                                break;
                            }
                            case 1: {
                                // The camera is opened only when both permissions are granted. A
                                // partial grant also fails in requestPermissionResult, which
                                // requires every result to be granted.
                                if (PermissionUtil.isPermissionGranted
                                        (new String[]{
                                                        Manifest.permission.CAMERA,
                                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                                }, getActivity(),
                                                2)) {
                                    openCamera();
                                }
                                break;
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
        // AlertDialog creates its buttons when it is shown, so the negative button is colored only
        // after show().
        dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(CHHColorManager.obtainColor
                (getContext(), 5));
    }

    final void openCamera() {
        // Storing the output Uri before launch lets the CAMERA_REQUEST_CODE result load it, and
        // saveCurrentState keeps it across recreation while the camera is open.
        avatarUri = generatePhotoUri();
        ExternalIntentUtil.openCamera(this, avatarUri,
                CAMERA_REQUEST_CODE);
    }

    final void openImageChooser() {
        ExternalIntentUtil.openImageChooser(this,
                getString(R.string.menu_attachment_dialog_title),
                GALLERY_REQUEST_CODE);
    }

    /**
     * Builds a file Uri under the public Pictures/Camera directory, creating the directory if
     * needed. The file is named by the current time in milliseconds, for example
     * Camera/<millis>.jpg. The file itself is not created here.
     */
    private Uri generatePhotoUri() {
        File photoDir = new File(Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_PICTURES), "Camera");

        if (!photoDir.exists()) {
            photoDir.mkdir();
        }

        File newFile = new File(photoDir.getPath()
                + File.separator
                + System.currentTimeMillis()
                + ".jpg");

        return Uri.fromFile(newFile);
    }

    final void doNext() {
        // When an avatar is required but avatarUri is null, the camera icon shakes and nothing is
        // reported. Otherwise avatarUri is reported, and it may be null when the avatar is
        // optional, which is a skip.
        if (requireAvatar && avatarUri == null) {
            Animation shake = AnimationUtils.loadAnimation(getContext(), R
                    .anim.shake);
            openCamera.startAnimation(shake);
        } else {
            callback.onAvatarAccepted(avatarUri);
        }
    }

    private void restoreStateIfAvailable(Bundle savedInstanceState) {
        // Does nothing on a first start. The saved avatarUri is shown through GlideManager without
        // going through loadAvatar again. After a successful load, that Uri is already the local
        // PNG file.
        if (savedInstanceState != null) {
            Uri currentAvatar = savedInstanceState.getParcelable
                    (KEY_AVATAR);
            Uri existingAvatar = savedInstanceState.getParcelable
                    (KEY_EXISTING_AVATAR);
            String initials = savedInstanceState.getString(KEY_INITIALS);
            String headerDesc = savedInstanceState.getString(KEY_HEADER_DESC);

            if (!TextUtils.isEmpty(initials)) {
                this.initials = initials;
                initialsView.setText(initials);
            }

            this.avatarUri = currentAvatar;
            if (currentAvatar != null) {
                GlideManager.getInstance().loadImage(avatarUri.toString(),
                        avatarView);
                initialsView.setVisibility(View.GONE);
            } else {
                initialsView.setVisibility(View.VISIBLE);
            }

            // Loaded only when no avatar was chosen, so a chosen avatar stays the one shown.
            this.existingAvatar = existingAvatar;
            if (existingAvatar != null && currentAvatar == null) {
                GlideManager.getInstance().loadImage(this.existingAvatar
                        .toString(), avatarView);
                initialsView.setVisibility(View.GONE);
            } else if (currentAvatar == null) {
                initialsView.setVisibility(View.VISIBLE);
            }
            mHeaderDesc = headerDesc;
            // requireAvatar falls back to true when the key is missing.
            requireAvatar = savedInstanceState.getBoolean(KEY_REQUIRED, true);
        }
    }

    private void saveCurrentState(Bundle outState) {
        // Optional values are written only when set, so on restore the missing ones read back as
        // null.
        if (avatarUri != null) {
            outState.putParcelable(KEY_AVATAR, avatarUri);
        }

        if (existingAvatar != null) {
            outState.putParcelable(KEY_EXISTING_AVATAR, existingAvatar);
        }

        if (!TextUtils.isEmpty(initials)) {
            outState.putString(KEY_INITIALS, initials);
        }

        outState.putBoolean(KEY_REQUIRED, requireAvatar);
        outState.putString(KEY_HEADER_DESC, mHeaderDesc);
    }

    private void showIntialsIfAvatarIsEmpty() {
        // Leaves the initials hidden when a cancelled pick follows an earlier successful one.
        if (avatarUri == null) {
            initialsView.setVisibility(View.VISIBLE);
        }
    }

    private void loadAvatar(final Uri uri) {
        // Decodes the Uri into a center-cropped AVATAR_DIMENSION square bitmap and caches it on
        // disk as a PNG at quality 100. The progress wheel hides only after the file save
        // succeeds. A load failure or an IOException leads to showError.
        progressWheel.show();
        Glide.with(this)
                .load(uri.toString())
                .asBitmap()
                .encoder(new BitmapEncoder
                        (Bitmap.CompressFormat.PNG, 100))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(new SimpleTarget<Bitmap>
                        (AVATAR_DIMENSION, AVATAR_DIMENSION) {
                    @Override
                    public void onResourceReady(final Bitmap avatar, GlideAnimation<? super Bitmap> glideAnimation) {
                        Log.d(TAG, "Preview image size: W:"
                                + avatar.getWidth()
                                + " H:"
                                + avatar.getHeight()
                                + " File: " + uri.toString());
                        avatarView.setImageBitmap(avatar);
                        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        initialsView.setVisibility(View.GONE);
                        hasAvatar = true;
                        // Rebuilds the menu so onPrepareOptionsMenu switches the label to next.
                        getActivity().invalidateOptionsMenu();
                        File imageFile;
                        try {
                            // The host's file receives the bitmap as a PNG. avatarUri then points
                            // at it, so doNext reports the local copy rather than the source Uri.
                            // This also happens for an existing avatar loaded in
                            // onActivityCreated.
                            imageFile = callback.onRequestAvatarFile();
                            ImageUtil.saveBitmapPng(avatar, imageFile, 100);
                            avatarUri = Uri.fromFile(imageFile);
                            progressWheel.hide();
                        } catch (IOException e) {
                            e.printStackTrace();
                            showError();
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        showError();
                    }
                });
    }

    final void showError() {
        // Returns to the no-avatar state by clearing the Uri and image, showing the initials and
        // stopping the progress wheel.
        avatarUri = null;
        avatarView.setImageBitmap(null);
        initialsView.setVisibility(View.VISIBLE);
        progressWheel.hide();
        Toast.makeText(getActivity(),
                getString(R.string.toast_unable_to_set_avatar), Toast
                        .LENGTH_SHORT).show();
    }

    /**
     * Avatar Picker callback in activity which sets the new avatar
     * or if it was skipped
     */
    public interface Callback {
        /**
         * Receives avatarUri from doNext. It is the saved local PNG once an avatar has loaded, or
         * null when the user skipped.
         */
        void onAvatarAccepted(Uri avatar);

        /**
         * Called from loadAvatar on each successful load. The loaded bitmap is saved as a PNG to
         * the returned file.
         */
        File onRequestAvatarFile();
    }

    /**
     * Reports to fragment if the permission requested with a request code was
     * granted by the user or not
     *
     * @param requestCode  request code used when app was granted the request, can be
     *                     obtain by the callback from Android
     * @param permissions  permissions queried
     * @param grantResults grant result for ht queried permissions
     */
    public void requestPermissionResult(int requestCode,
                                        String permissions[],
                                        int[] grantResults) {
        // Nothing opens unless every permission in the result was granted. The host must forward
        // results here, because this method is not a framework override.
        if (PermissionUtil.areAllPermissionResultsGranted(grantResults)) {
            switch (requestCode) {
                case 2: {
                    openCamera();
                    break;
                }
                case 1: {
                    openImageChooser();
                    break;
                }
            }
        }
    }
}
