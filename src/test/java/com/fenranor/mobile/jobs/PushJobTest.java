package com.fenranor.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenranor.mobile.JobTestApplication;
import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.ui.activity.ChatActivity;
import com.fenranor.mobile.ui.activity.FenraNorHome;
import com.fenranor.mobile.ui.activity.StartActivity;
import com.calroto.sdk.messaging.PushNotificationPayload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * A message's push, while the app is in the background, becomes a notification that opens its chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JobTestApplication.class, shadows = Jobs.ShadowSessionRecord.class)
public class PushJobTest {

    @Test
    public void pushForAMessageOpensItsChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Jobs.signUp("+34600000002", "bob", "Bob");
        Jobs.signUp("+34600000001", "alice", "Alice");
        ActivityController<FenraNorHome> home = startHome();
        String conversationId = ChatJobTest.conversationWith(app, "bob");
        // The user leaves the app.
        home.pause().stop();

        Notification notification = push("Bob: Are you there?", conversationId);
        assertEquals("Bob: Are you there?", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping it opens the chat above the home screen.
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(FenraNorHome.class.getName(), opened[0].getComponent().getClassName());
        Intent open = opened[opened.length - 1];
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, open).setup();
        assertEquals(conversationId, ChatConversation.getInstance().getConversation().getId().toString());
        chat.pause().stop().destroy();
        home.destroy();
    }

    @Test
    public void pushesAddUpAndAreSilentWhileTheAppShowsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Jobs.signUp("+34600000002", "bob", "Bob");
        Jobs.signUp("+34600000003", "carol", "Carol");
        Jobs.signUp("+34600000001", "alice", "Alice");
        ActivityController<FenraNorHome> home = startHome();
        String withBob = ChatJobTest.conversationWith(app, "bob");
        String withCarol = ChatJobTest.conversationWith(app, "carol");

        // While the home screen shows, a push posts nothing.
        assertNull(push("Bob: Hi", withBob));

        // In the background they add up: per conversation, then over conversations, which opens home.
        home.pause().stop();
        assertEquals("Bob: Hi", push("Bob: Hi", withBob).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("2 new messages from Bob",
                push("Bob: Still there?", withBob).extras.getString(Notification.EXTRA_TEXT));
        Notification both = push("Carol: Hello", withCarol);
        assertEquals("3 new messages in 2 conversations", both.extras.getString(Notification.EXTRA_TEXT));
        Intent[] opened = shadowOf(both.contentIntent).getSavedIntents();
        assertEquals(FenraNorHome.class.getName(), opened[opened.length - 1].getComponent().getClassName());

        // While Carol's chat is open, her pushes post nothing.
        Intent carolChat = new Intent(app, ChatActivity.class).putExtra(ChatActivity.EXTRA_CONVERSATION_ID, withCarol);
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, carolChat).setup();
        assertNull(push("Carol: Hello again", withCarol));
        chat.pause().stop().destroy();
        home.destroy();
    }

    /** The app's start takes the signed-up user to Home, which signs in to messaging. */
    private static ActivityController<FenraNorHome> startHome() throws Exception {
        Intent homeIntent = shadowOf(Robolectric.buildActivity(StartActivity.class).setup().get()).getNextStartedActivity();
        ActivityController<FenraNorHome> home = Robolectric.buildActivity(FenraNorHome.class, homeIntent).setup();
        ChatJobTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Layer.getInstance().isAuthenticated();
            }
        });
        return home;
    }

    /** A message's push from the messaging service, as the device delivers it; hands back what it shows. */
    static Notification push(String alert, String conversationId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        Intent push = new Intent("com.calroto.sdk.PUSH");
        push.addCategory(app.getPackageName());
        push.putExtra(PushNotificationPayload.EXTRA_TEXT, alert);
        push.putExtra("layer-conversation-id", Uri.parse(conversationId));
        app.sendBroadcast(push);
        Jobs.idle();
        return notifications().isEmpty() ? null : notifications().get(0);
    }

    static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }
}
