package com.calroto.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.calroto.sdk.changes.LayerChange;
import com.calroto.sdk.changes.LayerChangeEvent;
import com.calroto.sdk.conversation.CachedPart;
import com.calroto.sdk.conversation.ConversationImpl;
import com.calroto.sdk.conversation.MessageImpl;
import com.calroto.sdk.conversation.MessagingStore;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerAuthenticationListener;
import com.calroto.sdk.listeners.LayerChangeEventListener;
import com.calroto.sdk.listeners.LayerConnectionListener;
import com.calroto.sdk.listeners.LayerPolicyListener;
import com.calroto.sdk.listeners.LayerProgressListener;
import com.calroto.sdk.listeners.LayerSyncListener;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.ConversationOptions;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessageOptions;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.sdk.policy.Policy;
import com.calroto.sdk.query.Query;
import com.calroto.sdk.query.Queryable;
import com.calroto.sdk.query.RecyclerViewController;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The messaging client of one app id. Conversations, messages and policies live in the device's
 * own store (see MessagingStore); there is no messaging server, so connecting always succeeds and
 * the historic sync completes as soon as a user is authenticated.
 *
 * <p>Authentication: authenticate() issues a fresh nonce to onAuthenticationChallenge. The app
 * obtains an identity token for it from its own server and passes it to
 * answerAuthenticationChallenge. The identity token has three dot-separated parts,
 * {@code base64url(header) "." base64url(payload) "." signature}; the header is
 * {@code {"typ":"JWT","alg":"none"}}, the payload a JSON object with the user id under "sub"
 * and the challenge nonce under "nce", and the signature may be empty and is not checked. A token
 * whose nonce is not the one last issued is refused with UNAUTHORIZED.
 *
 * <p>Listeners of connection, authentication, sync, typing, policies and plain change-event
 * listeners are called on the main thread; LayerChangeEventListener.BackgroundThread listeners on
 * one background thread.
 */
public class LayerClient {
    private static final String TAG = "LayerClient";
    private static final Map<String, LayerClient> INSTANCES = new HashMap<String, LayerClient>();

    public enum DeletionMode {
        ALL_MY_DEVICES, ALL_PARTICIPANTS
    }

    public static class Options {
        public enum HistoricSyncPolicy {
            ALL_MESSAGES
        }

        String gcmSenderId;
        boolean broadcastPushInForeground;
        HistoricSyncPolicy historicSyncPolicy = HistoricSyncPolicy.ALL_MESSAGES;

        public Options googleCloudMessagingSenderId(String senderId) {
            gcmSenderId = senderId;
            return this;
        }

        public Options broadcastPushInForeground(boolean broadcast) {
            broadcastPushInForeground = broadcast;
            return this;
        }

        public Options historicSyncPolicy(HistoricSyncPolicy policy) {
            historicSyncPolicy = policy;
            return this;
        }
    }

    private final Context context;
    private final String appId;
    private final Options options;
    private final MessagingStore store;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "layer-change-events");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final CopyOnWriteArraySet<LayerAuthenticationListener> authenticationListeners = new CopyOnWriteArraySet<LayerAuthenticationListener>();
    private final CopyOnWriteArraySet<LayerConnectionListener> connectionListeners = new CopyOnWriteArraySet<LayerConnectionListener>();
    private final CopyOnWriteArraySet<LayerTypingIndicatorListener> typingListeners = new CopyOnWriteArraySet<LayerTypingIndicatorListener>();
    private final CopyOnWriteArraySet<LayerChangeEventListener> eventListeners = new CopyOnWriteArraySet<LayerChangeEventListener>();
    private final CopyOnWriteArraySet<LayerPolicyListener> policyListeners = new CopyOnWriteArraySet<LayerPolicyListener>();
    private final CopyOnWriteArraySet<LayerSyncListener> syncListeners = new CopyOnWriteArraySet<LayerSyncListener>();

    private volatile boolean connected;
    private volatile boolean connecting;
    private volatile Runnable pendingConnect;
    private volatile String pendingNonce;

    private LayerClient(Context context, String appId, Options options) {
        this.context = context;
        this.appId = appId;
        this.options = options == null ? new Options() : options;
        this.store = new MessagingStore(context, "messaging-" + Integer.toHexString(appId.hashCode()) + ".db",
                new MessagingStore.Sink() {
                    @Override
                    public void onChanges(List<LayerChange> changes) {
                        dispatchChanges(changes);
                    }

                    @Override
                    public void onTyping(final ConversationImpl conversation, final String userId,
                                         final LayerTypingIndicatorListener.TypingIndicator indicator) {
                        for (final LayerTypingIndicatorListener l : typingListeners) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    l.onTypingIndicator(LayerClient.this, conversation, userId, indicator);
                                }
                            });
                        }
                    }
                });
    }

    /** One client per app id and application. */
    public static synchronized LayerClient newInstance(Context context, String appId, Options options) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        LayerClient client = INSTANCES.get(appId);
        if (client == null || client.context != app) {
            client = new LayerClient(app, appId, options);
            INSTANCES.put(appId, client);
        }
        return client;
    }

    /** Nothing to prepare: the store opens on first use. */
    public static void applicationCreated(Application application) {
    }

    /** Writes a summary of the client's state to the log. */
    public static void sendLogs(LayerClient client, Activity activity) {
        Log.i(TAG, "app " + client.appId + " connected=" + client.connected + " user=" + client.store.getUserId()
                + " objects=" + client.store.visibleObjects().size() + " policies=" + client.store.getPolicies());
    }

    // ---- connection ----

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (pendingConnect != this) {
                    return;
                }
                pendingConnect = null;
                connecting = false;
                connected = true;
                for (LayerConnectionListener l : connectionListeners) {
                    l.onConnectionConnected(LayerClient.this);
                }
            }
        };
        pendingConnect = task;
        post(task);
    }

    public void disconnect() {
        if (!connected && !connecting) {
            return;
        }
        pendingConnect = null;
        connecting = false;
        connected = false;
        post(new Runnable() {
            @Override
            public void run() {
                for (LayerConnectionListener l : connectionListeners) {
                    l.onConnectionDisconnected(LayerClient.this);
                }
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    // ---- authentication ----

    public boolean isAuthenticated() {
        return store.getUserId() != null;
    }

    /** Issues a fresh nonce to the authentication listeners. */
    public void authenticate() {
        final String nonce = UUID.randomUUID().toString();
        pendingNonce = nonce;
        post(new Runnable() {
            @Override
            public void run() {
                for (LayerAuthenticationListener l : authenticationListeners) {
                    l.onAuthenticationChallenge(LayerClient.this, nonce);
                }
            }
        });
    }

    /** Authenticates the user named by the token (see the class comment), then syncs. */
    public void answerAuthenticationChallenge(String identityToken) {
        final String userId;
        try {
            userId = userIdOf(identityToken, pendingNonce);
        } catch (final LayerException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (LayerAuthenticationListener l : authenticationListeners) {
                        l.onAuthenticationError(LayerClient.this, e);
                    }
                }
            });
            return;
        }
        pendingNonce = null;
        store.setUserId(userId);
        post(new Runnable() {
            @Override
            public void run() {
                for (LayerAuthenticationListener l : authenticationListeners) {
                    l.onAuthenticated(LayerClient.this, userId);
                }
                // Everything is already on the device, so the historic sync ends at once.
                for (LayerSyncListener l : syncListeners) {
                    l.onBeforeSync(LayerClient.this, LayerSyncListener.SyncType.HISTORIC);
                }
                for (LayerSyncListener l : syncListeners) {
                    l.onSyncProgress(LayerClient.this, LayerSyncListener.SyncType.HISTORIC, 100);
                }
                for (LayerSyncListener l : syncListeners) {
                    l.onAfterSync(LayerClient.this, LayerSyncListener.SyncType.HISTORIC);
                }
            }
        });
    }

    static String userIdOf(String token, String nonce) {
        if (token == null || nonce == null) {
            throw new LayerException(LayerException.Type.UNAUTHORIZED, "No authentication challenge is pending.");
        }
        String[] parts = token.split("\\.", -1);
        if (parts.length != 3) {
            throw new LayerException(LayerException.Type.UNAUTHORIZED, "Identity token must have three parts.");
        }
        try {
            JSONObject payload = new JSONObject(new String(
                    Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), Charset.forName("UTF-8")));
            String userId = payload.optString("sub", "");
            if (userId.length() == 0) {
                throw new LayerException(LayerException.Type.UNAUTHORIZED, "Identity token names no user.");
            }
            if (!nonce.equals(payload.optString("nce"))) {
                throw new LayerException(LayerException.Type.UNAUTHORIZED, "Identity token answers another challenge.");
            }
            return userId;
        } catch (JSONException | IllegalArgumentException e) {
            throw new LayerException(LayerException.Type.UNAUTHORIZED, "Identity token is unreadable.");
        }
    }

    public void deauthenticate() {
        pendingNonce = null;
        store.setUserId(null);
        post(new Runnable() {
            @Override
            public void run() {
                for (LayerAuthenticationListener l : authenticationListeners) {
                    l.onDeauthenticated(LayerClient.this);
                }
            }
        });
    }

    // ---- objects ----

    public Conversation newConversation(ConversationOptions options, List<String> participants) {
        return store.newConversation(participants, options.isDistinct(), options.isDeliveryReceipts());
    }

    public Message newMessage(MessageOptions options, List<MessagePart> parts) {
        return MessageImpl.create(store, parts, options == null ? null : options.getDefaultPushNotificationPayload());
    }

    public MessagePart newMessagePart(String mimeType, byte[] data) {
        return CachedPart.create(mimeType, data);
    }

    /** The authenticated user's conversation with this id, or null. */
    public Conversation getConversation(Uri id) {
        return store.getConversation(id);
    }

    /**
     * OBJECTS gives the matching objects, IDENTIFIERS their Uris, COUNT a single Long. Only the
     * authenticated user's conversations and their messages are searched.
     */
    public List executeQuery(Query query, Query.ResultType resultType) {
        List<Queryable> found = query.apply(store.visibleObjects(), store.getUserId());
        switch (resultType) {
            case COUNT:
                List<Long> count = new ArrayList<Long>();
                count.add(Long.valueOf(found.size()));
                return count;
            case IDENTIFIERS:
                List<Uri> ids = new ArrayList<Uri>();
                for (Queryable q : found) {
                    ids.add(q.getId());
                }
                return ids;
            default:
                return found;
        }
    }

    public long executeQueryForCount(Query query) {
        return ((Long) executeQuery(query, Query.ResultType.COUNT).get(0)).longValue();
    }

    /** The view types are not used: every change re-runs the query. */
    public <T extends Queryable> RecyclerViewController<T> newRecyclerViewController(Query<T> query,
            Collection<String> updatableViewTypes, RecyclerViewController.Callback callback) {
        return new RecyclerViewController<T>(this, query, callback);
    }

    // ---- policies ----

    public void addPolicy(Policy policy) {
        dispatchPolicies(store.addPolicy(policy));
    }

    public void removePolicy(Policy policy) {
        dispatchPolicies(store.removePolicy(policy));
    }

    private void dispatchPolicies(final List<List<Policy>> lists) {
        for (final LayerPolicyListener l : policyListeners) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Each listener gets its own copies, since they may change them.
                    l.onPolicyListUpdate(LayerClient.this, new ArrayList<Policy>(lists.get(0)), new ArrayList<Policy>(lists.get(1)));
                }
            });
        }
    }

    // ---- listeners ----

    public void registerAuthenticationListener(LayerAuthenticationListener listener) {
        authenticationListeners.add(listener);
    }

    public void registerConnectionListener(LayerConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void registerTypingIndicator(LayerTypingIndicatorListener listener) {
        typingListeners.add(listener);
    }

    public void registerEventListener(LayerChangeEventListener listener) {
        eventListeners.add(listener);
    }

    public void unregisterEventListener(LayerChangeEventListener listener) {
        eventListeners.remove(listener);
    }

    public void registerPolicyListener(LayerPolicyListener listener) {
        policyListeners.add(listener);
    }

    public void registerSyncListener(LayerSyncListener listener) {
        syncListeners.add(listener);
    }

    public void unregisterSyncListener(LayerSyncListener listener) {
        syncListeners.remove(listener);
    }

    public void unregisterProgressListener(MessagePart part, LayerProgressListener listener) {
        ((CachedPart) part).unregister(listener);
    }

    private void dispatchChanges(List<LayerChange> changes) {
        final LayerChangeEvent event = new LayerChangeEvent(changes);
        for (final LayerChangeEventListener l : eventListeners) {
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    l.onChangeEvent(event);
                }
            };
            if (l instanceof LayerChangeEventListener.BackgroundThread) {
                background.execute(call);
            } else {
                post(call);
            }
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
