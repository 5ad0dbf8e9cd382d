// Stand-in for FFmpegAndroid's runner (its bundled native ffmpeg can't run on this host): runs the
// host's ffmpeg program, found on PATH, and reports to the handlers on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String binaryPath;
    private boolean running;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Looks for the ffmpeg program on PATH; onSuccess if found, else onFailure. */
    public void loadBinary(final LoadBinaryResponseHandler handler) {
        final String path = findOnPath("ffmpeg");
        synchronized (this) {
            if (path != null) {
                binaryPath = path;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
                if (path != null) {
                    handler.onSuccess();
                } else {
                    handler.onFailure();
                }
                handler.onFinish();
            }
        });
    }

    /** Runs ffmpeg with the given arguments on a background thread. */
    public void execute(String[] cmd, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        final List<String> command = new ArrayList<String>();
        synchronized (this) {
            if (running) {
                throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
            }
            if (binaryPath == null) {
                binaryPath = findOnPath("ffmpeg");
            }
            command.add(binaryPath == null ? "ffmpeg" : binaryPath);
            running = true;
        }
        command.addAll(Arrays.asList(cmd));
        post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                runCommand(command, handler);
            }
        }, "ffmpeg").start();
    }

    void runCommand(List<String> command, final ExecuteBinaryResponseHandler handler) {
        final StringBuilder output = new StringBuilder();
        boolean success = false;
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            Reader reader = new InputStreamReader(process.getInputStream(), "UTF-8");
            try {
                // ffmpeg ends its statistics lines with '\r', the others with '\n'.
                StringBuilder line = new StringBuilder();
                int c;
                while ((c = reader.read()) != -1) {
                    if (c == '\r' || c == '\n') {
                        emitLine(line.toString(), output, handler);
                        line.setLength(0);
                    } else {
                        line.append((char) c);
                    }
                }
                emitLine(line.toString(), output, handler);
            } finally {
                reader.close();
            }
            success = process.waitFor() == 0;
        } catch (IOException e) {
            output.append(e.toString());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            output.append(e.toString());
        }
        synchronized (this) {
            running = false;
        }
        final boolean succeeded = success;
        post(new Runnable() {
            @Override
            public void run() {
                if (succeeded) {
                    handler.onSuccess(output.toString());
                } else {
                    handler.onFailure(output.toString());
                }
                handler.onFinish();
            }
        });
    }

    private void emitLine(final String line, StringBuilder output,
                          final ExecuteBinaryResponseHandler handler) {
        if (line.trim().isEmpty()) {
            return;
        }
        output.append(line).append('\n');
        post(new Runnable() {
            @Override
            public void run() {
                handler.onProgress(line);
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static String findOnPath(String program) {
        String path = System.getenv("PATH");
        if (path == null) {
            return null;
        }
        for (String dir : path.split(File.pathSeparator)) {
            File file = new File(dir, program);
            if (file.isFile() && file.canExecute()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }
}
