package com.fenranor.mobile.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenranor.mobile.utils.Constants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Videos that wait for compression before they are sent, kept across restarts. The map goes
 * conversation id -> thumbnail file name -> the entries that VideoCompressionService needs.
 */
public class TempVidMessageUtils {

    private static final String KEY_TEMP_VIDS = "tempVids";

    public static final String FILENAME_OF_FILE_TO_COMPRESS = "filenameOfFileToCompress";
    public static final String DETAILS = "details";
    public static final String PATH_OF_FILE_TO_COMPRESS = "pathOfFileToCompress";
    public static final String PATH_OF_THUMBNAIL = "pathOfThumbnail";

    private static TempVidMessageUtils instance;

    private HashMap<String, Map<String, Map<String, String>>> vids = new HashMap<>();

    public static synchronized TempVidMessageUtils getInstance() {
        if (instance == null) {
            instance = new TempVidMessageUtils();
        }
        return instance;
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(Constants.SharedPrefs.STORAGE_KEY, Context.MODE_PRIVATE);
    }

    public synchronized void retrieveTempVidsFromPrefs(Context context) {
        String json = getPrefs(context).getString(KEY_TEMP_VIDS, null);
        vids = new HashMap<>();
        if (json != null) {
            Type type = new TypeToken<HashMap<String, Map<String, Map<String, String>>>>() {
            }.getType();
            HashMap<String, Map<String, Map<String, String>>> stored = new Gson().fromJson(json, type);
            if (stored != null) {
                vids = stored;
            }
        }
    }

    public static void saveToPrefs(Context context) {
        TempVidMessageUtils utils = getInstance();
        String json;
        synchronized (utils) {
            json = new Gson().toJson(utils.vids);
        }
        getPrefs(context).edit().putString(KEY_TEMP_VIDS, json).apply();
    }

    public synchronized HashMap<String, Map<String, Map<String, String>>> getVids() {
        return vids;
    }

    public synchronized void addTempVidMsg(String conversationId, String filename, String details,
                                           String pathOfFileToCompress, String pathOfThumbnail) {
        Map<String, String> entry = new HashMap<>();
        entry.put(FILENAME_OF_FILE_TO_COMPRESS, filename);
        entry.put(DETAILS, details);
        entry.put(PATH_OF_FILE_TO_COMPRESS, pathOfFileToCompress);
        entry.put(PATH_OF_THUMBNAIL, pathOfThumbnail);

        Map<String, Map<String, String>> conversationVids = vids.get(conversationId);
        if (conversationVids == null) {
            conversationVids = new HashMap<>();
            vids.put(conversationId, conversationVids);
        }
        conversationVids.put(new File(pathOfThumbnail).getName(), entry);
    }

    public synchronized void removeTempVidMsg(String conversationId, String thumbnailName) {
        Map<String, Map<String, String>> conversationVids = vids.get(conversationId);
        if (conversationVids != null) {
            conversationVids.remove(thumbnailName);
            if (conversationVids.isEmpty()) {
                vids.remove(conversationId);
            }
        }
    }

    public synchronized boolean isFileInMap(String conversationId, String thumbnailName) {
        Map<String, Map<String, String>> conversationVids = vids.get(conversationId);
        return conversationVids != null && conversationVids.containsKey(thumbnailName);
    }

    @Override
    public synchronized String toString() {
        return "TempVidMessageUtils" + vids;
    }
}
