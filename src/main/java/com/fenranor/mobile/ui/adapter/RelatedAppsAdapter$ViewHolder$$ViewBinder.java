/*
 * Binds RelatedAppsAdapter.ViewHolder's icon, description and name views for ButterKnife, looking
 * each one up by id in the source and casting it to the field's type. unbind nulls the three
 * fields again.
 */
package com.fenranor.mobile.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RelatedAppsAdapter$ViewHolder$$ViewBinder<T extends RelatedAppsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a row layout that lacks any of the three ids fails to bind,
        // with an error naming the field.
        view = (View) finder.findRequiredView(source, 2131755406, "field 'appIcon'");
        target.appIcon = (ImageView) finder.castView(view, 2131755406, "field 'appIcon'");
        view = (View) finder.findRequiredView(source, 2131755408, "field 'appDesc'");
        target.appDesc = (TextView) finder.castView(view, 2131755408, "field 'appDesc'");
        view = (View) finder.findRequiredView(source, 2131755407, "field 'appName'");
        target.appName = (TextView) finder.castView(view, 2131755407, "field 'appName'");
    }

    @Override
    public void unbind(T target) {
        target.appIcon = null;
        target.appDesc = null;
        target.appName = null;
    }
}
