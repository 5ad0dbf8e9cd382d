// Stand-in for FFmpegAndroid's binary-load callbacks (its native ffmpeg can't run on this host);
// each does nothing unless overridden. They are called on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
