/*
 * Binds the date text and header layout fields of a MessageGroupHeaderView to its inflated
 * children by id, and nulls them on unbind.
 */
package com.fenranor.mobile.ui.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fenranor.mobile.R;

public class MessageGroupHeaderView$$ViewBinder<T extends MessageGroupHeaderView> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        // A missing id makes findRequiredView fail with the field name in its message.
        target.messageDate = finder.castView((View) finder.findRequiredView(source,
                R.id.messageDate, "field 'messageDate'"), R.id.messageDate,
                "field 'messageDate'");
        target.messageHeaderLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.messageHeaderLayout, "field 'messageHeaderLayout'"), R.id.messageHeaderLayout,
                "field 'messageHeaderLayout'");
    }

    @Override
    public void unbind(T target) {
        target.messageDate = null;
        target.messageHeaderLayout = null;
    }
}
