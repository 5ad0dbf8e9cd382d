/*
 * Keeps one process-wide SQLiteOpenHelper for the app's local SQLite file at schema version 10 and
 * defines all of its tables. On a fresh install onCreate builds fourteen tables, with one private
 * builder method per table. On an upgrade, onUpgrade drops three tables, recreates any that may be
 * missing and adds newer columns with ALTER statements whose failures are logged and ignored.
 * Outside code can only get the helper through getsInstance, because the constructor is private.
 * reset empties ten of the tables without dropping them.
 */
package com.fenranor.mobile.core.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Single open helper for "fenranor.db". It owns every table used by the query helpers in this
 * package.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Lazily created shared instance. The class lock taken by getsInstance stops two threads from
	 * building two helpers over the same file.
	 */
	private static DatabaseHelper sInstance;
	/**
	 * Builds the helper on the first call from the application context, so the cached singleton
	 * does not keep an activity or other short-lived context alive. Later calls ignore their
	 * argument and return the same instance.
	 */
	public static synchronized DatabaseHelper getsInstance(Context context){
        if (sInstance == null)
            sInstance = new DatabaseHelper(context.getApplicationContext());
        return sInstance;
    }


	private DatabaseHelper(Context context) {
		// Passes the file name, the default cursor factory and schema version 10. When the file is
		// absent, opening it runs onCreate. When its stored version is below 10, opening it runs
		// onUpgrade.
		super(context, "fenranor.db", null, 10);
	}

	/**
	 * Removes every row from ten tables and keeps their schemas. The conversations,
	 * socialNetworkContacts, stickerTags and contactPhones tables keep their rows. Each delete is
	 * its own statement, with no transaction around them, so an exception on one table leaves the
	 * earlier tables already emptied and skips the rest.
	 */
	public void reset() {
        SQLiteDatabase db = getReadableDatabase();

        db.execSQL("delete from conversationContacts");
        db.execSQL("delete from groupConversations");
        db.execSQL("delete from stickerCollections");
        db.execSQL("delete from stickerCollectionDetails");
        db.execSQL("delete from sticker");
        db.execSQL("delete from recentSticker");
        db.execSQL("delete from agendaContacts");
        db.execSQL("delete from themes");
        db.execSQL("delete from favoriteSticker");
        db.execSQL("delete from stickersSample");
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this inside its own transaction the first time the file is
		// opened.
		createDataBase(db);
	}
	

	/**
	 * Every builder uses CREATE TABLE IF NOT EXISTS, so onUpgrade can reuse the same builders
	 * without touching tables that already exist.
	 */
	private void createDataBase(SQLiteDatabase db){
		createConversationsTable(db);
		createConversationsContactTable(db);
		createGroupConversationTable(db);
		createAgendaContactsTable(db);
		createSocialNetworkContactsTable(db);
		createStickersSampleTable(db);
		createStickersTable(db);
		createStickerTagTable(db);
		createRecentStickersTable(db);
		createFavoriteStickersTable(db);
		createContactPhonesTable(db);
		createThemesTable(db);
		
		createNewStickerCollectionsTable(db);
		createStickerCollectionDetailsTable(db);
    }

	private void createConversationsTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append("conversations")
				.append(" (").append("_id").append(" TEXT PRIMARY KEY NOT NULL, ")
				.append("lastMessageId").append(" TEXT, ")
				.append("lastMessageTimestamp").append(" INT ")
				.append(");");
		db.execSQL(sb.toString());
	}
	
	private void createConversationsContactTable(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		// UNIQUE ON CONFLICT REPLACE on userId makes a second insert for the same user delete the
		// old row first. For example, if user "u1" sits at _id 3 and is inserted again, the table
		// ends with one "u1" row under a new autoincrement _id such as 4, not two rows.
		sb.append("CREATE TABLE IF NOT EXISTS ").append("conversationContacts")
				.append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
				.append("blocked").append(" TEXT, ")
				.append("userId").append(" TEXT UNIQUE ON CONFLICT REPLACE, ")
				.append("conversationId").append(" TEXT, ")
				.append("avatar").append(" TEXT, ")
				.append("full_name").append(" TEXT, ")
				.append("name").append(" TEXT, ")
				.append("status").append(" TEXT, ")
				.append("location").append(" TEXT, ")
				.append("phone").append(" TEXT, ")
				.append("unreadMessages").append(" INT, ")
				.append("conversation_type").append(" INT ")
				.append(");");
		db.execSQL(sb.toString());
	}
	
	private void createGroupConversationTable(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		// Uses the same replace rule as conversationContacts, keyed on conversation_id, so the
		// table keeps one row per group conversation.
		sb.append("CREATE TABLE IF NOT EXISTS ").append("groupConversations")
				.append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
				.append("conversation_id").append(" TEXT UNIQUE ON CONFLICT REPLACE, ")
				.append("title").append(" TEXT, ")
				.append("admin_id").append(" TEXT, ")
				.append("participants_count").append(" INT, ")
				.append("avatar").append(" TEXT, ")
				.append("unread_messages").append(" INT, ")
				.append("conversation_type").append(" INT ")
				.append(");");
		db.execSQL(sb.toString());
	}
	

	private void createNewStickerCollectionsTable(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		// Collection rows take their _id from the caller. INTEGER PRIMARY KEY makes that id the
		// rowid, and inserting an id that already exists violates the key instead of replacing the
		// row.
		sb.append("CREATE TABLE IF NOT EXISTS ").append("stickerCollections")
				.append(" (").append("_id").append(" INTEGER PRIMARY KEY  NOT NULL, ")
				.append("app_asset_id").append(" INT, ")
				.append("text").append(" TEXT, ")
				.append("on_register").append(" INT, ")
				.append("collection_order").append(" INT, ")
				.append("is_purchased").append(" INT, ")
				.append("is_branded").append(" INT, ")
				.append("date_from").append(" TEXT, ")
				.append("date_to").append(" TEXT, ")
				.append("created_at").append(" TEXT, ")
				.append("updated_at").append(" TEXT,")
				.append("is_downloaded").append(" INT,")
				.append("is_new_collection").append(" INT,")
				.append("download_progress").append(" INT")
				.append(");");
		db.execSQL(sb.toString());
	}

	private void createStickerCollectionDetailsTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append("stickerCollectionDetails")
				.append(" (").append("_id").append(" INTEGER PRIMARY KEY  NOT NULL, ")
				.append("collection_id").append(" INT, ")
				.append("title").append(" TEXT, ")
				.append("slug").append(" TEXT, ")
				.append("description").append(" TEXT, ")
				.append("image").append(" TEXT, ")
				.append("image_mini").append(" TEXT, ")
				.append("cover_picture").append(" TEXT, ")
				.append("cover_picture_mini").append(" TEXT, ")
				.append("cover_picture_small").append(" TEXT, ")
				.append("cover_picture_medium").append(" TEXT,")
				.append("zip").append(" TEXT,")
				.append("compressed_size").append(" TEXT, ")
				.append("uncompressed_size").append(" TEXT, ")
				.append("animated").append(" INT, ")
				.append("stickers_count").append(" INT, ")
				.append("version").append(" INT, ")
				.append("type").append(" TEXT")
				.append(");");
		db.execSQL(sb.toString());
	}
	private void createStickersSampleTable(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append("stickersSample")
				.append(" (").append("_id").append(" INTEGER PRIMARY KEY  NOT NULL, ")
				.append("collectionId").append(" INT, ")
				.append("sortingOrder").append(" INT, ")
				.append("image").append(" TEXT ")
				.append(");");
		db.execSQL(sb.toString());
	}

	private void createStickersTable(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		// recentSticker and favoriteSticker repeat this exact column list, and the alter methods
		// add the same ten columns to all three tables. The three tables therefore have to change
		// together.
		sb.append("CREATE TABLE IF NOT EXISTS ").append("sticker")
				.append(" (").append("_id").append(" INTEGER PRIMARY KEY  NOT NULL, ")
				.append("collectionId").append(" INT, ")
				.append("appAssetId").append(" INT, ")
				.append("text").append(" TEXT, ")
				.append("animated").append(" INT, ")
				.append("isBranded").append(" INT, ")
				.append("onRegister").append(" INT, ")
				.append("dateFrom").append(" TEXT, ")
				.append("dateTo").append(" TEXT, ")
				.append("sortingOrder").append(" INT, ")
				.append("image").append(" TEXT, ")
				.append("imageMedium").append(" TEXT, ")
				.append("imageMini").append(" TEXT, ")
				.append("imageSmall").append(" TEXT, ")
				.append("status").append(" INT, ")
				.append("extension").append(" TEXT, ")
				.append("timestamp").append(" TEXT ")
				.append(");");
		db.execSQL(sb.toString());
	}

	private void createStickerTagTable(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append("stickerTags")
				.append(" (").append("_id").append(" INTEGER PRIMARY KEY  NOT NULL, ")
				.append("stickerId").append(" TEXT, ")
				.append("tags").append(" TEXT ")
				.append(");");
		db.execSQL(sb.toString());
	}


	private void createRecentStickersTable(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append("recentSticker")
				.append(" (").append("_id").append(" INTEGER PRIMARY KEY  NOT NULL, ")
				.append("collectionId").append(" INT, ")
				.append("appAssetId").append(" INT, ")
				.append("text").append(" TEXT, ")
				.append("animated").append(" INT, ")
				.append("isBranded").append(" INT, ")
				.append("onRegister").append(" INT, ")
				.append("dateFrom").append(" TEXT, ")
				.append("dateTo").append(" TEXT, ")
				.append("sortingOrder").append(" INT, ")
				.append("image").append(" TEXT, ")
				.append("imageMedium").append(" TEXT, ")
				.append("imageMini").append(" TEXT, ")
				.append("imageSmall").append(" TEXT, ")
				.append("status").append(" INT, ")
				.append("extension").append(" TEXT, ")
				.append("timestamp").append(" TEXT ")
				.append(");");
		db.execSQL(sb.toString());
	}

	private void createFavoriteStickersTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append("favoriteSticker")
				.append(" (").append("_id").append(" INTEGER PRIMARY KEY  NOT NULL, ")
				.append("collectionId").append(" INT, ")
				.append("appAssetId").append(" INT, ")
				.append("text").append(" TEXT, ")
				.append("animated").append(" INT, ")
				.append("isBranded").append(" INT, ")
				.append("onRegister").append(" INT, ")
				.append("dateFrom").append(" TEXT, ")
				.append("dateTo").append(" TEXT, ")
				.append("sortingOrder").append(" INT, ")
				.append("image").append(" TEXT, ")
				.append("imageMedium").append(" TEXT, ")
				.append("imageMini").append(" TEXT, ")
				.append("imageSmall").append(" TEXT, ")
				.append("status").append(" INT, ")
				.append("extension").append(" TEXT, ")
				.append("timestamp").append(" TEXT ")
				.append(");");
		db.execSQL(sb.toString());
	}

	private void createAgendaContactsTable(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append("agendaContacts")
				.append(" (").append("_id").append(" INTEGER PRIMARY KEY NOT NULL, ")
				.append("displayName").append(" TEXT, ")
				.append("photo").append(" TEXT ")
				.append(");");
		db.execSQL(sb.toString());
	}


	private void createSocialNetworkContactsTable(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append("socialNetworkContacts")
				.append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
				.append("name").append(" TEXT, ")
				.append("icon").append(" TEXT, ")
				.append("package").append(" TEXT, ")
				.append("message").append(" TEXT ")
				.append(");");
		db.execSQL(sb.toString());
	}
	private void createContactPhonesTable(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append("contactPhones")
				.append(" (").append("_id").append(" INTEGER PRIMARY  KEY AUTOINCREMENT NOT NULL, ")
				.append("phone").append(" TEXT, ")
				.append("contactId").append(" INT")
				.append(");");
		db.execSQL(sb.toString());
	}

	private void createThemesTable(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append("themes")
				.append(" (").append("theme_id").append(" INT NOT NULL PRIMARY KEY, ")
				.append("theme_name").append(" TEXT, ")
				.append("pattern_image").append(" TEXT, ")
				.append("theme_cover").append(" TEXT, ")
				.append("tint_color").append(" TEXT, ")
				.append("medium_tint_color").append(" TEXT, ")
				.append("light_tint_color").append(" TEXT, ")
				.append("ultra_light_tint_color").append(" TEXT, ")
				.append("complementary_color").append(" TEXT, ")
				.append("accent_color").append(" TEXT, ")
				.append("medium_accent_color").append(" TEXT, ")
				.append("light_accent_color").append(" TEXT ")
				.append(");");
		db.execSQL(sb.toString());
	}
	
	// Adds the newer sticker columns; stops at the first statement that fails
	private void alterStickerTable(SQLiteDatabase db){
		// On a file whose sticker table already has appAssetId, this first ALTER throws a
		// duplicate-column error. Catching that error lets onUpgrade go on to its remaining steps.
		try {
			db.execSQL("ALTER TABLE sticker ADD COLUMN appAssetId INT ");
			db.execSQL("ALTER TABLE sticker ADD COLUMN text TEXT ");
			db.execSQL("ALTER TABLE sticker ADD COLUMN animated INT ");
			db.execSQL("ALTER TABLE sticker ADD COLUMN isBranded INT ");
			db.execSQL("ALTER TABLE sticker ADD COLUMN onRegister INT ");
			db.execSQL("ALTER TABLE sticker ADD COLUMN dateFrom TEXT ");
			db.execSQL("ALTER TABLE sticker ADD COLUMN dateTo TEXT ");
			db.execSQL("ALTER TABLE sticker ADD COLUMN imageMedium TEXT ");
			db.execSQL("ALTER TABLE sticker ADD COLUMN imageSmall TEXT ");
			db.execSQL("ALTER TABLE sticker ADD COLUMN imageMini TEXT ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	private void alterRecentStickerTable(SQLiteDatabase db){
		// Follows the same pattern as alterStickerTable, applied to recentSticker.
		try {
			db.execSQL("ALTER TABLE recentSticker ADD COLUMN appAssetId INT ");
			db.execSQL("ALTER TABLE recentSticker ADD COLUMN text TEXT ");
			db.execSQL("ALTER TABLE recentSticker ADD COLUMN animated INT ");
			db.execSQL("ALTER TABLE recentSticker ADD COLUMN isBranded INT ");
			db.execSQL("ALTER TABLE recentSticker ADD COLUMN onRegister INT ");
			db.execSQL("ALTER TABLE recentSticker ADD COLUMN dateFrom TEXT ");
			db.execSQL("ALTER TABLE recentSticker ADD COLUMN dateTo TEXT ");
			db.execSQL("ALTER TABLE recentSticker ADD COLUMN imageMedium TEXT ");
			db.execSQL("ALTER TABLE recentSticker ADD COLUMN imageSmall TEXT ");
			db.execSQL("ALTER TABLE recentSticker ADD COLUMN imageMini TEXT ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	private void alterFavoriteStickerTable(SQLiteDatabase db){
		try {
			db.execSQL("ALTER TABLE favoriteSticker ADD COLUMN appAssetId INT ");
			db.execSQL("ALTER TABLE favoriteSticker ADD COLUMN text TEXT ");
			db.execSQL("ALTER TABLE favoriteSticker ADD COLUMN animated INT ");
			db.execSQL("ALTER TABLE favoriteSticker ADD COLUMN isBranded INT ");
			db.execSQL("ALTER TABLE favoriteSticker ADD COLUMN onRegister INT ");
			db.execSQL("ALTER TABLE favoriteSticker ADD COLUMN dateFrom TEXT ");
			db.execSQL("ALTER TABLE favoriteSticker ADD COLUMN dateTo TEXT ");
			db.execSQL("ALTER TABLE favoriteSticker ADD COLUMN imageMedium TEXT ");
			db.execSQL("ALTER TABLE favoriteSticker ADD COLUMN imageSmall TEXT ");
			db.execSQL("ALTER TABLE favoriteSticker ADD COLUMN imageMini TEXT ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * SQLiteOpenHelper calls this only when the stored version is lower than 10, inside one
	 * transaction. oldVersion is used only in the comparison below, so every step here must cope
	 * with any earlier schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops themes together with two other tables, so every upgrade discards all stored
		// themes. createThemesTable below then recreates themes empty.
		deleteChangedTables(db);
		
		// These builders use IF NOT EXISTS, so they only add the group conversation and favorite
		// tables when an older file lacks them, and they leave existing rows alone.
		createGroupConversationTable(db);
		createFavoriteStickersTable(db);
		createThemesTable(db);
		
		// onUpgrade is only reached with newVersion above oldVersion, so this block runs on every
		// upgrade.
		if (newVersion > oldVersion) {
			createNewStickerCollectionsTable(db);
			createStickerCollectionDetailsTable(db);
			// Each conversationContacts column gets its own try, so a file that already has
			// conversation_type still gets full_name added.
			try {
				db.execSQL("ALTER TABLE conversationContacts ADD COLUMN conversation_type INT ");
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				db.execSQL("ALTER TABLE conversationContacts ADD COLUMN full_name TEXT ");
			} catch (SQLException e) {
				e.printStackTrace();
			}

			// These run after createFavoriteStickersTable. A favoriteSticker table created there
			// already has every column, so its first ALTER fails and the remaining ones are
			// skipped.
			alterStickerTable(db);
			alterFavoriteStickerTable(db);
			alterRecentStickerTable(db);
			
		}
	}



	/**
	 * collection and queue are not created anywhere in this helper. IF EXISTS stops these drops
	 * from failing on files that never had those tables.
	 */
	private void deleteChangedTables(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS collection");
		db.execSQL("DROP TABLE IF EXISTS queue");
		db.execSQL("DROP TABLE IF EXISTS themes");
	}

	/**
	 * Opening the database first runs any pending onCreate or onUpgrade. After a successful open,
	 * this returns 10, the version passed to the constructor.
	 */
	public int getVersion() {
		return getReadableDatabase().getVersion();
	}

}
