/*
 * Builds the app's content provider by registering a set of minions, one for each URI path, each
 * handling queries and writes for that path. recruitMinions registers the minions through
 * addMinion, getAuthority supplies the authority they live under, and getDb hands out the database
 * they run against. Most paths are registered twice: a "/#" form and a bare form. The bare form
 * uses either a generic minion built from path, table and type strings, or a custom minion that
 * adds notifications, trimming or joined queries.
 */
package com.fenranor.mobile.core.database.content;

import android.database.sqlite.SQLiteDatabase;

import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.database.DatabaseHelper;
import com.fenranor.mobile.core.database.content.base.DespicableContentProvider;
import com.fenranor.mobile.core.database.content.base.SimpleItemMinionContentProvider;
import com.fenranor.mobile.core.database.content.base.SimpleMinionContentProvider;

/**
 * DespicableContentProvider calls recruitMinions, getAuthority and getDb; how requests are matched
 * to minions happens in that base class.
 */
public class FenraNorContentProvider extends DespicableContentProvider {

	/**
	 * Static, so every instance of this provider shares one database handle, which is opened on
	 * first use and kept for the life of the process.
	 */
	private static SQLiteDatabase db;
	
	/**
	 * Each string triple follows the same path, table and type pattern as the custom minions'
	 * fields. For conversationContact, groupConversation, recentSticker and favoriteSticker, the
	 * bare path goes to a custom minion instead of SimpleMinionContentProvider.
	 */
	@Override
	public void recruitMinions() {
		addMinion(new SimpleItemMinionContentProvider("conversation/#", "conversations", 
				"conversations"));
		addMinion(new SimpleMinionContentProvider("conversation", "conversations", 
				"conversations"));
		
		addMinion(new SimpleItemMinionContentProvider("stickersSample/#", "stickersSample", 
				"stickersSample"));
		addMinion(new SimpleMinionContentProvider("stickersSample", "stickersSample", 
				"stickersSample"));
		
		addMinion(new SimpleItemMinionContentProvider("conversationContact/#", "conversationContacts", 
				"conversationContacts"));
		// Used instead of a generic minion so that writes to conversationContacts also notify the
		// "contact" search URI.
		addMinion(new ConversationContactMinion());
		addMinion(new SimpleItemMinionContentProvider("groupConversation/#", "groupConversations", 
				"groupConversations"));
		// Used so that updates to groupConversations notify the "contact" search URI.
		addMinion(new GroupConversationMinion());
		
		addMinion(new SimpleItemMinionContentProvider("sticker/#", "sticker", 
				"sticker"));
		addMinion(new SimpleMinionContentProvider("sticker", "sticker", 
				"sticker"));

		
		addMinion(new SimpleItemMinionContentProvider("recentSticker/#", "recentSticker", 
				"recentSticker"));
		// Used so that each insert fills in a default timestamp and trims the table to 30 rows.
		addMinion(new RecentStickersMinion());
		addMinion(new SimpleItemMinionContentProvider("favoriteSticker/#", "favoriteSticker", 
				"favoriteSticker"));
		addMinion(new FavoriteStickersMinion());
		
		addMinion(new SimpleItemMinionContentProvider("stickerCollections/#", "stickerCollections", 
				"stickerCollections"));
		addMinion(new SimpleMinionContentProvider("stickerCollections", "stickerCollections", 
				"stickerCollections"));
		
		addMinion(new SimpleItemMinionContentProvider("stickerCollectionDetails/#", "stickerCollectionDetails", 
				"stickerCollectionDetails"));
		addMinion(new SimpleMinionContentProvider("stickerCollectionDetails", "stickerCollectionDetails", 
				"stickerCollectionDetails"));
		
		addMinion(new SimpleItemMinionContentProvider("socialNetworkContact/#", "socialNetworkContacts", 
				"socialNetworkContacts"));
		addMinion(new SimpleMinionContentProvider("socialNetworkContact", "socialNetworkContacts", 
				"socialNetworkContacts"));
	
		addMinion(new SimpleItemMinionContentProvider("agendaContact/#", "agendaContacts", 
				"agendaContacts"));
		addMinion(new SimpleMinionContentProvider("agendaContact", "agendaContacts", 
				"agendaContacts"));
		
		addMinion(new SimpleItemMinionContentProvider("contactPhones/#", "contactPhones", 
				"contactPhones"));
		addMinion(new SimpleMinionContentProvider("contactPhones", "contactPhones", 
				"contactPhones"));
		
		// These four serve paths with no "/#" form: the "contact" search, the
		// "collectionAndDetails" join, the "stickerSearch" tag search and "stickerTags". The first
		// two only read data.
		addMinion(new ContactsMinion());
		addMinion(new CollectionsMinion());
		addMinion(new StickerSearchMinion());
		addMinion(new StickerTagsMinion());
	}
	
	@Override
	public String getAuthority() {
		// Every registered path is resolved under this single authority taken from DataContract.
		return DataContract.AUTHORITY;
	}

	@Override
	public SQLiteDatabase getDb() {
		// The handle is created on the first call and reused afterwards. All queries and writes
		// from every minion run on this same handle.
		if(db == null) {
			db = DatabaseHelper.getsInstance(getContext()).getReadableDatabase();
		}
		
		return db;
	}

}
