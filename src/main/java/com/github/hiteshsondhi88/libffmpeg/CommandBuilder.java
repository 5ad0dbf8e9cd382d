// The app's own ffmpeg argument builder for a video compression, in the package the video
// compression service names.
package com.github.hiteshsondhi88.libffmpeg;

import java.util.ArrayList;
import java.util.List;

public class CommandBuilder {

    private String inputPath;
    private String outputPath;
    private String size;
    private String duration;
    private String startTime;
    private String videoBitrate;

    public CommandBuilder setInputPath(String inputPath) {
        this.inputPath = inputPath;
        return this;
    }

    public CommandBuilder setOutputPath(String outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    /** Output frame size as WIDTHxHEIGHT, e.g. "854x480". */
    public CommandBuilder setSize(String size) {
        this.size = size;
        return this;
    }

    /** Length of the output, e.g. "00:01:00.000". */
    public CommandBuilder setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    /** Position in the input where the output starts, e.g. "00:00:01.000". */
    public CommandBuilder setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    /** Video bitrate as ffmpeg reads it, e.g. "800k". */
    public CommandBuilder setVideoBitrate(String videoBitrate) {
        this.videoBitrate = videoBitrate;
        return this;
    }

    /** The arguments after the program name; the output file is overwritten if it exists. */
    public String[] buildVideoCompression() {
        List<String> args = new ArrayList<String>();
        args.add("-y");
        if (startTime != null) {
            args.add("-ss");
            args.add(startTime);
        }
        args.add("-i");
        args.add(inputPath);
        if (duration != null) {
            args.add("-t");
            args.add(duration);
        }
        if (size != null) {
            args.add("-s");
            args.add(size);
        }
        if (videoBitrate != null) {
            args.add("-b:v");
            args.add(videoBitrate);
        }
        args.add(outputPath);
        return args.toArray(new String[args.size()]);
    }
}
