/*
 * Binds the three view fields of a MessageGroupChanged to the views of its inflated layout by
 * resource id, and clears them again on unbind.
 */
package com.fenranor.mobile.ui.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fenranor.mobile.R;

public class MessageGroupChanged$$ViewBinder<T extends MessageGroupChanged> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        // findRequiredView fails when the id is absent and names the field in its message.
        // castView then casts the view to the field's declared type.
        target.messageText = finder.castView((View) finder.findRequiredView(source,
                R.id.messageText, "field 'messageText'"), R.id.messageText,
                "field 'messageText'");
        target.messageStatus = finder.castView((View) finder.findRequiredView(source,
                R.id.messageStatus, "field 'messageStatus'"), R.id.messageStatus,
                "field 'messageStatus'");
        target.ivAvatar = finder.castView((View) finder.findRequiredView(source,
                R.id.ivAvatar, "field 'ivAvatar'"), R.id.ivAvatar,
                "field 'ivAvatar'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the cell's references to its child views.
        target.messageText = null;
        target.messageStatus = null;
        target.ivAvatar = null;
    }
}
