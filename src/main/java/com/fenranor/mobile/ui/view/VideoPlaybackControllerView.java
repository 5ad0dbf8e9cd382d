/*
 * A horizontal bar of playback controls (play/pause button, seek bar, elapsed and total time) that
 * drives the MediaController.MediaPlayerControl given through setMediaPlayer. init inflates and
 * binds the layout, and a seek bar listener maps the bar's 0–1000 range onto the player's
 * duration. While the bar is shown and the player is playing, mHandler keeps reposting
 * SHOW_PROGRESS to itself, and each pass calls updateProgress to refresh the bar and labels.
 * Dragging, hiding or pausing stops that loop. show and hide fade the alpha and keep mShowing in
 * step with visibility.
 */
package com.fenranor.mobile.ui.view;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenranor.mobile.R;
import com.fenranor.mobile.utils.SimpleAnimatorListener;

import java.util.Formatter;
import java.util.Locale;

public class VideoPlaybackControllerView extends LinearLayout {

  static final String TAG = VideoPlaybackControllerView.class.getSimpleName();

  private static final int SHOW_PROGRESS = 1;

  /**
   * Starts true, so show does not animate a freshly built controller in. show only fades in when
   * this is false.
   */
  boolean mShowing = true;
  MediaController.MediaPlayerControl mPlayer;
  @Bind(R.id.media_controller_play_button)
  ImageView mPlayButton;
  @Bind(R.id.media_controller_progress) SeekBar mProgress;
  @Bind(R.id.media_controller_start_time) TextView mCurrentTime;
  @Bind(R.id.media_controller_end_time) TextView mEndTime;

  private StringBuilder mFormatBuilder;
  private Formatter mFormatter;
  /**
   * True while the user holds the seek bar thumb. It makes updateProgress return early and stops
   * the handler from reposting.
   */
  boolean mDragging;

  public VideoPlaybackControllerView(Context context) {
    super(context);
    init();
  }

  public VideoPlaybackControllerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public VideoPlaybackControllerView(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @TargetApi(21)
  public VideoPlaybackControllerView(Context context, AttributeSet attrs,
                                     int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    // The layout must be inflated into this view before ButterKnife.bind, or the required views
    // would not be found.
    inflate(getContext(), R.layout.view_video_playback_controller, this);
    ButterKnife.bind(this);

    mFormatBuilder = new StringBuilder();
    // One Formatter writes into mFormatBuilder and is reused by every stringForTime call.
    mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

    final int gutterPadding = getResources().getDimensionPixelSize(R.dimen.grid_8);
    final int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.grid_6);

    setPadding(horizontalPadding, gutterPadding, horizontalPadding, gutterPadding);
    setBackgroundResource(R.drawable.scrim);
    setGravity(Gravity.CENTER_VERTICAL);
    setOrientation(HORIZONTAL);
    setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT));

    // 1000 steps give per-mille resolution. Progress p corresponds to duration * p / 1000, both
    // here and in updateProgress.
    mProgress.setMax(1000);
    mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress calls from updateProgress also reach this callback, with fromUser false.
        // Only user drags seek.
        if (!fromUser || mPlayer == null) {
          return;
        }

        // Widening duration to long before the multiply avoids int overflow. Example: a duration
        // of 90000 ms at progress 250 gives 22500 ms.
        long newposition = (long) mPlayer.getDuration() * progress / 1000L;

        mPlayer.seekTo((int) newposition);
        if (mCurrentTime != null) {
          mCurrentTime.setText(stringForTime((int) newposition));
        }

        Log.d(TAG, "Video seeked at " + newposition + ".");
      }

      @Override
      public void onStartTrackingTouch(SeekBar bar) {
        // Stops the refresh loop so ticks don't pull the thumb away from the finger.
        mHandler.removeMessages(SHOW_PROGRESS);
        mDragging = true;
      }

      @Override
      public void onStopTrackingTouch(SeekBar bar) {
        mDragging = false;
        // Restarts the loop stopped at touch start. updateProgress refreshes at once, since the
        // message runs later.
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        updateProgress();
      }

    });
  }

  @Override
  protected void onVisibilityChanged(View view, int visibility) {
    super.onVisibilityChanged(view, visibility);

    // Only this view's own visibility counts. Changes reported for an ancestor leave mShowing
    // unchanged.
    if (view == this) {
      mShowing = (visibility == VISIBLE);
    }
  }

  @OnClick(R.id.media_controller_play_button)
  public void onTogglePlayVideo(View c) {
    if (mPlayer == null) {
      return;
    }

    if (mPlayer.isPlaying()) {
      mPlayer.pause();
    } else {
      mPlayer.start();
    }

    updatePausePlay();
    // show(0) fades in instantly if hidden and restarts the progress loop, which keeps going only
    // while playing.
    show(0);
  }

  public void setMediaPlayer(MediaController.MediaPlayerControl player) {
    mPlayer = player;
    updatePausePlay();
  }

  /**
   * Fades to full alpha over duration ms only when hidden, marking mShowing as the fade starts.
   * Either way it posts SHOW_PROGRESS to start the refresh loop and updates the button icon.
   */
  public void show(int duration) {
    if (!mShowing) {
      animate()
          .setDuration(duration)
          .alpha(1f)
          .setListener(new SimpleAnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
              updateProgress();
              if (mPlayButton != null) {
                mPlayButton.requestFocus();
              }
              mShowing = true;
              setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
              updatePausePlay();
              setVisibility(VISIBLE);
            }

          });
    }

    mHandler.sendEmptyMessage(SHOW_PROGRESS);

    updatePausePlay();
  }

  /**
   * Fades out only when showing. The view stays VISIBLE during the fade. Only at the end is the
   * loop stopped, mShowing cleared and the view made INVISIBLE, which still keeps its layout
   * space.
   */
  public void hide(int duration) {
    if (mShowing) {
      animate()
          .setDuration(duration)
          .alpha(0f)
          .setListener(new SimpleAnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
              setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
              mHandler.removeMessages(SHOW_PROGRESS);
              mShowing = false;
              setVisibility(INVISIBLE);
            }

          });
    }
  }

  final void updatePausePlay() {
    // Show the correct image based on whether or not the movie is playing.
    if (mPlayer.isPlaying()) {
      mPlayButton.setImageResource(android.R.drawable.ic_media_pause);
      // A content description is set alongside each icon for screen readers.
      mPlayButton.setContentDescription("Pause");
    } else {
      mPlayButton.setImageResource(android.R.drawable.ic_media_play);
      mPlayButton.setContentDescription("Play");
    }
  }

  /**
   * Pushes the player's position and duration into the seek bar and labels, and returns the
   * position in ms. It returns 0 without touching any view when there is no player or a drag is in
   * progress.
   */
  final int updateProgress() {
    if (mPlayer == null || mDragging) {
      return 0;
    }

    int position = mPlayer.getCurrentPosition();
    int duration = mPlayer.getDuration();

    if (mProgress != null) {
      if (duration > 0) {
        // use long to avoid overflow
        long progressVal = 1000L * position / duration;
        mProgress.setProgress((int) progressVal);
      }

      int percent = mPlayer.getBufferPercentage();
      // Buffer percentage 0–100 is scaled to the bar's 0–1000 range. For example, 45 gives 450.
      mProgress.setSecondaryProgress(percent * 10);
    }

    if (mEndTime != null) {
      mEndTime.setText(stringForTime(duration));
    }

    if (mCurrentTime != null) {
      mCurrentTime.setText(stringForTime(position));
    }

    Log.d(TAG, "Progress:" + position + " / " + duration);

    return position;
  }

  /**
   * Rounds ms to whole seconds, then formats mm:ss, or h:mm:ss once an hour is reached. Example:
   * 3725400 ms rounds to 3725 s and gives 1:02:05. 59600 ms rounds to 60 s and gives 01:00.
   */
  final String stringForTime(int timeMs) {
    int timeSec = Math.round(timeMs / 1e3f);
    int seconds = timeSec % 60;
    int minutes = (timeSec / 60) % 60;
    int hours = timeSec / 3600;

    // The Formatter appends to the shared builder. Without this reset, each result would also
    // contain all earlier ones.
    mFormatBuilder.setLength(0);
    if (hours > 0) {
      return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
    } else {
      return mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }
  }

  /**
   * Created with the no-argument constructor, so it runs on the looper of the thread that
   * constructs the view.
   */
  final Handler mHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case SHOW_PROGRESS:
          int pos = updateProgress();
          msg = obtainMessage(SHOW_PROGRESS);
          if (!mDragging && mShowing && mPlayer != null && mPlayer.isPlaying()) {
            // The delay 10 - pos % 10 aims the next tick at the next multiple of 10 ms of
            // playback. For example, pos 1234 gives 6 ms.
            sendMessageDelayed(msg, 10 - (pos % 10));
          }
          break;
      }
    }

  };

}
