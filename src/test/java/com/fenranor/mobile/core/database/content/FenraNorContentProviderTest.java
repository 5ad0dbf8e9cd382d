package com.fenranor.mobile.core.database.content;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.fenranor.mobile.BuildConfig;
import com.fenranor.mobile.core.database.DataContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FenraNorContentProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        DataContract.init(BuildConfig.AUTHORITY);
        Robolectric.buildContentProvider(FenraNorContentProvider.class).create(BuildConfig.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private int count(String path, String[] selectionArgs) {
        Cursor cursor = resolver.query(DataContract.getContentUri(path), null, null, selectionArgs, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    @Test
    public void eachPathReachesItsOwnMinion() {
        for (String id : new String[]{"42", "43"}) {
            ContentValues values = new ContentValues();
            values.put("_id", id);
            resolver.insert(DataContract.getContentUri("conversation"), values);
        }
        assertEquals(2, count("conversation", null));
        // The item path serves the single row named by its last segment.
        assertEquals(1, count("conversation/42", null));
        ContentValues update = new ContentValues();
        update.put("lastMessageId", "m1");
        assertEquals(1, resolver.update(DataContract.getContentUri("conversation/43"), update, null, null));

        ContentValues sticker = new ContentValues();
        sticker.put("_id", 7);
        sticker.put("image", "cat.png");
        resolver.insert(DataContract.getContentUri("sticker"), sticker);
        ContentValues tag = new ContentValues();
        tag.put("stickerId", "7");
        tag.put("tags", "cat,cute");
        resolver.insert(DataContract.getContentUri("stickerTags"), tag);
        // The chat's keyword suggestions search the tags.
        assertEquals(1, count("stickerSearch", new String[]{"%cat%"}));
        assertEquals(0, count("stickerSearch", new String[]{"%dog%"}));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aPathWithoutMinionIsRefused() {
        resolver.query(DataContract.getContentUri("nothing"), null, null, null, null);
    }
}
