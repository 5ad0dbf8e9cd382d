// Stand-in for FFmpegAndroid's command callbacks (its native ffmpeg can't run on this host); each
// does nothing unless overridden. They are called on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    /** One line of ffmpeg's output, such as a "frame=... time=00:00:12.34 ..." statistics line. */
    public void onProgress(String message) {
    }

    /** The command exited with status 0; message is its whole output. */
    public void onSuccess(String message) {
    }

    /** The command could not start or exited with an error; message is its output or the cause. */
    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
