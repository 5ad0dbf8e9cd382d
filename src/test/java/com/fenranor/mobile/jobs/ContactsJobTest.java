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

@RunWith(RobolectricTestRunner.class)
@Config(application = com.fenranor.mobile.JobTestApplication.class,
        instrumentedPackages = "com.talbedor.sdk.device", shadows = Jobs.ShadowSessionRecord.class)
public class ContactsJobTest {

    @After
    public void tearDown() {
        endProcess();
    }


    /** The phone's contacts as the app may read them, and the contacts service ready to bind. */
    static void phoneWith(String... namesAndPhones) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("es");
        PhoneBook.install();
        for (int i = 0; i < namesAndPhones.length; i += 2) {
            PhoneBook.add(i + 1, namesAndPhones[i], namesAndPhones[i + 1]);
        }
        bindable(ContactsUpdaterService.class);
    }

    /** Whether one of the intent's extras holds the value. */
    static boolean carries(Intent intent, String value) {
        for (String key : intent.getExtras().keySet()) {
            if (value.equals(intent.getExtras().get(key))) {
                return true;
            }
        }
        return false;
    }

    /** Types the user name into the find-friends search field and submits it. */
    static void search(FindFriendsActivity find, String userName) {
        Toolbar toolbar = (Toolbar) find.findViewById(R.id.toolbar);
        SearchView field = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action__tb_search));
        field.setQuery(userName, true);
        idle();
    }

    @Test
    public void foundFriendGetsAConversation() {
        Account bob = signUp("+34612345679", "bob", "Bob");
        use(signUp("+34612345678", "alice", "Alice"));
        FenraNorHome home = launch(FenraNorHome.class);
        shadowOf(home).clickMenuItem(R.id.menu_find_friends);
        FindFriendsActivity find = follow(home, FindFriendsActivity.class);

        search(find, "bob");
        assertEquals("Bob", ((TextView) find.findViewById(R.id.contact_full_name)).getText().toString());
        touch(find.findViewById(R.id.startConversation), false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent chat = shadowOf(find).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(find.isFinishing());
        List<Conversation> withBob = LayerConversationQueryManager.getConversationsWithParticipants(bob.user.id);
        assertEquals(1, withBob.size());
        assertTrue(chat.getExtras().keySet().toString(), carries(chat, withBob.get(0).getId().toString()));
    }

    @Test
    public void findFriendsTellsUnknownNamesAndYourOwnApart() {
        use(signUp("+34612345678", "alice", "Alice"));
        FenraNorHome home = launch(FenraNorHome.class);
        shadowOf(home).clickMenuItem(R.id.menu_find_friends);
        FindFriendsActivity find = follow(home, FindFriendsActivity.class);
        ViewAnimator results = (ViewAnimator) find.findViewById(R.id.viewFlipper);

        search(find, "nobody");
        assertEquals(2, results.getDisplayedChild());
        search(find, "alice");
        assertEquals(3, results.getDisplayedChild());
        assertTrue(texts(results.getCurrentView(), R.id.txt_place_holder_description).contains("ALICE"));
    }

    @Test
    public void syncSkipsTheOwnNumberAndContactsAlreadyTalkedTo() {
        Account alice = signUp("+34612345678", "alice", "Alice");
        Account bob = signUp("+34612345679", "bob", "Bob");
        signUp("+34612345670", "carol", "Carol");
        HomeJobTest.says(bob, alice, "hi from bob");
        signOutOfMessaging();
        use(alice);
        phoneWith("Bob", "612 34 56 79", "Me", "612 34 56 78", "Carol", "612 34 56 70");

        FenraNorHome home = launch(FenraNorHome.class);
        runStartedServices();

        List<String> names = texts(home.findViewById(R.id.viewPager), R.id.contactName);
        Collections.sort(names);
        assertEquals(Arrays.asList("Bob", "Carol"), names);
    }
}
