/*
 * Launches external activities for other apps, the Play Store, the browser, maps, the camera, the
 * image picker and media sharing. resolveLinkStrategy routes a link: http(s) links go to
 * openInBrowser; anything else is treated as a package name and either launched through openApp or
 * looked up in the store. openInPlayStore falls back to a web store page when nothing handles the
 * market scheme. The camera and share methods check canHandleExternalIntent first and show a toast
 * otherwise, while the image chooser and Play Store paths catch ActivityNotFoundException instead.
 */
package com.fenranor.mobile.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.jet8.Jet8;
import com.fenranor.mobile.core.util.ImageUtil;
import com.fenranor.mobile.player.MediaInfo;

import java.io.File;

public final class ExternalIntentUtil {

    private static final String TAG = ExternalIntentUtil.class.getSimpleName();

    private ExternalIntentUtil() {}

    public static void openApp(Activity activity, String pkgName) {
        Log.d(TAG, "Open App");

        // resolveLinkStrategy only calls this after confirming this launch intent is non-null for
        // the package.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pkgName);
        activity.startActivity(intent);
    }

    public static void openInPlayStore(Context context, String pkgName) {
        Log.d(TAG, "Open in PlayStore");

        try {
            // The market scheme targets the store app; with no handler, the catch below retries
            // with the equivalent web URL through openInBrowser.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Crashlytics.logException(e);
            openInBrowser(context, Uri.parse("http://play.google.com/store/apps/details?id=" + pkgName));
        }
    }

    public static void openInBrowser(Context context, Uri uri) {
        openInBrowser(context, uri.toString());
    }

    public static void openInBrowser(Context context, String link) {
        Log.d(TAG, "Open in Browser");

        String formattedLink;
        if (TextUtils.isEmpty(link) || link.startsWith("http://") || link.startsWith("https://")) {
            formattedLink = link;
        } else {
            formattedLink = "http://" + link;
        }

        // Nothing is caught here, so ActivityNotFoundException reaches the caller, including when
        // reached from openInPlayStore's fallback.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(formattedLink));
        context.startActivity(intent);
    }

    public static void resolveLinkStrategy(Activity activity, String link) {
        // An empty string throws here too, not only null.
        if (TextUtils.isEmpty(link)) {
            throw new NullPointerException("Link cannot be null");
        }

        if (link.startsWith("http://") || link.startsWith("https://")) {
            openInBrowser(activity, link);
        } else {
            // A non-http link such as "com.example.app" is treated as a package name: it is
            // launched when it has a launch intent, otherwise opened in the store.
            if (activity.getPackageManager().getLaunchIntentForPackage(link) != null) {
                openApp(activity, link);
            } else {
                openInPlayStore(activity, link);
            }
        }
    }

    public static void openMap(Context context, double lat, double lng) {
        Log.d(TAG, "Open Map");

        // Coordinates are appended with Double.toString, so 52.5 and 13.4 give "daddr=52.5,13.4".
        // No handler check is made, so ActivityNotFoundException propagates.
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?daddr=" + lat + "," + lng)));
    }

    public static void openCamera(Activity activity, Uri fileUri, int requestCode) {
        Log.d(TAG, "Open Camera");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture app writes the image to fileUri, and the result comes back to
        // onActivityResult with requestCode.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        // Resolving first avoids ActivityNotFoundException rather than catching it.
        if (canHandleExternalIntent(activity, intent)) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            Toast.makeText(activity, 2131362004, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openCamera(Fragment fragment, Uri fileUri, int requestCode) {
        Log.d(TAG, "Open Camera");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        if (canHandleExternalIntent(fragment.getContext(), intent)) {
            // Starting through the fragment delivers the result to the fragment's own
            // onActivityResult.
            fragment.startActivityForResult(intent, requestCode);
        } else {
            Toast.makeText(fragment.getContext(), 2131362004, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openImageChooser(Activity activity, String title, int requestCode) {
        Log.d(TAG, "Open Image Chooser");

        try {
            Intent intent = ImageUtil.getChooseImageIntent();

            // Below KitKat (API 19) the intent is wrapped in a chooser using title; from KitKat on
            // it starts directly and title goes unused.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                activity.startActivityForResult(Intent.createChooser(intent, title), requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            Crashlytics.logException(e);
            Toast.makeText(activity, 2131361995, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openImageChooser(Fragment fragment, String title, int requestCode) {
        Log.d(TAG, "Open Image Chooser");

        try {
            Intent intent = ImageUtil.getChooseImageIntent();

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                fragment.startActivityForResult(Intent.createChooser(intent, title), requestCode);
            } else {
                fragment.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            Crashlytics.logException(e);
            Toast.makeText(fragment.getActivity(), 2131361995, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openMediaShareIntent(Context context, MediaInfo media, ChatMessage message) {
        Log.d(TAG, "Open Media Share");

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        // Only VIDEO and IMAGE are supported; any other type throws before any intent is shown.
        switch (media.getMediaType()) {
            case VIDEO:
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "FenraNor");
                shareIntent.putExtra(Intent.EXTRA_TITLE, "Video");
                break;
            case IMAGE:
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "FenraNor");
                shareIntent.putExtra(Intent.EXTRA_TITLE, "Picture");
                break;
            default:
                throw new UnsupportedOperationException("Unsupported media type");
        }

        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(media.getPath())));

        if (canHandleExternalIntent(context, shareIntent)) {
            // Instead of calling startActivity, the intent is handed to the Jet8 share dialog
            // together with the chat message.
            Jet8.getInstance().showShareDialog(context, message, shareIntent,
                    context.getResources().getText(2131362208));
        } else {
            Toast.makeText(context, 2131362212, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean canHandleExternalIntent(Context context, Intent intent) {
        // resolveActivity returns null when no installed activity matches the intent.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
