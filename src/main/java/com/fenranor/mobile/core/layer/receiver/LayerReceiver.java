/*
 * Receives change events from the messaging client and sends each change to ConversationReceiver
 * or MessageReceiver by object type. init builds the single instance and registers it on the
 * client, so init must run before getInstance returns anything other than null. The background
 * flag kept here is copied into MessageReceiver before each message change is handled.
 */
package com.fenranor.mobile.core.layer.receiver;

import android.content.Context;
import android.util.Log;

import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.layer.Layer;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.changes.LayerChange;
import com.calroto.sdk.changes.LayerChangeEvent;
import com.calroto.sdk.listeners.LayerChangeEventListener;

public final class LayerReceiver implements LayerChangeEventListener.BackgroundThread {

    private static final String TAG = LayerReceiver.class.getName();

    private static LayerReceiver sLayerReceiver;

    /**
     * Volatile because it is set through setAppOnBackground by app code and read during event
     * callbacks, which the listener type suggests arrive on a background thread.
     */
    private volatile boolean isAppOnBackground = false;

    private final Context context;
    private final ConversationReceiver conversationReceiver;
    private final MessageReceiver messageReceiver;

    private LayerReceiver(Context context, ConversationReceiver conversationReceiver,
                          MessageReceiver messageReceiver) {
        this.context = context;
        this.conversationReceiver = conversationReceiver;
        this.messageReceiver = messageReceiver;
    }

    /**
     * Each call replaces the static instance and registers a new listener on the given layer's
     * client.
     */
    public static void init(Context context, Layer layer, ConversationReceiver.ConversationReceiverListener conversationReceiverListener) {
        sLayerReceiver = new LayerReceiver(context, new ConversationReceiver(context,conversationReceiverListener),new MessageReceiver(context));
        sLayerReceiver.addLayerClient(layer.getClient());
    }

    public static LayerReceiver getInstance() {
        return sLayerReceiver;
    }

    private void addLayerClient(LayerClient layer) {
        layer.registerEventListener(this);
    }

    @Override
    public void onChangeEvent(final LayerChangeEvent layerChangeEvent) {
        try{
            // Credentials are loaded before the changes are handled, because both receivers read
            // the current user's profile ID.
            UserProfile.getInstance().loadCredentials(context);

            for (final LayerChange change : layerChangeEvent.getChanges()) {
                // Each change has its own try/catch, so a failing change is logged and the
                // remaining changes in the event are still handled. The outer catch covers a
                // failure to load credentials or read the changes.
                try {
                    switch (change.getObjectType()) {
                        case CONVERSATION:
                            conversationReceiver.manageConversation(change);
                            break;
                        case MESSAGE:
                            // Object types other than CONVERSATION and MESSAGE are ignored.
                            messageReceiver.setAppOnBackground(isAppOnBackground());
                            messageReceiver.manageMessage(change);
                            break;
                    }
                } catch (Exception changeEx) {
                    Log.e(TAG, "Error handling change", changeEx);
                }
            }

        }catch (Exception ex){
            Log.d(TAG, "Error on Message Receiver", ex);

        }

    }


    public boolean isAppOnBackground() {
        return isAppOnBackground;
    }

    public void setAppOnBackground(boolean isAppOnBackground) {
        this.isAppOnBackground = isAppOnBackground;
    }
}
