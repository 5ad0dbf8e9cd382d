// Stand-in for FFmpegAndroid's exception (its native ffmpeg can't run on this host): thrown when
// a command is started while another one still runs.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
