/*
 * Connects FindFriendsActivity to its layout: bind finds the required view under a fixed resource
 * id and casts it into the activity's toolbarTitle field, and unbind sets that field back to null.
 */
package com.fenranor.mobile.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class FindFriendsActivity$$ViewBinder<T extends FindFriendsActivity> implements ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131755187, "field 'toolbarTitle'");
        target.toolbarTitle = finder.castView(view, 2131755187, "field 'toolbarTitle'");
    }

    @Override public void unbind(T target) {
        target.toolbarTitle = null;
    }
}
