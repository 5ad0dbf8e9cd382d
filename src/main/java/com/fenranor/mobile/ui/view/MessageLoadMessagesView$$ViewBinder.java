/*
 * Generated ButterKnife binder: bind finds the required load_messages_button view in the source,
 * casts it and stores it in loadText; unbind clears that field again.
 */
package com.fenranor.mobile.ui.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fenranor.mobile.R;

public class MessageLoadMessagesView$$ViewBinder<T extends MessageLoadMessagesView> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        target.loadText = finder.castView((View) finder.findRequiredView(source, R.id.load_messages_button, "field 'loadText'"), R.id.load_messages_button, "field 'loadText'");
    }

    @Override
    public void unbind(T target) {
        target.loadText = null;
    }
}
