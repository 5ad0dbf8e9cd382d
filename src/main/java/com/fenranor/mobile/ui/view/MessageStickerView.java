/*
 * Renders a chat message whose content is a sticker, together with its status row and, for
 * incoming group messages, the sender's avatar. setMessage maps the sticker URL to a hashed file
 * in the collection's sticker folder. Static images load through Glide. GIFs are fetched as raw
 * bytes, kept in the shared GifBytesPool, and decoded into a GifDrawable on a background task that
 * checks the view was not rebound meanwhile. Tapping another user's sticker opens the collection
 * detail screen when the collection is stored but not purchased. A long press offers a menu whose
 * choice is reported to the listener.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.bean.Collection;
import com.fenranor.mobile.core.bean.Participant;
import com.fenranor.mobile.core.bean.Sticker;
import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.contact.model.ContactType;
import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.database.cursor.CollectionsCursorHelper;
import com.fenranor.mobile.core.util.FolderProvider;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.ui.MessageViewHelper;
import com.fenranor.mobile.ui.activity.StickerCollectionDetailActivity;
import com.fenranor.mobile.utils.CHHUtils;
import com.fenranor.mobile.utils.GifBytesPool;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifDrawable;

public class MessageStickerView extends LinearLayout implements View.OnClickListener, MessageView {

    private static final String TAG = MessageStickerView.class.getName();


    @Bind(R.id.messageImage)
    GifImageView messageImage;

    @Bind(R.id.messageStatus)
    MessageStatusView messageStatus;

    @Bind(R.id.ivAvatar)
    ImageView ivAvatar;

    /**
     * Both are set by setMessage. chatMessage is also read by the long-press menu and by
     * LoadGifByteTask to detect a rebind.
     */
    Sticker sticker;
    ChatMessage chatMessage;

    MessageViewListener listener;
    /**
     * Copied from the sticker so that onClick can look up the collection.
     */
    private long stickerCollectionId;

    /**
     * Shared instance from getInstance, keyed by the sticker image URL.
     */
    GifBytesPool gifDrawablePool;

    private String senderId;

    /**
     * True when the current user sent the message; it decides alignment, avatar visibility and
     * whether a sticker tap does anything.
     */
    private boolean mine;


    public MessageStickerView(Context context) {
        super(context);
        init();
    }

    public MessageStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates into this layout before binding, and installs the long-press menu only once for the
     * view's lifetime.
     */
    private void init() {
        inflate(getContext(), R.layout.custom_sticker_message_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        setLongClickable(false);
        ButterKnife.bind(this);
        gifDrawablePool = GifBytesPool.getInstance();
        messageImage.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                String[] items;
                // Incoming messages get one menu entry and own messages get two.
                if (!MessageViewHelper.isMine(getContext(), chatMessage)) {
                    items = new String[]{getContext().getString(R.string.chat_long_click_popup_sender)};
                } else {
                    items = new String[]{getContext().getString(R.string.chat_long_click_popup_sender), getContext().getString(R.string.chat_long_click_popup_me)};
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(getContext().getString(R.string.chat_long_click_popup_title));
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, the chosen item is ignored.
                        if (listener != null) {
                            // Maps the menu position to a code: position 0 gives 4 and position 1
                            // gives 2, so an incoming message can only report 4.
                            List<Integer> ints = Arrays.asList(4, 2);
                            listener.onMessageContentLongClicked(chatMessage, ints.get(which));
                        }
                    }
                });
                builder.show();
                // Returning true consumes the long press, so it does not also trigger the click
                // handler.
                return true;
            }
        });
    }


    @Override
    public void setMessage(ChatMessage chatMessage) {

        // Cancels any Glide load still aimed at the image. This runs before the null-content
        // check, so even a skipped message clears the old image.
        GlideManager.getInstance().clearView(messageImage);


        // With no content, the view keeps the previous message, sticker and status state
        // unchanged.
        if (chatMessage.content == null) {
            return;
        }

        this.chatMessage = chatMessage;
        senderId = chatMessage.lyrMessage.getSender().getUserId();
        sticker = new Sticker(chatMessage);
        stickerCollectionId = sticker.collectionId;

        mine = MessageViewHelper.isMine(getContext(), chatMessage);
        boolean group = ChatConversation.getInstance().getType() == ContactType.group;

        setGravity(MessageViewHelper.getGravity(mine));
        // Removes any GifDrawable set directly by an earlier LoadGifByteTask, which Glide's
        // clearView may not cover.
        messageImage.setImageResource(0);
        String stickerImage = sticker.details.image;
        String fileHash = CHHUtils.getHashFromUrl(stickerImage);
        Context context = getContext();
        // The local copy is named by the hash of the image URL, inside the folder for the
        // sticker's collection.
        File file = new File(FolderProvider.getStickersFolder(context, sticker.collectionId), fileHash);

        // A GIF is detected only by the URL ending in "gif". A pool hit skips loading and goes
        // straight to decoding; on a miss, the local file is preferred over the URL.
        if (sticker.details.image.endsWith("gif")) {
            byte[] gifByte = gifDrawablePool.get(sticker.details.image);
            if (gifByte == null) {
                if (file.exists()) {
                    loadGifSticker(file.getAbsolutePath()); //Loading from local storage
                } else {
                    loadGifSticker(sticker.details.image);
                }
            } else {
                //Do AsyncTask and add GifDrawable to messageImage
                new LoadGifByteTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, gifByte);
            }
        } else {
            // Static stickers load through Glide with a placeholder, using the local file when it
            // exists.
            if (file.exists()) {
                GlideManager.getInstance().loadFromFileAndCache(file, messageImage, R.drawable.placeholder_sticker_message);
            } else {
                GlideManager.getInstance().loadImageAndCache(sticker.details.image, messageImage, R.drawable.placeholder_sticker_message);
            }

        }


        messageStatus.setMessage(chatMessage);

        messageImage.setOnClickListener(this);

        // Own messages hide the avatar, align the image right within chat_image_max_width, and put
        // the status on the right.
        if (mine) {
            hideAvatar();
            MessageViewHelper.setRightAlign(getContext(), messageImage, getResources().getDimensionPixelSize(R.dimen.chat_image_max_width));

            MessageViewHelper.setStatusRightAlign(getContext(), messageStatus, messageImage);
        } else {
            manageGroupAvatar(group);

            MessageViewHelper.setStatusLeftAlign(getContext(), messageStatus, messageImage);
        }

    }

    /**
     * Finds the participant by the sender's user id in the current conversation. If found, it
     * loads a circular avatar and makes it clickable; otherwise it cancels any pending load and
     * shows the default thumbnail.
     */
    private void setupAvatar(ChatMessage chatMessage) {
        ChatConversation chatConversation = ChatConversation.getInstance();
        Participant participant = chatConversation.getParticipants().get(chatMessage.lyrMessage.getSender().getUserId());
        if (participant != null) {
            String uri = participant.getAvatarUrl();
            GlideManager.getInstance().loadCircleImage(uri, ivAvatar);
            ivAvatar.setOnClickListener(this);
        } else {
            GlideManager.getInstance().clearView(ivAvatar);
            ivAvatar.setImageResource(R.drawable.user_thumbnail);
        }
    }

    @Override
    public void setListener(MessageViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Sticker taps act only on other users' messages, and only when the collection exists in
        // storage and is not purchased.
        if (view.getId() == R.id.messageImage) {
            if (!mine) {
                Collection collection = getCollectionById();
                if (collection != null && !collection.purchased) {
                    StickerCollectionDetailActivity.startActivity(getContext(), stickerCollectionId);
                }
            }
        } else if (view.getId() == R.id.ivChatAvatar) {
            if (listener != null) {
                listener.onAvatarClicked(senderId);
            }
        }
    }

    /**
     * Queries the stickerCollections content URI for the row whose _id equals stickerCollectionId
     * and reads only the first row. It returns null when the cursor is null or empty, and closes
     * the cursor in both non-null cases.
     */
    private Collection getCollectionById() {
        Collection collection = null;
        Context context = getContext();
        String query = "_id=?";
        String[] queryParams = new String[]{String.valueOf(stickerCollectionId)};
        Cursor cursor = context.getContentResolver().query(DataContract.getContentUri("stickerCollections"), null, query, queryParams, null);
        if (cursor != null && cursor.moveToFirst()) {
            collection = CollectionsCursorHelper.getInstance().readCursor(context, cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return collection;
    }

    /**
     * imagePath may be a local file path or the URL. The bytes are always pooled under
     * sticker.details.image, the URL, because that is the key setMessage checks.
     */
    private void loadGifSticker(String imagePath) {
        GlideManager.getInstance().loadGifAsBytes(imagePath, new ViewTarget<GifImageView, byte[]>(messageImage) {
            @Override
            public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {

                //Adding to byte array pool
                gifDrawablePool.addToPool(sticker.details.image, resource);

                //Do AsyncTask and add GifDrawable to messageImage
                new LoadGifByteTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, resource);

            }
        });

    }

    private void showAvatar() {
        ivAvatar.setVisibility(VISIBLE);
        this.setupAvatar(chatMessage);
    }

    /**
     * Besides hiding the avatar, this resets the layout's gravity to RIGHT, replacing the gravity
     * set earlier in setMessage.
     */
    private void hideAvatar() {
        ivAvatar.setVisibility(GONE);
        this.setGravity(Gravity.RIGHT);
    }

    /**
     * Decodes GIF bytes into a GifDrawable on a pool thread. It remembers the message that was
     * bound when the task was created, so a result arriving after a rebind is dropped.
     */
    class LoadGifByteTask extends AsyncTask<byte[], Void, GifDrawable> {
        private final ChatMessage boundMessage = chatMessage;

        @Override
        protected GifDrawable doInBackground(byte[]... resource) {
            GifDrawable drawable = null;
            try {
                // A decoding failure is only logged, and the null result means no image is set.
                drawable = new GifDrawable(resource[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return drawable;
        }

        @Override
        protected void onPostExecute(GifDrawable gifDrawable) {
            super.onPostExecute(gifDrawable);
            // Compares by reference, so the drawable is applied only if this view still shows the
            // same ChatMessage object.
            if (gifDrawable != null && boundMessage == chatMessage) {
                messageImage.setImageDrawable(gifDrawable);
            }
        }
    }

    /**
     * Always hides the avatar first. For groups it shows the avatar again and places the image to
     * its right; otherwise it left-aligns the image, in both cases passing the
     * chat_image_max_width dimension.
     */
    private void manageGroupAvatar(boolean group) {
        hideAvatar();
        int horizontal_spacing_small = getResources().getDimensionPixelSize(R.dimen.chat_image_max_width);
        if (group) {
            showAvatar();
            MessageViewHelper.setRightOfAvatar(messageImage, ivAvatar, horizontal_spacing_small);
        } else {
            MessageViewHelper.setLeftAlign(getContext(), messageImage, horizontal_spacing_small);
        }
    }
}
