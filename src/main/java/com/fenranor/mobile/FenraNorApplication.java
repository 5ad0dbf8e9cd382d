/*
 * Sets up the app's process-wide services at startup and reports analytics events. onCreate starts
 * the helpers in a fixed order, because later calls read singletons that earlier calls create. It
 * also publishes the application context through getContext and MessageSender.context, restarts
 * saved video compressions, and registers lifecycle callbacks that count live ChatActivity
 * instances. That count backs isChatActivityOnStack, which the push receiver reads to decide how
 * to build its tap intent. Each on* event method fetches a cached Google Analytics tracker by a
 * small integer ID and sends one event, and does nothing when no tracker can be made.
 */
package com.fenranor.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.fenranor.mobile.analytics.TrackerAction;
import com.fenranor.mobile.contact.ContactsHelper;
import com.fenranor.mobile.conversation.ConversationProvider;
import com.fenranor.mobile.core.bean.User;
import com.fenranor.mobile.core.chat.MessageSummary;
import com.fenranor.mobile.core.client.FenraNorApi;
import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.database.cursor.CollectionsCursorHelper;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.jet8.Jet8;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.layer.MessageSender;
import com.fenranor.mobile.core.layer.policy.LayerPolicy;
import com.fenranor.mobile.core.layer.receiver.ConversationReceiver.ConversationReceiverListener;
import com.fenranor.mobile.core.layer.receiver.LayerReceiver;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.core.util.ImageUtil;
import com.fenranor.mobile.core.util.TempVidMessageUtils;
import com.fenranor.mobile.gms.LocationProvider;
import com.fenranor.mobile.helper.FacebookManager;
import com.fenranor.mobile.ui.activity.ChatActivity;
import com.fenranor.mobile.ui.service.VideoCompressionService;
import com.fenranor.mobile.utils.CHHUtils;
import com.fenranor.mobile.utils.MessageImageProportion;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.calroto.sdk.LayerClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FenraNorApplication extends MultiDexApplication {
    /**
     * Static flag that is written only through setIsAppOnBackground; nothing in this class reads
     * it.
     */
    public static boolean isAppOnBackground = false;
    /**
     * The most recently created ChatActivity, cleared when a ChatActivity is destroyed; the Layer
     * receiver callback uses it to close the chat screen when its conversation is removed.
     */
    ChatActivity chatActivity;
    private static Context aContext;
    /**
     * Trackers cached by ID; a tracker is stored only after it has been created with a signed-in
     * profile, so failed lookups are retried on the next call.
     */
    private Map<Integer, Tracker> trackersMap = new HashMap<Integer, Tracker>();
    /**
     * Number of ChatActivity instances created and not yet destroyed, kept by the lifecycle
     * callbacks registered in onCreate.
     */
    static int chatActivityInstanceCount = 0;

    /**
     * Returns null until onCreate has run, because the context is only stored there.
     */
    public static Context getContext() {
        return aContext;
    }
    ;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that any helper started below can already reach the context through
        // getContext.
        aContext = this;
        Jet8.init(this);
        UserProfile.init(this);

        //        init the cache authority
        DataContract.init(BuildConfig.AUTHORITY);

        CHHUtils.init(this);

        //        start location provider
        LocationProvider.getInstance().init(this);

        FacebookManager.getInstance().init(this);

        //        start Layer
        LayerClient.applicationCreated(this);
        // Must run before LayerPolicy and LayerReceiver, which both take Layer.getInstance() as an
        // argument.
        Layer.init(this, BuildConfig.LAYER_ID, BuildConfig.SENDER_ID);

        //        set the conversation policy
        LayerPolicy.init(this, Layer.getInstance());

        //create default receiver for layer
        LayerReceiver.init(this, Layer.getInstance(), new ConversationReceiverListener() {
            // Called when a conversation is removed; closes the open chat screen, if there is one,
            // so it does not keep showing a conversation that no longer exists.
            @Override
            public void onRemoveConversation() {
                if (chatActivity != null) {
                    chatActivity.finish();
                }
            }
        });


        //init the cursor helper
        CollectionsCursorHelper.init(this);
        // Takes LayerPolicy.getInstance(), so it depends on LayerPolicy.init having run above.
        ConversationProvider.init(this, LayerPolicy.getInstance());

        //init api handler
        FenraNorApi.init(this, System.getProperty("fenranor.api.url", BuildConfig.API_URL));

        ContactsHelper.init(this);

        //        init the data
        MessageSummary.init(this);

        GlideManager.init(this);

        MessageImageProportion.init(this);

        // LayerPushReceiver builds its notification intents with this context, so pushes handled
        // after startup rely on this assignment.
        MessageSender.context = this;

        // Restarts compression for videos saved in preferences; runs before the lifecycle
        // callbacks are registered.
        initiatePendingVideoCompression();

        ImageUtil.initBaseDir();

        // The created/destroyed pair keeps chatActivityInstanceCount balanced, so
        // isChatActivityOnStack reflects whether any chat screen is still alive.
        registerActivityLifecycleCallbacks(new LifecycleHandler() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);

                // Only ChatActivity is tracked; other activities only go through the
                // LifecycleHandler base behaviour.
                if (activity instanceof ChatActivity) {
                    chatActivity = (ChatActivity) activity;
                    FenraNorApplication.chatActivityInstanceCount++;
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);

                // Clears the reference even when another ChatActivity still counts as alive, so
                // onRemoveConversation then finds no activity to finish.
                if (activity instanceof ChatActivity) {
                    FenraNorApplication.chatActivityInstanceCount--;
                    chatActivity = null;
                }
            }
        });
    }

    /**
     * True while at least one ChatActivity has been created and not destroyed; LayerPushReceiver
     * uses this to choose between a plain pending intent and one with a rebuilt back stack.
     */
    public static boolean isChatActivityOnStack() {
        return (chatActivityInstanceCount > 0);
    }

    /**
     * Synchronized so that concurrent callers cannot both create a tracker for the same ID or
     * change the map at the same time. Trackers are made only for IDs 0 to 4 and only when stored
     * credentials exist; each one gets the profile id as "&uid" and has advertising ID collection
     * enabled. For example, a first getTracker(2) while signed in creates and caches a tracker.
     * getTracker(7), or any call without credentials, returns null and caches nothing.
     */
    synchronized Tracker getTracker(int trackerID) {
        if (!trackersMap.containsKey(trackerID)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker tracker = null;
            User profile = UserProfile.getInstance().loadCredentials(this);
            if (profile != null) {
                switch (trackerID) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        tracker = analytics.newTracker(BuildConfig.PROPERTY_ID);
                        tracker.set("&uid", profile.id);
                        tracker.enableAdvertisingIdCollection(true);
                        trackersMap.put(trackerID, tracker);
                        break;
                }
            }
            return tracker;
        } else {
            return trackersMap.get(trackerID);
        }
    }

    /**
     * Pre-installed sign-ups go to tracker 3 and regular sign-ups to tracker 0, each with its own
     * TrackerAction category and action.
     */
    public void onUserSignUp(boolean installed) {
        if (installed) {
            Tracker tracker = getTracker(3);
            if (tracker == null) return;
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(TrackerAction.PRE_INSTALLED_USER_SIGN_UP.getCategory())
                    .setAction(TrackerAction.PRE_INSTALLED_USER_SIGN_UP.getAction())
                    .build());
        } else {
            Tracker tracker = getTracker(0);
            if (tracker == null) return;
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(TrackerAction.USER_SIGN_UP.getCategory())
                    .setAction(TrackerAction.USER_SIGN_UP.getAction())
                    .build());
        }
    }

    /**
     * Sends one conversation-creation event on tracker 1; it is dropped silently when no tracker
     * is available.
     */
    public void onConversationCreated() {
        Tracker tracker = getTracker(1);
        if (tracker == null) return;
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(TrackerAction.CONVERSATION_CREATION.getCategory())
                .setAction(TrackerAction.CONVERSATION_CREATION.getAction())
                .build());
    }

    /**
     * Shares tracker 2 with onMessageSendStickers; the label tells the kinds of sent message
     * apart.
     */
    public void onMessageSend(String label) {
        Tracker tracker = getTracker(2);
        if (tracker == null) return;
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(TrackerAction.MESSAGE_SEND.getCategory())
                .setAction(TrackerAction.MESSAGE_SEND.getAction())
                .setLabel(label)
                .build());
    }

    /**
     * Sends a message-send event labelled "sticker" whose value holds the sticker index. The event
     * is built first, then discarded if there is no tracker.
     */
    public void onMessageSendStickers(int stickerIndex) {
        Tracker tracker = getTracker(2);
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();
        hitBuilder.setCategory(TrackerAction.MESSAGE_SEND.getCategory());
        hitBuilder.setAction(TrackerAction.MESSAGE_SEND.getAction());
        hitBuilder.setLabel("sticker");
        hitBuilder.setValue(stickerIndex);
        if (tracker == null) return;
        tracker.send(hitBuilder.build());
    }

    public static void setIsAppOnBackground(boolean isAppOnBackground) {
        FenraNorApplication.isAppOnBackground = isAppOnBackground;
    }

    /**
     * Loads saved pending videos from preferences as conversation UUID -> entry key -> field map,
     * and starts VideoCompressionService once per entry with that entry's file name, details, file
     * path and thumbnail path.
     */
    private void initiatePendingVideoCompression() {
        TempVidMessageUtils.getInstance().retrieveTempVidsFromPrefs(getApplicationContext());
        Log.d("TempVidMessageUtils", TempVidMessageUtils.getInstance().toString());

        HashMap<String, Map<String, Map<String, String>>> tempVidsTemp = TempVidMessageUtils.getInstance().getVids();

        // With no saved videos, no service is started.
        if (!tempVidsTemp.isEmpty()) {

            Set<Map.Entry<String, Map<String, Map<String, String>>>> tempVidsSet = tempVidsTemp.entrySet();

            for (Map.Entry<String, Map<String, Map<String, String>>> tempVidSet : tempVidsSet) {

                String conversationUUID = tempVidSet.getKey();

                Set<Map.Entry<String, Map<String, String>>> temp = tempVidSet.getValue().entrySet();

                for (Map.Entry<String, Map<String, String>> tempVid : temp) {

                    Log.d("TempVidMessageUtils", "TempVidMessageUtils.PATH_OF_THUMBNAIL" + tempVid.getValue().get("pathOfFileToCompress"));

                    // Missing fields reach the service as null, because Map.get returns null for
                    // absent keys.
                    VideoCompressionService.startService(this,
                            conversationUUID,
                            tempVid.getValue().get("filenameOfFileToCompress"),
                            tempVid.getValue().get("details"),
                            tempVid.getValue().get("pathOfFileToCompress"),
                            tempVid.getValue().get("pathOfThumbnail"));

                }
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Drops the cached message view shapes kept by MessageImageProportion.
        MessageImageProportion.getInstance().clearMessageViewShapes();
    }
}
