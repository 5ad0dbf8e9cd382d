/*
 * Finds stickers by tag under the path "stickerSearch". query joins sticker with stickerTags and,
 * for one to three selection arguments, adds the same number of OR'd LIKE tests on the tags
 * column. The caller supplies the patterns, including any % wildcards. Insert, update and delete
 * act on a separate table named "stickerSearch", not on the tables that query reads.
 */
package com.fenranor.mobile.core.database.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.fenranor.mobile.core.database.content.base.MinionContentProvider;

/**
 * Only query reads across tables; the write methods reuse the simple pass-through pattern of the
 * other minions.
 */
public class StickerSearchMinion extends MinionContentProvider {

	private final String basePath = "stickerSearch";
	private final String tableName = "stickerSearch";
	private final String type = "stickerSearch";
	
	@Override
	public String getBasePath() {
		return basePath;
	}

	@Override
	public Cursor query(SQLiteDatabase db, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {

		// The projection, selection and sortOrder arguments are not used, and the SQL has no ORDER
		// BY, so the row order is not fixed.
		String query = queryStickerTags();

		// selectionArgs must not be null, because .length would throw. For any length other than
		// 1, 2 or 3, no WHERE is added; with an empty array every sticker that has at least one
		// tag row is returned. Example: {"%cat%", "%dog%"} builds two LIKE tests joined by OR and
		// matches a sticker whose tags contain either word.
		if(selectionArgs.length==1){
			StringBuilder builder = new StringBuilder();

			builder.append(" WHERE ")
			.append("stickerTags" + "." + "tags")
			.append(" LIKE ?");

			query = query.concat(builder.toString());
		}else if(selectionArgs.length==2){
			StringBuilder builder = new StringBuilder();

			builder.append(" WHERE ")
			.append("stickerTags" + "." + "tags")
			.append(" LIKE ?")
			.append(" or ")
			.append("stickerTags" + "." + "tags")
			.append(" LIKE ?");

			query = query.concat(builder.toString());
		}else if(selectionArgs.length==3){
			StringBuilder builder = new StringBuilder();

			builder.append(" WHERE ")
			.append("stickerTags" + "." + "tags")
			.append(" LIKE ?")
			.append(" or ")
			.append("stickerTags" + "." + "tags")
			.append(" LIKE ?")
			.append(" or ")
			.append("stickerTags" + "." + "tags")
			.append(" LIKE ?");

			query = query.concat(builder.toString());
		}

		// The number of ? placeholders added above matches the number of arguments for lengths 1
		// to 3.
		return db.rawQuery(query, selectionArgs);
	}

	/**
	 * DISTINCT collapses the repeated sticker rows produced when one sticker matches through
	 * several stickerTags rows. The selected columns are exactly the seven sticker columns listed,
	 * so no tag data reaches the cursor.
	 */
	private String queryStickerTags() {

		StringBuilder builder = new StringBuilder();

		//SELECT DISTINCT sticker._id, sticker.sortingOrder, sticker.collectionId, sticker.image, sticker.status, sticker.timestamp, sticker.extension
		builder.append("SELECT DISTINCT ")
			   .append("sticker").append(".").append("_id")
			   .append(",")
			   .append("sticker").append(".").append("sortingOrder")
			   .append(",")
			   .append("sticker").append(".").append("collectionId")
			   .append(",")
			   .append("sticker").append(".").append("image")
			   .append(",")
			   .append("sticker").append(".").append("status")
			   .append(",")
			   .append("sticker").append(".").append("timestamp")
			   .append(",")
			   .append("sticker").append(".").append("extension")
			   .append(" ")
			   .append("FROM ")
			   .append("sticker")
			   .append(" ")
			   .append("INNER JOIN ")
			   .append("stickerTags")
			   .append(" ")
			   .append("ON ")
			   .append("sticker")
			   .append(".")
			   .append("_id")
			   .append("=")
			   .append("stickerTags")
			   .append(".")
			   .append("stickerId");

		return builder.toString();
	}

	@Override
	public long insert(SQLiteDatabase db, Uri uri, ContentValues values) {
		// Writes go to the "stickerSearch" table named in the tableName field, which the query
		// above never reads.
		return db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	@Override
	public int delete(SQLiteDatabase db, Uri uri, String selection,
			String[] selectionArgs) {
		return db.delete(tableName, selection, selectionArgs);
	}

	@Override
	public int update(SQLiteDatabase db, Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		return db.update(tableName, values, selection, selectionArgs);
	}

	@Override
	public String getType() {
		return type;
	}

}
