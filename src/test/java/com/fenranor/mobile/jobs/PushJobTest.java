package com.fenranor.mobile.jobs;

import static org.junit.Assert.assertEquals;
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
        Intent homeIntent = shadowOf(Robolectric.buildActivity(StartActivity.class).setup().get()).getNextStartedActivity();
        ActivityController<FenraNorHome> home = Robolectric.buildActivity(FenraNorHome.class, homeIntent).setup();
        ChatJobTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Layer.getInstance().isAuthenticated();
            }
        });
        String conversationId = ChatJobTest.conversationWith(app, "bob");
        // The user leaves the app.
        home.pause().stop();

        // The messaging service's push for Bob's message, as the device delivers it.
        Intent push = new Intent("com.calroto.sdk.PUSH");
        push.addCategory(app.getPackageName());
        push.putExtra(PushNotificationPayload.EXTRA_TEXT, "Bob: Are you there?");
        push.putExtra("layer-conversation-id", Uri.parse(conversationId));
        app.sendBroadcast(push);
        ChatJobTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !notifications().isEmpty();
            }
        });

        Notification notification = notifications().get(0);
        assertEquals("Bob: Are you there?", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping it opens the chat above the home screen.
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(FenraNorHome.class.getName(), opened[0].getComponent().getClassName());
        Intent open = opened[opened.length - 1];
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(ChatActivity.class, open).setup();
        assertEquals(conversationId, ChatConversation.getInstance().getConversation().getId().toString());
    }

    static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }
}
