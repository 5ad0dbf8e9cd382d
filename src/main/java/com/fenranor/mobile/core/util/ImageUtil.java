package com.fenranor.mobile.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decoding, scaling, rotating and saving of the pictures the app sends and shows.
 */
public final class ImageUtil {

    private static final int MAX_SIDE = 1024;
    private static final int DEFAULT_QUALITY = 90;

    private ImageUtil() {
    }

    /**
     * Creates the public Pictures folder, in which the camera files are put in sub folders.
     */
    public static void initBaseDir() {
        File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (base != null && !base.exists()) {
            base.mkdirs();
        }
    }

    public static Intent getChooseImageIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    public static Intent getChooseVideoIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /**
     * Returns null when the file can't be read.
     */
    public static byte[] convertFileToByteArray(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The largest power of two that keeps the decoded image at least reqWidth x reqHeight.
     */
    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap decodeSampledBitmapFromResourceId(Context context, int resId, int reqWidth, int reqHeight) {
        return decodeSampledBitmapFromResource(context.getResources(), resId, reqWidth, reqHeight);
    }

    /**
     * Decodes a resource at about the given size with 2 bytes a pixel, for full screen backgrounds.
     */
    @SuppressWarnings("deprecation")
    public static Bitmap decodeSampledBitmapFromRes_RGB565(Context context, int resId, Point size,
                                                           boolean purgeable, boolean inputShareable) {
        Resources res = context.getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, size.x, size.y);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = purgeable;
        options.inInputShareable = inputShareable;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap getCircularBitmapImage(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, new Rect(x, y, x + size, y + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
    }

    /**
     * Scales down so that the longer side is at most 1024 pixels, keeping the proportions.
     */
    public static Bitmap resizeTo1024(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        if (longer <= MAX_SIDE) {
            return bitmap;
        }
        float scale = (float) MAX_SIDE / longer;
        return resizeBitmap(bitmap, Math.round(width * scale), Math.round(height * scale));
    }

    private static Bitmap rotate(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotate90Degrees(Bitmap bitmap) {
        return rotate(bitmap, 90);
    }

    public static Bitmap rotate180Degrees(Bitmap bitmap) {
        return rotate(bitmap, 180);
    }

    public static Bitmap rotate270Degrees(Bitmap bitmap) {
        return rotate(bitmap, 270);
    }

    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        saveBitmap(bitmap, file, DEFAULT_QUALITY);
    }

    public static void saveBitmap(Bitmap bitmap, File file, int quality) throws IOException {
        compress(bitmap, file, Bitmap.CompressFormat.JPEG, quality);
    }

    public static void saveBitmapPng(Bitmap bitmap, File file, int quality) throws IOException {
        compress(bitmap, file, Bitmap.CompressFormat.PNG, quality);
    }

    private static void compress(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality)
            throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("Could not write " + file);
            }
            out.flush();
        } finally {
            out.close();
        }
    }
}
