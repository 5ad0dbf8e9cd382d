/*
 * Holds the names that link a SQLite database file to content URIs: each nested class gives a
 * table name, a directory path and usually an item path ending in "/#", and its Columns class
 * lists the column names stored in that table. All columns classes implement BaseColumns, so each
 * also inherits _ID ("_id") and _COUNT. getContentUri builds URIs from the static AUTHORITY, so
 * init must run with the provider authority before any URI is built. Queries, inserts and URI
 * matching that use these constants depend on the strings exactly as spelled here.
 */
package com.fenranor.mobile.core.database;

import android.net.Uri;
import android.provider.BaseColumns;

public class DataContract {
    /**
     * Scheme prefix that getContentUri joins directly to AUTHORITY, with no separator, to form the
     * base URI.
     */
    private static final String CONTENT = "content://";
    public static String AUTHORITY;

    /**
     * Schema version of fenranor.db. Any change to a table or column below needs a matching change
     * here so databases already on a device get the new layout.
     */
    public static final int DATABASE_VERSION = 10;
    /**
     * File name of the database; the version constant above governs its layout, and this name
     * picks which file on the device holds it.
     */
    public static final String DATABASE_NAME = "fenranor.db";

    /**
     * Stores the authority for all later getContentUri calls; a second call replaces it, but Uri
     * objects built earlier keep the authority they were built with.
     */
    public static void init(String authority) {
        DataContract.AUTHORITY = authority;
    }

    public static Uri getContentUri(String tablePath) {
        return Uri.withAppendedPath(Uri.parse(CONTENT + AUTHORITY), tablePath);
    }

    /**
     * PATH_DIR names the whole table and PATH_ITEM appends "/#", the form Android's UriMatcher
     * reads as any number; the table name and path strings differ, so use each constant where it
     * belongs.
     */
    public static final class Conversation {
        public static final String TABLE_NAME = "conversations";
        public static final String PATH_DIR = "conversation";
        public static final String PATH_ITEM = "conversation/#";

        public static final class Columns implements BaseColumns {
            /**
             * Set to "_id", the same string as the inherited BaseColumns._ID, so in this table the
             * conversation id and the row id are one column.
             */
            public static final String CONVERSATION_ID = "_id";
            public static final String LAST_MESSAGE_ID = "lastMessageId";
            public static final String LAST_MESSAGE_TIME = "lastMessageTimestamp";
        }
    }

    /**
     * Per-contact view of a conversation; column names here mix camelCase and snake_case, and each
     * must be used exactly as written when building queries.
     */
    public static final class ConversationContact {
        public static final String TABLE_NAME = "conversationContacts";
        public static final String PATH_DIR = "conversationContact";
        public static final String PATH_ITEM = "conversationContact/#";

        public static final class Columns implements BaseColumns {
            public static final String USER_ID = "userId";
            public static final String PHONE = "phone";
            /**
             * Stored as "conversationId" in camelCase, unlike GroupConversation, where the same
             * constant name holds "conversation_id"; a query joining the two must use each table's
             * own constant.
             */
            public static final String CONVERSATION_ID = "conversationId";
            public static final String NAME = "name";
            public static final String AVATAR = "avatar";
            public static final String FULL_NAME = "full_name";
            public static final String LOCATION = "location";
            public static final String STATUS = "status";
            public static final String UNREAD_MESSAGES = "unreadMessages";
            public static final String CONVERSATION_TYPE = "conversation_type";
            public static final String BLOCKED = "blocked";
        }
    }

    /**
     * Group conversations use snake_case column names throughout, including "unread_messages",
     * which differs from ConversationContact's "unreadMessages" even though both constants are
     * called UNREAD_MESSAGES.
     */
    public static final class GroupConversation {
        public static final String TABLE_NAME = "groupConversations";
        public static final String PATH_DIR = "groupConversation";
        public static final String PATH_ITEM = "groupConversation/#";

        public static final class Columns implements BaseColumns {
            public static final String CONVERSATION_ID = "conversation_id";
            public static final String TITLE = "title";
            public static final String ADMIN_ID = "admin_id";
            public static final String AVATAR = "avatar";
            public static final String PARTICIPANTS_COUNT = "participants_count";
            public static final String CONVERSATION_TYPE = "conversation_type";
            public static final String UNREAD_MESSAGES = "unread_messages";
        }
    }

    /**
     * Has only a display name and a photo column beyond the inherited _id, so any other contact
     * data must come from another table such as ContactPhones.
     */
    public static final class AgendaContacts {
        public static final String TABLE_NAME = "agendaContacts";
        public static final String PATH_DIR = "agendaContact";
        public static final String PATH_ITEM = "agendaContact/#";

        public static final class Columns implements BaseColumns {
            public static final String DISPLAY_NAME = "displayName";
            /**
             * The constant is PHOTO_URI but the stored column name is "photo"; queries must go
             * through the constant, not its name.
             */
            public static final String PHOTO_URI = "photo";
        }
    }

    /**
     * PATH_DIR and TABLE_NAME are the same string here, "contactPhones", unlike most classes,
     * where the path is a singular form.
     */
    public static final class ContactPhones {
        public static final String TABLE_NAME = "contactPhones";
        public static final String PATH_DIR = "contactPhones";
        public static final String PATH_ITEM = "contactPhones/#";

        public static final class Columns implements BaseColumns {
            /**
             * Each row pairs a CONTACT_ID value with one PHONE value; nothing in this class limits
             * how many rows share a CONTACT_ID.
             */
            public static final String CONTACT_ID = "contactId";
            public static final String PHONE = "phone";
        }
    }

    /**
     * Declares only a directory path and no TABLE_NAME or item path; its column names repeat
     * strings already used by ConversationContact and GroupConversation, together with TIMESTAMP
     * and TYPE, so rows read through this path can carry fields from both.
     */
    public static final class Contact {
        public static final String PATH_DIR = "contact";

        public static final class Columns implements BaseColumns {
            public static final String LAST_MESSAGE_ID = "lastMessageId";
            public static final String TIMESTAMP = "timestamp";
            public static final String UNREAD_MESSAGES = "unreadMessages";
            public static final String CONVERSATION_ID = "conversationId";
            public static final String NAME = "name";
            public static final String AVATAR = "avatar";
            public static final String FULL_NAME = "full_name";
            public static final String LOCATION = "location";
            public static final String STATUS = "status";
            /**
             * The value is spelled exactly as shown and does not match
             * GroupConversation.Columns.PARTICIPANTS_COUNT, so the two constants are not
             * interchangeable.
             */
            public static final String PARTICIPANTS_COUNT = "pariticipants_count";
            public static final String TYPE = "type";
            public static final String PHONE = "phone";
            public static final String CONVERSATION_TYPE = "conversation_type";
        }
    }

    /**
     * Rows hold a package, name, icon and message; PACKAGE stores under the column name "package",
     * spelled exactly as its constant.
     */
    public static final class SocialNetworkContact {
        public static final String TABLE_NAME = "socialNetworkContacts";
        public static final String PATH_DIR = "socialNetworkContact";
        public static final String PATH_ITEM = "socialNetworkContact/#";

        public static final class Columns implements BaseColumns {
            public static final String PACKAGE = "package";
            public static final String NAME = "name";
            public static final String ICON = "icon";
            public static final String MESSAGE = "message";
        }
    }

    /**
     * Sample stickers for a collection, ordered by ORDER, whose stored column name is
     * "sortingOrder" and not "order".
     */
    public static final class StickersSample {
        public static final String TABLE_NAME = "stickersSample";
        public static final String PATH_DIR = "stickersSample";
        public static final String PATH_ITEM = "stickersSample/#";

        public static final class Columns implements BaseColumns {
            public static final String IMAGE = "image";
            public static final String ORDER = "sortingOrder";
            public static final String COLLECTION_ID = "collectionId";
        }
    }

    /**
     * The widest sticker table: besides the sample fields it keeps image sizes, branding and
     * animation flags, a date range, and two separate timestamp sets, DETAILS_* and plain
     * CREATED_AT/UPDATED_AT, which are distinct columns.
     */
    public static final class Sticker {
        public static final String TABLE_NAME = "sticker";
        public static final String PATH_DIR = "sticker";
        public static final String PATH_ITEM = "sticker/#";

        public static final class Columns implements BaseColumns {
            public static final String ON_REGISTER = "onRegister";
            public static final String STATUS = "status";
            public static final String EXTENSION = "extension";
            /**
             * The constant is TIME but the stored column is "timestamp"; the same mapping holds in
             * StickerSearch, RecentSticker and FavoriteSticker.
             */
            public static final String TIME = "timestamp";
            public static final String ORDER = "sortingOrder";
            public static final String COLLECTION_ID = "collectionId";
            public static final String IMAGE = "image";
            public static final String TEXT = "text";
            public static final String APP_ASSET_ID = "appAssetId";
            public static final String IMAGE_MINI = "imageMini";
            public static final String IMAGE_MEDIUM = "imageMedium";
            public static final String IMAGE_SMALL = "imageSmall";
            public static final String IS_BRANDED = "isBranded";
            public static final String ANIMATED = "animated";
            public static final String DETAILS_CREATED_AT = "detailsCreatedAt";
            public static final String DETAILS_UPDATED_AT = "detailsUpdatedAt";
            public static final String DETAILS_DELETED_AT = "detailsDeletedAt";
            public static final String CREATED_AT = "createdAt";
            public static final String UPDATED_AT = "updatedAt";
            public static final String DATE_FROM = "dateFrom";
            public static final String DATE_TO = "dateTo";
        }
    }

    /**
     * Holds a subset of Sticker's columns under identical strings, so a projection built from
     * these constants also reads the matching columns of the sticker table.
     */
    public static final class StickerSearch {
        public static final String TABLE_NAME = "stickerSearch";
        public static final String PATH_DIR = "stickerSearch";
        public static final String PATH_ITEM = "stickerSearch/#";

        public static final class Columns implements BaseColumns {
            public static final String STATUS = "status";
            public static final String EXTENSION = "extension";
            public static final String TIME = "timestamp";
            public static final String ORDER = "sortingOrder";
            public static final String COLLECTION_ID = "collectionId";
            public static final String IMAGE = "image";
        }
    }

    /**
     * Uses the same column strings as Sticker for the fields it shares, so a sticker row's values
     * can be copied across by name.
     */
    public static final class RecentSticker {
        public static final String TABLE_NAME = "recentSticker";
        public static final String PATH_DIR = "recentSticker";
        public static final String PATH_ITEM = "recentSticker/#";
        /**
         * Same string as Columns.EXTENSION below; either constant resolves to the column
         * "extension".
         */
        public static final String EXTENSION = "extension";
        /**
         * Upper bound of 30 on recent stickers; this class only declares the number, and keeping
         * the table within it rests on the code that writes to it.
         */
        public static final int MAX_ITEMS = 30;

        public static final class Columns implements BaseColumns {
            public static final String ON_REGISTER = "onRegister";
            public static final String TEXT = "text";
            public static final String STATUS = "status";
            public static final String EXTENSION = "extension";
            public static final String TIME = "timestamp";
            public static final String ORDER = "sortingOrder";
            public static final String COLLECTION_ID = "collectionId";
            public static final String IMAGE = "image";
            public static final String APP_ASSET_ID = "appAssetId";
            public static final String IMAGE_MINI = "imageMini";
            public static final String IMAGE_MEDIUM = "imageMedium";
            public static final String IMAGE_SMALL = "imageSmall";
            public static final String IS_BRANDED = "isBranded";
            public static final String ANIMATED = "animated";
            public static final String DATE_FROM = "dateFrom";
            public static final String DATE_TO = "dateTo";
        }
    }

    /**
     * Mirrors RecentSticker column for column, with TEXT placed differently, and carries its own
     * cap of 30 items.
     */
    public static final class FavoriteSticker {
        public static final String TABLE_NAME = "favoriteSticker";
        public static final String PATH_DIR = "favoriteSticker";
        public static final String PATH_ITEM = "favoriteSticker/#";
        public static final String EXTENSION = "extension";
        /**
         * Separate from RecentSticker.MAX_ITEMS although both equal 30; changing one leaves the
         * other as it is.
         */
        public static final int MAX_ITEMS = 30;

        public static final class Columns implements BaseColumns {
            public static final String ON_REGISTER = "onRegister";
            public static final String STATUS = "status";
            public static final String EXTENSION = "extension";
            public static final String TIME = "timestamp";
            public static final String ORDER = "sortingOrder";
            public static final String COLLECTION_ID = "collectionId";
            public static final String IMAGE = "image";
            public static final String TEXT = "text";
            public static final String APP_ASSET_ID = "appAssetId";
            public static final String IMAGE_MINI = "imageMini";
            public static final String IMAGE_MEDIUM = "imageMedium";
            public static final String IMAGE_SMALL = "imageSmall";
            public static final String IS_BRANDED = "isBranded";
            public static final String ANIMATED = "animated";
            public static final String DATE_FROM = "dateFrom";
            public static final String DATE_TO = "dateTo";
        }
    }

    /**
     * Links tag text to a sticker through STICKER_ID; the tags column holds a single string per
     * row.
     */
    public static final class StickerTags {
        public static final String TABLE_NAME = "stickerTags";
        public static final String PATH_DIR = "stickerTags";
        public static final String PATH_ITEM = "stickerTags/#";

        public static final class Columns implements BaseColumns {
            public static final String TAGS = "tags";
            public static final String STICKER_ID = "stickerId";
        }
    }

    /**
     * Collection-level flags and ordering in snake_case; ORDER is "collection_order" here, while
     * the sticker tables use "sortingOrder", so an ORDER constant from one class does not sort
     * another.
     */
    public static final class StickerCollections {
        public static final String TABLE_NAME = "stickerCollections";
        public static final String PATH_DIR = "stickerCollections";
        public static final String PATH_ITEM = "stickerCollections/#";

        public static final class Columns implements BaseColumns {
            public static final String ORDER = "collection_order";
            public static final String APP_ASSET_ID = "app_asset_id";
            public static final String TEXT = "text";
            public static final String ON_REGISTER = "on_register";
            public static final String IS_BRANDED = "is_branded";
            /**
             * Together with IS_PURCHASED and DOWNLOAD_PROGRESS below, these are per-collection
             * state columns, and the table defines no relation between them.
             */
            public static final String IS_DOWNLOADED = "is_downloaded";
            public static final String IS_NEW_COLLECTION = "is_new_collection";
            public static final String IS_PURCHASED = "is_purchased";
            public static final String DOWNLOAD_PROGRESS = "download_progress";
            public static final String CREATED_AT = "created_at";
            public static final String UPDATED_AT = "updated_at";
            public static final String DATE_FROM = "date_from";
            public static final String DATE_TO = "date_to";
        }
    }

    /**
     * Every column of StickerCollections and StickerCollectionDetails appears here under the same
     * string, plus COLLECTION_ID and DETAILS_ID, so one row can carry a collection and its details
     * with no renaming.
     */
    public static final class CollectionsAndDetails {
        public static final String TABLE_NAME = "collectionAndDetails";
        public static final String PATH_DIR = "collectionAndDetails";
        public static final String PATH_ITEM = "collectionAndDetails/#";

        public static final class Columns implements BaseColumns {
            public static final String COLLECTION_ID = "collection_id";
            /**
             * Holds the details row's identifier next to COLLECTION_ID, the only column here with
             * no counterpart in StickerCollections or StickerCollectionDetails.
             */
            public static final String DETAILS_ID = "details_id";
            public static final String ON_REGISTER = "on_register";
            public static final String IS_NEW_COLLECTION = "is_new_collection";
            public static final String IS_BRANDED = "is_branded";
            public static final String IS_DOWNLOADED = "is_downloaded";
            public static final String IS_PURCHASED = "is_purchased";
            public static final String DOWNLOAD_PROGRESS = "download_progress";
            public static final String CREATED_AT = "created_at";
            public static final String UPDATED_AT = "updated_at";
            public static final String ORDER = "collection_order";
            public static final String APP_ASSET_ID = "app_asset_id";
            public static final String TEXT = "text";
            public static final String SLUG = "slug";
            public static final String VERSION = "version";
            public static final String TITLE = "title";
            public static final String TYPE = "type";
            public static final String DESCRIPTION = "description";
            public static final String IMAGE = "image";
            public static final String IMAGE_MINI = "image_mini";
            public static final String COVER_PICTURE = "cover_picture";
            public static final String COVER_PICTURE_MEDIUM = "cover_picture_medium";
            public static final String COVER_PICTURE_SMALL = "cover_picture_small";
            public static final String COVER_PICTURE_MINI = "cover_picture_mini";
            public static final String STICKERS_COUNT = "stickers_count";
            public static final String ANIMATED = "animated";
            public static final String ZIP = "zip";
            /**
             * The constants end in "SIZED" but the stored names are "uncompressed_size" and
             * "compressed_size"; refer to them only through the constants.
             */
            public static final String UNCOMPRESSED_SIZED = "uncompressed_size";
            public static final String COMPRESSED_SIZED = "compressed_size";
            public static final String DATE_FROM = "date_from";
            public static final String DATE_TO = "date_to";
        }
    }

    /**
     * Descriptive data for a collection, keyed by COLLECTION_ID ("collection_id"), the same string
     * used by CollectionsAndDetails.
     */
    public static final class StickerCollectionDetails {
        public static final String TABLE_NAME = "stickerCollectionDetails";
        public static final String PATH_DIR = "stickerCollectionDetails";
        public static final String PATH_ITEM = "stickerCollectionDetails/#";

        public static final class Columns implements BaseColumns {
            /**
             * Holds the same string as CollectionsAndDetails.Columns.COLLECTION_ID, so the two
             * tables name their collection key the same way.
             */
            public static final String COLLECTION_ID = "collection_id";
            public static final String SLUG = "slug";
            public static final String VERSION = "version";
            public static final String TITLE = "title";
            public static final String TYPE = "type";
            public static final String DESCRIPTION = "description";
            public static final String IMAGE = "image";
            public static final String IMAGE_MINI = "image_mini";
            public static final String COVER_PICTURE = "cover_picture";
            public static final String COVER_PICTURE_MEDIUM = "cover_picture_medium";
            public static final String COVER_PICTURE_SMALL = "cover_picture_small";
            public static final String COVER_PICTURE_MINI = "cover_picture_mini";
            public static final String STICKERS_COUNT = "stickers_count";
            public static final String ANIMATED = "animated";
            public static final String ZIP = "zip";
            public static final String UNCOMPRESSED_SIZED = "uncompressed_size";
            public static final String COMPRESSED_SIZED = "compressed_size";
        }
    }

    /**
     * Only a table name and a directory path; no item path is declared, so a single-theme URI
     * cannot be built from this class.
     */
    public static final class Themes {
        public static final String TABLE_NAME = "themes";
        public static final String PATH_DIR = "themes";

        public static final class Columns implements BaseColumns {
            /**
             * THEME_ID is a column of its own, separate from the inherited _id.
             */
            public static final String THEME_ID = "theme_id";
            /**
             * NAME and COVER are stored with a "theme_" prefix, so the column names are
             * "theme_name" and "theme_cover".
             */
            public static final String NAME = "theme_name";
            public static final String COVER = "theme_cover";
            /**
             * The tint and accent columns form families with medium, light and ultra-light
             * variants plus a complementary color; each is a separate column with no link between
             * them in this class.
             */
            public static final String TINT_COLOR = "tint_color";
            public static final String PATTERN_IMAGE = "pattern_image";
            public static final String ACCENT_COLOR = "accent_color";
            public static final String MEDIUM_ACCENT_COLOR = "medium_accent_color";
            public static final String LIGHT_ACCENT_COLOR = "light_accent_color";
            public static final String MEDIUM_TINT_COLOR = "medium_tint_color";
            public static final String LIGHT_TINT_COLOR = "light_tint_color";
            public static final String COMPLEMENTARY_COLOR = "complementary_color";
            public static final String ULTRA_LIGHT_TINT_COLOR = "ultra_light_tint_color";
        }
    }
}
