package com.fenranor.mobile.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.chat.ChatMessageType;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.player.MediaInfo;
import com.fenranor.mobile.ui.view.MediaInfoView;
import com.fenranor.mobile.utils.ExternalIntentUtil;
import com.fenranor.mobile.utils.FullScreenUtil;
/**
 * Shows the picture of a conversation message full screen, with its sender and a share action.
 * A tap hides or shows the bars.
 */
public class ImageViewerActivity extends BaseMediaViewerActivity {
    public static final String CHATMSG_CONVERSATION_ID = "conversation_id";
    public static final String CHATMSG_MESSAGE_ID = "message_id";

    @Bind(R.id.navigation_toolbar)
    Toolbar navigationToolbar;

    @Bind(R.id.imageView)
    ImageView mImageView;

    @Bind(R.id.mediaInfoView)
    MediaInfoView mMediaInfoView;

    @Bind(R.id.nav_toolbar_title)
    TextView mToolBarTitle;

    ChatMessage chatMessage;
    MediaInfo mMediaInfo;

    /**
     * Start the {@link ImageViewerActivity} for the given {@link MediaInfo} of a conversation message
     */
    public static void startActivity(Context context, MediaInfo mediaInfo, String conversationId, int messageId) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra(MediaInfo.TAG, mediaInfo);
        intent.putExtra(CHATMSG_CONVERSATION_ID, conversationId);
        intent.putExtra(CHATMSG_MESSAGE_ID, messageId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        ButterKnife.bind(this);

        FullScreenUtil.setAppearBehindWindows(this);

        chatMessage = new ChatMessage();
        chatMessage.conversationId = getIntent().getStringExtra(CHATMSG_CONVERSATION_ID);
        chatMessage.id = getIntent().getIntExtra(CHATMSG_MESSAGE_ID, 0);
        chatMessage.type = ChatMessageType.picture;

        mMediaInfo = savedInstanceState != null && savedInstanceState.containsKey(MediaInfo.TAG)
                ? (MediaInfo) savedInstanceState.getParcelable(MediaInfo.TAG)
                : (MediaInfo) getIntent().getParcelableExtra(MediaInfo.TAG);

        initSystemBarColor(R.color.black);
        initToolbar(navigationToolbar);
        mToolBarTitle.setText(getTitle());

        mMediaInfoView.setMediaInfo(mMediaInfo);
        mMediaInfoView.setShareListener(new MediaInfoView.ShareListener() {
            @Override
            public void onShareMedia(MediaInfo mediaInfo) {
                ExternalIntentUtil.openMediaShareIntent(ImageViewerActivity.this, mediaInfo, chatMessage);
            }
        });

        GlideManager.getInstance().loadImage(mMediaInfo.getPath(), mImageView);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFullscreen();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(MediaInfo.TAG, mMediaInfo);
    }

    @Override
    protected void onHideUiComponents() {
        mMediaInfoView.hide(300);
    }

    @Override
    protected void onShowUiComponents() {
        mMediaInfoView.show(300);
    }

    @Override
    protected String returnToolbarTitle() {
        return "Photo";
    }
}
