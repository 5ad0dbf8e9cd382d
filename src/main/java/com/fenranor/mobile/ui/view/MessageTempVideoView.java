/*
 * Shows a chat bubble for a video message that is still being processed. setMessage reads width
 * and height from the message's JSON content and picks an Orientation, which sizes the image. If a
 * thumbnail file exists, it is loaded through Glide with a mask chosen by sender side. While
 * attached to a window, the view listens on the bus for compression progress and updates its
 * status text for the matching message. chatMessage and mine are set by setMessage and later read
 * by the Glide callbacks and the event handler. Tapping the image only shows a toast.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.fenranor.mobile.R;
import com.fenranor.mobile.bus.Bus;
import com.fenranor.mobile.bus.VideoCompressingEvent;
import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.chat.ChatMediaManager;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.ui.MessageViewHelper;
import com.fenranor.mobile.utils.CHHUtils;
import com.fenranor.mobile.utils.Orientation;
import com.squareup.otto.Subscribe;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageTempVideoView extends LinearLayout implements OnClickListener, MessageView {
    private static final String TAG = MessageTempVideoView.class.getSimpleName();

    @Bind(R.id.message_status) MessageStatusView messageStatus;
    @Bind(R.id.message_image) ImageView messageImage;
    @Bind(R.id.message_video_progress) ProgressBar messageVideoProgress;
    @Bind(R.id.message_bubble_container) FrameLayout messageBubbleContainer;
    @Bind(R.id.txt_status) CHHTextView videoStatus;

    private ChatMediaManager mediaManager;
    private ChatMessage chatMessage;
    /**
     * True when the current user sent the message; it selects gravity and the mask both in
     * setMessage and in loadThumbnail.
     */
    private boolean mine;

    public MessageTempVideoView(Context context) {
        super(context);
        init();
    }

    public MessageTempVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageTempVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating with this view as root puts the layout's children inside it, which the
        // following ButterKnife.bind needs to find its required views.
        inflate(getContext(), R.layout.adapter_message_temp_video, MessageTempVideoView.this);
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(this);

        // Used only in setMessage to find the thumbnail file for the message's filename.
        mediaManager = ChatMediaManager.getInstance(getContext());

        // Registered while attached to a window; see onAttachedToWindow and onDetachedFromWindow.

        messageVideoProgress.getIndeterminateDrawable().setColorFilter(CHHColorManager.obtainColor(getContext(), 5), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void setMessage(ChatMessage chatMessage) {
        // onVideoCompressionEvent compares against this stored message's filename.
        this.chatMessage = chatMessage;
        mine = MessageViewHelper.isMine(getContext(), chatMessage);
        setGravity(MessageViewHelper.getGravity(mine));
        messageImage.setBackgroundResource(MessageViewHelper.getMask(mine));

        messageImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The spinner stays hidden until onResourceReady shows it. The status text restarts at 0%
        // so text from an earlier message does not linger.
        messageVideoProgress.setVisibility(View.INVISIBLE);
        videoStatus.setText("Video is processing 0%");

        // Both stay -1 when content is null or not valid JSON. If width parses but height is
        // missing, width keeps its value and height stays -1.
        int width = -1;
        int height = -1;
        if(chatMessage.content != null){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(chatMessage.content);
                width = jsonObject.getInt("width");
                height = jsonObject.getInt("height");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // The same orientation sizes both the image layout and the Glide request, so the loaded
        // bitmap matches the view's box.
        Orientation orientation = Orientation.get(width, height);
        File thumbnailFile = mediaManager.getThumbnail(chatMessage.filename);
        // Without an existing thumbnail no load starts, so the spinner is never made visible for
        // this message.
        if (thumbnailFile != null && thumbnailFile.exists()) {
            loadThumbnail(messageImage, thumbnailFile, orientation);
        }

        messageStatus.setVisibility(View.INVISIBLE);
        setupThumbnailLayout(orientation);
        MessageViewHelper.setRightAlign(getContext(), messageBubbleContainer);
    }

    @Override public void setListener(MessageViewListener listener) {
        // Do nothing
    }

    @Override public void onClick(View v) {
        // Do nothing
    }

    @OnClick(R.id.message_image) public void onMessagePlayClick(View view) {
        Toast.makeText(getContext(), R.string.msg_file_processing, Toast.LENGTH_LONG).show();
    }

    /**
     * Changes the image's existing layout params in place, so it depends on the inflated layout
     * having given messageImage params.
     */
    private void setupThumbnailLayout(Orientation orientation) {
        ViewGroup.LayoutParams layoutParams = messageImage.getLayoutParams();
        layoutParams.width = orientation.getWidth(getContext());
        layoutParams.height = orientation.getHeight(getContext());
        messageImage.setLayoutParams(layoutParams);
    }

    /**
     * Requests the thumbnail at the orientation's size with a placeholder and the side-dependent
     * mask; the callbacks below adjust padding and background as the load moves through its
     * states.
     */
    private void loadThumbnail(ImageView imageView, File thumbnail, Orientation orientation) {
        GlideManager.getInstance().loadImageAndMask(thumbnail,
                R.drawable.chat_msg_photo_placeholder, MessageViewHelper.getMask(mine), orientation.getWidth(getContext()),
                orientation.getHeight(getContext()), orientation.getTag(), new GlideDrawableImageViewTarget(imageView) {
                    // While the placeholder shows, a 5dp right padding is added.
                    @Override public void onLoadStarted(Drawable placeholder) {
                        getView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        getView().setPadding(0, 0, CHHUtils.convertDipToPixel(MessageTempVideoView.this.getContext(), 5), 0);
                        super.onLoadStarted(placeholder);
                    }

                    // Once the image arrives, the spinner appears, the mask background is removed
                    // and the padding is cleared.
                    @Override public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        messageVideoProgress.setVisibility(View.VISIBLE);
                        getView().setBackgroundResource(0);
                        getView().setPadding(0, 0, 0, 0);
                        super.onResourceReady(resource, glideAnimation);
                    }

                    // A cleared load also drops the padding added in onLoadStarted.
                    @Override public void onLoadCleared(Drawable placeholder) {
                        getView().setPadding(0, 0, 0, 0);
                        super.onLoadCleared(placeholder);
                    }
                });
    }

    @Subscribe
    public void onVideoCompressionEvent(VideoCompressingEvent event) {
        // Progress applies only after setMessage, when the current conversation id as a string
        // equals the event's id and the filenames match. For example, conversation id 42 matches
        // an event id of "42", and progress 37 then shows "Video is processing 37%".
        if(chatMessage != null && String.valueOf(ChatConversation.getInstance().getConversation().getId()).equals(event.getConversationId()) && event.getMessageFileName().equals(chatMessage.filename)){
            videoStatus.setText("Video is processing " + event.getProgress() + "%");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow, so events are
        // received only while the view is in a window.
        Bus.getInstance().register(this);
    }

    /**
     * Unregisters when the view leaves the window, so no further progress events reach this view
     * afterwards.
     */
    @Override
    protected void onDetachedFromWindow() {
        Bus.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
    }
}
