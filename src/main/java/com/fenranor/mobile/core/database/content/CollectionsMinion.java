/*
 * Serves a read-only view that joins sticker collections with their detail rows under the path
 * "collectionAndDetails". Each call to query rebuilds the SQL text with queryCollections and runs
 * it through rawQuery. The insert, update and delete overrides change nothing and report zero, and
 * getType returns null.
 */
package com.fenranor.mobile.core.database.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.fenranor.mobile.core.database.content.base.MinionContentProvider;

/**
 * Registered by FenraNorContentProvider alongside the plain table minions for "stickerCollections"
 * and "stickerCollectionDetails", which handle writes to the two joined tables.
 */
public class CollectionsMinion extends MinionContentProvider {

	/**
	 * Holds the SQL from the latest query call; it is overwritten on every call and read by
	 * nothing else.
	 */
	private String query;
	private final String basePath = "collectionAndDetails";
	private final String tableName = "collectionAndDetails";
	private final String type = "collectionAndDetails";
	
	@Override
	public String getBasePath() {
		return basePath;
	}

	@Override
	public Cursor query(SQLiteDatabase db, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {

		// The projection, selection and sortOrder arguments are not used, so the columns,
		// filtering and row order all come from queryCollections.
		query = queryCollections();

		return db.rawQuery(query, selectionArgs);
	}
	
	

	@Override
	public long insert(SQLiteDatabase db, Uri uri, ContentValues values) {
		// Returns 0 without touching the database, so callers cannot tell a refused insert from
		// one that produced row id 0.
		return 0;
	}

	@Override
	public int update(SQLiteDatabase db, Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(SQLiteDatabase db, Uri uri, String selection,
			String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType() {
		// Null is returned instead of the type field, so this path reports no MIME-like type.
		return null;
	}

	/**
	 * Builds three nested SELECTs. The innermost orders by _id descending, the middle by
	 * is_downloaded descending, and the outermost by collection_order ascending, then
	 * is_downloaded descending, then _id descending. Only the
	 * outermost ORDER BY sets the order of the returned rows.
	 */
	private String queryCollections() {

		StringBuilder builder = new StringBuilder();
		StringBuilder builder2 = new StringBuilder();
		StringBuilder builder3 = new StringBuilder();

		// Innermost SELECT: each result row pairs one stickerCollections row with one
		// stickerCollectionDetails row whose collection_id equals its _id, so a collection with no
		// detail row is dropped.
		builder.append("SELECT * ")
			   .append(" FROM ")
			   .append("stickerCollections")
			   .append(" ")
			   .append("INNER JOIN ")
			   .append("stickerCollectionDetails")
			   .append(" ")
			   .append("ON ")
			   .append("stickerCollections")
			   .append(".")
			   .append("_id")
			   .append("=")
			   .append("stickerCollectionDetails")
			   .append(".")
			   .append("collection_id")
			   .append(" ")
			   .append("ORDER BY ")
			   .append("_id")
			   .append(" ")
			   .append("DESC");
		
		// Wraps the join as a subquery so that the next level can sort on is_downloaded by name.
		builder2.append("SELECT * ")
		   		.append(" FROM ")
		   		.append("(" + builder.toString() +")")
		   		.append(" ")
		   		.append("ORDER BY ")
		   		.append("is_downloaded")
		   		.append(" ")
		   		.append("DESC");
		
		// Example of the final order: a row with collection_order 1 comes before one with 2, and
		// two rows with collection_order 1 put is_downloaded 1 ahead of 0, then the larger _id
		// first.
		builder3.append("SELECT * ")
		   		.append(" FROM ")
		   		.append("(" + builder2.toString() +")")
		   		.append(" ")
		   		.append("ORDER BY ")
		   		.append("collection_order")
		   		.append(" ")
		   		.append("ASC, is_downloaded DESC, _id DESC");

		return builder3.toString();
	}

}
