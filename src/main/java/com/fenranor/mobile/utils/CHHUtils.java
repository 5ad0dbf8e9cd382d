/*
 * Static helpers for string and drawable resource lookup, guessing the user's country and phone
 * number from telephony data, writing byte arrays to temporary or public picture files, and
 * formatting initials, angles and durations. getStringForKey, getStringForId and copyText read the
 * static context, so init must be called before them. The other methods take their own Context or
 * none at all.
 */
package com.fenranor.mobile.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.widget.Toast;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.util.CHHLog;
import com.fenranor.mobile.core.util.FolderProvider;
import com.fenranor.mobile.core.util.PermissionUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CHHUtils {
    private static final String ALLOWED_CHARACTERS ="0123456789qwertyuiopasdfghjklzxcvbnm";
    /**
     * Set only by init. Before that, getStringForId throws, getStringForKey falls into its catch
     * and returns the bracketed key, and copyText fails.
     */
    private static Context context;
    /**
     * Returned for null or whitespace-only keys so that callers still get something visible to
     * show.
     */
    static final String BLANK_KEY = "[blankKey]";

    public static void init(Context context) {
        CHHUtils.context = context;
    }

    public static String getStringForKey(String key) {
        String translation;

        if(isBlank(key)) {
            translation = BLANK_KEY;
        } else {
            try {
                Resources res = context.getResources();
                // getIdentifier returns 0 for an unknown name, and getString(0) then throws. The
                // catch turns a missing key such as welcome into the text "[welcome]".
                int id = res.getIdentifier(key, "string", context.getPackageName());
                translation = res.getString(id);

            } catch (Exception e) {
                e.printStackTrace();
                CHHLog.e("*** REVIEW CODE *** : missing key " + key);
                translation = "[" + key + "]";
            }
        }

        return translation;
    }

    public static String getStringForId(int id) {
        if (context != null) {
            // An id of 0 yields an empty string instead of a resource lookup error.
            return id == 0 ? "" : context.getResources().getString(id);
        } else {
            throw new RuntimeException("Context is null. Initialize class");
        }
    }

    public static String t(String key) {
        return getStringForKey(key);
    }

    public static String t(int id) {
        return getStringForId(id);
    }

    public static boolean isBlank(String string) {
        // Trims before measuring, so a string of only spaces counts as blank.
        return string == null || string.trim().length() == 0;
    }

    public static int getDrawableIdForKey(Context context, String resourceName) {
        Resources res = context.getResources();
        int id = res.getIdentifier(resourceName, "drawable", context.getPackageName());
        return id;
    }

    public static String getUserCountryCode(Context context) {
        // The code is tried from the SIM, then the network, then the default locale. If the
        // TelephonyManager is null, the empty string is kept.
        String countryCode = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm != null) {
            countryCode = tm.getSimCountryIso().toUpperCase();
            Log.d("CHHUtils", "getSimCountryIso: " + countryCode);

            if (TextUtils.isEmpty(countryCode)) {
                countryCode = tm.getNetworkCountryIso().toUpperCase();
                Log.d("CHHUtils", "getNetworkCountryIso: " + countryCode);

                if (TextUtils.isEmpty(countryCode)) {
                    countryCode = Locale.getDefault().getCountry().toUpperCase();
                    Log.d("CHHUtils", "Locale.getDefault().getCountry: " + countryCode);

                }
            }
        }

        String[] countryCodes = context.getResources().getStringArray(R.array.country_array);

        // Each entry of country_array is split on commas and its second field is compared with the
        // code. An entry such as "Name,BR" is returned whole for BR. With no match, the bare code
        // is returned. An entry with no comma makes temp[1] throw.
        for (String country : countryCodes) {
            String[] temp = country.split(",");
            if (temp[1].trim().equals(countryCode.trim())) {
                countryCode = country;
                break;
            }
        }

        return countryCode;
    }

    public static String getUserPhoneNumber(Context context, String countryCode) {
        String phoneNumber = "";

        // Without READ_SMS, an empty string is returned.
        if (PermissionUtil.isPermissionGranted(Manifest.permission.READ_SMS, context)) {
            TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tel != null && tel.getLine1Number() != null) {
                phoneNumber = tel.getLine1Number();
                // A number that starts with "+" or with countryCode is discarded, so only numbers
                // without a prefix are returned. With an empty countryCode every number starts
                // with it, so the result is always empty.
                if (phoneNumber.startsWith("+") || phoneNumber.startsWith(countryCode)) {
                    phoneNumber = "";
                }
            }
        }

        return phoneNumber;
    }

    public static String getHashFromUrl(String url) {
        // Returns the text after the last slash, for example "a/b/c" gives "c". With no slash,
        // lastIndexOf gives -1, so the whole string is returned.
        return url.substring(url.lastIndexOf("/") + 1, url.length());
    }

    public static byte[] convertBitmapToByteArray(Bitmap bmp) {
        // The buffer starts at width times height bytes and grows as needed. PNG is lossless, so
        // the quality value of 100 has no effect.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(bmp.getWidth() * bmp.getHeight());
        bmp.compress(Bitmap.CompressFormat.PNG, 100, buffer);
        return buffer.toByteArray();
    }

    public static String getInitials(String fullname) {
        String initials;
        String fullname_pattern = "CC";
        if (fullname == null)
            initials = fullname_pattern;
        else {
            // Matches an ASCII letter or digit at the start or after a space. "ana maria silva"
            // yields "AMS", which is cut to "AM". A name with no such character gives an empty
            // string, and null gives "CC".
            Pattern pattern = Pattern.compile("((^| )[a-zA-Z0-9])");
            Matcher matcher = pattern.matcher(fullname);
            StringBuilder builder = new StringBuilder();
            while (matcher.find())
                builder.append(matcher.group().trim());
            initials = builder.toString().toUpperCase();
            if (initials.length() > 2) {
                initials = initials.substring(0, 2);
            }
        }
        return initials;
    }

    public static int convertDipToPixel(Context context, int dip) {
        // Scales by the display density and truncates, so 10 dip at density 1.5 gives 15 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static FileDescriptor createAudioFromMessagePartData(Context context, byte[] imagedata, String hashFilename) {
        FileDescriptor fd_audio = null;

        Log.i("CHHUtils", "Filename = " + hashFilename);
        try {
            // The suffix has no leading dot, so the file name ends in "m4a" straight after the
            // random part. A prefix shorter than three characters makes createTempFile throw, and
            // null is then returned.
            File your_temp_audio = File.createTempFile(hashFilename, Constants.FileType.M4A, FolderProvider.getTemporaryFolder(context));
            your_temp_audio.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(your_temp_audio);
            try {
                fos.write(imagedata);
            } finally {
                fos.close();
            }

            // The stream is left open, because closing it would invalidate the descriptor that is
            // returned.
            FileInputStream fisaudio = new FileInputStream(your_temp_audio);
            fd_audio = fisaudio.getFD();
        } catch (Exception e) {
            Log.e("CHHUtils", "Could not create temporary audio file", e);
        }
        return fd_audio;
    }

    /**
     * The result is degrees of a full circle: 50 of 200 gives 90. A total of 0
     * gives Integer.MAX_VALUE, or 0 when both are 0.
     */
    public static int calculateDownloadAngle(long transferedKb, long totalKb) {
        float progress = (float) transferedKb / totalKb;

        return (int) (360 * progress);
    }

    public static Point getScreenDisplaySize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public static File createImageForViewing(byte[] imagedata, String hashFilename, String extension) {
        File your_temp_image = null;
        Log.i("CHHUtils", "Filename = "+hashFilename);
        try {
            File docsFolder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "FenraNor");
            docsFolder.setWritable(true);
            docsFolder.setReadable(true);

            if (!docsFolder.exists()) {
                // mkdir creates only the last folder level. If Pictures itself is missing, the
                // write throws and null is returned.
                docsFolder.mkdir();
            } else {
                docsFolder.setWritable(true);
                docsFolder.setReadable(true);
            }

            // The extension is added only when the name does not already end with it: ("abc",
            // "jpg") gives "abc.jpg", while "abc.jpg" and also "abcjpg" are kept as they are.
            String name = hashFilename.endsWith(extension) ? hashFilename : hashFilename.concat(".").concat(extension);

            your_temp_image = new File(docsFolder.getAbsolutePath() + File.separator + name);
            // The file is removed only when the process exits normally, so it stays available
            // while the app runs.
            your_temp_image.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(your_temp_image);
            try {
                fos.write(imagedata);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            your_temp_image = null;
            e.printStackTrace();
        }

        return your_temp_image;
    }

    public static File createFileInExternal(byte[] imagedata, String filename, String extension, String Folder) {
        File your_temp_image = null;

        Log.i("CHHUtils", "Filename = "+filename);

        try {
            File docsFolder = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), Folder);

            if (!docsFolder.exists())
                docsFolder.mkdir();

            // Unlike createImageForViewing, the dot and extension are always appended, and the
            // file is not marked for deletion on exit.
            your_temp_image = new File(docsFolder.getAbsolutePath() + File.separator + filename + "." + extension);

            FileOutputStream fos = new FileOutputStream(your_temp_image);
            try {
                fos.write(imagedata);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            your_temp_image = null;
        }
        return your_temp_image;
    }

    /**
     * Only plain files directly inside Pictures/FenraNor are removed. Subfolders are kept.
     */
    public static void deleteFenraNorFiles() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FenraNor");
        if (dir.exists() && dir.isDirectory()) {
            File children[] = dir.listFiles();
            if (children != null) {
                for (File child : dir.listFiles()) {
                    if (child.isFile())
                        child.delete();
                }
            }
        }
    }

    public static int getMipmapResourceByName(Context context, String resName)  {
        // Returns 0 when no mipmap has that name.
        return context.getResources().getIdentifier(resName, "mipmap", context.getPackageName());
    }

    public static void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        cm.setPrimaryClip(clipData);
        // Needs the static context from init for both the clipboard and the Toast.
        Toast.makeText(context,R.string.test_copied_to_clipboard,Toast.LENGTH_SHORT).show();
    }

    public static boolean hasNoSpecialCharacters(String input){
        // The pattern also accepts an empty string, which returns true.
        return input.matches("[a-zA-Z0-9]*");
    }

    public static String getRandomString(int length){
        Random rnd = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            sb.append(ALLOWED_CHARACTERS.charAt(rnd.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }

    public static String timeDifference(long milliseconds) {
        long seconds = milliseconds / 1000;

        int hour = (int) (seconds / 3600);
        int minute = (int) ((seconds - (hour * 3600))/60);
        int second = (int) (seconds - (hour * 3600) - (minute * 60));
        // The hours are computed but not printed: 3,725,000 ms gives 3725 s, which is 1 h 2 min 5
        // s and formats as "02:05".
        return String.format("%02d:%02d", minute, second);
    }
}
