/*
 * Tracks sticker collections for the app. Three id lists (downloaded, not new, migrated) are
 * parsed lazily from comma-joined strings in the "spFile" preferences, edited in memory and
 * rewritten whole on each change, while a few flags and the last selected collection are read and
 * written straight through to the same preferences. Matching rows in the stickerCollections
 * content provider table are updated for downloaded, purchased and not-new state. Downloads form
 * an in-memory queue: downloadStickerCollection enqueues an id and starts
 * DownloadCollectionService, and setCollectionAsDownloaded dequeues it, promotes the next id and
 * tells the listener.
 */
package com.fenranor.mobile.core.identity;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.service.DownloadCollectionService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Manager for sticker collections
 */
public class StickerCollectionManager {

    //names for SharedPreferences
    public static final String ARG_DOWNLOADED_STICKER_IDS = "downloadedStickerIDs"; //holds downloaded sticker collection ids
    /**
     * Preference key under which the ids of collections already marked not new are stored.
     */
    public static final String ARG_NOT_NEW_STICKER_IDS = "newStickerIDs"; //holds ids of sticker collections that are not new
    /**
     * Key for the flag saved by saveAllDownloadedStickersUpdated; a missing value reads as false.
     */
    private static final String ALL_DOWNLOADED_STICKERS_UPDATED = "all_downloaded_stickers_updated";
    /**
     * Separator used both when joining ids in idListToString and when splitting them in the
     * getters, so both sides must change together.
     */
    private static final String SPLIT_CHARACTER = ",";
    /**
     * Key for the int read by getLastSelectedCollection and written by setLasSelectedCollection.
     */
    private static final String ARG_LAST_SELECTED_COLLECTION = "lastSelectedCollection";
    /**
     * Key for the boolean behind isCollectionMigrationCompleted, which reads as false until set.
     */
    public static final String ARG_COLLECTION_MIGRATION_COMPLETED = "collectionMigrationCompleted";
    /**
     * Key for the comma-joined migrated id list used by getMigratedCollectionIds and
     * addMigratedCollectionId.
     */
    public static final String ARG_MIGRATED_COLLECTION_IDS = "migratedCollectionIds";

    /**
     * Index into the key array in setCollectionAsDownloaded; with a LinkedHashMap, position 0 is
     * the earliest collection still queued.
     */
    private static final int FIRST_ARRAY_POSITION = 0;

    /**
     * Key for the flag read by isChopAndChatCollectionsUnpacked and written by its setter; a
     * missing value reads as false.
     */
    private static final String IS_CHOP_AND_CHAT_UNPACKED = "is_chop_and_chat_unpacked";

    /**
     * Set once by getInstance and kept for the life of the process.
     */
    private static StickerCollectionManager instance;

    /**
     * Counter kept only in memory: incrementCollectionToUpdateCount raises it, nothing in this
     * class lowers it, and it is never written to preferences.
     */
    private int collectionToUpdateCount = 0;

    private boolean isChopAndChatCollectionsUnpacked = false;

    //application context
    private Context context;

    //collection ids of downloaded collections
    private List<Integer> downloadedCollectionIds;

    //collection ids that are already seen and not marked as new
    private List<Integer> notNewCollectionIds;
    /**
     * Null until getMigratedCollectionIds or addMigratedCollectionId first loads it from
     * preferences.
     */
    private List<Integer> migratedCollectionIds;

    //states of collection
    private Map<Integer,CollectionDownloadState> downloadStateMap = new LinkedHashMap<>();
    /**
     * Holds whatever getLastSelectedCollection last read or setLasSelectedCollection last wrote;
     * Integer.MAX_VALUE is also the default returned when no value is stored.
     */
    private Integer lastSelectedCollection = Integer.MAX_VALUE;

    /**
     * The "spFile" preferences opened in the constructor; every key above lives in this file.
     */
    private SharedPreferences preferences;

    /**
     * Optional single listener; setCollectionAsDownloaded skips the callback while it is null.
     */
    private CollectioManagerListener listener;

    /**
     * Private so that instances come only from getInstance.
     */
    private StickerCollectionManager( Context context ){
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE.
        preferences =  context.getSharedPreferences("spFile",0);
    }

    /**
     * Synchronized so that two threads calling first at the same time still get one instance. The
     * application context is stored so the singleton does not keep an Activity alive, and the
     * context passed on later calls is ignored.
     */
    public static synchronized StickerCollectionManager getInstance( Context context ){
        if( instance == null ){
            instance = new StickerCollectionManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @return list of downloaded collections
     */
    public List<Integer> getDownloadedCollectionIds(){
        // Loads only once: a stored "3,7," becomes [3, 7], because split drops the trailing empty
        // piece, and an empty or missing string gives an empty list. A non-numeric piece makes
        // parseInt throw NumberFormatException.
        if( downloadedCollectionIds == null ){
            // A CopyOnWriteArrayList lets callers iterate the returned list while other code adds
            // or removes ids.
            downloadedCollectionIds = new CopyOnWriteArrayList<>();
            String idsString = preferences.getString(ARG_DOWNLOADED_STICKER_IDS,"");

            if( !idsString.isEmpty() ) {
                String[] idsArray = idsString.split(SPLIT_CHARACTER);
                for( String temp:idsArray){
                    downloadedCollectionIds.add( Integer.parseInt(temp));
                }
            }
        }

        return downloadedCollectionIds;
    }

    /**
     * Same lazy parse as getDownloadedCollectionIds, over the not-new key.
     */
    public List<Integer> getNotNewCollectionIds(){
        if( notNewCollectionIds == null ){
            notNewCollectionIds = new CopyOnWriteArrayList<>();
            String idsString = preferences.getString(ARG_NOT_NEW_STICKER_IDS,"");

            if( !idsString.isEmpty() ) {
                String[] idsArray = idsString.split(SPLIT_CHARACTER);
                for( String temp:idsArray){
                    notNewCollectionIds.add(Integer.parseInt(temp));
                }
            }
        }

        return notNewCollectionIds;
    }

    /**
     * Same lazy parse as getDownloadedCollectionIds, over the migrated key.
     */
    public List<Integer> getMigratedCollectionIds(){
        if( migratedCollectionIds == null ){
            migratedCollectionIds = new CopyOnWriteArrayList<>();
            String idsString = preferences.getString(ARG_MIGRATED_COLLECTION_IDS,"");

            if( !idsString.isEmpty() ) {
                String[] idsArray = idsString.split(SPLIT_CHARACTER);
                for( String temp:idsArray){
                    migratedCollectionIds.add(Integer.parseInt(temp));
                }
            }
        }

        return migratedCollectionIds;
    }


    /**
     * Looks only at the in-memory list, so it returns false for every id until
     * getDownloadedCollectionIds, addDownloadedCollectionId or updateDownloadedCollectionId has
     * loaded the list.
     */
    public boolean isCollectionDownloaded(Integer collectionId){
        if( downloadedCollectionIds != null && downloadedCollectionIds.contains(collectionId) ) {
            return true;
        }
        return false;
    }

    /**
     * Sets is_downloaded to 1 on the stickerCollections row whose _id is the given id; the
     * preference list is not touched here, and this method sends no change notification.
     */
    public void updateDBCollectionAsDownloaded(Integer collectionID){

        ContentValues contentValues = new ContentValues();
        contentValues.put("is_downloaded",1);
        context.getContentResolver().update(DataContract.getContentUri("stickerCollections"), contentValues,"_id=?",new String[]{collectionID + ""});
    }

    /**
     * Same single-row update as updateDBCollectionAsDownloaded, on the is_purchased column.
     */
    public void updateDBCollectionAsPurchased(Integer collectionID){
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_purchased",1);
        context.getContentResolver().update(DataContract.getContentUri("stickerCollections"), contentValues,"_id=?",new String[]{collectionID + ""});
    }

    /**
     * Notifies observers of the collectionAndDetails URI; none of the update methods in this class
     * call it, so callers trigger it after their changes.
     */
    public void resolverNotifyChange(){
        context.getContentResolver().notifyChange(DataContract.getContentUri("collectionAndDetails"), null);
    }


    /**
     * Appends the id unless it is already present, then rewrites the whole stored string; stored
     * "3," plus 7 becomes "3,7,".
     */
    public void addDownloadedCollectionId(int newDownloadedCollectionId){
        // Loading first keeps the stored ids from being overwritten by a list holding only the new
        // id.
        if( downloadedCollectionIds == null ){
            getDownloadedCollectionIds();
        }

        if( !downloadedCollectionIds.contains(newDownloadedCollectionId)) {
            downloadedCollectionIds.add(new Integer(newDownloadedCollectionId));
        }

        String ids = idListToString(downloadedCollectionIds);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ARG_DOWNLOADED_STICKER_IDS,ids);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * stores the given list as the downloaded collection ids, e.g. after removing downloaded collections
     * @param downloadedCollectionIds
     */
    public void updateDownloadedCollectionId(List<Integer> downloadedCollectionIds){
        // The in-memory list is replaced by a copy of the given list, then the stored string is
        // rewritten.
        this.downloadedCollectionIds = new CopyOnWriteArrayList<>(downloadedCollectionIds);
        String ids = idListToString(downloadedCollectionIds);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ARG_DOWNLOADED_STICKER_IDS,ids);
        editor.commit();
    }

    /**
     * Same load, add-if-absent and rewrite steps as addDownloadedCollectionId, for the migrated
     * list and key.
     */
    public void addMigratedCollectionId(int migratedStickerCollectionId){
        if( migratedCollectionIds == null ){
            getMigratedCollectionIds();
        }
        if( !migratedCollectionIds.contains(migratedStickerCollectionId)) {
            migratedCollectionIds.add(new Integer(migratedStickerCollectionId));
        }
        String ids = idListToString(migratedCollectionIds);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ARG_MIGRATED_COLLECTION_IDS,ids);
        editor.commit();
    }

    /**
     * @param COLLECTION_ID id of collection that needs to be marked as not new
     */
    public void setCollectionAsNotNew(Integer COLLECTION_ID){
        // Both the stored list and the database row are updated, so the collection counts as not
        // new in both places.
        if( notNewCollectionIds == null ){
            getNotNewCollectionIds();
        }
        if( !notNewCollectionIds.contains(COLLECTION_ID)) {
            notNewCollectionIds.add(COLLECTION_ID);
        }

        String ids = idListToString(notNewCollectionIds);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ARG_NOT_NEW_STICKER_IDS,ids);
        editor.commit();

        //updating DB, mark collection as not new
        ContentValues contentValues = new ContentValues();
        // Writes 0 to is_new_collection on the row whose _id matches.
        contentValues.put("is_new_collection",0);
        context.getContentResolver().update(DataContract.getContentUri("stickerCollections"), contentValues,"_id=?",new String[]{COLLECTION_ID + ""});
    }

    /**
     * Enqueues the collection and starts DownloadCollectionService on every call. The first id in
     * an empty queue is DOWNLOADING and every later id is WAITING: calling with 5 then 8 gives {5:
     * DOWNLOADING, 8: WAITING}. Putting an id that is already queued keeps its position and
     * overwrites its state.
     */
    public void downloadStickerCollection(int collectionId, String collectionName){
        CollectionDownloadState state = CollectionDownloadState.DOWNLOADING;
        if( !downloadStateMap.isEmpty() ) {
            //we already going to download something
            state = CollectionDownloadState.WAITING;
        }
        downloadStateMap.put(collectionId, state);
        DownloadCollectionService.startService(context,collectionId,collectionName);
    }

    /**
     * Removes the finished id, promotes the next id in insertion order, then calls the listener,
     * which also runs if the id was not queued. Continuing the example, finishing 5 leaves {8:
     * DOWNLOADING}, and finishing 8 empties the queue.
     */
    public void setCollectionAsDownloaded(int collectionId){
        if( downloadStateMap.containsKey(collectionId) ){
            downloadStateMap.remove(collectionId);
        }

        //the first remaining collection is the one being downloaded now
        if( !downloadStateMap.isEmpty() ){
            // toArray copies the key set in insertion order, so element 0 is the oldest queued id.
            Integer firstKey = (Integer) downloadStateMap.keySet().toArray()[FIRST_ARRAY_POSITION];
            downloadStateMap.put(firstKey, CollectionDownloadState.DOWNLOADING);
        }

        if( listener != null ){
            listener.onCollectionDownloaded(collectionId);
        }
    }

    /**
     * Returns NONE for any id that is not queued, including ids whose download has already
     * finished.
     */
    public CollectionDownloadState getCollectionState(Integer collectionId){
        CollectionDownloadState state = CollectionDownloadState.NONE;

        if( downloadStateMap.containsKey(collectionId) ){
            state = downloadStateMap.get(collectionId);
        }

        return state;
    }

    public Integer getLastSelectedCollection(){
        // Rereads preferences on each call and overwrites the field; Integer.MAX_VALUE comes back
        // when nothing has been stored.
        lastSelectedCollection = preferences.getInt(ARG_LAST_SELECTED_COLLECTION,Integer.MAX_VALUE);
        return lastSelectedCollection;
    }

    /**
     * Updates the field and commits the value, so getLastSelectedCollection returns it after a
     * restart.
     */
    public void setLasSelectedCollection( int lastSelectedCollection ) {
        this.lastSelectedCollection = lastSelectedCollection;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(ARG_LAST_SELECTED_COLLECTION,lastSelectedCollection);
        editor.commit();
    }

    /**
     * Persists the flag synchronously; isCollectionMigrationCompleted reads it back, with false as
     * the default.
     */
    public void setCollectionMigrationCompleted( boolean isCollectionMigrationCompleted ) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(ARG_COLLECTION_MIGRATION_COMPLETED,isCollectionMigrationCompleted);
        editor.commit();
    }

    public boolean isCollectionMigrationCompleted() {
        return preferences.getBoolean(ARG_COLLECTION_MIGRATION_COMPLETED, false);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setListener(CollectioManagerListener listener) {
        this.listener = listener;
    }

    /**
     * Appends the separator after every id, so [3, 7] becomes "3,7," and an empty list becomes "",
     * which the getters read back as no ids.
     */
    private String idListToString( List<Integer> list ){
        String ids = "";
        for( Integer id : list ){
            ids += id + SPLIT_CHARACTER;
        }
        return ids;
    }

    public void saveAllDownloadedStickersUpdated(boolean updated) {
        //make all stickers updated, it is not necessary to perform it again
        SharedPreferences.Editor editor = preferences.edit();
        // Read back by areAllDownloadedStickersUpdated.
        editor.putBoolean(ALL_DOWNLOADED_STICKERS_UPDATED,updated);
        editor.commit();
    }

    public boolean areAllDownloadedStickersUpdated() {
        //not updated yet in case of 1st run
        boolean updated = preferences.getBoolean(ALL_DOWNLOADED_STICKERS_UPDATED, false);
        return updated;
    }

    public void incrementCollectionToUpdateCount(){
        collectionToUpdateCount++;
    }

    public int getCollectionToUpdateCount(){
        return collectionToUpdateCount;
    }

    /**
     * Reads the preference on each call, so it returns false until the setter has committed true.
     */
    public boolean isChopAndChatCollectionsUnpacked(){
        return preferences.getBoolean(IS_CHOP_AND_CHAT_UNPACKED,false);
    }

    //set that is the time to unpack Chop&Chat sticker collections or that we have already unpacked it
    public void setIsChopAndChatCollectionsUnpacked(boolean isChopAndChatCollectionsUnpacked){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_CHOP_AND_CHAT_UNPACKED,isChopAndChatCollectionsUnpacked);
        editor.commit();

    }


    /**
     * Clears the in-memory lists and sets lastSelectedCollection to Integer.MIN_VALUE without
     * touching preferences. The lists stay non-null, so the getters return them empty instead of
     * reparsing the stored strings. Migrated ids, the download queue and the counter are left as
     * they are.
     */
    public void reset(){
        lastSelectedCollection = Integer.MIN_VALUE;
        if( downloadedCollectionIds != null ){
            downloadedCollectionIds.clear();
        }
        if( notNewCollectionIds != null ){
            notNewCollectionIds.clear();
        }
    }

    /**
     * Callback run by setCollectionAsDownloaded with the finished id, on whichever thread called
     * that method.
     */
    public interface CollectioManagerListener {
        void onCollectionDownloaded(int collectionId);
    }
}
