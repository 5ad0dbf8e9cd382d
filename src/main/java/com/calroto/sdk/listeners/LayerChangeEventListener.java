package com.calroto.sdk.listeners;

import com.calroto.sdk.changes.LayerChangeEvent;

/** Receives change events on the main thread; BackgroundThread listeners get them off it. */
public interface LayerChangeEventListener {
    void onChangeEvent(LayerChangeEvent event);

    interface BackgroundThread extends LayerChangeEventListener {
    }
}
