/*
 * Reads a video's metadata and makes a still frame for it off the UI thread, then hands both files
 * and a small JSON summary to a listener. doInBackground fills the rotation, duration, bitrate,
 * width and height fields. It also builds a list with the video first and the thumbnail second,
 * matching INDEX_VIDEO_FILE and INDEX_THUMBNAIL_FILE. onPostExecute reads those same fields on the
 * UI thread to build the JSON. Videos flagged as from FenraNor go to onSharedFromFenraNor. Others
 * are first recorded as a temporary video message for the current conversation, then passed to
 * onDisplayTemporary.
 */
package com.fenranor.mobile.task;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.Log;

import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.chat.ChatMediaManager;
import com.fenranor.mobile.core.util.FolderProvider;
import com.fenranor.mobile.core.util.TempVidMessageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VideoWorkerAsyncTask extends AsyncTask<Void, Void, List<File>> {

    /**
     * Receives the video and thumbnail list plus the metadata JSON. The isFromFenraNor flag given
     * to the task decides which method is called.
     */
    public interface OnVideoWorkerListener {

        void onSharedFromFenraNor(List<File> files, String jsonDetails);

        void onDisplayTemporary(List<File> files, String jsonDetails);
    }

    /**
     * Positions in the returned list. The video is always added before its thumbnail, so a list of
     * two or more holds both.
     */
    public static final int INDEX_VIDEO_FILE = 0;
    public static final int INDEX_THUMBNAIL_FILE = 1;

    private Context context;
    private File file;

    private ChatMediaManager mediaManager;

    private OnVideoWorkerListener onVideoWorkerListener;

    private int duration;
    private int width;
    private int height;
    private int bitrate;

    private int rotation;
    private String fileName;

    private boolean isFromFenraNor;

    /**
     * Filled only in doInBackground. It holds fewer than two entries when extraction fails part
     * way.
     */
    private List<File> temporaryReturnFiles;

    private File thumbnail;
    private String thumbFilename;

    public VideoWorkerAsyncTask(Activity context,
                                String fileName,
                                File file,
                                boolean isFromFenraNor,
                                OnVideoWorkerListener onVideoWorkerListener) {
        this.context = context;
        this.fileName = fileName;
        this.file = file;
        this.onVideoWorkerListener = onVideoWorkerListener;
        this.isFromFenraNor = isFromFenraNor;

        this.temporaryReturnFiles = new ArrayList<>();
        mediaManager = ChatMediaManager.getInstance(context);
    }

    @Override
    protected List<File> doInBackground(Void... voids) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String rota = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A missing rotation tag leaves rotation at 0, so width and height are read unswapped.
            if (rota != null) {
            	this.rotation = Integer.parseInt(rota);
            }
            // Duration is in milliseconds and bitrate in bits per second, as
            // MediaMetadataRetriever reports them.
            this.duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            this.bitrate = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            
            Log.d("BITRATE", "br = " + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            
            // For 90 or 270 degrees the stored width and height are swapped, so the fields hold
            // the size as displayed. For example, a 1920x1080 frame with rotation 90 gives width
            // 1080 and height 1920. Any other rotation value leaves both at 0.
            if (rotation == 0 || rotation == 180) {
            	this.width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            	this.height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } else if (rotation == 90 || rotation == 270) {
            	this.height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            	this.width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } 

            // If anything above threw, neither file is added, and onPostExecute sees a list too
            // short to use.
            temporaryReturnFiles.add(file);

            // Without a given file name, the still gets a random UUID name ending in .jpg.
            thumbFilename = fileName != null ? fileName : UUID.randomUUID().toString() + ".jpg";
            mediaManager.getStill(file, thumbFilename);

            // The File is built from the thumbnail folder and the same name passed to getStill.
            // Whether the file exists is not checked here.
            thumbnail = new File(FolderProvider.getThumbnailFolder(context), thumbFilename);
            temporaryReturnFiles.add(thumbnail);

        } catch (Exception ex) {
            // Failures are only printed. The returned list then lacks the thumbnail, and the
            // listener is not called.
            ex.printStackTrace();
        } finally {
            try {
                // release runs whether or not extraction succeeded. Its own exceptions are
                // swallowed so they cannot replace the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }

        return temporaryReturnFiles;
    }

    @Override
    protected void onPostExecute(List<File> returnList) {
        super.onPostExecute(returnList);

        // A list without the thumbnail means the work failed before both files were added. The
        // listener is then not called at all.
        if (returnList != null && returnList.size() > INDEX_THUMBNAIL_FILE) {
            String jsonDetails = createJsonDetails();

            ChatConversation chatConversation = ChatConversation.getInstance();
            if (isFromFenraNor) {
                onVideoWorkerListener.onSharedFromFenraNor(returnList, jsonDetails);

            } else {
                // The temporary message is stored only when a current conversation with an id
                // exists. onDisplayTemporary is called either way.
                if (chatConversation != null && chatConversation.getConversation() != null) {
                    if (chatConversation.getConversation().getId() != null) {
                        // Keys the temporary message by conversation id with the name, JSON, video
                        // path and thumbnail path, then writes all temporary messages to
                        // preferences.
                        TempVidMessageUtils.getInstance().addTempVidMsg(chatConversation.getConversation().getId().toString(), fileName, jsonDetails, returnList.get(INDEX_VIDEO_FILE).getAbsolutePath(), thumbnail.getAbsolutePath());
                        TempVidMessageUtils.saveToPrefs(context);
                    }
                }
                onVideoWorkerListener.onDisplayTemporary(returnList, jsonDetails);
            }
        }
    }

    /**
     * Builds the JSON by concatenation. Every value is an int, so no quoting or escaping is
     * needed. Example:
     * {"width":1080,"height":1920,"duration":5000,"bitrate":800000,"rotation":90}.
     */
    private String createJsonDetails() {
        String jsonStr = "{";

        jsonStr += "\"width\":" + width + ",";
        jsonStr += "\"height\":" + height + ",";
        jsonStr += "\"duration\":" + duration + ",";
        jsonStr += "\"bitrate\":" + bitrate + ",";
        jsonStr += "\"rotation\":" + rotation + "}";

        return jsonStr;
    }
}
