package com.fenranor.mobile.bus;

/**
 * Locks (true) or unlocks (false) the clickable views of the chat while a message is prepared.
 */
public class LockListEvent {
    public final boolean lock;

    public LockListEvent(boolean lock) {
        this.lock = lock;
    }
}
