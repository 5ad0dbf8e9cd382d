/*
 * Pulls shared content out of an incoming Intent. getSharedFile resolves the EXTRA_STREAM Uri to a
 * path through PathUtils with the stored context, and getSharedText returns EXTRA_TEXT; each
 * returns null when its extra is absent. The public constants name extra keys, a marker value and
 * MIME types.
 */
package com.fenranor.mobile.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.fenranor.mobile.utils.PathUtils;

public class IntentSendActionHelper {

    public static final String KEY_SHARE_ACTION = "key_share_action";

    public static final String VALUE_SHARE_ACTION = "SHARE_ACTION_FROM_OTHER_APPS";

    public static final String KEY_SHARED_TEXT          = "key_shared_text";
    public static final String KEY_SHARED_IMAGE_PATH    = "key_shared_image_path";
    public static final String KEY_SHARED_VIDEO_PATH    = "key_shared_video_path";
    public static final String KEY_SHARED_AUDIO_PATH    = "key_shared_video_path";

    public static final String KEY_SHARED_MIMETYPE      = "key_shared_mimetype";
    public static final String KEY_SHARED_FENRANOR      = "FenraNor";


    /**
     * TEXT_PLAIN is a full MIME type, while the other three are only top-level type names, suited
     * to prefix matching against a MIME type.
     */
    public class Types {
        public static final String TEXT_PLAIN   = "text/plain";

        public static final String IMAGES       = "image";
        public static final String VIDEO        = "video";
        public static final String AUDIO        = "audio";
    }
    private static final String TAG = IntentSendActionHelper.class.getName();
    private Context context;

    public IntentSendActionHelper(Context context) {
        this.context = context;
    }



    /**
     * The path is resolved before the Uri is checked. When the Uri is null, that result is
     * discarded and null is returned.
     */
    public String getSharedFile(Intent intent) {
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        String path = PathUtils.getPath(context, uri);
        if (null != uri)
            Log.d(TAG, "path = " + path);
        else
            path = null;

        return path;
    }

    /**
     * Returns EXTRA_TEXT unchanged and logs it when present; returns null when absent.
     */
    public String getSharedText(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (null != sharedText)
            Log.d(TAG, "sharedText = " + sharedText);
        else
            sharedText = null;

        return sharedText;
    }
}
