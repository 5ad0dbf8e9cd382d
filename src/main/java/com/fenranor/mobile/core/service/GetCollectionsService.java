/*
 * Refreshes the local sticker collection tables from the server. With stored credentials it
 * fetches every collection, merges in local state, and then replaces the rows of three content
 * provider tables. A collection whose id or app asset id is in the manager's downloaded list is
 * flagged downloaded, purchased and not new. One found in the intent's position map gets that
 * order and the purchased flag, and one in the not-new list loses its new flag. Retrofit and
 * UnsupportedOperationException errors are only printed, and the tables stay as they were if the
 * error comes before the deletes.
 */
package com.fenranor.mobile.core.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.fenranor.mobile.core.bean.Collection;
import com.fenranor.mobile.core.bean.CollectionDetails;
import com.fenranor.mobile.core.bean.CollectionSample;
import com.fenranor.mobile.core.client.FenraNorApi;
import com.fenranor.mobile.core.client.FenraNorApiServices;
import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.database.cursor.CollectionDetailsCursorHelper;
import com.fenranor.mobile.core.database.cursor.CollectionsCursorHelper;
import com.fenranor.mobile.core.database.cursor.StickerCollectionSampleCursorHelper;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.identity.StickerCollectionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;

public class GetCollectionsService extends IntentService {
    
    public static final String COLLECTION_POSITION = "collectionPosition";
    /**
     * Keyed by collection id or app asset id, with the display order to store for that collection
     * as value; it is refilled from the intent extra on each run.
     */
    private HashMap<Integer,Integer> collectionPosition;
    
    /**
     * The map travels as a Serializable extra. It must not be null, because onHandleIntent calls
     * containsKey on it for every collection.
     */
    public static Intent startService(Context context, HashMap<Integer,Integer> collectionPosition) {
        Intent service = new Intent(context, GetCollectionsService.class);
        service.putExtra(COLLECTION_POSITION, collectionPosition);
        context.startService(service);
        return service;
    }

    public GetCollectionsService() {
        super("stickersUpdate");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Credentials credentials = Credentials.loadCredentials(this);
            // Without stored credentials nothing is fetched and the tables stay untouched.
            if (credentials != null) {
                collectionPosition = (HashMap<Integer, Integer>) intent.getSerializableExtra(COLLECTION_POSITION);

                StickerCollectionManager manager =  StickerCollectionManager.getInstance(this);
                FenraNorApiServices api = FenraNorApi.getInstance();
                List<Collection> collections = api.getCollections(credentials.user, credentials.password).collections;
                List<CollectionSample> samples = new ArrayList<>();
                List<CollectionDetails> collectionDetails = new ArrayList<>();
                List<Integer> ids =  manager.getDownloadedCollectionIds();
                List<Integer> notNewIds = manager.getNotNewCollectionIds();
                
                for(Collection collection : collections) {
                    // Details and samples are stored in their own tables, so each one is tagged
                    // with the owning collection id before insertion.
                    collection.details.collectionId = collection.id;
                    collectionDetails.add(collection.details);
                    
                    for(CollectionSample sample : collection.details.samples){
                        sample.collectionId=collection.id;
                    }
                    
                    samples.addAll(collection.details.samples);
                    
                    if(ids.contains(collection.id) || ids.contains(collection.appAssetId)){
                        collection.downloaded = true;
                        // The not-new list is reread after this collection is added to it, so the
                        // check below clears its new flag in the same pass.
                        manager.setCollectionAsNotNew(collection.id);
                        notNewIds = manager.getNotNewCollectionIds();
                        collection.purchased = true;
                    }
                    
                    if(collectionPosition.containsKey(collection.id) || collectionPosition.containsKey(collection.appAssetId)) {
                        // The id wins over the app asset id. For a map {7: 3, 12: 5} and a
                        // collection with id 7 and app asset id 12, the order becomes 3; the asset
                        // id is used only when the id has no entry.
                        collection.order = collectionPosition.get(collection.id) != null ? collectionPosition.get(collection.id) : collectionPosition.get(collection.appAssetId);
                        collection.purchased = true;
                    }
                    
                    if(notNewIds.contains(collection.id) || notNewIds.contains(collection.appAssetId)) {
                        collection.newCollection = false;
                    }
                }
                
                //INSERTING SERVER DATA
                ContentValues[] collectionValues = CollectionsCursorHelper.getInstance().setValuesArray(this, collections);
                // Each table is cleared before its bulk insert, so rows for collections the server
                // no longer returns are removed rather than kept.
                getContentResolver().delete(DataContract.getContentUri("stickerCollections"), null, null);
                getContentResolver().bulkInsert(DataContract.getContentUri("stickerCollections"), collectionValues);
                
                ContentValues[] collectionDetailsValues = new CollectionDetailsCursorHelper().setValuesArray(this, collectionDetails);
                getContentResolver().delete(DataContract.getContentUri("stickerCollectionDetails"),null,null);
                getContentResolver().bulkInsert(DataContract.getContentUri("stickerCollectionDetails"), collectionDetailsValues);
                
                ContentValues[] sampleValues = new StickerCollectionSampleCursorHelper().setValuesArray(this, samples);
                getContentResolver().delete(DataContract.getContentUri("stickersSample"),null,null);
                getContentResolver().bulkInsert(DataContract.getContentUri("stickersSample"), sampleValues);
                // Called once, after all three tables have been rewritten.
                StickerCollectionManager.getInstance(this).resolverNotifyChange();
            }
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }catch (RetrofitError error){
            error.printStackTrace();
        }
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name); 
    }

    @Override
    public void onDestroy() {
        super.onDestroy(); 
    }
}
