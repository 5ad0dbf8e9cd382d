/*
 * Chat row that shows a shared location as a map image inside a bubble, with an avatar for
 * messages from others in group conversations. setMessage parses the message content into a
 * Location and builds a static map URL sized to the squared bounds from init. It loads the URL
 * through GlideManager with a mask and shows the location marker once the image is ready. The row
 * is rebuilt only when the message id differs from the previous one. Taps on the image open the
 * map, long taps on own messages open an options dialog that reports an action code, and avatar
 * taps report the sender id.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.bean.Location;
import com.fenranor.mobile.core.bean.Participant;
import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.contact.model.ContactType;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.ui.MessageViewHelper;
import com.fenranor.mobile.utils.CHHUtils;
import com.fenranor.mobile.utils.ExternalIntentUtil;
import com.fenranor.mobile.utils.Orientation;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MessageLocationView extends LinearLayout implements View.OnClickListener, MessageView {

    public final static String TAG = MessageLocationView.class.getSimpleName();

    @Bind(R.id.message_status)
    MessageStatusView messageStatus;

    @Bind(R.id.message_image)
    ImageView messageImage;
    @Bind(R.id.layer_client_message_status)
    ViewGroup messageBubbleContainer;

    @Bind(R.id.avatar)
    ImageView ivAvatar;

    @Bind(R.id.location_marker)
    View locationMarker;

    MessageViewListener listener;
    View rootLocationView;

    /**
     * Takes two %f for latitude and longitude, then %d for width and %d for height. With
     * Locale.US, latitude 48.5, longitude 2.25 and 300x300 bounds give
     * center=48.500000,2.250000&size=300x300.
     */
    private static final String STATIC_MAP_URL = "https://maps.googleapis.com/maps/api/staticmap?"
            + "center=%f,%f&size=%dx%d&zoom=16&";

    private Location location;
    private int mapHeightBounds;
    private int mapWidthBounds;
    private String senderId;

    ChatMessage chatMessage;

    /**
     * Id of the message last rendered; setMessage skips the whole rebuild when the new id matches
     * it.
     */
    private String previousId;
    /**
     * 5dp converted to pixels in init, used as the marker's side margin.
     */
    private int offsetMargin;

    public MessageLocationView(Context context) {
        super(context);
        init();
    }

    public MessageLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageLocationView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        rootLocationView = inflate(getContext(), R.layout.view_image, this);
        this.setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(this);

        // The URL size and the image's layout size come from the same orientation, so the
        // requested map matches the view size.
        Orientation orientation = Orientation.SQUARED;
        mapWidthBounds = orientation.getWidth(getContext());
        mapHeightBounds = orientation.getHeight(getContext());

        ViewGroup.LayoutParams layoutParams = messageImage.getLayoutParams();
        layoutParams.width = orientation.getWidth(getContext());
        layoutParams.height = orientation.getHeight(getContext());
        messageImage.setLayoutParams(layoutParams);

        offsetMargin = CHHUtils.convertDipToPixel(getContext(), 5);

        /*select message options*/
        messageImage.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                boolean result = false;

                // Only own messages get the dialog; for others result stays false, so the long
                // click is not consumed.
                if (MessageViewHelper.isMine(getContext(), chatMessage)) {
                    String[] operations = {
                            getContext().getString(R.string.download_image_to_text) + " to Facebook",
                            getContext().getString(R.string.download_image_to_text) + " to Others",
                            getContext().getString(R.string.share_image_text)
                    };

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                    alertDialog.setTitle(getContext().getString(R.string.messages_option));
                    alertDialog.setItems(operations, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            if (listener != null)
                            {
                                // action codes, in the order of the dialog items
                                List<Integer> actionParams = Arrays.asList(new Integer[]{0, 3, 2});

                                listener.onMessageContentLongClicked(chatMessage, actionParams.get(position));
                            }
                        }
                    });
                    alertDialog.show();
                    result = true;
                }

                return result;
            }
        });

        // Long clicks are handled only by messageImage, not by the row itself.
        this.setLongClickable(false);
    }



    @Override
    public void setMessage(ChatMessage chatMessage) {
        // senderId and chatMessage are updated even when the rebuild is skipped, so onClick and
        // the long-click dialog use the latest message.
        senderId = chatMessage.lyrMessage.getSender().getUserId();
        this.chatMessage = chatMessage;

        if (!chatMessage.messageId.equals(previousId)) {
            previousId = chatMessage.messageId;
            location = Location.fromJson(chatMessage.content);

            String mapUrl = String.format(Locale.US, STATIC_MAP_URL,
                    location.getLatitude(),
                    location.getLongitude(),
                    mapWidthBounds,
                    mapHeightBounds);

            boolean isMine = MessageViewHelper.isMine(getContext(), chatMessage);
            boolean isGroup = ChatConversation.getInstance().getType() == ContactType.group;

            messageImage.setBackgroundResource(MessageViewHelper.getMask(isMine));
            messageImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // The marker stays hidden until onResourceReady, so it is not drawn over the
            // placeholder.
            locationMarker.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) locationMarker.getLayoutParams();
            // Own messages get the margin on the right, others on the left.
            layoutParams.setMargins(isMine ? 0 : offsetMargin, 0, isMine ? offsetMargin : 0, 0);
            locationMarker.setLayoutParams(layoutParams);


            GlideManager.getInstance().loadImageAndMask(mapUrl, R.drawable.ic_team_grey_default, (MessageViewHelper.getMask(isMine)), "Location", new GlideDrawableImageViewTarget(messageImage) {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    getView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    super.onLoadStarted(placeholder);
                }

                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    // Once the map image is in, the mask background and padding are removed.
                    getView().setBackgroundResource(0);
                    getView().setPadding(0, 0, 0, 0);
                    locationMarker.setVisibility(View.VISIBLE);

                    super.onResourceReady(resource, animation);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    getView().setPadding(0, 0, 0, 0);
                    super.onLoadCleared(placeholder);
                }
            });

            messageStatus.setMessage(chatMessage);

            // Vertical padding is applied to the whole inflated layout on each rebuild.
            rootLocationView.setPadding(0,
                getContext().getResources().getDimensionPixelSize(R.dimen.message_view_padding),
                0,
                getContext().getResources().getDimensionPixelSize(R.dimen.message_view_padding));

            // Own messages never show an avatar, and the bubble and status are aligned right.
            if (isMine) {
                hideAvatar();

                MessageViewHelper.setRightAlign(getContext(), messageBubbleContainer);
                MessageViewHelper.setStatusRightAlign(getContext(), messageStatus, messageBubbleContainer);
            }
            else
            {
                // For others, the group flag decides whether the avatar is shown; status is
                // aligned left either way.
                manageGroupAvatar(isGroup);
                MessageViewHelper.setStatusLeftAlign(getContext(), messageStatus, messageBubbleContainer);
            }

        }
    }

   private void setupAvatar(ChatMessage message) {
        // With no matching participant the default image is shown, and the avatar still receives clicks.
        Participant participant = ChatConversation.getInstance().getParticipants().get(message.lyrMessage.getSender().getUserId());

        if (participant != null) {
            String iconUrl = participant.getAvatarUrl();
            GlideManager.getInstance().loadCircleImage(iconUrl, ivAvatar);
        } else {
            GlideManager.getInstance().clearView(ivAvatar);
            ivAvatar.setImageResource(R.drawable.user_thumbnail);
        }

        ivAvatar.setOnClickListener(this);
    }

    @OnClick(R.id.message_image)
    public void onMapClick(View view) {
        // Uses the location parsed by the last rebuild in setMessage, so setMessage must have run
        // before the first tap.
        ExternalIntentUtil.openMap(getContext(), location.getLatitude(), location.getLongitude());
    }

    @Override
    public void setListener(MessageViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onAvatarClicked(senderId);
        }
    }

    private void showAvatar() {
        ivAvatar.setVisibility(VISIBLE);
        setupAvatar(chatMessage);
    }

    private void hideAvatar() {
        ivAvatar.setVisibility(GONE);
    }

    /**
     * In a group the avatar is shown and loaded and the bubble is placed to its right; otherwise
     * the avatar is hidden and the bubble is aligned left.
     */
    private void manageGroupAvatar(boolean isGroup) {
        if (isGroup) {
            showAvatar();
            MessageViewHelper.setRightOfAvatar(messageBubbleContainer, ivAvatar);
        }
        else {
            hideAvatar();
            MessageViewHelper.setLeftAlign(getContext(), messageBubbleContainer);
        }
    }



}
