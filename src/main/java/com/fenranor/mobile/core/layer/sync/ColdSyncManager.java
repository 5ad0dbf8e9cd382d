/*
 * Drives a cold sync and reports it to one Callback as a series of states. check() runs the
 * background status check, whose callback either finishes at once or calls startColdSync. From
 * there, connection, authentication and sync events move mSyncState through connecting,
 * authenticating and syncing to synced or error. Each update carries a percentage from
 * computeProgress, and close() unregisters every listener.
 */
package com.fenranor.mobile.core.layer.sync;

import android.content.Context;
import android.util.Log;

import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.util.NetworkUtils;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerSyncListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public final class ColdSyncManager implements Layer.LayerAuthenticationListener, Layer.LayerConnectionListener, LayerSyncListener {
    static final String TAG = ColdSyncManager.class.getSimpleName();

    public static final int STATE_NONE = -1;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_AUTHENTICATING = 2;
    public static final int STATE_SYNCING = 3;
    public static final int STATE_SYNCED = 4;
    public static final int STATE_ERROR = 5;

    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_LAYER = 2;

    /**
     * Connection and authentication each add 10 points and sync progress is scaled to at most 80,
     * so a full run reports 100.
     */
    private static final int LAYER_AUTHENTICATED_VALUE = 10;
    private static final int LAYER_CONNECTED_VALUE = 10;

    private final Context context;

    /**
     * Last sync step seen, kept so connection and authentication events can re-report it;
     * startColdSync resets it to 0.
     */
    private int coldSyncProgress;

    private int mSyncState = STATE_NONE;

    private final Layer layer;
    private final ColdSyncChecker coldSyncChecker;

    private final Callback callback;

    /**
     * Package-visible so ColdSyncCheckCallback can read the stored status and set isFirstTime
     * before startColdSync.
     */
    final ColdSyncPreference coldSyncPreference;
    boolean isFirstTime;

    public static ColdSyncManager create(Context context, Layer layer, Callback listener) {
        return new ColdSyncManager(context, layer, listener);
    }

    private ColdSyncManager(Context context, Layer layer, Callback listener) {
        this.layer = layer;
        this.callback = listener;
        this.context = context.getApplicationContext();
        // The sync listener is registered here, not in startColdSync, so client sync events arrive
        // from construction until close(); dispatchFinished does not remove it.
        this.layer.getClient().registerSyncListener(this);
        coldSyncPreference = new ColdSyncPreference(context);
        coldSyncChecker = ColdSyncChecker.create(this.layer, coldSyncPreference, new ColdSyncCheckCallback(this, layer, listener));
    }

    public void check() {
        // While connecting, authenticating or syncing this call does nothing; only idle, failed or
        // finished runs are checked again.
        if (mSyncState == STATE_NONE || mSyncState == STATE_ERROR || mSyncState == STATE_SYNCED) {
            Log.d(TAG, "Checking Cold Sync");
            coldSyncChecker.check();
        }
    }

    private void prepareListeners() {
        layer.addAuthenticationListener(this);
        layer.addConnectionListener(this);
    }

    final void startColdSync() {
        Log.d(TAG, "Preparing Cold Sync");
        // Progress restarts at 0 and the layer listeners are added before any event is dispatched,
        // so connection callbacks triggered by onRequestConnection reach this manager.
        coldSyncProgress = 0;
        prepareListeners();
        dispatchConnecting();
        // Without a network the run goes straight to STATE_ERROR with ERROR_NETWORK, which lets a
        // later check() try again.
        if (NetworkUtils.isNetworkAvailable(context))
            callback.onRequestConnection();
        else
            dispatchError(ERROR_NETWORK);
    }

    public void close() {
        layer.removeAuthenticationListener(this);
        layer.removeConnectionListener(this);
        layer.getClient().unregisterSyncListener(this);
    }

    @Override
    public void onAuthenticated() {
        Log.d(TAG, "Authenticated");
        dispatchSyncing(coldSyncProgress);
    }

    @Override
    public void onDeauthenticated() {
        Log.d(TAG, "Deauthenticated");
        dispatchError(ERROR_LAYER);
    }

    @Override
    public void onError(Layer.Level level) {
        Log.d(TAG, "Error[" + level.name() + "]");
        dispatchError(ERROR_LAYER);
    }

    @Override
    public void onConnected() {
        Log.d(TAG, "Connected...");

        Log.d(TAG, "Authenticating...");
        // An already authenticated layer skips the authenticating state and resumes syncing at the
        // last recorded step.
        if (!layer.isAuthenticated())
            dispatchAuthenticating();
        else
            dispatchSyncing(coldSyncProgress);
    }

    @Override
    public void onBeforeSync(LayerClient client, LayerSyncListener.SyncType syncType) {
        Log.d(TAG, "[START] Sync Type: " + syncType);
        // Only historic syncs drive the progress; other sync types are logged but leave the state
        // unchanged.
        if (syncType == LayerSyncListener.SyncType.HISTORIC) {
            dispatchSyncing(0);
        }
    }

    @Override
    public void onSyncProgress(LayerClient client, LayerSyncListener.SyncType syncType, int step) {
        Log.d(TAG, "[UPDATE] Sync Type: " + syncType + " Progress: " + step);
        if (syncType == LayerSyncListener.SyncType.HISTORIC) {
            dispatchSyncing(step);
        }
    }

    @Override
    public void onAfterSync(LayerClient client, LayerSyncListener.SyncType syncType) {
        Log.d(TAG, "[END] Sync Type: " + syncType);
        // Any sync type ending while the stored status is incomplete marks it complete and
        // finishes the run; once stored, later syncs dispatch nothing.
        if (!coldSyncPreference.isColdSyncComplete()) {
            coldSyncPreference.setColdSyncStatus(1);
            dispatchFinished();
        }
    }

    @Override
    public void onSyncError(LayerClient client, List<LayerException> exceptions) {
        Log.d(TAG, "Sync Error");
        dispatchError(ERROR_LAYER);
    }

    @Override
    public void onDisconnected() {
        Log.d(TAG, "Client Disconnected");
        dispatchError(ERROR_LAYER);
    }

    private void dispatchConnecting() {
        Log.d(TAG, "Dispatch Event [CONNECTING]");

        mSyncState = STATE_CONNECTING;
        callback.onColdSyncStarted(isFirstTime);
        // onColdSyncStarted comes before the first update, whose percentage counts only what the
        // client already reports.
        callback.onColdSyncUpdated(isFirstTime, mSyncState, computeProgress(coldSyncProgress));
    }

    private void dispatchAuthenticating() {
        Log.d(TAG, "Dispatch Event [AUTHENTICATING]");

        mSyncState = STATE_AUTHENTICATING;
        callback.onColdSyncUpdated(isFirstTime, mSyncState, computeProgress(coldSyncProgress));
    }

    private void dispatchSyncing(int step) {
        Log.d(TAG, "Dispatch Event [SYNCING]");

        mSyncState = STATE_SYNCING;
        this.coldSyncProgress = step;
        callback.onColdSyncUpdated(isFirstTime, mSyncState, computeProgress(coldSyncProgress));
    }

    final void dispatchFinished() {
        Log.d(TAG, "Dispatch Event [FINISH]");

        mSyncState = STATE_SYNCED;
        // Only the layer listeners are dropped; the client sync listener stays until close().
        layer.removeAuthenticationListener(this);
        layer.removeConnectionListener(this);
        // Passing 100 gives the full sync share of 80, so a connected, authenticated client
        // reports 100.
        callback.onColdSyncUpdated(isFirstTime, mSyncState, computeProgress(100));
        callback.onColdSyncFinished(isFirstTime);
    }

    private void dispatchError(int type) {
        Log.d(TAG, "Dispatch Event [ERROR]");

        mSyncState = STATE_ERROR;
        callback.onColdSyncError(type);
    }

    private int computeProgress(int syncProgress) {
        int progress = 0;

        if (layer.getClient().isConnected()) {
            progress += LAYER_CONNECTED_VALUE;
        }

        if (layer.getClient().isAuthenticated()) {
            progress += LAYER_AUTHENTICATED_VALUE;
        }

        // Example: connected and authenticated with step 50 gives 10 + 10 + 40 = 60; step 33 gives
        // 26.4, cut to 26 by the cast, for 46.
        progress += (int) (syncProgress * 0.8);

        return progress;
    }

    public interface Callback {

        void onRequestConnection();

        void onColdSyncStarted(boolean isFirstTime);

        void onColdSyncUpdated(boolean isFirstTime, @SyncState int state, int percentage);

        void onColdSyncError(@SyncError int errorType);

        void onColdSyncFinished(boolean isFirstTime);

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SyncError {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SyncState {
    }

}
