/*
 * Plays one chat-message video full screen and on a loop. A controller and a media info panel are
 * shown or hidden by a single tap. The MediaInfo comes from saved state or the launch intent, and
 * the video path is set 750 ms after onPostCreate. Preparing that path leads to onPrepared, which
 * seeks to the last known position, removes the spinner, shows the overlays and starts playback.
 * The position is recorded in onPause and onSaveInstanceState and read back in onCreate, so a
 * later prepare resumes near where playback stopped.
 */
package com.fenranor.mobile.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.chat.ChatMessageType;
import com.fenranor.mobile.player.MediaInfo;
import com.fenranor.mobile.ui.view.MediaInfoView;
import com.fenranor.mobile.ui.view.ProgressWheel;
import com.fenranor.mobile.ui.view.TextureVideoView;
import com.fenranor.mobile.ui.view.VideoPlaybackControllerView;
import com.fenranor.mobile.utils.ExternalIntentUtil;
import com.fenranor.mobile.utils.FullScreenUtil;

/**
 * View a video that belongs to a conversation message
 */
public class VideoViewerActivity extends BaseMediaViewerActivity implements MediaPlayer.OnPreparedListener {
    public static final String TAG = VideoViewerActivity.class.getSimpleName();
    public static final String CHATMSG_CONVERSATION_ID = "conversation_id";
    public static final String CHATMSG_MESSAGE_ID = "message_id";
    private static final String LAST_KNOWN_POSITION = "LAST_KNOWN_POSITION";

    ChatMessage chatMessage;

    @Bind(R.id.navigation_toolbar)
    Toolbar navigationToolbar;

    @Bind(R.id.videoView)
    TextureVideoView mVideoView;

    @Bind(R.id.progressWheel)
    ProgressWheel progressWheel;

    @Bind(R.id.videoController)
    VideoPlaybackControllerView mVideoController;

    @Bind(R.id.mediaInfoView)
    MediaInfoView mMediaInfoView;

    @Bind(R.id.nav_toolbar_title)
    TextView mToolBarTitle;

    MediaInfo mMediaInfo;
    private int mLastKnownPosition;
    private GestureDetector mGestureDetector;

    /**
     * Start the {@link VideoViewerActivity} for the given {@link MediaInfo} of a conversation message
     */
    public static void startActivity(Context context, MediaInfo mediaInfo, String conversationId, int messageId) {
        Intent intent = new Intent(context, VideoViewerActivity.class);
        intent.putExtra(MediaInfo.TAG, mediaInfo);
        intent.putExtra(CHATMSG_CONVERSATION_ID, conversationId);
        intent.putExtra(CHATMSG_MESSAGE_ID, messageId);
        // Suppresses the window transition when this activity opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_viewer);
        ButterKnife.bind(this);
        setAutoHide(false);

        FullScreenUtil.setAppearBehindWindows(this);

        // load media info
        chatMessage = new ChatMessage();
        chatMessage.conversationId = getIntent().getStringExtra(CHATMSG_CONVERSATION_ID);
        // A missing message id falls back to 0. This ChatMessage is only a key built from the
        // intent extras, and the share action passes it along later.
        chatMessage.id = getIntent().getIntExtra(CHATMSG_MESSAGE_ID, 0);
        chatMessage.type = ChatMessageType.video;

        // Saved state takes precedence over the intent. For example, after a rotation the
        // MediaInfo stored by onSaveInstanceState is read back; on a first launch the bundle is
        // null, so the intent extra is used.
        mMediaInfo = loadMediaInfo(savedInstanceState);

        // Without saved state this is 0, which onPrepared treats as "no seek".
        mLastKnownPosition = loadLastKnownPosition(savedInstanceState);

        initSystemBarColor(R.color.black);

        // set up the toolbar and media info details
        initToolbar(navigationToolbar);
        initVideoComponents(mMediaInfo);

        mToolBarTitle.setText(getTitle());

        //add gesture detector to toggle fullscreen on a single tap
        mGestureDetector =  new GestureDetector(
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    toggleFullscreen();
                    return super.onSingleTapConfirmed(e);
                }
            });

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Load the video path after a short delay
        final Handler handler = new Handler();
        // If onDestroy runs within the 750 ms, mVideoView is already null and this runnable does
        // nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mVideoView != null) {
                    mVideoView.setVideoPath(mMediaInfo.getPath());
                }
            }
        }, 750);
    }

    private void initVideoComponents(MediaInfo mediaInfo) {

        // Preparing the path set in onPostCreate calls back into onPrepared on this activity.
        mVideoView.setOnPreparedListener(this);

        mMediaInfoView.setMediaInfo(mediaInfo);
        mMediaInfoView.setShareListener(new MediaInfoView.ShareListener() {
            @Override
            public void onShareMedia(MediaInfo mediaInfo) {
                ExternalIntentUtil.openMediaShareIntent(VideoViewerActivity.this, mediaInfo, chatMessage);
            }
        });

        // The wheel spins until onPrepared stops it and hides it.
        progressWheel.spin();

        mVideoController.setMediaPlayer(mVideoView);

        // vanish them now, let the user choose to bring them back
        mVideoController.hide(0);
        mMediaInfoView.hide(0);
    }

    private MediaInfo loadMediaInfo(Bundle savedInstanceState) {
        return savedInstanceState != null
                && savedInstanceState.containsKey(MediaInfo.TAG)
                ? (MediaInfo) savedInstanceState.getParcelable(MediaInfo.TAG)
                : (MediaInfo) getIntent().getParcelableExtra(MediaInfo.TAG);
    }

    private int loadLastKnownPosition(Bundle savedInstanceState) {
        return savedInstanceState != null
                && savedInstanceState.containsKey(LAST_KNOWN_POSITION)
                ? savedInstanceState.getInt(LAST_KNOWN_POSITION)
                : 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LAST_KNOWN_POSITION, mVideoView.getCurrentPosition());
        outState.putParcelable(MediaInfo.TAG, mMediaInfo);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recorded before pausing so that onPrepared can seek back to this point if the player
        // prepares again.
        mLastKnownPosition = mVideoView.getCurrentPosition();
        mVideoView.pause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector first; its result is ignored, so the normal touch
        // handling still runs.
        mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped and the prepared listener removed so that a late prepare cannot
        // reach this activity. The field is then nulled, and the delayed path runnable checks for
        // that null.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.setOnPreparedListener(null);
            mVideoView = null;
        }
    }

    private void playVideo() {
        Log.d(TAG, "Video played.");
        // Any exception from start is logged and swallowed, so a failed start leaves the screen
        // open with the overlays as they were.
        try {
            mVideoView.start();
        } catch (Exception e) {
            Log.e(TAG, "ERROR: " + e.getMessage(), e);
        }
    }

    @Override
    protected void onHideUiComponents() {
        Log.d(TAG, "Hide UI Components");
        mVideoController.hide(300);
        mMediaInfoView.hide(300);
        // Hiding the overlays also resumes a paused video. For example, if the user pauses from
        // the controller and then taps to hide it, playback starts again.
        if(!mVideoView.isPlaying()) {
            playVideo();
        }
    }

    @Override
    protected void onShowUiComponents() {
        Log.d(TAG, "Show UI Components");
        mVideoController.show(300);
        mMediaInfoView.show(300);
    }

    @Override
    protected String returnToolbarTitle() {
        return "Video";
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.d(TAG, "Done preparing video");
        // the player is ready, loop the video
        mediaPlayer.setLooping(true);
        // Zero means there is no stored position, so a fresh open plays from the start. A saved
        // 12000 seeks to 12 s first.
        if (mLastKnownPosition > 0) {
            mediaPlayer.seekTo(mLastKnownPosition);
        }

        mVideoView.requestFocus();
        // The overlays were hidden with duration 0 in initVideoComponents; they appear only now
        // that the video is ready.
        progressWheel.stopSpinning();
        progressWheel.setVisibility(View.GONE);
        mVideoController.show(300);
        mMediaInfoView.show(300);
        playVideo();
    }
}
