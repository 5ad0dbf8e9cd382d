/*
 * Unpacks a sticker collection zip and records it in the content provider. When started directly,
 * it copies a raw resource named in the intent into the collection's stickers folder, while
 * DownloadCollectionService downloads the zip and calls decompressFile itself. decompressFile
 * extracts collection.json, parses it to insert the stickers and mark the collection purchased,
 * and then extracts the images, renamed after each sticker's image path. The shared unpackFailed
 * flag decides whether the collection is marked downloaded, and a local broadcast signals the end
 * of every run.
 */
package com.fenranor.mobile.core.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;

import com.fenranor.mobile.core.bean.Collection;
import com.fenranor.mobile.core.bean.Sticker;
import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.database.cursor.StickerCursorHelper;
import com.fenranor.mobile.core.identity.StickerCollectionManager;
import com.fenranor.mobile.core.util.CHHLog;
import com.fenranor.mobile.core.util.FolderProvider;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class UnpackCollectionService extends IntentService {

    /**
     * Sentinel for an absent position extra; the stored order changes only when the position
     * differs from it.
     */
    public static final int INVALID_VALUE = Integer.MIN_VALUE;
    public static final String FILE_NAME = "fileName";
    public static final String COLLECTION_ID = "collectionId";
    public static final String COLLECTION_POSITION = "collectionPosition";
    public static final String UNPACK_BROADCAST_EVENT = "unpackBroadcastEvent";
    public static final String DOT_SPLIT_CHARACTER = "\\.";
    public static final String SLASH_SPLIT_CHARACTER = "/";
    public static final String SEPARATE_CHARACTER = ".";
    public static final String COLLECTION_JSON_NAME = "collection.json";

    private StickerCollectionManager stickerCollectionManager;
    private int collectionPosition;
    /**
     * Set by writeFileOnDisk and decompressFile and reset at the start of each run and each
     * decompressFile call. The reset matters because the same instance handles intents one after
     * another, and a failure must not carry over.
     */
    private boolean unpackFailed;

    public static void startService(Context context, String fileName, long collectionId) {
        Intent intent = new Intent(context, UnpackCollectionService.class);
        intent.putExtra(FILE_NAME, fileName);
        intent.putExtra(COLLECTION_ID, collectionId);
        context.startService(intent);
    }

    /**
     * Variant that also sets the collection's display order, written as collection_order.
     */
    public static void startService(Context context, String fileName, long collectionId, int collectionPosition) {
        Intent intent = new Intent(context, UnpackCollectionService.class);
        intent.putExtra(FILE_NAME, fileName);
        intent.putExtra(COLLECTION_ID, collectionId);
        intent.putExtra(COLLECTION_POSITION, collectionPosition);
        context.startService(intent);
    }

    public UnpackCollectionService() {
        super("ZipCollectionService");
        stickerCollectionManager = StickerCollectionManager.getInstance(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String fileName = intent.getStringExtra(FILE_NAME);
        Long collectionId = intent.getLongExtra(COLLECTION_ID, 0);
        Integer iCollectionId = null;
        // Kept in a field because updateFromJson reads it later in the same run.
        collectionPosition = intent.getIntExtra(COLLECTION_POSITION, INVALID_VALUE);
        unpackFailed = false;

        if (collectionId != null) {
            iCollectionId = collectionId.intValue();
        }

        // Returns null when no raw resource matches the name; nothing is unpacked then, but the
        // steps below still run.
        File file = createFileFromRaw(fileName, collectionId);

        if (file != null) {
            try {
                decompressFile(file, collectionId);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                unpackFailed = true;
            }
        }

        if (!unpackFailed) {
            stickerCollectionManager.setCollectionAsDownloaded(iCollectionId);
        }

        // The count comes from the manager's full downloaded list, not from this run; at two or
        // more, the manager flag is set.
        if (stickerCollectionManager.getDownloadedCollectionIds().size() >= 2) {
            stickerCollectionManager.setIsChopAndChatCollectionsUnpacked(true);
        }

        // The intent carries no result, so a listener learns only that the run ended.
        Intent intentFinish = new Intent(UNPACK_BROADCAST_EVENT);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentFinish);
    }

    /**
     * Writes the percentage into the download_progress column of the row whose _id is the
     * collection id, then notifies observers of the collectionAndDetails URI.
     */
    protected void publishProgress(int progress, Long collectionId) {
        ContentValues values = new ContentValues();
        values.put("download_progress", progress);
        getContentResolver().update(DataContract.getContentUri("stickerCollections"),
                values, "_id=?", new String[]{String.valueOf(collectionId)});
        getContentResolver().notifyChange(DataContract.getContentUri("collectionAndDetails"), null);
    }

    /**
     * The file must be a zip holding collection.json and images whose names start with a sticker
     * order number. The JSON step must run first, because the parsed collection supplies the names
     * used when writing the images. An IOException sets unpackFailed and leaves the downloaded and
     * purchased marks unset.
     */
    protected void decompressFile(File file, Long collectionId) {
        Integer iCollectionId = null;
        unpackFailed = false;

        if (collectionId != null) {
            iCollectionId = collectionId.intValue();
        }

        if (file.exists()) {
            try {
                unpackJsonZip(file, collectionId, COLLECTION_JSON_NAME);
                Collection collection = updateFromJson(collectionId);
                unpackCollectionZip(file, collectionId, collection);
                // writeFileOnDisk catches its own errors and only sets this flag, so the flag is
                // checked here before the collection is recorded.
                if (unpackFailed) {
                    return;
                }
                stickerCollectionManager.addDownloadedCollectionId(iCollectionId);
                stickerCollectionManager.updateDBCollectionAsDownloaded(collection.id);
                stickerCollectionManager.updateDBCollectionAsPurchased(collection.id);
                stickerCollectionManager.resolverNotifyChange();
            } catch (IOException e) {
                e.printStackTrace();
                unpackFailed = true;
            }
        } else {
            CHHLog.e("The file with path " + file.getPath() + " can't be unpacked.");
        }
    }

    /**
     * Reads entries until collection.json is found, writes it beside the zip and stops, skipping
     * the other entries unread. Progress runs from 50 to 100 by entry index: entry 3 of 10 gives 3
     * * 50 / 10 + 50 = 65. ZipFile is opened only to count the entries.
     */
    private void unpackJsonZip(File zipFile, long collectionId, String collectionJsonName) throws IOException {
        
        BufferedInputStream buffer;
        InputStream inputStream;
        ZipInputStream zipInputstream;
        
        inputStream = new FileInputStream(zipFile);
        buffer = new BufferedInputStream(inputStream);
        zipInputstream = new ZipInputStream(buffer);
        ZipEntry zipEntry;
        ZipFile zFile = new ZipFile(zipFile);
        int fileCount = zFile.size();
        zFile.close();
        int currentFile = 0;
        int currentProgress = 50;
        int totalProgress = 50;

        try {
            while ((zipEntry = zipInputstream.getNextEntry()) != null) {
                currentFile++;
                currentProgress = currentFile * totalProgress / fileCount;
                currentProgress += totalProgress;
                publishProgress(currentProgress, collectionId);
                String fileName = zipEntry.getName();

                if (fileName.equals(collectionJsonName)) {
                    writeFileOnDisk(fileName, zipFile.getParent(), zipInputstream);
                    break;
                } else {
                    zipInputstream.closeEntry();
                }
            }
        } finally {
            zipInputstream.close();
            buffer.close();
            inputStream.close();
        }
    }

    /**
     * Second full pass over the same archive. It writes every entry except collection.json into
     * the zip's folder under a sticker-derived name and reports progress from 50 to 100 again in
     * the same way.
     */
    private void unpackCollectionZip(File zipFile, long collectionId, Collection collection) throws IOException {

        BufferedInputStream buffer;
        InputStream inputStream;
        ZipInputStream zipInputstream;

        inputStream = new FileInputStream(zipFile);
        buffer = new BufferedInputStream(inputStream);
        zipInputstream = new ZipInputStream(buffer);
        ZipEntry zipEntry;
        ZipFile zFile = new ZipFile(zipFile);
        int fileCount = zFile.size();
        zFile.close();
        int currentFile = 0;
        int currentProgress = 50;
        int totalProgress = 50;

        try {
            while ((zipEntry = zipInputstream.getNextEntry()) != null) {
                currentFile++;
                currentProgress = currentFile * totalProgress / fileCount;
                currentProgress += totalProgress;
                publishProgress(currentProgress, collectionId);
                String fileName = zipEntry.getName();

                if (!fileName.equals(COLLECTION_JSON_NAME)) {
                    fileName = generateStickerName(fileName, collection);
                    writeFileOnDisk(fileName, zipFile.getParent(), zipInputstream);
                }
            
                zipInputstream.closeEntry();
            }
        } finally {
            zipInputstream.close();
            buffer.close();
            inputStream.close();
        }
    }

    /**
     * Copies the current entry, which the ZipInputStream limits to that entry's bytes, into
     * filePath/fileName in chunks of up to 1024 bytes. The buffer is reset after each write, so it
     * never holds more than one chunk. An IOException is logged and sets unpackFailed instead of
     * propagating.
     */
    private void writeFileOnDisk(String fileName, String filePath, ZipInputStream zipInputStream) {
        
        FileOutputStream fileOutputStream = null;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] readed = new byte[1024];
            fileOutputStream = new FileOutputStream(new File(filePath, fileName));
            int read = 0;

            while ((read = zipInputStream.read(readed)) != -1) {
                outputStream.write(readed, 0, read);
                fileOutputStream.write(outputStream.toByteArray());
                outputStream.reset();
            }

            fileOutputStream.close();
            outputStream.close();

        } catch (IOException e) {
            CHHLog.e(e.getMessage());
            unpackFailed = true;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    CHHLog.e(e.getMessage());
                }
            }
        }
    }

    /**
     * Takes the text before the first dot as the order, so 12.png gives 12 and the sticker with
     * order 12 supplies the last segment of its image path. A name that is not a number throws
     * NumberFormatException, and a name with no matching sticker returns null.
     */
    private String generateStickerName(String zipEntryName, Collection collection) {
        String filePath = null;

        String zipOrder = zipEntryName.split(DOT_SPLIT_CHARACTER)[0];
        int order = Integer.valueOf(zipOrder);

        for (Sticker sticker : collection.stickers) {
            if (sticker.order == order) {
                filePath = sticker.details.image.substring(sticker.details.image.lastIndexOf(SLASH_SPLIT_CHARACTER) + 1, sticker.details.image.length());
                break;
            }
        }

        return filePath;
    }

    /**
     * Parses collection.json from the stickers folder, tags every sticker with the collection id
     * and bulk inserts the stickers. It then sets is_purchased, plus collection_order when a
     * position was given, on the collection's row. When that update matches no row, a row with
     * that _id is inserted instead.
     */
    private Collection updateFromJson(long collectionId) throws FileNotFoundException {
        File collectionsJsonFile = new File(FolderProvider.getStickersFolder(this, collectionId), COLLECTION_JSON_NAME);
        Collection collection;
        Gson gson = new Gson();

        FileReader reader = new FileReader(collectionsJsonFile);
        try {
            collection = gson.fromJson(
                    reader,
                    Collection.class);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                CHHLog.e(e.getMessage());
            }
        }

        collection.purchased = true;

        // The order parsed from the JSON is kept unless a real position came with the intent.
        if(collectionPosition != INVALID_VALUE)
            collection.order = collectionPosition;

        for (Sticker sticker : collection.stickers) {
            sticker.collectionId = collectionId;
        }

        ContentValues[] stickerValues = new StickerCursorHelper().setValuesArray(this, collection.stickers);
        getContentResolver().bulkInsert(DataContract.getContentUri("sticker"), stickerValues);
        
        ContentValues stickerCollectionValue = new ContentValues();
        stickerCollectionValue.put("is_purchased", 1);
        if(collectionPosition != INVALID_VALUE)
            stickerCollectionValue.put("collection_order", collectionPosition);
        int result = getContentResolver().update(DataContract.getContentUri("stickerCollections"), stickerCollectionValue, "_id=?", new String[]{String.valueOf(collectionId)});

        if (result == 0) {
            stickerCollectionValue.put("_id", collectionId);
            getContentResolver().insert(DataContract.getContentUri("stickerCollections"), stickerCollectionValue);
        }

        return collection;
    }

    /**
     * Copies the raw resource named fileName into the collection's stickers folder under the same
     * name and returns that file. The name is resolved at runtime with getIdentifier. An unknown
     * name gives id 0, and the method returns null then, as it also does after an IOException.
     */
    private File createFileFromRaw(String fileName, long collectionId) {
        File file = null;
        InputStream inputStream;
        String rawPrefix;
        int resource;

        try {
            Resources inputResources = getResources();
            rawPrefix = "raw/";
            resource = getResources().getIdentifier(rawPrefix + fileName, null,
                    getBaseContext().getPackageName());

            if (resource != 0) {
                inputStream = inputResources.openRawResource(resource);
                byte[] buffer = new byte[inputStream.available()];

                try {
                    inputStream.read(buffer);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

                File rawFile = new File(FolderProvider.getStickersFolder(this, collectionId), fileName);

                try {
                    FileOutputStream outputStream = new FileOutputStream(rawFile);

                    try {
                        outputStream.write(buffer);

                        outputStream.flush();
                    } finally {
                        outputStream.close();
                    }
                } finally {
                    inputStream.close();
                }
                file = rawFile;
            }
        } catch (IOException e) {
            CHHLog.e(e.getMessage());
        }

        return file;
    }
}
