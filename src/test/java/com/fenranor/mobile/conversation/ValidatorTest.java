package com.fenranor.mobile.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.net.Uri;

import com.fenranor.mobile.conversation.error.ExtractionError;
import com.fenranor.mobile.conversation.error.MetaDataError;
import com.fenranor.mobile.conversation.mapper.ConversationMapper;
import com.fenranor.mobile.conversation.mapper.metadata.GroupMetadataMapper;
import com.fenranor.mobile.conversation.mapper.participant.ParticipantMapper;
import com.fenranor.mobile.core.bean.User;
import com.fenranor.mobile.core.identity.UserProfile;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Metadata;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValidatorTest {

    @Before
    public void setUp() {
        UserProfile.init(RuntimeEnvironment.getApplication());
        User me = new User();
        me.id = "me";
        UserProfile.getInstance().saveProfile(me);
    }

    private static Metadata participant(String id, String name) {
        Metadata entry = Metadata.newInstance();
        entry.put("contact_id", id);
        entry.put("name", name);
        return entry;
    }

    private static Metadata participants(String... ids) {
        Metadata participants = Metadata.newInstance();
        for (String id : ids) {
            participants.put(id, participant(id, "Name of " + id));
        }
        return participants;
    }

    private static Conversation conversation(final Metadata metadata) {
        return (Conversation) Proxy.newProxyInstance(Conversation.class.getClassLoader(),
                new Class[]{Conversation.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("getMetadata")) {
                            return metadata;
                        }
                        if (method.getName().equals("getId")) {
                            return Uri.parse("layer:///conversations/1");
                        }
                        return null;
                    }
                });
    }

    private static void assertRejected(ConversationMapper mapper, Conversation conversation) {
        try {
            mapper.map(conversation);
            fail("metadata accepted");
        } catch (ExtractionError e) {
            assertSame(conversation, e.getConversationObject());
        }
    }

    @Test
    public void aPrivateConversationNeedsBothParticipantsAndAType() throws ExtractionError {
        ConversationMapper mapper = new ConversationMapper();
        Metadata metadata = Metadata.newInstance();
        metadata.put("type", "53");
        metadata.put("participants", participants("me", "you"));
        LayerConversation mapped = mapper.map(conversation(metadata));
        assertTrue(mapped instanceof PrivateConversation);
        assertEquals("Name of you", mapped.getConversationName());

        Metadata alone = Metadata.newInstance();
        alone.put("type", "53");
        alone.put("participants", participants("me"));
        assertRejected(mapper, conversation(alone));

        Metadata untyped = Metadata.newInstance();
        untyped.put("participants", participants("me", "you"));
        assertRejected(mapper, conversation(untyped));
    }

    @Test
    public void aGroupNeedsATitleAndItsAdminAmongTheParticipants() throws MetaDataError {
        GroupMetadataMapper mapper = new GroupMetadataMapper(new ParticipantMapper());
        Metadata group = Metadata.newInstance();
        group.put("title", "Friends");
        group.put("avatar", "");
        group.put("admin", "a");
        group.put("created_at", "2016-01-01 10:00:00 +0000");
        group.put("participants", participants("a", "b", "c"));
        assertEquals("a", mapper.map(group).getAdmin().getContactId());

        group.put("admin", "x");
        try {
            mapper.map(group);
            fail("admin outside the group accepted");
        } catch (MetaDataError expected) {
        }

        group.put("admin", "a");
        group.remove("title");
        try {
            mapper.map(group);
            fail("group without title accepted");
        } catch (MetaDataError expected) {
        }
    }
}
