package com.fenranor.mobile.jobs;

import static com.fenranor.mobile.jobs.Jobs.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fenranor.mobile.R;
import com.fenranor.mobile.contact.ContactsHelper;
import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.layer.policy.LayerPolicy;
import com.fenranor.mobile.core.layer.query.LayerMessagesQueryManager;
import com.fenranor.mobile.ui.activity.FenraNorHome;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.fenranor.mobile.JobTestApplication.class,
        instrumentedPackages = "com.talbedor.sdk.device", shadows = Jobs.ShadowSessionRecord.class)
public class HomeJobTest {

    @After
    public void tearDown() {
        endProcess();
    }


    static ConversationContact contact(Account account) {
        ConversationContact contact = new ConversationContact();
        contact.userId = account.user.id;
        contact.userName = account.user.userName;
        contact.fullName = account.user.fullName;
        return contact;
    }

    /** The other user starts a conversation with me from their phone and says something. */
    static String says(Account from, Account to, String text) {
        signInToMessaging(from);
        String id = ContactsHelper.getInstance().initializeNewConversationFrom(contact(to));
        LayerClient client = Layer.getInstance().getClient();
        Conversation conversation = client.getConversation(Uri.parse(id));
        conversation.send(client.newMessage(null, Collections.singletonList(
                client.newMessagePart("text/plain", text.getBytes(Charset.forName("UTF-8"))))));
        idle();
        return id;
    }

    /** How many messages of the conversation the signed-in user sees. */
    static int messagesIn(String conversationId) {
        Conversation conversation = Layer.getInstance().getClient().getConversation(Uri.parse(conversationId));
        return LayerMessagesQueryManager.getLastMessagesInConversation(conversation, 10, 0).size();
    }

    @Test
    public void homeListsSearchesBlocksAndUnblocks() {
        Account alice = signUp("+34612345678", "alice", "Alice");
        Account bob = signUp("+34612345679", "bob", "Bob");
        Account carol = signUp("+34612345670", "carol", "Carol");
        String withBob = says(bob, alice, "hi from bob");
        says(carol, alice, "hi from carol");
        signOutOfMessaging();
        use(alice);

        FenraNorHome home = launch(FenraNorHome.class);
        View chats = home.findViewById(R.id.viewPager);
        assertEquals(Arrays.asList("Carol", "Bob"), texts(chats, R.id.contactName));
        assertEquals(Arrays.asList("hi from carol", "hi from bob"), texts(chats, R.id.contactLastMessage));

        // Search: the search field filters every conversation by name.
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.home_toolbar);
        MenuItem search = toolbar.getMenu().findItem(R.id.search);
        MenuItemCompat.expandActionView(search);
        ((SearchView) MenuItemCompat.getActionView(search)).setQuery("bo", false);
        idle();
        View results = home.findViewById(R.id.home_fragment_container);
        assertEquals(Collections.singletonList("Bob"), texts(results, R.id.contactName));
        MenuItemCompat.collapseActionView(search);
        idle();

        // Block: hold Bob's row, then the block action; his messages are hidden.
        assertEquals(1, messagesIn(withBob));
        touch(views(chats, R.id.contactName).get(1), true);
        home.findViewById(R.id.action_block).performClick();
        idle();
        assertTrue(LayerPolicy.getInstance().isBlocked(bob.user.id));
        assertEquals(0, messagesIn(withBob));

        // Unblock: a tap on the blocked row asks, and yes shows his messages again.
        touch(views(chats, R.id.contactName).get(1), false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(LayerPolicy.getInstance().isBlocked(bob.user.id));
        assertEquals(1, messagesIn(withBob));
    }

    @Test
    public void searchWithoutAMatchSaysSo() {
        Account alice = signUp("+34612345678", "alice", "Alice");
        says(signUp("+34612345679", "bob", "Bob"), alice, "hi from bob");
        signOutOfMessaging();
        use(alice);
        FenraNorHome home = launch(FenraNorHome.class);

        MenuItem search = ((Toolbar) home.findViewById(R.id.home_toolbar)).getMenu().findItem(R.id.search);
        MenuItemCompat.expandActionView(search);
        ((SearchView) MenuItemCompat.getActionView(search)).setQuery("zed", false);
        idle();
        View results = home.findViewById(R.id.home_fragment_container);
        assertEquals(Collections.<String>emptyList(), texts(results, R.id.contactName));
        assertTrue(results.findViewById(R.id.empty_caption).isShown());
        assertEquals(home.getString(R.string.empty_conversation_search_text),
                ((TextView) results.findViewById(R.id.empty_caption)).getText().toString());
    }
}
