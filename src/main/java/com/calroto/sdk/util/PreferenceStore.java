package com.calroto.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Persists strings, Base64-encoded bytes and serialized objects in one private preferences file.
 * Passing a null value to any put method removes the key instead.
 */
public class PreferenceStore {
    private static final LogTag log = SdkLog.tag(PreferenceStore.class);

    private final Context context;

    public PreferenceStore(Context context) {
        this.context = context;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("layer_sdk_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Store a value.
     *
     * @param key    Key to get/set value
     * @param value Binary value
     */
    public boolean putBytes(String key, byte[] value) {
        // A null array removes the key rather than storing an empty string, so getBytes returns
        // null for it afterwards.
        return value == null ? remove(key) : putString(key, Base64Util.encode(value));
    }

    /**
     * Store a value.
     *
     * @param key    Key to get/set value
     * @param value String value
     */
    public boolean putString(String key, String value) {
        if (value == null) return remove(key);
        SharedPreferences.Editor editor = preferences().edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write succeeded, which becomes this
        // method's result.
        return editor.commit();
    }

    public boolean remove(String key) {
        SharedPreferences.Editor editor = preferences().edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     * Store a serializable object.
     *
     * @param key    Key to get/set value
     * @param value Object to be serialized
     */
    public boolean putObject(String key, Serializable value) {
        if (value == null) return remove(key);
        boolean success = false;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(bos);
            os.writeObject(value);
            os.flush();
            bos.flush();
            // The array is taken only after flush; bytes still buffered in the object stream would
            // otherwise be missing.
            success = putBytes(key, bos.toByteArray());
        } catch (IOException e) {
            SdkLog.error(log, "IOException", e);
        } finally {
            // The byte stream is closed only if the object stream was created; closing a
            // ByteArrayOutputStream has no effect on its contents.
            if (os != null)
                try {
                    os.close();
                    bos.close();
                } catch (IOException e) {
                    SdkLog.error(log, "IOException closing the stream", e);
                }
        }
        return success;
    }

    /**
     * Get a serialized object value.
     *
     * @param key Key to get/set value
     * @return Deserialized object value, or null if not set or unreadable
     */
    public Object getObject(String key) {
        // Read and class-lookup failures are logged and give null, the same result as an absent
        // key. Callers must cast the result.
        Object object = null;
        byte[] data = getBytes(key);
        if (data != null) {
            ObjectInputStream is = null;
            try {
                is = new ObjectInputStream(new ByteArrayInputStream(data));
                object = is.readObject();
            } catch (IOException e) {
                SdkLog.error(log, "IOException reading the stream", e);
            } catch (ClassNotFoundException e) {
                SdkLog.error(log, "ClassNotFoundException", e);
            } finally {
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException e) {
                        SdkLog.error(log, "IOException closing the stream", e);
                    }
            }
        }
        return object;
    }

    /**
     * Get a binary value.
     *
     * @param key Key to get/set value
     * @return Binary value, or null if not set or empty
     */
    public byte[] getBytes(String key) {
        String saved = getString(key);
        // An empty stored string is treated as absent rather than decoded to a zero-length array.
        return saved == null || saved.isEmpty() ? null : Base64Util.decode(saved);
    }

    /**
     * Get a string value.
     *
     * @param key Key to get/set value
     * @return String value, or null if not set
     */
    public String getString(String key) {
        return preferences().contains(key) ? preferences().getString(key, null) : null;
    }
}
