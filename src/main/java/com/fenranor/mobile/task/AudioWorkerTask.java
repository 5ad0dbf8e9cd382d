/*
 * Reads the duration of an audio file off the UI thread with MediaPlayer and reports it to a
 * listener as JSON metadata. doInBackground stores the length in whole seconds in a field, and
 * onPostExecute reads that field on the UI thread. A file that is missing or fails to prepare, or
 * that is shorter than one second, leaves the length at 0 and shows an error toast instead of
 * calling the listener.
 */
package com.fenranor.mobile.task;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.widget.Toast;

import com.fenranor.mobile.R;

import java.io.File;
import java.io.IOException;

public class AudioWorkerTask extends AsyncTask<Void, Void, File> {
    private File audioFile;
    private int length = 0;

    private Context context;
    private String filePath;
    private OnAudioWorkerListener onAudioWorkerListener;

    public AudioWorkerTask(Context context, String filePath, OnAudioWorkerListener onAudioWorkerListener) {
        this.context = context;
        this.filePath = filePath;
        this.onAudioWorkerListener = onAudioWorkerListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected File doInBackground(Void... params) {

        audioFile = new File(filePath);
        if (audioFile.exists()) {
            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setDataSource(audioFile.getAbsolutePath());
                mp.prepare();
                // getDuration is in milliseconds, and integer division truncates it: 2500 ms
                // becomes 2 and 800 ms becomes 0, and a result of 0 is later treated as no audio.
                length = mp.getDuration() / 1000;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The player is released on both the success path and the IOException path.
                mp.release();
            }
        }
        // The File built from filePath is returned even when it does not exist; the length field
        // alone decides the outcome.
        return audioFile;
    }

    @Override
    protected void onPostExecute(File audiofile) {
        super.onPostExecute(audiofile);

        if (audiofile != null) {
            if (length > 0) {
                // The metadata string is built by hand; for example, a length of 2 gives
                // {"duration":2}.
                onAudioWorkerListener.onFinished(audiofile, "{\"duration\":" + length + "}");
            } else {
                Toast.makeText(context, R.string.error_audio_not_found, Toast.LENGTH_LONG).show();
            }
        }
    }

    public interface OnAudioWorkerListener {
        void onFinished(File audioFile, String metaData);
    }

}
