package com.fenranor.mobile.core.database.content.base;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * A ContentProvider that hands each call to the minion whose base path matches the Uri under
 * getAuthority(). Subclasses register their minions in recruitMinions().
 */
public abstract class DespicableContentProvider extends ContentProvider {

    private final List<MinionContentProvider> minions = new ArrayList<>();
    private UriMatcher uriMatcher;

    public abstract void recruitMinions();

    public abstract String getAuthority();

    public abstract SQLiteDatabase getDb();

    @Override
    public boolean onCreate() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        minions.clear();
        recruitMinions();
        return true;
    }

    public void addMinion(MinionContentProvider minion) {
        minion.setContext(getContext());
        uriMatcher.addURI(getAuthority(), minion.getBasePath(), minions.size());
        minions.add(minion);
    }

    private MinionContentProvider getMinion(Uri uri) {
        int match = uriMatcher.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        return minions.get(match);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = getMinion(uri).query(getDb(), uri, projection, selection, selectionArgs, sortOrder);
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return getMinion(uri).getType();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = getMinion(uri).insert(getDb(), uri, values);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        MinionContentProvider minion = getMinion(uri);
        SQLiteDatabase db = getDb();
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                if (minion.insert(db, uri, value) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = getMinion(uri).delete(getDb(), uri, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = getMinion(uri).update(getDb(), uri, values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
