/*
 * Base class for table-backed data sources. The constructor gets readable and writable databases
 * from the shared DatabaseHelper and keeps the context. Subclasses implement insert, delete,
 * update and two list reads, one of which takes the SQLiteDatabase.query clauses, where null means
 * no filter, grouping or ordering.
 */
package com.fenranor.mobile.core.database.dataSource.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenranor.mobile.core.database.DatabaseHelper;

import java.util.List;

public abstract class DataSource<T> {
    protected SQLiteDatabase dbReadable;
    public SQLiteDatabase dbWritable;
    private Context context;

    public DataSource(Context context) {
        DatabaseHelper dbHelper = DatabaseHelper.getsInstance(context);
        dbReadable = dbHelper.getReadableDatabase();
        dbWritable = dbHelper.getWritableDatabase();

        this.context = context;
    }

    public abstract boolean insert(T item);

    public abstract boolean delete(T item);

    public abstract boolean update(T item);

    public abstract List<T> read();

    public abstract List<T> read(String selection, String[] selectionArgs, String groupBy,
                                 String having, String orderBy);

    public Context getContext() {
        return context;
    }
}
