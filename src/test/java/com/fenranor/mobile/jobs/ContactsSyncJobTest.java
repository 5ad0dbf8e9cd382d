package com.fenranor.mobile.jobs;

import static com.fenranor.mobile.jobs.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.layer.query.LayerConversationQueryManager;
import com.fenranor.mobile.service.ContactsUpdaterService;
import com.fenranor.mobile.ui.activity.ChatActivity;
import com.fenranor.mobile.ui.activity.FenraNorHome;
import com.fenranor.mobile.ui.activity.FindFriendsActivity;
import com.calroto.sdk.messaging.Conversation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Contacts sync (its own class: each test class starts the app in a JVM of its own). */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.fenranor.mobile.JobTestApplication.class,
        instrumentedPackages = "com.talbedor.sdk.device", shadows = Jobs.ShadowSessionRecord.class)
public class ContactsSyncJobTest {

    @After
    public void tearDown() {
        endProcess();
    }

    @Test
    public void syncedContactsBecomeConversationsToOpen() {
        Account alice = signUp("+34612345678", "alice", "Alice");
        Account bob = signUp("+34612345679", "bob", "Bob");
        use(alice);
        ContactsJobTest.phoneWith("Bob", "612 34 56 79", "Dave", "699 99 99 99");

        FenraNorHome home = launch(FenraNorHome.class);
        runStartedServices();

        View chats = home.findViewById(R.id.viewPager);
        assertEquals(Collections.singletonList("Bob"), texts(chats, R.id.contactName));
        // The row opens the chat once the list has settled; tap until it does.
        Intent chat = null;
        for (int tries = 0; tries < 100 && chat == null; tries++) {
            idle();
            touch(views(chats, R.id.contactName).get(0), false);
            chat = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        List<Conversation> withBob = LayerConversationQueryManager.getConversationsWithParticipants(bob.user.id);
        assertTrue(ContactsJobTest.carries(chat, withBob.get(0).getId().toString()));
    }
}
