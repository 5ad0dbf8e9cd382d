/*
 * Displays one image chat message. It lays out the bubble by sender and conversation type, sizes
 * the image from a dimensions part, and loads the picture from a local cache or from the message's
 * first part. setMessage drives each bind: it drops the Glide request and download listener left
 * by the previous message, works out sender, filename and orientation, then calls
 * downloadFromLayer. That method reads the cached file, saves ready part data, or starts a
 * download whose listener saves and loads the result. Taps open a full-screen viewer, and long
 * presses on the user's own messages send share or delete actions to MessageViewListener.
 */
package com.fenranor.mobile.ui.view;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.fenranor.mobile.FenraNorApplication;
import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.bean.Participant;
import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.chat.ChatMediaManager;
import com.fenranor.mobile.core.contact.model.ContactType;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.layer.PartType;
import com.fenranor.mobile.core.layer.SimpleLayerProgressListener;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.core.util.ImageUtil;
import com.fenranor.mobile.core.util.PermissionUtil;
import com.fenranor.mobile.helper.UserPrefsManager;
import com.fenranor.mobile.player.MediaInfo;
import com.fenranor.mobile.ui.MessageViewHelper;
import com.fenranor.mobile.ui.activity.ImageViewerActivity;
import com.fenranor.mobile.utils.CHHUtils;
import com.fenranor.mobile.utils.Orientation;
import com.calroto.sdk.listeners.LayerProgressListener;
import com.calroto.sdk.messaging.MessagePart;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageImageView extends LinearLayout implements View.OnClickListener, MessageView {

    public static final String TAG = MessageImageView.class.getName();
    public static final String DOT = ".";

    /**
     * These are indexes into the message parts: part 0 holds the image bytes, and part 2 holds
     * JSON with width and height.
     */
    public static final int MESSAGE_PART_IMAGE_DATA = 0;
    public static final int MESSAGE_PART_DIMEN_DATA = 2;

    @Bind(R.id.messageStatus) MessageStatusView messageStatus;
    @Bind(R.id.messageImage) ImageView messageImage;
    @Bind(R.id.ivAvatar) ImageView ivAvatar;

    /**
     * The download listener and the click handler read these fields at the moment they run, so
     * these fields always describe the message most recently passed to setMessage.
     */
    ChatMessage chatMessage;
    MessageViewListener listener;
    private String senderId;
    private boolean mine;

    /**
     * Stays SQUARED until the first setMessage, after which setupImageOrientation replaces it on
     * every bind.
     */
    Orientation orientation = Orientation.SQUARED;
    private String mPath;
    private String imageDiskName;
    ChatMediaManager chatMediaManager;
    String imgFilename;

    public MessageImageView(Context context) {
        super(context);
        init();
    }

    public MessageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.message_cell_image, this);
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(this);
        // Init media manager
        chatMediaManager = ChatMediaManager.getInstance(getContext());
        messageImage.setOnClickListener(this);
        messageImage.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The press is consumed only for the user's own messages, after the dialog opens.
                // For other messages it returns false and the press passes on.
                boolean isConsumed = false;
                if (MessageViewHelper.isMine(getContext(), chatMessage)) {
                    String title = getContext().getString(R.string.title_message_options);
                    String[] arr = {
                            getContext().getString(R.string.message_original_share) + " to Facebook",
                            getContext().getString(R.string.message_original_share) + " to Others",
                            getContext().getString(R.string.message_popup_delete_message)};
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(title);
                    builder.setItems(arr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                // Maps the chosen row to the action passed on: row 0 gives 0
                                // (share), row 1 gives 3 (other), row 2 gives 2 (delete).
                                Integer[] status = new Integer[]{0, 3, 2};
                                List<Integer> listStatus = Arrays.asList(status);
                                listener.onMessageContentLongClicked(chatMessage, listStatus.get(which));
                            }
                        }
                    });
                    builder.show();
                    isConsumed = true;
                }
                return isConsumed;
            }
        });
        // This applies to the container only; the image view keeps the long-click listener set
        // above.
        setLongClickable(false);
    }

    @Override
    public void setMessage(final ChatMessage chatMessage) {
        // Cancels any pending Glide load so a reused view does not show the previous message's
        // picture.
        GlideManager.getInstance().clearView(messageImage);
        // The shared listener saves data under the current imgFilename. Without unregistering, a
        // late download of the old part would be saved under the new message's name.
        if (this.chatMessage != null && this.chatMessage.getMessageParts() != null
                && this.chatMessage.getMessageParts().get(MESSAGE_PART_IMAGE_DATA) != null)
            Layer.getInstance().getClient().unregisterProgressListener(
                    this.chatMessage.getMessageParts().get(MESSAGE_PART_IMAGE_DATA), imageDownloadProgressListener);
        // Restores the tap handler, which onLoadFailed removes on a failed load.
        messageImage.setOnClickListener(this);
        this.chatMessage = chatMessage;
        // Initializing attributes
        imgFilename = "";
        senderId = chatMessage.lyrMessage.getSender().getUserId();
        mine = MessageViewHelper.isMine(getContext(), chatMessage);
        boolean isGroup = ChatConversation.getInstance().getType() == ContactType.group;
        // Strips the last extension, so "a.b.jpg" becomes "a.b" and a name with no dot is kept
        // whole.
        if (chatMessage.filename != null) {
            if (chatMessage.filename.contains(DOT)) {
                imgFilename = chatMessage.filename.substring(0, chatMessage.filename.lastIndexOf(DOT));
            } else {
                imgFilename = chatMessage.filename;
            }
        }
        // Sets custom mask shape.
        messageImage.setBackgroundResource(MessageViewHelper.getMask(mine));
        messageImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // For the user's own messages the avatar is hidden and image and status sit on the right.
        // For incoming messages, the layout depends on whether the conversation is a group.
        if (mine) {
            hideAvatar();
            MessageViewHelper.setRightAlign(getContext(), messageImage);
            MessageViewHelper.setStatusRightAlign(getContext(), messageStatus, messageImage);
        } else {
            manageGroupAvatar(isGroup);
            MessageViewHelper.setStatusLeftAlign(getContext(), messageStatus, messageImage);
        }
        // Must run before downloadFromLayer, because loadPhotoMessage sizes the request from the
        // orientation set here.
        setupImageOrientation(this.chatMessage, messageImage);

        // Only part 0's MIME type picks the source. The JPG type is logged to Crashlytics and
        // nothing is loaded, so the view stays empty after clearView.
        String mimeType = this.chatMessage.getMessageParts().get(MESSAGE_PART_IMAGE_DATA).getMimeType();
        if (mimeType.equals(PartType.imageJPG.getValue())) {
            Crashlytics.logException(new UnsupportedOperationException("Deprecated image from AWS"));
        } else {
            // Source is not AWS
            downloadFromLayer();
        }
        messageStatus.setMessage(chatMessage);
    }

    /**
     * Does nothing when the message has no filename. Otherwise it uses the cached file if present,
     * saves part data that is already on the device, or starts a download.
     */
    private void downloadFromLayer() {
        String str = "Image source is Layer";
        Log.d(TAG, str);
        if (this.chatMessage.filename != null) {
            // Replaces the stripped name from setMessage with the full filename, so "photo.png" is
            // the cache key here.
            imgFilename = this.chatMessage.filename;
            str = imgFilename;
            Log.d(TAG, "imgFilename = " + str);
            File uriFromFilename = this.chatMediaManager.getMedia(this.imgFilename);
            // While no cached file exists the spinner shows. A null part leaves the spinner in
            // place.
            if (uriFromFilename == null || !uriFromFilename.exists()) {
                str = "Thumbnail not existing...";
                Log.d(TAG, str);
                this.messageImage.setImageResource(R.drawable.font_awesome_spinner);
                MessagePart messagePart = this.chatMessage.getMessageParts().get(MESSAGE_PART_IMAGE_DATA);
                if (messagePart != null) {
                    if (messagePart.isContentReady()) {
                        str = "Image content is ready";
                        Log.d(TAG, str);
                        // Writes the ready bytes to the cache first, then displays the saved file.
                        uriFromFilename = chatMediaManager.savePicture(imgFilename, messagePart.getData());
                        loadPhotoMessage(uriFromFilename, orientation);
                    } else {
                        str = "Image content is not ready... downloading...";
                        Log.d(TAG, str);
                        // The download runs asynchronously, and imageDownloadProgressListener
                        // saves and shows the result when it completes.
                        messagePart.download(imageDownloadProgressListener);
                    }
                }
            } else {
                Log.d(TAG, "Thumbnail is existing...");
                loadPhotoMessage(uriFromFilename, orientation);
            }
        }
    }

    /**
     * Shared by every download this view starts. It saves under imgFilename as it stands at
     * completion, which is why setMessage and onDetachedFromWindow unregister it.
     */
    private LayerProgressListener imageDownloadProgressListener = new SimpleLayerProgressListener() {
        @Override
        public void onProgressComplete(MessagePart part, LayerProgressListener.Operation operation) {
            File file = chatMediaManager.savePicture(imgFilename, part.getData());
            Log.d(TAG, "Image Content downloaded @ " + file);
            // The file is always saved, but it is shown only while the chat activity is on the
            // stack.
            if (FenraNorApplication.isChatActivityOnStack()) loadPhotoMessage(file, orientation);
            // Handle downloads to external storage Media preference
            if (UserPrefsManager.getInstance(getContext()).isDownloadToMediaSelected()) {
                Log.d(TAG, "Image Content [" + file + "] has been added to gallery.");
                // The gallery copy is written from the part bytes, separately from the cached
                // file.
                chatMediaManager.addImageToGalleryPictures(part.getData(), imgFilename);
            }
        }
    };

    @Override
    public void setListener(MessageViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivAvatar:
                // listener is not null-checked, so setListener must have run before the avatar can
                // be tapped.
                listener.onAvatarClicked(senderId);
                break;

            case R.id.messageImage:
                String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                // Without the read permission a tap does nothing, and no permission request is
                // made.
                if (PermissionUtil.isPermissionGranted(permission, getContext())) {
                    CHHUtils.deleteFenraNorFiles();  // Clear previously downloaded media for viewing
                    File file = chatMediaManager.getMedia(imgFilename);
                    if (file != null && file.exists()) {
                        // Reads the cached bytes, so this path works only after downloadFromLayer
                        // or the listener has saved the file.
                        byte[] original = ImageUtil.convertFileToByteArray(file);
                        // Prepare file for viewing
                        file = CHHUtils.createImageForViewing(original, imgFilename, "jpg");
                        // When the viewing copy cannot be written, the tap ends silently with no
                        // toast.
                        if (file != null)
                            ImageViewerActivity.startActivity(getContext(), MediaInfo.create(chatMessage, file),
                                    chatMessage.conversationId, chatMessage.id);
                    } else {
                        Toast.makeText(getContext(), R.string.error_image_cannot_be_viewed, Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                /* no-op */
        }
    }

    /**
     * Loads the file with the spinner as placeholder, the mask for the sender side, and the width,
     * height and tag of the given orientation.
     */
    final void loadPhotoMessage(File file, final Orientation orientation) {
        Log.d(TAG, "Displaying image [" + file.getAbsolutePath() + "]");
        GlideManager.getInstance().loadImageAndMask(file, R.drawable.font_awesome_spinner,
                MessageViewHelper.getMask(mine), orientation.getWidth(getContext()),
                orientation.getHeight(getContext()), orientation.getTag(),
                new GlideDrawableImageViewTarget(messageImage) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // Keeps the placeholder centred inside the image bounds while the load
                        // runs.
                        getView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        super.onLoadStarted(placeholder);
                    }
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> arg1) {
                        // Clears the background mask and padding so the loaded, already masked
                        // image fills the view.
                        getView().setBackgroundResource(0);
                        getView().setPadding(0, 0, 0, 0);
                        super.onResourceReady(resource, arg1);
                    }
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // Removing the tap handler stops a failed image from opening the viewer
                        // until setMessage sets it again.
                        getView().setOnClickListener(null);
                        super.onLoadFailed(e, errorDrawable);
                    }
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        getView().setPadding(0, 0, 0, 0);
                        super.onLoadCleared(placeholder);
                    }
                }
        );
    }

    /**
     * The sender's user id is the key into the conversation's participant map, and a found
     * participant's avatar URL is loaded as a circle.
     */
    private void setupAvatar(ChatMessage chatMessage) {
        String sender = chatMessage.lyrMessage.getSender().getUserId();
        // Without a matching participant the default avatar is shown, but the click listener is
        // still set.
        Participant participant = ChatConversation.getInstance().getParticipants().get(sender);
        if (participant != null) {
            String url = participant.getAvatarUrl();
            GlideManager.getInstance().loadCircleImage(url, ivAvatar);
        } else {
            // Clears any pending Glide load first so it cannot replace the default thumbnail
            // later.
            GlideManager.getInstance().clearView(ivAvatar);
            ivAvatar.setImageResource(R.drawable.user_thumbnail);
        }
        ivAvatar.setOnClickListener(this);
    }

    /**
     * Width and height stay -1 unless there are more than two parts and part 2 is ready. Then part
     * 2 is decoded as UTF-8 JSON, so {"width":800,"height":600} gives Orientation.get(800, 600).
     */
    private void setupImageOrientation(ChatMessage chatMessage, ImageView messageImage) {
        int width = -1;
        int height = -1;
        if (chatMessage.getMessageParts().size() > 2) {
            MessagePart messagePart = chatMessage.getMessageParts().get(MESSAGE_PART_DIMEN_DATA);
            if (messagePart.isContentReady()) {
                try {
                    JSONObject json = new JSONObject(new String(messagePart.getData(), "UTF-8"));
                    width = json.getInt("width");
                    height = json.getInt("height");
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        orientation = Orientation.get(width, height);
        // Sizing the view now reserves the image's space before the picture arrives.
        ViewGroup.LayoutParams layoutParams = messageImage.getLayoutParams();
        layoutParams.width = orientation.getWidth(getContext());
        layoutParams.height = orientation.getHeight(getContext());
        messageImage.setLayoutParams(layoutParams);
        Log.d(TAG, "Image Dimension: W=" + width + " | H=" + height + ". Orientation: " + orientation.getTag());
    }

    /**
     * Reloads the avatar on every call, so each bind reflects the current participant data.
     */
    private void showAvatar() {
        ivAvatar.setVisibility(View.VISIBLE);
        setupAvatar(chatMessage);
    }

    /**
     * Also sets right gravity for incoming one-to-one messages, where setLeftAlign then places the
     * image.
     */
    private void hideAvatar() {
        ivAvatar.setVisibility(View.GONE);
        setGravity(Gravity.RIGHT);
    }

    /**
     * In a group the avatar is shown and the image is placed to its right. Otherwise the avatar is
     * hidden and the image is left-aligned.
     */
    private void manageGroupAvatar(boolean isGroup) {
        if (isGroup) {
            showAvatar();
            MessageViewHelper.setRightOfAvatar(messageImage, ivAvatar);
        } else {
            hideAvatar();
            MessageViewHelper.setLeftAlign(getContext(), messageImage);
        }
    }

    /**
     * chatMessage is dereferenced without a null check, so this relies on setMessage having run.
     * Unregistering keeps a detached view from receiving download callbacks.
     */
    @Override
    protected void onDetachedFromWindow () {
        if (chatMessage.getMessageParts() != null && chatMessage.getMessageParts().get(0) != null)
            Layer.getInstance().getClient().unregisterProgressListener(
                    chatMessage.getMessageParts().get(0), imageDownloadProgressListener);
        super.onDetachedFromWindow();
    }

}
