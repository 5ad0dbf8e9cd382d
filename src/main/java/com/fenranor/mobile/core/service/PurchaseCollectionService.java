/*
 * Sends a purchase request to the server for one collection id, using the stored user name and
 * password, on a background worker thread. Callers build the intent with getServiceIntent and
 * start it themselves. An intent without the id falls back to -1 and is ignored, and a
 * RetrofitError from the call is only logged.
 */
package com.fenranor.mobile.core.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fenranor.mobile.core.client.FenraNorApi;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.util.CHHLog;

import java.io.File;

import retrofit.RetrofitError;

public class PurchaseCollectionService extends IntentService {

    private static final String ARG_COLLECTION_ID = "collectionId";
    private static final int INVALID_ID = -1;

    private int collectionId;

    public PurchaseCollectionService() {
        super("PurchaseCollectionService");
    }

    /**
     * Only builds the intent; unlike the other services here, it does not start it.
     */
    public static Intent getServiceIntent(Context context, int collectionId) {
        Intent service = new Intent(context, PurchaseCollectionService.class);
        service.putExtra(ARG_COLLECTION_ID, collectionId);
        return service;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Get cached credentials
        Credentials storedCredentials = Credentials.loadCredentials(this);
        
        // Load collection id from intent
        collectionId = intent.getIntExtra(ARG_COLLECTION_ID, INVALID_ID);
        
        /* We execute the action just if the collection is valid (not the default id). */
        if (collectionId != INVALID_ID) {
            try {
                // Stored credentials must exist by this point, because their user and password
                // fields are read without a null check.
                FenraNorApi.getInstance().purchaseCollection(
                        storedCredentials.user,
                        storedCredentials.password,
                        collectionId,
                        "",
                        "",
                        new File(""));
            } catch (RetrofitError e) {
                CHHLog.e(e.toString());
            }
        }
    }
}
