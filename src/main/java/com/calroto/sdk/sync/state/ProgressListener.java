package com.calroto.sdk.sync.state;

/**
 * position is a running total, including any starting offset. changeInEpsilon is only this
 * update's increase.
 */
public interface ProgressListener {

    /**
     * Callback in which the provided {@code streamId} has progressed to {@code position}.
     *
     * @param streamId        The streamId whose progress is being updated.
     * @param position        The number of bytes written.
     * @param changeInEpsilon The number of bytes transmitted as part of this progress update.
     */
    public void onProgress(long streamId, long position, long changeInEpsilon);

}
