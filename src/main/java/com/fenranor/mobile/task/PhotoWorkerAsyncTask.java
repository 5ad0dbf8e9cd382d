/*
 * Turns an image file into an upright, downscaled JPEG copy in the media folder and a
 * one-third-size thumbnail in the thumbnail folder. It then hands the copy and its dimensions to a
 * listener. doInBackground reads the EXIF orientation, rotates the bitmap for tags 6, 8 and 3 and
 * resets the tag to normal, and stores the final width and height in fields. It also writes the
 * orientation tag into both outputs, and onPostExecute formats the stored dimensions as JSON. Both
 * output files are named fileName plus ".jpg", not after the source file.
 */
package com.fenranor.mobile.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.util.FolderProvider;
import com.fenranor.mobile.core.util.ImageUtil;

import java.io.File;
import java.io.IOException;

public class PhotoWorkerAsyncTask extends AsyncTask<Void, Void, File> {
    private String fileName;

    private int width;
    private int height;

    private File fileAdjustedQuality;
    private File file;

    private OnPhotoWorkerListener onPhotoWorkerListener;
    Context context;

    public PhotoWorkerAsyncTask(Context context, String fileName, File file,
                                OnPhotoWorkerListener onPhotoWorkerListener) {
        this.context = context;
        this.fileName = fileName;
        this.file = file;
        this.onPhotoWorkerListener = onPhotoWorkerListener;
    }

    @Override
    protected File doInBackground(Void... params) {

        try {
            // The EXIF tag is read before the length check, so an IOException here skips all
            // processing and leaves the result null.
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            String ORIENTATION = exif.getAttribute(ExifInterface.TAG_ORIENTATION);

            if (file != null && file.length() != 0) {
                boolean isFenraNorFile = file.getName().startsWith("FenraNor");
                Bitmap scaledBitmap = ImageUtil.resizeTo1024(BitmapFactory.decodeFile(file.getAbsolutePath()));

                // The standard EXIF values are compared as strings: 6 needs a 90° clockwise turn,
                // 8 needs 270° and 3 needs 180°.
                if (String.valueOf(6).equals(ORIENTATION)) {
                    scaledBitmap = ImageUtil.rotate90Degrees(scaledBitmap);
                    // After the pixels are physically rotated, the tag is set to normal so viewers
                    // do not rotate the image a second time.
                    ORIENTATION = String.valueOf(ExifInterface.ORIENTATION_NORMAL);
                } else if (String.valueOf(8).equals(ORIENTATION)) {
                    scaledBitmap = ImageUtil.rotate270Degrees(scaledBitmap);
                    ORIENTATION = String.valueOf(ExifInterface.ORIENTATION_NORMAL);
                } else if (String.valueOf(3).equals(ORIENTATION)) {
                    scaledBitmap = ImageUtil.rotate180Degrees(scaledBitmap);
                    ORIENTATION = String.valueOf(ExifInterface.ORIENTATION_NORMAL);
                }

                // The dimensions are taken after rotation; for example, a 1024×768 bitmap tagged 6
                // is recorded as width 768 and height 1024.
                width = scaledBitmap.getWidth();
                height = scaledBitmap.getHeight();

                File copy = new File(FolderProvider.getMediaFolder(context), fileName + ".jpg");
                // Files whose names start with "FenraNor" use saveBitmap's default quality. All
                // others are saved at quality 80.
                if (isFenraNorFile) {
                    ImageUtil.saveBitmap(scaledBitmap, copy);
                } else {
                    ImageUtil.saveBitmap(scaledBitmap, copy, 80);
                }
                fileAdjustedQuality = copy;

                // ORIENTATION is null only when the source had no tag, and then no tag is written;
                // other values, such as 2, are copied unchanged onto an unrotated bitmap.
                if (ORIENTATION != null) {
                    ExifInterface newExif = new ExifInterface(fileAdjustedQuality.getAbsolutePath());
                    newExif.setAttribute(ExifInterface.TAG_ORIENTATION, ORIENTATION);
                    newExif.saveAttributes();
                }
                // Integer division: 768×1024 gives a 256×341 thumbnail.
                int thumbWidthScale = width / 3;
                int thumbHeightScale = height / 3;

                Bitmap thumb = ImageUtil.resizeBitmap(scaledBitmap, thumbWidthScale, thumbHeightScale);

                File thumbfile = new File(FolderProvider.getThumbnailFolder(context), fileName + ".jpg");
                ImageUtil.saveBitmap(thumb, thumbfile);

                if (ORIENTATION != null) {
                    ExifInterface thumbExif = new ExifInterface(thumbfile.getAbsolutePath());
                    thumbExif.setAttribute(ExifInterface.TAG_ORIENTATION, ORIENTATION);
                    thumbExif.saveAttributes();
                }
            } else {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, R.string.warn_error_unable_to_create_photo, Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays null if the file was empty or an IOException came before the copy was written.
        // onPostExecute then skips the listener.
        return fileAdjustedQuality;
    }

    @Override
    protected void onPostExecute(File copiedFile) {
        super.onPostExecute(copiedFile);
        if (copiedFile != null) {
            // width and height were set in doInBackground, and AsyncTask runs onPostExecute after
            // it finishes.
            Log.d("Photo","JSON Final = " + createJsonDimension(width,height));
            if (onPhotoWorkerListener != null) {
                onPhotoWorkerListener.onFinish(copiedFile, createJsonDimension(width,height));
            }
        }
    }

    /**
     * Produces, for example, {"width":768,"height":1024} for the listener's metadata.
     */
    private String createJsonDimension(int width, int height) {
        StringBuilder dimensionBuilder = new StringBuilder();
        dimensionBuilder.append("{\"width\":").append(width).append(",");
        dimensionBuilder.append("\"height\":").append(height).append("}");
        return dimensionBuilder.toString();
    }

    public interface OnPhotoWorkerListener {
        void onFinish(final File copiedFile, final String metaData);
    }
}
