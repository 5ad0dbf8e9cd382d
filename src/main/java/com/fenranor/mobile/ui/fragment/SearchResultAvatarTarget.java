/*
 * Glide target for the avatar loaded in showResult: it draws the bitmap through the base class,
 * then shows RESULT_FOUND (index 4) and attaches the start-conversation listener. Success and
 * failure end the same way, so the result appears even when the avatar cannot load.
 */
package com.fenranor.mobile.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

class SearchResultAvatarTarget extends BitmapImageViewTarget {
    final InviteViaUserIdFragment fragment;
    final View.OnClickListener listener;

    SearchResultAvatarTarget(InviteViaUserIdFragment fragment, ImageView view, View.OnClickListener listener) {
        super(view);
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        super.onResourceReady(resource, glideAnimation);
        // The listener is attached after switchView, because switchView clears it.
        this.fragment.switchView(4);
        this.fragment.startConversation.setCustomClickListener(this.listener);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        this.fragment.switchView(4);
        this.fragment.startConversation.setCustomClickListener(this.listener);
    }
}
