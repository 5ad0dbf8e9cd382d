package com.fenranor.mobile.core.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.fenranor.mobile.BuildConfig;
import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.bean.User;
import com.fenranor.mobile.core.contact.model.ContactType;
import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.database.content.FenraNorContentProvider;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.layer.ProfileMetadataHelper;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerAuthenticationListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.ConversationOptions;
import com.calroto.sdk.messaging.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatConversationTest {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Context context;
    private LayerClient client;
    private String nonce;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String token(String userId, String nonce) {
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        return Base64.encodeToString("{\"typ\":\"JWT\",\"alg\":\"none\"}".getBytes(UTF8), flags) + "."
                + Base64.encodeToString(("{\"sub\":\"" + userId + "\",\"nce\":\"" + nonce + "\"}").getBytes(UTF8), flags) + ".";
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DataContract.init(BuildConfig.AUTHORITY);
        Robolectric.buildContentProvider(FenraNorContentProvider.class).create(BuildConfig.AUTHORITY);
        MessageSummary.init(context);
        UserProfile.init(context);
        User me = new User();
        me.id = "me";
        me.fullName = "Me";
        UserProfile.getInstance().saveProfile(me);

        String appId = "app-" + UUID.randomUUID();
        client = LayerClient.newInstance(context, appId, new LayerClient.Options());
        client.registerAuthenticationListener(new LayerAuthenticationListener() {
            @Override
            public void onAuthenticated(LayerClient c, String userId) {
            }

            @Override
            public void onDeauthenticated(LayerClient c) {
            }

            @Override
            public void onAuthenticationChallenge(LayerClient c, String n) {
                nonce = n;
            }

            @Override
            public void onAuthenticationError(LayerClient c, LayerException e) {
            }
        });
        client.authenticate();
        idle();
        client.answerAuthenticationChallenge(token("me", nonce));
        idle();
        Layer.init(context, appId, "sender");
        ChatConversation.getInstance().reset();
    }

    private Conversation privateConversationWith(String userId) {
        Conversation conversation = client.newConversation(new ConversationOptions().distinct(true),
                Collections.singletonList(userId));
        ConversationContact you = new ConversationContact();
        you.userId = userId;
        you.fullName = "You";
        conversation.putMetadata(ProfileMetadataHelper.createMetadata(UserProfile.getInstance().getProfile(), you), false);
        return conversation;
    }

    private Message send(Conversation conversation, String text) {
        Message message = client.newMessage(null, Collections.singletonList(
                client.newMessagePart("text/plain", text.getBytes(UTF8))));
        conversation.send(message);
        return message;
    }

    @Test
    public void opensTheNewestPageThenPagesBackAndFollowsChanges() {
        Conversation conversation = privateConversationWith("you");
        for (int i = 0; i < ChatConversation.PAGE_SIZE + 5; i++) {
            send(conversation, "m" + i);
        }
        idle();

        ChatConversation chat = ChatConversation.getInstance();
        chat.setConversation(context, conversation.getId().toString());
        assertEquals(ContactType.conversation, chat.getType());
        assertEquals("You", chat.getConversationContact().fullName);
        assertEquals("You", chat.getParticipants().get("you").getName());
        List<ChatMessage> messages = chat.getMessages();
        assertEquals(ChatConversation.PAGE_SIZE, messages.size());
        assertEquals("m5", messages.get(0).content);
        assertEquals("m24", messages.get(messages.size() - 1).content);
        assertTrue(chat.hasUnfetchedMessages());

        // A message sent while the chat is open goes last and isn't fetched again by the next page.
        chat.addChatMessage(ChatMessageBuilder.build(send(conversation, "new")));
        idle();
        assertEquals(5, chat.loadMoreMessages(chat.getMessages().size()));
        messages = chat.getMessages();
        assertEquals(ChatConversation.PAGE_SIZE + 6, messages.size());
        assertEquals("m0", messages.get(0).content);
        assertEquals("new", messages.get(messages.size() - 1).content);
        assertFalse(chat.hasUnfetchedMessages());

        Message last = messages.get(messages.size() - 1).lyrMessage;
        chat.deleteMessage(last);
        assertEquals(ChatConversation.PAGE_SIZE + 5, chat.getMessages().size());

        chat.detach();
        assertNull(chat.getConversation());
        assertFalse(chat.isCurrentConversation(conversation.getId().toString()));
    }
}
