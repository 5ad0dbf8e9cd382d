package com.calroto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.layer.policy.LayerPolicy;
import com.fenranor.mobile.core.layer.query.LayerConversationQueryManager;
import com.fenranor.mobile.core.layer.query.LayerMessagesQueryManager;
import com.calroto.sdk.changes.LayerChange;
import com.calroto.sdk.changes.LayerChangeEvent;
import com.calroto.sdk.conversation.ConversationImpl;
import com.calroto.sdk.conversation.MessagingStore;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerAuthenticationListener;
import com.calroto.sdk.listeners.LayerChangeEventListener;
import com.calroto.sdk.listeners.LayerSyncListener;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.ConversationOptions;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.sdk.policy.Policy;
import com.calroto.sdk.query.CompoundPredicate;
import com.calroto.sdk.query.Predicate;
import com.calroto.sdk.query.Query;
import com.calroto.sdk.query.RecyclerViewController;
import com.calroto.sdk.query.SortDescriptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayerClientTest {

    private final List<String> calls = new ArrayList<String>();
    private String nonce;
    private String appId;
    private LayerClient client;

    @Before
    public void setUp() {
        appId = "app-" + UUID.randomUUID();
        client = LayerClient.newInstance(RuntimeEnvironment.getApplication(), appId, new LayerClient.Options());
        client.registerAuthenticationListener(new LayerAuthenticationListener() {
            @Override
            public void onAuthenticated(LayerClient c, String userId) {
                calls.add("authenticated " + userId);
            }

            @Override
            public void onDeauthenticated(LayerClient c) {
                calls.add("deauthenticated");
            }

            @Override
            public void onAuthenticationChallenge(LayerClient c, String n) {
                nonce = n;
            }

            @Override
            public void onAuthenticationError(LayerClient c, LayerException e) {
                calls.add("error " + e.getErrorType());
            }
        });
    }

    static String token(String userId, String nonce) {
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        Charset utf8 = Charset.forName("UTF-8");
        return Base64.encodeToString("{\"typ\":\"JWT\",\"alg\":\"none\"}".getBytes(utf8), flags) + "."
                + Base64.encodeToString(("{\"sub\":\"" + userId + "\",\"nce\":\"" + nonce + "\"}").getBytes(utf8), flags) + ".";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login(String userId) {
        if (client.isAuthenticated()) {
            client.deauthenticate();
        }
        client.authenticate();
        idle();
        client.answerAuthenticationChallenge(token(userId, nonce));
        idle();
    }

    /**
     * Joins the app's Layer wrapper to this client (same app id and application give the same
     * client). Done after logging in, since Layer answers challenges through the app server.
     */
    private void joinApp() {
        Layer.init(RuntimeEnvironment.getApplication(), appId, "sender");
        assertSame(client, Layer.getInstance().getClient());
    }

    /** A second store on the client's database file. */
    private MessagingStore reopen() {
        return new MessagingStore(RuntimeEnvironment.getApplication(),
                "messaging-" + Integer.toHexString(appId.hashCode()) + ".db", new MessagingStore.Sink() {
                    @Override
                    public void onChanges(List<LayerChange> changes) {
                    }

                    @Override
                    public void onTyping(ConversationImpl c, String userId, LayerTypingIndicatorListener.TypingIndicator i) {
                    }
                });
    }

    private Message send(Conversation conversation, String text) {
        Message message = client.newMessage(null, Collections.singletonList(
                client.newMessagePart("text/plain", text.getBytes(Charset.forName("UTF-8")))));
        conversation.send(message);
        return message;
    }

    @Test
    public void tokenForTheIssuedNonceAuthenticatesAndSyncsAnyOtherIsRefused() {
        client.registerSyncListener(new LayerSyncListener() {
            @Override
            public void onBeforeSync(LayerClient c, SyncType syncType) {
                calls.add("before " + syncType);
            }

            @Override
            public void onSyncProgress(LayerClient c, SyncType syncType, int progress) {
                calls.add("progress " + progress);
            }

            @Override
            public void onAfterSync(LayerClient c, SyncType syncType) {
                calls.add("after " + syncType);
            }

            @Override
            public void onSyncError(LayerClient c, List<LayerException> exceptions) {
                calls.add("sync error");
            }
        });
        client.authenticate();
        idle();
        String first = nonce;
        client.authenticate();
        idle();
        client.answerAuthenticationChallenge(token("alice", first));
        idle();
        assertFalse(client.isAuthenticated());
        assertEquals(Collections.singletonList("error UNAUTHORIZED"), calls);

        calls.clear();
        client.answerAuthenticationChallenge(token("alice", nonce));
        idle();
        assertTrue(client.isAuthenticated());
        assertEquals(Arrays.asList("authenticated alice", "before HISTORIC", "progress 100", "after HISTORIC"), calls);
    }

    @Test
    public void distinctConversationIsReusedAndFoundByItsId() {
        login("alice");
        Conversation first = client.newConversation(new ConversationOptions().distinct(true), Arrays.asList("bob"));
        Conversation again = client.newConversation(new ConversationOptions().distinct(true), Arrays.asList("bob", "alice"));
        Conversation group = client.newConversation(new ConversationOptions().distinct(false), Arrays.asList("bob"));

        assertSame(first, again);
        assertNotSame(first, group);
        assertEquals(Arrays.asList("alice", "bob"), first.getParticipants());
        assertSame(first, client.getConversation(first.getId()));
        joinApp();
        assertSame(first, LayerConversationQueryManager.getConversationByID(first.getId().toString()));
        assertEquals(2, LayerConversationQueryManager.getConversationsWithParticipants("bob").size());
    }

    @Test
    public void sentMessagesComeBackByPositionWithLimitAndOffset() throws Exception {
        login("alice");
        Conversation conversation = client.newConversation(new ConversationOptions(), Arrays.asList("bob"));
        Message one = send(conversation, "one");
        assertTrue(one.isSent());
        assertEquals("alice", one.getSender().getUserId());
        assertEquals(Message.RecipientStatus.SENT, one.getRecipientStatus().get("bob"));
        send(conversation, "two");
        Message three = send(conversation, "three");

        joinApp();
        List<Message> page = LayerMessagesQueryManager.getLastMessagesInConversation(conversation, 2, 1);
        assertEquals(2, page.size());
        assertEquals(2L, page.get(0).getPosition());
        assertEquals(1L, page.get(1).getPosition());
        MessagePart part = page.get(1).getMessageParts().get(0);
        assertEquals("one", new String(part.getData(), "UTF-8"));
        assertSame(three, conversation.getLastMessage());
        assertSame(three, LayerMessagesQueryManager.getMessageById(three.getId().toString()));
        assertEquals(Integer.valueOf(3), conversation.getTotalMessageCount());
    }

    @Test
    public void unreadCountDropsAfterMarkAsReadAndSurvivesReopening() {
        login("alice");
        Conversation conversation = client.newConversation(new ConversationOptions(), Arrays.asList("bob"));
        send(conversation, "hi");
        send(conversation, "there");
        login("bob");
        joinApp();
        Conversation mine = client.getConversation(conversation.getId());
        assertEquals(2, LayerMessagesQueryManager.getUnreadMessagesAmountInConversation(mine));

        LayerMessagesQueryManager.getAllUnreadMessagesInConversation(mine).get(0).markAsRead();
        assertEquals(1, LayerMessagesQueryManager.getUnreadMessagesAmountInConversation(mine));
        assertEquals(2L, LayerMessagesQueryManager.getAllUnreadMessagesInConversation(mine).get(0).getPosition());

        MessagingStore reopened = reopen();
        assertEquals("bob", reopened.getUserId());
        Query<Message> unread = Query.builder(Message.class)
                .predicate(new CompoundPredicate(CompoundPredicate.Type.AND,
                        new Predicate(Message.Property.CONVERSATION, Predicate.Operator.EQUAL_TO, mine),
                        new Predicate(Message.Property.IS_UNREAD, Predicate.Operator.EQUAL_TO, true)))
                .build();
        assertEquals(1, unread.apply(reopened.visibleObjects(), "bob").size());
    }

    /**
     * One change event in which a conversation goes, one moves up and one comes: a list that
     * follows the controller's calls ends in the query's order, and each changed position names
     * the item that the list holds there.
     */
    @Test
    public void queryControllerCallsKeepAListInTheQuerysOrder() throws Exception {
        login("alice");
        List<Conversation> made = new ArrayList<Conversation>();
        for (String friend : Arrays.asList("bob", "carol", "dave")) {
            made.add(client.newConversation(new ConversationOptions(), Arrays.asList(friend)));
            send(made.get(made.size() - 1), "hi " + friend);
            Thread.sleep(5);
        }
        final List<Object> shown = new ArrayList<Object>();
        RecyclerViewController<Conversation> controller = client.newRecyclerViewController(Query.builder(Conversation.class)
                .sortDescriptor(new SortDescriptor(Conversation.Property.LAST_MESSAGE_SENT_AT, SortDescriptor.Order.DESCENDING))
                .build(), null, new RecyclerViewController.Callback() {
            public void onQueryDataSetChanged(RecyclerViewController c) {
                calls.add("data set");
                shown.clear();
                onQueryItemRangeInserted(c, 0, c.getItemCount());
            }

            public void onQueryItemChanged(RecyclerViewController c, int position) {
                assertSame(shown.get(position), c.getItem(position));
            }

            public void onQueryItemRangeChanged(RecyclerViewController c, int start, int count) {
                for (int i = start; i < start + count; i++) {
                    onQueryItemChanged(c, i);
                }
            }

            public void onQueryItemInserted(RecyclerViewController c, int position) {
                shown.add(position, c.getItem(position));
            }

            public void onQueryItemRangeInserted(RecyclerViewController c, int start, int count) {
                for (int i = start; i < start + count; i++) {
                    onQueryItemInserted(c, i);
                }
            }

            public void onQueryItemRemoved(RecyclerViewController c, int position) {
                shown.remove(position);
            }

            public void onQueryItemRangeRemoved(RecyclerViewController c, int start, int count) {
                shown.subList(start, start + count).clear();
            }

            public void onQueryItemMoved(RecyclerViewController c, int from, int to) {
                shown.add(to, shown.remove(from));
            }
        });
        controller.execute();
        assertEquals(Arrays.asList(made.get(2), made.get(1), made.get(0)), shown);

        made.get(2).removeParticipants(Arrays.asList("alice"));
        send(made.get(0), "again");
        Thread.sleep(5);
        Conversation erin = client.newConversation(new ConversationOptions(), Arrays.asList("erin"));
        send(erin, "hi erin");
        idle();
        assertEquals(Arrays.asList(erin, made.get(0), made.get(1)), shown);
        assertEquals(Collections.singletonList("data set"), calls.subList(calls.indexOf("data set"), calls.size()));
    }

    @Test
    public void changesReachEventListenersAndTypingReachesTypingListeners() {
        login("alice");
        final List<LayerChangeEvent> events = new ArrayList<LayerChangeEvent>();
        client.registerEventListener(new LayerChangeEventListener() {
            @Override
            public void onChangeEvent(LayerChangeEvent event) {
                events.add(event);
            }
        });
        client.registerTypingIndicator(new LayerTypingIndicatorListener() {
            @Override
            public void onTypingIndicator(LayerClient c, Conversation conversation, String userId, TypingIndicator indicator) {
                calls.add(userId + " " + indicator);
            }
        });
        Conversation conversation = client.newConversation(new ConversationOptions(), Arrays.asList("bob"));
        Message message = send(conversation, "hi");
        conversation.send(LayerTypingIndicatorListener.TypingIndicator.STARTED);
        message.delete(LayerClient.DeletionMode.ALL_PARTICIPANTS);
        idle();

        assertEquals(3, events.size());
        LayerChange inserted = events.get(1).getChanges().get(0);
        assertEquals(LayerChange.Type.INSERT, inserted.getChangeType());
        assertSame(message, inserted.getObject());
        LayerChange lastMessage = events.get(1).getChanges().get(1);
        assertEquals("lastMessage", lastMessage.getAttributeName());
        assertSame(conversation, lastMessage.getObject());
        assertEquals(LayerChange.Type.DELETE, events.get(2).getChanges().get(0).getChangeType());
        assertTrue(calls.contains("alice STARTED"));
        assertEquals(0L, client.executeQueryForCount(Query.builder(Message.class).build()));
    }

    @Test
    public void blockedSenderIsHiddenUntilThePolicyIsRemoved() {
        login("bob");
        Conversation conversation = client.newConversation(new ConversationOptions(), Arrays.asList("alice"));
        send(conversation, "hello");
        login("alice");
        reopen().addPolicy(Policy.builder(Policy.PolicyType.BLOCK).sentByUserId("bob").build());
        Query<Message> all = Query.builder(Message.class).build();
        assertEquals(0L, client.executeQueryForCount(all));

        joinApp();
        LayerPolicy.init(RuntimeEnvironment.getApplication(), Layer.getInstance());
        final List<String> unblocked = new ArrayList<String>();
        LayerPolicy.getInstance().registerListener(new LayerPolicy.Callback() {
            @Override
            public void onUnblockUser(List<String> userIds) {
                unblocked.addAll(userIds);
            }
        });
        final List<LayerChange> changes = new ArrayList<LayerChange>();
        client.registerEventListener(new LayerChangeEventListener() {
            @Override
            public void onChangeEvent(LayerChangeEvent event) {
                changes.addAll(event.getChanges());
            }
        });
        client.removePolicy(Policy.builder(Policy.PolicyType.BLOCK).sentByUserId("bob").build());
        idle();

        assertEquals(Collections.singletonList("bob"), unblocked);
        assertFalse(LayerPolicy.getInstance().isBlocked("bob"));
        assertEquals(1L, client.executeQueryForCount(all));
        assertEquals(1, changes.size());
        assertEquals(LayerChange.Type.UPDATE, changes.get(0).getChangeType());
        assertSame(client.getConversation(conversation.getId()), changes.get(0).getObject());
    }
}
