/*
 * Generated ButterKnife binder for MessageLocationView: bind finds each required view by id, casts
 * it and assigns it to its field. It also wires message_image clicks to onMapClick through a
 * DebouncingOnClickListener. unbind nulls the five fields but does not remove that click listener.
 */
package com.fenranor.mobile.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.fenranor.mobile.R;

public class MessageLocationView$$ViewBinder<T extends MessageLocationView> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        // The looked-up view is kept so the same lookup serves both the field and the click
        // listener.
        view = finder.findRequiredView(source, R.id.message_image, "field 'messageImage' and method 'onMapClick'");
        target.messageImage = finder.castView(view, R.id.message_image, "field 'messageImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMapClick(clickedView);
            }
        });
        target.messageStatus = finder.castView((View) finder.findRequiredView(source, R.id.message_status, "field 'messageStatus'"), R.id.message_status, "field 'messageStatus'");
        target.messageBubbleContainer = finder.castView((View) finder.findRequiredView(source, R.id.layer_client_message_status, "field 'messageBubbleContainer'"), R.id.layer_client_message_status, "field 'messageBubbleContainer'");
        target.ivAvatar = finder.castView((View) finder.findRequiredView(source, R.id.avatar, "field 'ivAvatar'"), R.id.avatar, "field 'ivAvatar'");
        // locationMarker is declared as View, so it is assigned without a cast.
        target.locationMarker = finder.findRequiredView(source, R.id.location_marker, "field 'locationMarker'");
    }

    @Override
    public void unbind(T target) {
        target.messageImage = null;
        target.messageStatus = null;
        target.messageBubbleContainer = null;
        target.ivAvatar = null;
        target.locationMarker = null;
    }
}
