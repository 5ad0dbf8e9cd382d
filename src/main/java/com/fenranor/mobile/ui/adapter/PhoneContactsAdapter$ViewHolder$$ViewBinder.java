/*
 * Binds the five view fields of PhoneContactsAdapter.ViewHolder for ButterKnife, and runs when the
 * holder's constructor calls ButterKnife.bind. bind looks up each required view by id in the
 * source and casts it to the field's type. unbind clears the same five fields.
 */
package com.fenranor.mobile.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenranor.mobile.ui.view.CHHButton;
import com.fenranor.mobile.ui.view.CHHTextView;

public class PhoneContactsAdapter$ViewHolder$$ViewBinder<T extends PhoneContactsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is not in the row, so every one of these views must
        // exist in the inflated layout. The string names the field in that error.
        view = (View) finder.findRequiredView(source, 2131755209, "field 'contactAvatar'");
        // castView fails with an error naming the field if the found view is not of the field's
        // type.
        target.contactAvatar = (ImageView) finder.castView(view, 2131755209, "field 'contactAvatar'");
        view = (View) finder.findRequiredView(source, 2131755292, "field 'contactAvatarText'");
        target.contactAvatarText = (CHHTextView) finder.castView(view, 2131755292, "field 'contactAvatarText'");
        view = (View) finder.findRequiredView(source, 2131755211, "field 'contactName'");
        target.contactName = (TextView) finder.castView(view, 2131755211, "field 'contactName'");
        view = (View) finder.findRequiredView(source, 2131755212, "field 'contactPhone'");
        target.contactPhone = (TextView) finder.castView(view, 2131755212, "field 'contactPhone'");
        view = (View) finder.findRequiredView(source, 2131755293, "field 'contactInvite'");
        target.contactInvite = (CHHButton) finder.castView(view, 2131755293, "field 'contactInvite'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the row's views.
        target.contactAvatar = null;
        target.contactAvatarText = null;
        target.contactName = null;
        target.contactPhone = null;
        target.contactInvite = null;
    }
}
