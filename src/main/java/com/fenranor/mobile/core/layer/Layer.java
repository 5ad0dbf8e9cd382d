package com.fenranor.mobile.core.layer;

import android.app.Activity;
import android.content.Context;

import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.client.AuthenticateClient;
import com.fenranor.mobile.core.client.DeauthenticateClient;
import com.fenranor.mobile.core.identity.Credentials;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.LayerClient.Options;
import com.calroto.sdk.LayerClient.Options.HistoricSyncPolicy;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerAuthenticationListener;
import com.calroto.sdk.listeners.LayerConnectionListener;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener.TypingIndicator;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.query.Query;
import com.calroto.sdk.query.Queryable;
import com.calroto.sdk.query.RecyclerViewController;
import com.calroto.sdk.query.RecyclerViewController.Callback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Singleton that wraps one LayerClient and registers itself as that client's connection,
 * authentication and typing listener. It relays those SDK callbacks to the app-level listener sets
 * and to the single chat listener.
 */
public final class Layer implements LayerAuthenticationListener, LayerConnectionListener, LayerTypingIndicatorListener {
	// Singleton methods.
	private static Layer instance;

	/**
	 * 
	 * Get Layer instance
	 * 
	 * @return Layer instance
	 */
	public static Layer getInstance() {
		// Every access fails until init has run, including the MessagePartFactory helpers, so init
		// must come first.
		if (instance == null) {
			throw new RuntimeException("Layer not initialized");
		}
		return instance;
	}

	/**
	 * 
	 * Initialize Layer instance
	 * 
	 * @param context
	 *            Application context
	 * @param layerId
	 *            Layer app id
	 * @param senderId
	 *            Google Cloud Messaging sender id
	 */
	public static void init(Context context, String layerId, String senderId) {
		// Each call builds a new Layer and a new LayerClient. Listeners added to the previous
		// instance are not carried over.
		instance = new Layer(context, layerId, senderId);
	}

	private static final int WRITING_TIMER_VALUE = 5000;

	Context context; // application context
	private LayerClient client; // Layer client instance for communications with Layer server
	private Set<LayerAuthenticationListener> authenticationListeners;
	private Set<LayerConnectionListener> connectionListeners;
	private LayerChatListener chatListener;
	/**
	 * Set and cleared only by the connection callbacks. It stays false from construction until the
	 * first onConnectionConnected.
	 */
	private boolean layerConnection;

	private Layer(Context context, String layerId, String senderId) {
		// Only the application context is kept, so the long-lived singleton does not hold an
		// Activity passed in by a caller.
		this.context = context.getApplicationContext();
		layerConnection = false;

		Options options = new Options();
		options.googleCloudMessagingSenderId(senderId);
		options.broadcastPushInForeground(true);
		options.historicSyncPolicy(HistoricSyncPolicy.ALL_MESSAGES);

		client = LayerClient.newInstance(this.context, layerId, options);

		client.registerConnectionListener(this);
		client.registerAuthenticationListener(this);
		client.registerTypingIndicator(this);

		// Kept as HashSets, so adding the same listener twice registers it once and the
		// notification order is unspecified.
		authenticationListeners = new HashSet<LayerAuthenticationListener>();

		connectionListeners = new HashSet<LayerConnectionListener>();
	}

	/**
	 * Open new connection to Layer server.
	 * 
	 */
	public void connect() {
		client.connect();
	}

	/**
	 * Deauthenticates from both the app server and Layer server.
	 */
	public void deauthenticateFromBothServers() {
		// Credentials are read before deauthenticating from Layer and handed to the app-server
		// logout. That logout runs asynchronously after the Layer call.
		Credentials credential = Credentials.loadCredentials(context);
		client.deauthenticate();
		logoutFromFenraNorServer(credential);
	}

	/**
	 * Deauthenticate from Layer server.
	 */
	public void deauthenticateFromLayer() {
		client.deauthenticate();
	}

	/**
	 * 
	 * Get instance of underlying Layer client
	 * 
	 * @return instance of underlying Layer client
	 */
	public LayerClient getClient() {
		return client;
	}

	/***********************************
	 * LayerConnectionListener methods *
	 ***********************************/
	@Override
	public void onConnectionConnected(LayerClient layerClient) {
		// (Re)authenticate when a connection is established.
		layerConnection = true;
		// Authentication starts only when stored credentials exist and the client is not yet
		// authenticated. Without credentials, no challenge round begins on connect.
		if (Credentials.hasCredentials(context) && !client.isAuthenticated()) {
			client.authenticate();
		}

		for (LayerConnectionListener listener : new ArrayList<LayerConnectionListener>(connectionListeners)) {
			listener.onConnected();
		}
	}

	@Override
	public void onConnectionDisconnected(LayerClient layerClient) {
		layerConnection = false;

		for (LayerConnectionListener listener : new ArrayList<LayerConnectionListener>(connectionListeners)) {
			listener.onDisconnected();
		}
	}

	@Override
	public void onConnectionError(LayerClient layerClient, LayerException e) {
		// Connection errors reach the authentication listeners as Level.connection, not the
		// connection listeners.
		for (LayerAuthenticationListener listener : new ArrayList<LayerAuthenticationListener>(authenticationListeners)) {
			listener.onError(Level.connection);
		}
	}

	/************************************************
	 * LayerAuthenticationListener LISTENER METHODS *
	 ************************************************/
	@Override
	public void onAuthenticated(LayerClient client, String userId) {
		for (LayerAuthenticationListener listener : new ArrayList<LayerAuthenticationListener>(authenticationListeners)) {
			listener.onAuthenticated();
		}
	}

	@Override
	public void onDeauthenticated(LayerClient client) {
		// Deauthentication is reported through onError(Level.deauthentication). This class never
		// calls the listeners' onDeauthenticated.
		for (LayerAuthenticationListener listener : new ArrayList<LayerAuthenticationListener>(authenticationListeners)) {
			listener.onError(Level.deauthentication);
		}
	}

	@Override
	public void onAuthenticationChallenge(LayerClient client, String nonce) {
		// The nonce goes to the app server asynchronously. AuthenticateResultListener is given
		// both this wrapper and the SDK client to answer the challenge.
		AuthenticateClient authClient = new AuthenticateClient(context, nonce);
		authClient.setClientResultListener(new AuthenticateResultListener(this, client));
		authClient.executeAsync();
	}

	@Override
	public void onAuthenticationError(LayerClient layerClient, LayerException e) {
		for (LayerAuthenticationListener listener : new ArrayList<LayerAuthenticationListener>(authenticationListeners)) {
			listener.onError(Level.authentication);
		}
	}

	/***************************************************
	 * LayerTypingIndicatorListener LISTENER METHODS
	 ***************************************************/

	@Override
	public void onTypingIndicator(LayerClient layerClient, Conversation conversation, String userId, TypingIndicator indicator) {
		// Typing events are dropped unless their conversation id matches the current conversation.
		if (ChatConversation.getInstance().isCurrentConversation(conversation.getId().toString())) {
			switch (indicator) {
			case STARTED:
				// With no chat listener attached, typing events are silently discarded.
				if (chatListener != null) {
					chatListener.onOtherUserStartedTyping(userId);
				}
				break;
			case FINISHED:
				if (chatListener != null) {
					chatListener.onOtherUserStopedTyping(userId);
				}
			default:
				break;
			}
		}
	}

	/***********************************
	 * LayerClient method wrappers *
	 ***********************************/
	/**
	 * 
	 * Wrapper for client's {@link LayerClient#newRecyclerViewController(Query, Collection, Callback) newRecyclerViewController} method
	 * 
	 * @return new RecyclerViewController
	 */
	public <T extends Queryable> RecyclerViewController<T> newRecyclerViewController(Query<T> query, Collection<String> updatableViewTypes,
			Callback callback) {
		return client.newRecyclerViewController(query, updatableViewTypes, callback);
	}

	/************************************
	 * Listener management *
	 ************************************/

	public int getWritingTimerValue() {
		return WRITING_TIMER_VALUE;
	}

	public void addAuthenticationListener(LayerAuthenticationListener listener) {
		this.authenticationListeners.add(listener);
	}

	/**
	 * 
	 * Remove authentication listener
	 * 
	 * @param listener
	 *            listener to be removed
	 */
	public void removeAuthenticationListener(LayerAuthenticationListener listener) {
		authenticationListeners.remove(listener);
	}

	/**
	 * 
	 * Add connection listener
	 * 
	 * @param listener
	 *            listener to be added
	 */
	public void addConnectionListener(LayerConnectionListener listener) {
		this.connectionListeners.add(listener);
	}

	/**
	 * 
	 * Remove connection listener
	 * 
	 * @param listener
	 *            listener to be removed
	 */
	public void removeConnectionListener(LayerConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	/**
	 * Only one chat listener is held; adding a new one replaces the previous one.
	 */
	public void addChatListener(LayerChatListener chatListener) {
		this.chatListener = chatListener;
	}

	public void removeChatListener() {
		chatListener = null;
	}

	/**
	 * Notify chat participants that user started typing
	 * 
	 * @param conv
	 *            Layer conversation
	 */
	public void userStartedTyping(Conversation conv) {
		// A null conversation is ignored, so no indicator is sent.
		if (conv != null)
			conv.send(TypingIndicator.STARTED);
	}

	/**
	 * Notify chat participants that user stopped typing
	 * 
	 * @param conv
	 *            Layer conversation
	 */
	public void userStopedTyping(Conversation conv) {
		if (conv != null)
			conv.send(TypingIndicator.FINISHED);
	}

	/**
	 * Check if the app is connected to Layer server
	 * 
	 * @return is the app connected to Layer server
	 */
	public boolean connectedToLayer() {
		return layerConnection;
	}

	/**
	 * Check if user is authenticated to Layer server
	 * 
	 * @return is user authenticated to Layer server
	 */
	public boolean isAuthenticated() {
		return client.isAuthenticated();
	}

	/**
	 * 
	 * Deauthenticate from the app server
	 * 
	 */
	private void logoutFromFenraNorServer(Credentials credentials) {
		DeauthenticateClient client = new DeauthenticateClient(context, credentials);
		client.setClientResultListener(new DeauthenticateResultListener(this));
		client.executeAsync();
	}

	/**
	 * Send Layer logs
	 * 
	 * @param activity
	 *            Current activity
	 */
	public void sendLogs(Activity activity) {
		LayerClient.sendLogs(getClient(), activity);
	}

	/**
	 * Listener for authentication changes
	 *
	 */
	public interface LayerAuthenticationListener extends LayerBaseListener {

		/**
		 * Notify listener that user has been successfully authenticated
		 */
		public void onAuthenticated();

		/**
		 * Notify listener that user has been successfully deauthenticated
		 */
		public void onDeauthenticated();
	}

	/**
	 * Listener for errors in Layer
	 *
	 */
	public interface LayerBaseListener {
		/**
		 * Notify listener that some {@link Level level} error occured
		 * @param level level at which the error occured
		 */
		public void onError(Level level);
	}

	/**
	 * Listener for chat related events
	 *
	 */
	public interface LayerChatListener {
		/**
		 * Notify listener that some user has started typing message
		 * @param userId user's id
		 */
		public void onOtherUserStartedTyping(String userId);
		/**
		 * Notify listener that some user has stopped typing message
		 * @param userId user's id
		 */
		public void onOtherUserStopedTyping(String userId);
	}

	/**
	 * Listener for connection changes
	 *
	 */
	public interface LayerConnectionListener {

		/**
		 * Notify listener that the app connected to Layer server
		 */
		public void onConnected();

		/**
		 * Notify listener that the app disconnected from Layer server
		 */
		public void onDisconnected();
	}

	/**
	 * Error levels passed to LayerBaseListener.onError. This class raises authentication,
	 * connection and deauthentication, but never sync.
	 */
	public enum Level {
		authentication,
		connection,
		deauthentication,
		sync
	}

}
