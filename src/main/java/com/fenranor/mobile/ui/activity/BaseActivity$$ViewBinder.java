/*
 * ButterKnife binder applied by ButterKnife.bind(this) in BaseActivity's two toolbar setup
 * methods. Both avatar views are looked up as optional views, so a layout without them can leave
 * the fields null. unbind, reached from onDestroy, nulls both fields.
 */
package com.fenranor.mobile.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fenranor.mobile.R;
import com.fenranor.mobile.ui.view.CHHTextView;
import com.pkmmte.circularimageview.CircularImageView;

public class BaseActivity$$ViewBinder <T extends BaseActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.profileAvatar = (CircularImageView) finder.castView((View) finder.findOptionalView(source, R.id.profile_avatar, null), R.id.profile_avatar, "field 'profileAvatar'");
        target.textAvatarInitials = (CHHTextView) finder.castView((View) finder.findOptionalView(source, R.id.textv_avatar_initials, null), R.id.textv_avatar_initials, "field 'textAvatarInitials'");
    }

    @Override
    public void unbind(T target) {
        target.profileAvatar = null;
        target.textAvatarInitials = null;
    }
}
