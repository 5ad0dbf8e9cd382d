/*
 * Looks up a user by FenraNor ID on the server and reports the match to a ResultListener as
 * blocked, the searcher themself, a new contact, or an existing contact with its conversation ID.
 * Before searching, it makes sure the shared Layer client is connected and authenticated. When the
 * client is not ready, the requested ID waits in searchId and the Layer connection and
 * authentication callbacks start the search later. The network call and local contact lookup run
 * in a SearchIdTask off the main thread, with results delivered in onPostExecute. Instances are
 * built with create, and close must be called to unregister from Layer and cancel any running
 * task.
 */
package com.fenranor.mobile.search;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.fenranor.mobile.core.bean.UserPreview;
import com.fenranor.mobile.core.client.FenraNorApi;
import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.database.cursor.ConversationContactCursorHelper;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.layer.policy.LayerPolicy;
import com.fenranor.mobile.core.util.NetworkUtils;
import com.calroto.sdk.LayerClient;

import retrofit.RetrofitError;

public final class SearchFenraNor implements Layer.LayerAuthenticationListener, Layer.LayerConnectionListener {

    public static final String TAG = SearchFenraNor.class.getSimpleName();
    public static final String CONVERSATION_ID = SearchFenraNor.class.getSimpleName() + ".conversation.id";
    Context context;
    Credentials credentials;
    LayerPolicy layerPolicy;
    ResultListener resultListener;
    private String searchId;
    private LayerClient layerClient;
    private SearchIdTask searchIdTask;
    ConversationContactCursorHelper conversationContactCursorHelper = new ConversationContactCursorHelper();

    public interface ResultListener {
        void onExistingContactFound(UserPreview userPreview, String conversationID);

        void onBlockedUserFound(UserPreview userPreview);

        void onSelfFound(UserPreview userPreview);

        void onNewContactFound(UserPreview userPreview);

        void onContactNotFound(RetrofitError error);

        void onProcessError();
    }

    /**
     * Each setter throws NullPointerException on null, so create fails fast when the context,
     * credentials or listener is missing.
     */
    public static SearchFenraNor create(Context context, Credentials credentials, ResultListener resultListener) {
        SearchFenraNor searchFenraNor = new SearchFenraNor();
        searchFenraNor.setCredentials(credentials);
        searchFenraNor.setResultListener(resultListener);
        searchFenraNor.setContext(context);
        searchFenraNor.setPolicyPreference(LayerPolicy.getInstance());
        return searchFenraNor;
    }

    /**
     * Registers with the Layer singleton as soon as the object is built, and stays registered
     * until close removes it.
     */
    private SearchFenraNor() {
        this.layerClient = Layer.getInstance().getClient();
        Layer.getInstance().addAuthenticationListener(this);
        Layer.getInstance().addConnectionListener(this);
    }

    /**
     * With no network, the listener gets onProcessError and no ID is stored. Otherwise the ID is
     * kept as pending and exactly one step runs: connect, authenticate, or search at once. The
     * first two finish through onConnected and onAuthenticated.
     */
    public final void searchID(String searchId) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.d(TAG, "Network not available");
            resultListener.onProcessError();
            return;
        }

        this.searchId = searchId;
        if (!layerClient.isConnected()) {
            Log.d(TAG, "Client not connected to layer. Connecting...");
            layerClient.connect();
        } else if (!layerClient.isAuthenticated()) {
            Log.d(TAG, "Client not authenticated. Authenticating...");
            layerClient.authenticate();
        } else {
            startSearching(this.searchId);
        }
    }

    private void startSearching(String searchId) {
        Log.d(TAG, "Searching for fenranor id [" + searchId + "]");
        // Only one search runs at a time: a newer request cancels the older task, and
        // onPostExecute then drops the older task's result.
        if (searchIdTask != null) {
            searchIdTask.cancel(true);
        }

        searchIdTask = new SearchIdTask(this);
        searchIdTask.execute(searchId);
        // Clearing the pending ID keeps later connect or authenticate events from starting the
        // same search again.
        this.searchId = null;
    }

    public final void close() {
        Layer.getInstance().removeAuthenticationListener(this);
        Layer.getInstance().removeConnectionListener(this);
        if (searchIdTask != null) {
            searchIdTask.cancel(true);
        }
        this.searchId = null;
    }

    protected void setCredentials(Credentials credentials) {
        if (credentials == null) {
            throw new NullPointerException("Credential cannot be null and must be valid");
        }
        this.credentials = credentials;
    }

    protected void setContext(Context context) {
        if (context == null) {
            throw new NullPointerException("Context cannot be null");
        }
        this.context = context;
    }

    protected void setPolicyPreference(LayerPolicy layerPolicy) {
        if (layerPolicy == null) {
            throw new NullPointerException("LayerPolicy cannot be null");
        }
        this.layerPolicy = layerPolicy;
    }

    protected void setResultListener(ResultListener resultListener) {
        if (resultListener == null) {
            throw new NullPointerException("Result Listener cannot be null");
        }
        this.resultListener = resultListener;
    }

    @Override
    public void onAuthenticated() {
        Log.d(TAG, "Client Authenticated");
        if (this.searchId != null) {
            startSearching(this.searchId);
        }
    }

    @Override
    public void onDeauthenticated() {
        Log.d(TAG, "Client Deauthenticated");
    }

    @Override
    public void onError(Layer.Level level) {
        Log.d(TAG, "Client Error[" + level.name() + "]");
        // Any Layer error is reported as a processing failure. The pending ID is kept, so a later
        // authentication would still start the search.
        resultListener.onProcessError();
    }

    @Override
    public void onConnected() {
        Log.d(TAG, "Client Connected");
        // After connecting, authentication comes first. The search starts here only if the client
        // is already authenticated and an ID is pending.
        if (!layerClient.isAuthenticated()) {
            Log.d(TAG, "Client not authenticated. Authenticating...");
            layerClient.authenticate();
        } else if (this.searchId != null) {
            startSearching(this.searchId);
        }
    }

    @Override
    public void onDisconnected() {
        Log.d(TAG, "Client Disconnected");
    }

    class SearchIdTask extends AsyncTask<String, Void, SearchResult> {

        final SearchFenraNor searchFenraNor;

        SearchIdTask(SearchFenraNor fenraNor) {
            this.searchFenraNor = fenraNor;
        }

        @Override
        protected SearchResult doInBackground(String... params) {
            // Runs on a background thread and fetches the user with the stored credentials, then
            // looks up the local contact table by the returned user ID. A contact row means an
            // existing conversation, and its ID is carried along; no row leaves the ID null. Only
            // RetrofitError is caught and turned into an error result.
            SearchResult result;
            try {
                UserPreview userPreview = FenraNorApi.getInstance().findUser(searchFenraNor.credentials.user, searchFenraNor.credentials.password, params[0]);
                ConversationContact contact = searchFenraNor.conversationContactCursorHelper.getConversationContactByUserID(searchFenraNor.context, userPreview.getUserID());
                boolean isNew = contact == null;
                String conversationId = null;
                if (!isNew) {
                    conversationId = contact.getConversationId();
                }
                result = new SearchResult(userPreview, conversationId);
            } catch (RetrofitError error) {
                result = new SearchResult(error);
            }
            return result;
        }

        @Override
        protected void onPostExecute(SearchResult result) {
            super.onPostExecute(result);
            // Results of a cancelled task never reach the listener. The checks run in order:
            // error, blocked, self, then new versus existing, so a blocked ID wins even when it is
            // the searcher's own.
            if (!isCancelled()) {
                if (result.isError()) {
                    searchFenraNor.resultListener.onContactNotFound(result.error);
                } else {
                    if (searchFenraNor.layerPolicy.isBlocked(result.userPreview.getUserID())) {
                        searchFenraNor.resultListener.onBlockedUserFound(result.userPreview);
                    } else if (result.userPreview.getUserID().equals(searchFenraNor.credentials.user)) {
                        searchFenraNor.resultListener.onSelfFound(result.userPreview);
                    } else {
                        if (result.isNew()) {
                            searchFenraNor.resultListener.onNewContactFound(result.userPreview);
                        } else {
                            searchFenraNor.resultListener.onExistingContactFound(result.userPreview, result.conversationId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds either a found user with an optional conversation ID, or an error; neither
     * public-facing constructor sets both.
     */
    static class SearchResult {

        final UserPreview userPreview;
        final String conversationId;
        final RetrofitError error;

        SearchResult(UserPreview userPreview, String conversationId) {
            this(userPreview, conversationId, null);
        }

        SearchResult(RetrofitError error) {
            this(null, null, error);
        }

        SearchResult(UserPreview userPreview, String conversationId, RetrofitError error) {
            this.userPreview = userPreview;
            this.error = error;
            this.conversationId = conversationId;
        }

        /**
         * A null or empty conversation ID counts as new. Calling this on an error result throws
         * IllegalAccessError, so isError must be checked first, as onPostExecute does.
         */
        boolean isNew() {
            if (isError()) {
                throw new IllegalAccessError("Result is Error.");
            }
            return TextUtils.isEmpty(conversationId);
        }

        boolean isError() {
            return error != null;
        }
    }

}
