/*
 * Rebuilds the favorite and recent sticker tables from full sticker records. Each table is handled
 * in turn. First the stored entries (id and time) are read through that table's cursor helper.
 * Next every row of the table is deleted through the content resolver. Then the complete Sticker
 * for each id is looked up with StickerCursorHelper, the stored time is copied onto it, and the
 * rebuilt list is bulk-inserted. startService is the entry point, and the work runs on the
 * IntentService worker thread.
 */
package com.fenranor.mobile.core.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenranor.mobile.core.bean.Sticker;
import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.database.cursor.FavoriteStickerCursorHelper;
import com.fenranor.mobile.core.database.cursor.RecentStickerCursorHelper;
import com.fenranor.mobile.core.database.cursor.StickerCursorHelper;

import java.util.ArrayList;
import java.util.List;

public class UpdateFavoriteAndRecentStickersService extends IntentService{
	
	private final String TAG = UpdateFavoriteAndRecentStickersService.class.getName();
	
	public UpdateFavoriteAndRecentStickersService() {
        super(UpdateFavoriteAndRecentStickersService.class.getName());
    }
	
	public static void startService(Context context) {
		Intent intent = new Intent(context, UpdateFavoriteAndRecentStickersService.class);
		context.startService(intent);
    }
	
	@Override
	protected void onHandleIntent(Intent intent) {
		Log.d(TAG, "Updating Favorite Stickers....");
		StickerCursorHelper scHelper = new StickerCursorHelper();
		
		FavoriteStickerCursorHelper fcHelper = new FavoriteStickerCursorHelper();
		// The entries must be read before the delete below, because that delete empties the table
		// they come from.
		List<Sticker> favorites = fcHelper.getAppAssetIds(this);
		
		getContentResolver().delete(DataContract.getContentUri("favoriteSticker"), null, null);
		
		List<Sticker> favoriteList = new ArrayList<Sticker>();
		for(Sticker sticker: favorites){
			// Only the id and the time come from the stored entry; all other fields come from the
			// sticker table.
			Sticker s = scHelper.getStickerByAppAssetId(this, sticker.id);
			s.time = sticker.time;
			favoriteList.add(s);
		}
		ContentValues[] values = fcHelper.setValuesArray(this, favoriteList);
		getContentResolver().bulkInsert(DataContract.getContentUri("favoriteSticker"), values);
		RecentStickerCursorHelper rcHelper = new RecentStickerCursorHelper();
		List<Sticker> recents = rcHelper.getAppAssetIds(this);
		
		// The recents pass follows the same read, delete, rebuild order as the favorites pass.
		getContentResolver().delete(DataContract.getContentUri("recentSticker"), null, null);
		
		List<Sticker> recentList = new ArrayList<Sticker>();
		for(Sticker sticker: recents){
			Sticker s = scHelper.getStickerByAppAssetId(this, sticker.id);
			s.time = sticker.time;
			recentList.add(s);
		}
		ContentValues[] valuesR = rcHelper.setValuesArray(this, recentList);
		getContentResolver().bulkInsert(DataContract.getContentUri("recentSticker"), valuesR);
	}
}
