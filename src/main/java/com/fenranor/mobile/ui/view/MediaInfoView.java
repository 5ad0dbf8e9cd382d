/*
 * Shows who sent a media item and when, with a share action and a black header bar that can fade
 * in and out. setMediaInfo fills the sender text, timestamp and either a loaded avatar image or a
 * coloured circle with initials, and keeps the item so the share click can pass it to the
 * registered ShareListener. hide and show run two animations at once: the whole view's alpha over
 * the given duration, and its background colour over 70% of that time. Both read the current
 * background as a ColorDrawable, which init sets up through setBackgroundColor.
 */
package com.fenranor.mobile.ui.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.player.MediaInfo;
import com.fenranor.mobile.utils.CHHUtils;
import com.pkmmte.circularimageview.CircularImageView;

public class MediaInfoView extends RelativeLayout {

    @Bind(R.id.senderAvatar) CircularImageView senderAvatar;
    @Bind(R.id.senderName) TextView senderName;
    @Bind(R.id.senderTimestamp) TextView senderTimestamp;
    @Bind(R.id.textAvatarInitials) CHHTextView textAvatarInitials;

    private MediaInfo mediaInfo;
    private ShareListener shareListener;

    /**
     * Passes the item from the last setMediaInfo call, or null if none has been set yet; clicks
     * are dropped while no listener is registered.
     */
    @OnClick(R.id.shareImage) public void onShareMedia(View view){
        if(shareListener != null){
            shareListener.onShareMedia(mediaInfo);
        }

    }

    public MediaInfoView(Context context) {
        super(context);
        init();
    }

    public MediaInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MediaInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor runs this, so each instance inflates the same layout and binds its views
     * before anything else touches them. The right padding is 0 while start, top and bottom come
     * from dimensions. Width fills the parent and height wraps the content.
     */
    private void init() {
        inflate(getContext(), R.layout.view_media_info, this);
        ButterKnife.bind(this);
        int bottom = getResources().getDimensionPixelSize(R.dimen.default_spacing);
        int start = getResources().getDimensionPixelSize(R.dimen.media_info_margin_horizonal);
        int top = getResources().getDimensionPixelSize(R.dimen.media_info_margin_vertical);
        setPadding(start, top, 0, bottom);
        setBackgroundColor(BACKGROUND_COLOR);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * mediaInfo must be non-null, since its getters are called straight away.
     */
    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
        senderName.setText(getContext().getString(R.string.media_sender, mediaInfo.getName()));
        senderTimestamp.setText(mediaInfo.getTimeStamp());
        // With no avatar URL, initials sit over a bordered coloured circle. The image is nulled
        // and any Glide load on the view is cleared, so an avatar from an earlier item cannot
        // appear here.
        if (TextUtils.isEmpty(mediaInfo.getAvatar())) {
            senderAvatar.setBorderWidth(2);
            senderAvatar.setCircleColor(CHHColorManager.obtainColor(getContext(), 5));
            textAvatarInitials.setText(CHHUtils.getInitials(mediaInfo.getName()));
            textAvatarInitials.setVisibility(VISIBLE);
            senderAvatar.setImageBitmap(null);
            GlideManager.getInstance().clearView(senderAvatar);
        } else {
            senderAvatar.setBorderWidth(0);
            // INVISIBLE rather than GONE keeps the initials' space in the layout while the loaded
            // image shows.
            textAvatarInitials.setVisibility(INVISIBLE);
            GlideManager.getInstance().loadImage(mediaInfo.getAvatar(), senderAvatar);
        }
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public interface ShareListener {

        void onShareMedia(MediaInfo mediaInfo);
    }


    /**
     * Starting colour that init applies; show animates back to black.
     */
    private static final int BACKGROUND_COLOR = Color.BLACK;

    /**
     * The colour animation currently running, kept so a later hide or show can cancel it before
     * starting its own.
     */
    private ValueAnimator colorAnimator;

    /**
     * Visibility stays VISIBLE and only alpha drops to 0, so the view keeps its place in the
     * layout. With duration 300 the colour reaches transparent after 210 ms and the alpha reaches
     * 0 at 300 ms. With duration 0 the colour is set at once.
     */
    public void hide(int duration) {
        clearAnimation();
        if (colorAnimator != null) {
            colorAnimator.cancel();
            colorAnimator = null;
        }
        setVisibility(VISIBLE);
        Integer colorFrom = ((ColorDrawable) getBackground()).getColor();
        Integer colorTo = getResources().getColor(android.R.color.transparent);
        if (duration > 0) {
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    setBackgroundColor((Integer) animator.getAnimatedValue());
                }

            });
            colorAnimator = colorAnimation;
            colorAnimation.setDuration((long) (duration * 0.7)).start();
        } else {
            setBackgroundColor(colorTo);
        }
        this.animate().setDuration(duration).alpha(0f);
    }

    /**
     * Mirror of hide: cancels any running colour animation, then animates the colour from its
     * current value toward black and the alpha toward 1. For example, duration 500 gives a 350 ms
     * colour change.
     */
    public void show(int duration) {
        clearAnimation();
        if (colorAnimator != null) {
            colorAnimator.cancel();
            colorAnimator = null;
        }
        setVisibility(VISIBLE);
        Integer colorFrom = ((ColorDrawable) getBackground()).getColor();
        Integer colorTo = getResources().getColor(android.R.color.black);
        if (duration > 0) {
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    setBackgroundColor((Integer) animator.getAnimatedValue());
                }

            });
            colorAnimator = colorAnimation;
            colorAnimation.setDuration((long) (duration * 0.7)).start();
        } else {
            setBackgroundColor(colorTo);
        }
        this.animate().setDuration(duration).alpha(1f);
    }

}
