/*
 * Shows one video chat message as a masked thumbnail with a play button, a progress wheel, a
 * status line and, for incoming group messages, the sender's avatar. setMessage binds a
 * ChatMessage and treats part 0 as the video and part 1 as the thumbnail. When there are more than
 * three parts, part 3 holds JSON whose width and height size the thumbnail. The thumbnail comes
 * from a cached file, from the part's ready data, or from a download whose listener finishes the
 * load. Tapping a loaded thumbnail downloads part 0 if needed and then opens VideoViewerActivity
 * with a file. The two progress listeners are fields shared across messages, so they are
 * unregistered from the old message when the view is rebound and when it leaves the window.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.fenranor.mobile.core.util.PermissionUtil;
import com.fenranor.mobile.helper.UserPrefsManager;
import com.fenranor.mobile.player.MediaInfo;
import com.fenranor.mobile.ui.MessageViewHelper;
import com.fenranor.mobile.ui.activity.VideoViewerActivity;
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

/**
 * The View.OnClickListener implemented here serves only avatar taps; the thumbnail uses
 * playVideoClickListener instead.
 */
public class MessageVideoView extends LinearLayout implements View.OnClickListener, MessageView {
    static final String TAG = MessageVideoView.class.getSimpleName();

    public static final String DOT = ".";
    /**
     * Part indices: video at 0, thumbnail at 1 and width/height JSON at 3, the same literal
     * indices the methods below read from the part list.
     */
    public static final int MESSAGE_PART_VIDEO_DATA = 0;
    public static final int MESSAGE_PART_THUMBNAIL_DATA = 1;
    public static final int MESSAGE_PART_VIDEO_INFO_DATA = 3;

    /**
     * Set in init to 5dp converted to pixels, and used as the outer margin of the player
     * container.
     */
    private int offsetMargin;
    /**
     * Drawable resource id shown while no thumbnail is available, and also passed to every Glide
     * load.
     */
    private int placeholder;

    @Bind(R.id.message_status)
    MessageStatusView messageStatus;

    @Bind(R.id.message_play)
    ImageView messagePlay;

    @Bind(R.id.message_image)
    ImageView messageImage;

    @Bind(R.id.message_video_progress)
    ProgressWheel messageVideoProgress;

    @Bind(R.id.message_bubble_container)
    RelativeLayout messageBubbleContainer;

    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;

    @Bind(R.id.message_player_container)
    RelativeLayout messagePlayerContainer;

    /**
     * User id of the message sender, reported to the listener when the avatar is tapped.
     */
    private String videoSender;

    private String videoMimeType;
    /**
     * videoThumbFilename is derived from videoFilename in setMessage and names where thumbnail
     * bytes are saved; videoFilename also names the temporary video file and the gallery copy.
     */
    String videoThumbFilename;
    String videoFilename;

    /**
     * True when the current message was sent by this user; it picks the mask and the alignment,
     * and loadVideoThumbnail reads it again for its mask.
     */
    private boolean mine;

    /**
     * Set from the part 3 dimensions in loadThumbnailFromLayer and kept in a field so that the
     * thumbnail download listener sizes its later load the same way.
     */
    Orientation orientation = Orientation.SQUARED;

    /**
     * The message currently shown; it is null until the first setMessage, which must come before
     * any click or download callback.
     */
    ChatMessage chatMessage;
    MessageViewListener listener;
    ChatMediaManager mediaManager;

    /**
     * Listener for the download of part 0. Every message this view shows uses the same instance,
     * so setMessage unregisters it from the previous message's part.
     */
    private LayerProgressListener videoDownloadProgressListener = new SimpleLayerProgressListener() {
        @Override
        public void onProgressUpdate(MessagePart messagePart, Operation operation, long progress) {
            // Progress is scaled against the part's full size, so the wheel shows the share
            // downloaded as part of a full turn.
            messageVideoProgress.setProgress(CHHUtils.calculateDownloadAngle(progress, messagePart.getSize()));
        }

        @Override
        public void onProgressComplete(MessagePart messagePart, Operation operation) {
            Log.i("MessagePart", "MessagePart Mime Type = " + messagePart.getMimeType());

            // On completion the wheel gives way to the play button, and the viewer opens only if
            // the part's MIME type is the video part type.
            messagePlay.setVisibility(View.VISIBLE);
            messageVideoProgress.setVisibility(View.GONE);
            if (messagePart.getMimeType().equals(PartType.lyrVideo.getValue())) {
                Log.d(TAG, "messagePart.getData() = " + messagePart.getData());
                openVideoIntent(messagePart.getData());

                // Periksa apakah user ingin jika video di-download maka akan dijadikan galery
                if(UserPrefsManager.getInstance(getContext()).isDownloadToMediaSelected()){
                    mediaManager.addVideoToGallery(new File(videoFilename), videoFilename);
                }
            }
        }
    };

    /**
     * Listener for the download of part 1. It writes the bytes to videoThumbFilename and loads
     * them into messageImage only while the chat activity is on the stack; otherwise the file is
     * just left on disk.
     */
    private LayerProgressListener videoLoadThumbnailProgressListener = new SimpleLayerProgressListener() {
        @Override
        public void onProgressComplete(MessagePart messagePart, Operation operation) {
            File thumbFile = mediaManager.saveThumbnailPicture(videoThumbFilename, messagePart.getData());
            if (FenraNorApplication.isChatActivityOnStack()) {
                loadVideoThumbnail(messageImage, thumbFile, orientation);
            }
        }
    };

    /**
     * Each of the three constructors ends in init, so the view inflates and binds the same layout
     * however it is created.
     */
    public MessageVideoView(Context context) {
        super(context);
        init();
    }

    public MessageVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflation must come before ButterKnife.bind, which resolves the @Bind fields from the
        // children added here; messageImage is used just below.
        inflate(getContext(), R.layout.view_message_video, this);
        setOrientation(VERTICAL);
        ButterKnife.bind(this);
        placeholder = R.drawable.image_bg;

        // 5dp in pixels, e.g. 10 px at a display density of 2.
        offsetMargin = CHHUtils.convertDipToPixel(getContext(), 5);

        mediaManager = ChatMediaManager.getInstance(getContext());
        messageImage.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The options menu is offered only for the user's own messages; returning false
                // for other messages leaves the long press unconsumed.
                if (MessageViewHelper.isMine(getContext(), chatMessage)) {
                    String List[] = new String[3];
                    List[0] = getContext().getString(R.string.message_original_share) + " to Facebook";
                    List[1] = getContext().getString(R.string.message_original_share) + " to Others";
                    List[2] = getContext().getString(R.string.message_popup_delete_message);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(getContext().getString(R.string.message_popup_more_option));
                    builder.setItems(List, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                // Dialog rows map by position to actions: row 0 gives SHARE, row 1
                                // OTHER and row 2 DELETE, so tapping the "to Others" row reports
                                // OTHER (3), not 1.
                                List<Integer> index = Arrays.asList(MessageView.Action.SHARE, MessageView.Action.OTHER, MessageView.Action.DELETE);
                                listener.onMessageContentLongClicked(chatMessage, index.get(which));
                            }
                        }
                    });
                    builder.show();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Long presses are handled by messageImage alone, not by the row itself.
        setLongClickable(false);
    }

    @Override
    public void setMessage(ChatMessage message) {
        // messageImage is cleared first because a reused view may still hold the previous
        // message's thumbnail or a pending load for it.
        GlideManager.getInstance().clearView(messageImage);
        // The old listeners are unregistered before chatMessage is replaced, because this needs
        // the old message's parts; rebinding the same message keeps them registered.
        if (chatMessage != null && chatMessage != message) {
            unregisterProgressListeners(chatMessage);
        }
        chatMessage = message;

        videoSender = message.lyrMessage.getSender().getUserId();
        // The message must have parts; the MIME type of part 0 decides below whether a thumbnail
        // load starts at all.
        videoMimeType = message.getMessageParts().get(0).getMimeType();
        videoFilename = message.filename;
        videoThumbFilename = "dummy";
        if(videoFilename != null){
            // The extension is replaced, e.g. "clip.mp4" becomes "clip.jpg". With no dot, ".jpg"
            // is appended to the whole name. A null filename keeps "dummy".
            int dotIndex = videoFilename.lastIndexOf(DOT);
            videoThumbFilename = (dotIndex >= 0 ? videoFilename.substring(0, dotIndex) : videoFilename) + ".jpg";
        }

        mine = MessageViewHelper.isMine(getContext(), message);
        // Whether the chat is a group is read from the ChatConversation singleton, not from the
        // message.
        boolean group = ChatConversation.getInstance().getType() == ContactType.group;

        setGravity(MessageViewHelper.getGravity(mine));
        // Applied before the image and status are set up, so the player margins match the sender
        // side.
        setupPlayerComponents(mine);

        messageImage.setBackgroundResource(MessageViewHelper.getMask(mine));
        messageImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        messageStatus.setMessage(message);
        // Both indicators start hidden; the thumbnail path or a later load turns the play button
        // on.
        messageVideoProgress.setVisibility(View.GONE);
        messagePlay.setVisibility(View.GONE);

        // MP4-typed messages are only reported to Crashlytics as a non-fatal exception, and no
        // thumbnail load starts for them.
        if(videoMimeType.equals(PartType.videoMP4.getValue())) {
            Throwable cause = new UnsupportedOperationException("Deprecated video thumbnail from AWS");
            Crashlytics.logException(cause);
        } else {
            loadThumbnailFromLayer(chatMessage);
        }

        // Own messages hide the avatar and are right-aligned; incoming ones show an avatar only in
        // group conversations.
        if (mine) {
            hideAvatar();
            MessageViewHelper.setRightAlign(getContext(), messageBubbleContainer);
            MessageViewHelper.setStatusRightAlign(getContext(), messageStatus, messageBubbleContainer);
        } else {
            manageGroupAvatar(group);
            MessageViewHelper.setStatusLeftAlign(getContext(), messageStatus, messageBubbleContainer);
        }
    }

    /**
     * Width and height stay -1 unless part 3 parses, e.g. JSON {"width":1280,"height":720} hands
     * w=1280 and h=720 to Orientation.get.
     */
    private void loadThumbnailFromLayer(ChatMessage message) {
        int w = -1;
        int h = -1;
        messagePlay.setVisibility(View.GONE);
        messageVideoProgress.setVisibility(View.GONE);
        if (message.getMessageParts().size() > 3) {
            MessagePart vidInfo = message.getMessageParts().get(3);
            try {
                JSONObject jsonInfo = new JSONObject(new String(vidInfo.getData(), "UTF-8"));
                w = jsonInfo.getInt("width");
                h = jsonInfo.getInt("height");

                Log.d(TAG, "JSON: Width = " + w);
                Log.d(TAG, "JSON: Height = " + h);
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        orientation = Orientation.get(w, h);

        // Adjust the orientation of the thumbnail
        ViewGroup.LayoutParams params = messageImage.getLayoutParams();
        // The image box takes the orientation's size before anything loads, so the placeholder
        // already has the final shape.
        params.width = orientation.getWidth(getContext());
        params.height = orientation.getHeight(getContext());
        messageImage.setLayoutParams(params);

        // Lookup order: a cached thumbnail file, then part 1 data that is already ready (saved to
        // videoThumbFilename), then a download of part 1 finished by
        // videoLoadThumbnailProgressListener.
        try {
            String thumbName = ChatMediaManager.generateThumbNameFromFileName(message.filename);
            File buffer = mediaManager.getThumbnail(thumbName);
            if (buffer == null || !buffer.exists()) {
                Log.d(TAG, "Thumbnail not existing...");
                messageImage.setImageResource(placeholder);
                // When parts are present, part 1 must exist; get(1) on a shorter list throws and
                // ends in the catch below.
                if (message.getMessageParts() != null) {
                    MessagePart thumb = message.getMessageParts().get(1);
                    if (thumb.isContentReady()) {
                        messageVideoProgress.setVisibility(View.GONE);
                        messagePlay.setVisibility(View.VISIBLE);
                        File file = mediaManager.saveThumbnailPicture(videoThumbFilename, thumb.getData());
                        loadVideoThumbnail(messageImage, file, orientation);
                    } else {
                        // The placeholder stays until the listener has saved the bytes and loaded
                        // them.
                        thumb.download(videoLoadThumbnailProgressListener);
                    }
                }
            } else {
                Log.d(TAG, "Thumbnail is existing...");
                loadVideoThumbnail(messageImage, buffer, orientation);
            }
        } catch (Exception e) {
            e.printStackTrace();
            messageVideoProgress.setVisibility(View.GONE);
            messagePlay.setVisibility(View.VISIBLE);
        }

        Log.d(TAG, "Thumbnail Dimension: W=" + w + " | H=" + h + ". Orientation: " + orientation.getTag());
    }

    @Override
    public void setListener(MessageViewListener listener) {
        this.listener = listener;
    }

    /**
     * Reached by a tap on a loaded thumbnail. MP4-typed messages are only reported; other messages
     * play only when READ_EXTERNAL_STORAGE is already granted, and without it the tap does
     * nothing.
     */
    final void initiateVideo() {
        if(videoMimeType.equals(PartType.videoMP4.getValue())) {
            Throwable cause = new UnsupportedOperationException("Deprecated video from AWS");
            Crashlytics.logException(cause);
        } else if(PermissionUtil.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE, getContext())) {
            loadVideoFromLayer();
        }
    }

    /**
     * Ready content opens at once. Otherwise the wheel is reset to 0 and part 0 downloads, while
     * videoDownloadProgressListener advances the wheel and opens the viewer when the download
     * completes.
     */
    private void loadVideoFromLayer() {
        if (chatMessage.getMessageParts() != null) {
            MessagePart messagePart = chatMessage.getMessageParts().get(0);
            if (messagePart.isContentReady()) {
                messageVideoProgress.setVisibility(View.GONE);
                messagePlay.setVisibility(View.VISIBLE);
                openVideoIntent(messagePart.getData());
            } else {
                messagePlay.setVisibility(View.GONE);
                messageVideoProgress.setVisibility(View.VISIBLE);
                messageVideoProgress.setProgress(0);
                messagePart.download(videoDownloadProgressListener);
            }
        }
    }

    /**
     * Outgoing messages get the margin on the right and incoming ones on the left, e.g. mine gives
     * margins (0, 0, offsetMargin, 0). The cast requires the container's parent to be a
     * FrameLayout.
     */
    private void setupPlayerComponents(boolean mine) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) messagePlayerContainer.getLayoutParams();
        params.setMargins(mine ? 0 : offsetMargin, 0, mine ? offsetMargin : 0, 0);
        messagePlayerContainer.setLayoutParams(params);
    }

    private void setupAvatar(final ChatMessage item) {
        // Participants are looked up by the sender's user id.
        Participant participant = (Participant) ChatConversation.getInstance().getParticipants().get(item.lyrMessage.getSender().getUserId());
        // With no matching participant, the default avatar image is shown, and clicks are still
        // wired.
        if (participant != null) {
            String avatar = participant.getAvatarUrl();
            GlideManager.getInstance().loadCircleImage(avatar, ivAvatar);
        } else {
            GlideManager.getInstance().clearView(ivAvatar);
            ivAvatar.setImageResource(R.drawable.user_thumbnail);
        }

        ivAvatar.setOnClickListener(this);
    }

    final void openVideoIntent(Object data) {
        // CHHUtils.deleteFenraNorFiles runs before any new file is created. Raw bytes are written
        // out as mp4 under videoFilename, and a File is used as it is; any other type, or a failed
        // write, shows a toast instead of opening the viewer.
        CHHUtils.deleteFenraNorFiles();
        File fileCreated = null;

        if (data instanceof byte[]) {
            fileCreated = CHHUtils.createImageForViewing((byte[]) data, videoFilename, "mp4");
        } else if (data instanceof File) {
            fileCreated = (File) data;
        }

        if (fileCreated != null) {
            // The viewer receives the message's conversation id and message id along with the
            // file.
            MediaInfo mediaInfo = MediaInfo.create(chatMessage, fileCreated);
            VideoViewerActivity.startActivity(getContext(), mediaInfo, chatMessage.conversationId, chatMessage.id);
        } else {
            Toast.makeText(getContext(), R.string.toast_message_creating_image, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Put on messageImage only after a thumbnail has loaded, so a tap cannot start playback while
     * a load is pending or after it has failed.
     */
    View.OnClickListener playVideoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initiateVideo();
        }
    };

    /**
     * Loads the file through GlideManager with the mask for the sender side, sized to the
     * orientation's width and height. The target callbacks keep the click handler in step with the
     * load state.
     */
    final void loadVideoThumbnail(ImageView imageView, File buffer, Orientation orientation) {
        GlideManager.getInstance().loadImageAndMask(buffer, placeholder, MessageViewHelper.getMask(mine), orientation.getWidth(getContext()),
                orientation.getHeight(getContext()), orientation.getTag(), new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                // A load in progress removes any earlier play handler.
                getView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                getView().setOnClickListener(null);
                super.onLoadStarted(placeholder);
            }

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                // Update Play Button
                messagePlay.setVisibility(View.VISIBLE);

                // Update Thumbnail
                getView().setBackgroundResource(0);
                // Once the masked image is ready, the background and padding are cleared, and only
                // from then on does a tap start playback.
                getView().setPadding(0, 0, 0, 0);
                getView().setOnClickListener(playVideoClickListener);

                super.onResourceReady(resource, animation);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // A failed load leaves the image with no click handler.
                getView().setOnClickListener(null);
                super.onLoadFailed(e, errorDrawable);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                getView().setPadding(0, 0, 0, 0);
                super.onLoadCleared(placeholder);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Avatar taps report the sender's user id; with no listener set they are ignored.
        if (listener != null) {
            listener.onAvatarClicked(videoSender);
        }
    }

    private void showAvatar() {
        ivAvatar.setVisibility(View.VISIBLE);
        setupAvatar(chatMessage);
    }

    private void hideAvatar() {
        ivAvatar.setVisibility(View.GONE);
        setGravity(Gravity.RIGHT);
    }

    /**
     * In groups the bubble is placed right of the visible avatar; in one-to-one chats the avatar
     * is hidden and the bubble left-aligned.
     */
    private void manageGroupAvatar(boolean group) {
        if (group) {
            showAvatar();
            MessageViewHelper.setRightOfAvatar(messageBubbleContainer, ivAvatar);
        } else {
            hideAvatar();
            MessageViewHelper.setLeftAlign(getContext(), messageBubbleContainer);
        }
    }

    /**
     * Each listener is removed only from the part it was registered on: the download listener from
     * part 0 and the thumbnail listener from part 1.
     */
    private void unregisterProgressListeners(ChatMessage message) {
        if (message.getMessageParts() != null) {
            if (message.getMessageParts().get(0) != null) {
                Layer.getInstance().getClient().unregisterProgressListener(
                        message.getMessageParts().get(0), videoDownloadProgressListener);
            }
            if (message.getMessageParts().get(1) != null) {
                Layer.getInstance().getClient().unregisterProgressListener(
                        message.getMessageParts().get(1), videoLoadThumbnailProgressListener);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching drops both listeners, so downloads that finish later no longer update this
        // view or open the viewer.
        unregisterProgressListeners(chatMessage);
        super.onDetachedFromWindow();
    }
}
