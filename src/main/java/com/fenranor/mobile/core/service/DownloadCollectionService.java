/*
 * Downloads a sticker collection archive from the URL in the start intent into the collection's
 * stickers folder as file.zip. It then uses the inherited decompressFile to extract it and marks
 * the collection as downloaded. Download progress is published over the range 0 to 50, and the zip
 * passes inside decompressFile report 50 to 100, so one progress column covers both stages. An
 * IOException thrown during the download is printed and skips the marking step.
 */
package com.fenranor.mobile.core.service;

import android.content.Context;
import android.content.Intent;

import com.fenranor.mobile.core.identity.StickerCollectionManager;
import com.fenranor.mobile.core.util.FolderProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadCollectionService extends UnpackCollectionService {

    public static final String COLLECTION_ID = "collectionId";
    public static final String URL = "url";

    /**
     * The id goes in as a long extra, which onHandleIntent reads back with getLongExtra; a missing
     * id reads as 0.
     */
    public static void startService(Context context, long stickerId, String collectionUrl) {
        Intent intent = new Intent(context, DownloadCollectionService.class);
        intent.putExtra(COLLECTION_ID, stickerId);
        intent.putExtra(URL, collectionUrl);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        InputStream input = null;
        OutputStream output = null;
        URLConnection connection;

        String downloadUrl = intent.getStringExtra(URL);
        Long collectionId = intent.getLongExtra(COLLECTION_ID, 0);
        Integer iCollectionId = null;
        
        if (collectionId != null) {
            iCollectionId = collectionId.intValue();
        }
        
        try {
            File file = new File(FolderProvider.getStickersFolder(this, collectionId), "file.zip");
            int fileLength;

            connection = new URL(downloadUrl).openConnection();
            connection.connect();
            fileLength = connection.getContentLength();
            // download the file
            input = new BufferedInputStream(connection.getInputStream(), 8192);
            output = new FileOutputStream(file);

            byte data[] = new byte[1024];
            long total = 0;
            // Starting at -5 lets the first chunk publish even at 0 percent.
            int percentageTotal = -5;
            int count;

            while ((count = input.read(data)) != -1) {
                total += count;
                // Scales bytes read to 0..50: for a 2,000,000 byte file, after 1,000,000 bytes
                // this is 50 * 1000000 / 2000000 = 25. Because total is a long, the product is
                // computed as a long before the division.
                int actualPercentage = (int) (50 * total / fileLength);

                // Publishes only when the percentage has risen, so the content provider is not
                // updated for every 1 KB chunk.
                if (actualPercentage - percentageTotal > 0) {
                    percentageTotal = actualPercentage;
                    publishProgress(percentageTotal, collectionId);
                }

                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();

            decompressFile(file, collectionId);
            
            StickerCollectionManager.getInstance(this).setCollectionAsDownloaded(iCollectionId);
        
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
