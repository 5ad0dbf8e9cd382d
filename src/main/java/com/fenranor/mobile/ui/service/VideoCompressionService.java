/*
 * Shrinks a recorded video with ffmpeg and sends it as a chat video message. startService packs
 * the conversation id, file name, JSON details and paths into an Intent. onHandleIntent reads
 * them, works out a target size capped at 480 on the short side and 854 (or 480 when square) on
 * the long side, trims clips over a minute, and builds the command. Once the ffmpeg binary loads,
 * executeFfmpeg runs it: on success the output is sent with MessageSender and the temporary
 * placeholder, keyed by the thumbnail file name, is cleared, while failures clear it and ask the
 * user to retry. Progress lines become percentage events on the Bus.
 */
package com.fenranor.mobile.ui.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.shapes.RectShape;
import android.util.Log;
import android.widget.Toast;

import com.fenranor.mobile.FenraNorApplication;
import com.fenranor.mobile.R;
import com.fenranor.mobile.bus.Bus;
import com.fenranor.mobile.bus.VideoCompressingEvent;
import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.layer.MessageSender;
import com.fenranor.mobile.core.util.TempVidMessageUtils;
import com.github.hiteshsondhi88.libffmpeg.CommandBuilder;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FileIO;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.calroto.sdk.messaging.Conversation;

import java.io.File;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCompressionService extends IntentService {

    public static final String KEY_FILENAME = "filename";
    public static final String KEY_INPUT_FILE_PATH = "input_file_path";
    public static final String KEY_THUMBNAIL_FILE_PATH = "thumbnail_file_path";
    public static final String KEY_CONVERSATION_ID = "conversation_id";
    public static final String KEY_DETAILS = "details";

    /**
     * Rewritten from each intent's extras and copied into videoFileName before the callbacks use
     * it.
     */
    String filename;

    private static final String TAG = VideoCompressionService.class.getName();
    private FFmpeg ffmpeg;

    private String serviceName;

    /**
     * Codes stored in orientation and compared again in the success callback to decide the width
     * and height order in the sent details.
     */
    private final int SQUARE_ORIENTATION = 0;
    private final int LANDSCAPE_ORIENTATION = 1;
    private final int PORTRAIT_ORIENTATION = 2;

    /**
     * newWidth always holds the short side and newHeight the long side, whatever the source
     * orientation.
     */
    int newWidth;
    int newHeight;

    /**
     * As fields these keep the previous intent's values when a later details JSON fails before
     * reaching their keys.
     */
    private int bitrate = 0;
    float duration = 0;
    int orientation;

    /**
     * A constructor is required, and must call the super
     * IntentService(String)
     * constructor with a name for the worker thread.
     */
    public VideoCompressionService() {
        // Appends the creation time in milliseconds to the tag to form the worker name logged in
        // onHandleIntent.
        this(TAG + "|" + System.currentTimeMillis());
    }

    public VideoCompressionService(String name) {
        super(name);
        serviceName = name;
    }

    /**
     * details must be a JSON object with width, height, duration in milliseconds and bitrate; each
     * argument goes under the KEY_ constant that onHandleIntent reads back.
     */
    public static void startService(Context context, String conversationId, String filename, String details,
                                    String inputFilePath, String thumbnailFilePath) {
        Intent intent = new Intent(context, VideoCompressionService.class);
        intent.putExtra(KEY_FILENAME, filename);
        intent.putExtra(KEY_INPUT_FILE_PATH, inputFilePath);
        intent.putExtra(KEY_THUMBNAIL_FILE_PATH, thumbnailFilePath);
        intent.putExtra(KEY_CONVERSATION_ID, conversationId);
        intent.putExtra(KEY_DETAILS, details);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "serviceName = " + serviceName);
        filename = intent.getStringExtra(KEY_FILENAME);

        // Despite the variable name this is the app's files directory; it receives both the copied
        // input and the compressed output.
        File cacheDir = getApplicationContext().getFilesDir();
        Log.d(TAG, "KEY_INPUT_FILE_PATH = " + intent.getStringExtra(KEY_INPUT_FILE_PATH));
        File inputVideoFile = new File(intent.getStringExtra(KEY_INPUT_FILE_PATH));
        final File thumbnailFile = new File(intent.getStringExtra(KEY_THUMBNAIL_FILE_PATH));
        final String conversationId = intent.getStringExtra(KEY_CONVERSATION_ID);
        Log.d(TAG, "inputFile = " + inputVideoFile.exists());

        String details = intent.getStringExtra("details");

        // With no input file nothing happens: no placeholder is removed and no message is shown.
        if (inputVideoFile.exists()) {
            int width = 0;
            int height = 0;
            // A missing key or malformed JSON stops parsing there: width and height stay 0 and
            // duration and bitrate keep what they last held, so a 0x0 source becomes a square 0x0
            // target.
            try {
                JSONObject json = new JSONObject(details);
                width = json.getInt("width");
                height = json.getInt("height");
                duration = json.getInt("duration");
                bitrate = json.getInt("bitrate");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The shape is resized so its width is the short side and its height the long side:
            // 1920x1080 becomes 1080 wide and 1920 high, while 720x1280 stays as is.
            RectShape RectShape = new RectShape();
            if (width > height) {
                orientation = LANDSCAPE_ORIENTATION;
                RectShape.resize(height, width);
            } else if (height > width) {
                orientation = PORTRAIT_ORIENTATION;
                RectShape.resize(width, height);
            } else {
                orientation = SQUARE_ORIENTATION;
                RectShape.resize(width, height);
            }

            // Each side is capped on its own: 1080 by 1920 gives 480 and 854, 600 by 600 gives 480
            // and 480, and 300 by 500 stays 300 and 500.
            newWidth = (int) RectShape.getWidth() >= 480 ? 480 : (int) RectShape.getWidth();
            if (RectShape.getHeight() > RectShape.getWidth()) {
                newHeight = (int) RectShape.getHeight() >= 854 ? 854 : (int) RectShape.getHeight();
            } else {
                newHeight = (int) RectShape.getHeight() >= 480 ? 480 : (int) RectShape.getHeight();
            }

            // Long side first, so both the 1920x1080 and the 720x1280 cases yield "854x480".
            String size = newHeight + "x" + newWidth;
            // Final snapshots for the anonymous callbacks, since the fields they come from are
            // rewritten by the next intent.
            final int videoOrientation = orientation;
            final int videoWidth = newWidth;
            final int videoHeight = newHeight;
            final float videoDuration = duration;
            final String videoFileName = filename;

            File filesDir = cacheDir;
            File safeInputFile = null;
            // copy the input into the app's files dir when it lives elsewhere
            if (!inputVideoFile.getAbsolutePath().contains(filesDir.getAbsolutePath())) {
                safeInputFile = new File(filesDir, filename.concat(".mp4"));
                try {
                    FileUtils.copyFile(inputVideoFile, safeInputFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    safeInputFile = null;
                }
            }

            // The output gets a random UUID name in the files directory, so repeated compressions
            // of the same input do not collide.
            final FileIO io = new FileIO(safeInputFile == null ? inputVideoFile : safeInputFile,
                                         new File(filesDir, UUID.randomUUID().toString() + ".mp4"));

            Log.d(TAG, TempVidMessageUtils.getInstance().toString());
            final CommandBuilder builder = new CommandBuilder()
                    .setInputPath(io.getInputPath())
                    .setOutputPath(io.getOutputPath())
                    .setSize(size);
            // Duration is in milliseconds: 90000 gives 90 seconds, so the output is cut to one
            // minute starting one second in; exactly 60000 is left whole.
            if (duration / 1000 > 60) {
                builder
                        .setDuration("00:01:00.000")
                        .setStartTime("00:00:01.000");
            }
            // Only a nonzero value below 1200000 is passed, in bits per second as ffmpeg reads it:
            // 800000 stays "800000".
            if (bitrate != 0 && bitrate < 1200000) {
                builder.setVideoBitrate(String.valueOf(bitrate));
            }
            // Compression starts only from the loader's onSuccess callback; if loading fails
            // nothing runs and no placeholder is removed.
            ffmpeg = FFmpeg.getInstance(getBaseContext());
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();

                    try {
                        executeFfmpeg(builder, io, conversationId, thumbnailFile, videoFileName,
                                videoOrientation, videoWidth, videoHeight, videoDuration);
                    } catch (FFmpegCommandAlreadyRunningException e) {
                        e.printStackTrace();

                        Conversation conversation = ChatConversation.getInstance().getConversation();

                        if (conversation != null && conversation.getId() != null) {
                            ChatConversation.getInstance().removeTempVidMsg(thumbnailFile.getName());
                        }
                        Toast.makeText(getApplicationContext(), R.string.label_try_again_to_send_video, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Builds the details string sent with the message, for example (854, 480) gives
     * {"width":854,"height":480}.
     */
    final String createJsonDimension(int width, int height) {
        StringBuilder builder = new StringBuilder();
        builder.append("{\"width\":" + width + ",");
        builder.append("\"height\":" + height + "}");
        Log.d(TAG, "JSON = " + builder.toString());
        return builder.toString();
    }

    /**
     * Runs the compression and handles its outcome; throws when the shared FFmpeg instance is
     * already executing, which the loader callback in onHandleIntent catches.
     */
    final void executeFfmpeg(CommandBuilder builder, final FileIO io, final String conversationId, final File thumbnailFile, final String fileName,
                             final int videoOrientation, final int videoWidth, final int videoHeight, final float videoDuration) throws FFmpegCommandAlreadyRunningException {
        ffmpeg.execute(builder.buildVideoCompression(), new ExecuteBinaryResponseHandler() {
            @Override
            public void onFailure(String s) {
                Log.e("FFMPEG", "onFailure: " + s);
                // The placeholder is removed only when the open conversation's id string matches
                // the one this video was meant for.
                Conversation conversation = ChatConversation.getInstance().getConversation();
                if (conversation != null && conversation.getId() != null
                        && conversation.getId().toString().equals(conversationId)) {
                    ChatConversation.getInstance().removeTempVidMsg(thumbnailFile.getName());
                }
                Toast.makeText(getApplicationContext(), R.string.label_try_again_to_send_video, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(String s) {
                Log.i("FFMPEG", "onSuccess: " + s);
                // The message is sent only while the temporary entry for this conversation and
                // thumbnail is still registered; otherwise the user is told to keep the app open.
                if (io.getOutput() != null && io.getOutput().exists()
                        && TempVidMessageUtils.getInstance().isFileInMap(conversationId, thumbnailFile.getName())) {
                    String details = null;
                    // newHeight is the long side, so landscape swaps the pair: 1920x1080 reports
                    // {"width":854,"height":480}, and 720x1280 reports {"width":480,"height":854}.
                    if (videoOrientation == LANDSCAPE_ORIENTATION) {
                        details = createJsonDimension(videoHeight, videoWidth);
                    } else if (videoOrientation == PORTRAIT_ORIENTATION) {
                        details = createJsonDimension(videoWidth, videoHeight);
                    } else {
                        details = createJsonDimension(videoWidth, videoHeight);
                    }
                    ChatMessage message = MessageSender.sendVideoMessage(conversationId, io.getOutput(), thumbnailFile, details);
                    // Drops the stored placeholder entry, then writes the updated map to
                    // preferences.
                    TempVidMessageUtils.getInstance().removeTempVidMsg(conversationId, thumbnailFile.getName());
                    TempVidMessageUtils.saveToPrefs(getApplicationContext());
                    ((FenraNorApplication) FenraNorApplication.getContext()).onMessageSend("video");

                    // The on-screen placeholder is removed only if the open conversation matches
                    // the returned message's conversation; a null message leaves it in place.
                    if (ChatConversation.getInstance().getConversation() != null
                            && ChatConversation.getInstance().getConversation().getId() != null
                            && message != null
                            && ChatConversation.getInstance().getConversation().getId().toString().equals(message.conversationId)) {
                        ChatConversation.getInstance().removeTempVidMsg(thumbnailFile.getName());
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.message_keep_yourapp_open, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onProgress(String s) {
                Log.d("FFMPEG", "Started command : ffmpeg progress = " + s);
                // A 16-character token starting with "t" matches time=HH:MM:SS.ss, and
                // substring(11, 16) takes only the SS.ss part, ignoring minutes and hours.
                String[] statistics = s.split(" ");
                for (String statistic : statistics) {
                    // the "time=HH:MM:SS.ss" token carries the elapsed seconds
                    if (statistic.startsWith("t") && statistic.length() == 16) {
                        // Elapsed seconds over the output length capped at 60: time=00:00:30.00 in
                        // a 90000 ms video gives 30 / 60 * 100 = 50, in a 40000 ms video 30 / 40 *
                        // 100 = 75.
                        int position = (int) ((Float.valueOf(statistic.substring(11, 16)) / Math.min(videoDuration / 1000, 60)) * 100);
                        Bus.getInstance().post(new VideoCompressingEvent(fileName, position, conversationId));
                    }
                }
            }

            @Override
            public void onStart() {
                Log.d("FFMPEG", "onStart");
            }

            @Override
            public void onFinish() {
                Log.d("FFMPEG", "onStart");
            }
        });
    }
}
