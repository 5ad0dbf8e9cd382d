package com.fenranor.mobile.ui.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fenranor.mobile.R;

/**
 * Binds each field to its view id; a missing id fails with an error naming the field.
 */
public class MessageImageView$$ViewBinder<T extends MessageImageView> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        target.messageStatus = finder.castView((View) finder.findRequiredView(source,
                R.id.messageStatus, "field 'messageStatus'"), R.id.messageStatus,
                "field 'messageStatus'");
        target.messageImage = finder.castView((View) finder.findRequiredView(source,
                R.id.messageImage, "field 'messageImage'"), R.id.messageImage,
                "field 'messageImage'");
        target.ivAvatar = finder.castView((View) finder.findRequiredView(source,
                R.id.ivAvatar, "field 'ivAvatar'"), R.id.ivAvatar,
                "field 'ivAvatar'");
    }

    /**
     * Drops the view references so the target no longer holds them.
     */
    @Override
    public void unbind(T target) {
        target.messageStatus = null;
        target.messageImage = null;
        target.ivAvatar = null;
    }
}
