package com.fenranor.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenranor.mobile.JobTestApplication;
import com.fenranor.mobile.R;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.layer.query.LayerMessagesQueryManager;
import com.fenranor.mobile.ui.activity.ChatActivity;
import com.fenranor.mobile.ui.activity.FenraNorHome;
import com.fenranor.mobile.ui.activity.ShareChooseConversationActivity;
import com.fenranor.mobile.ui.view.MessageImageView;
import com.fenranor.mobile.ui.view.MessageTextView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.calroto.sdk.messaging.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Sharing a text and an image from another app into a conversation, through the share screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JobTestApplication.class, shadows = Jobs.ShadowSessionRecord.class)
public class ShareJobTest {

    /** Opens the chat the screen starts and hands back its message rows once there are this many. */
    static List<View> openChat(android.app.Activity from, final int messages) throws Exception {
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, open).setup();
        ChatActivity chat = controller.get();
        View screen = chat.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        final RecyclerView list = ((UltimateRecyclerView) screen.findViewById(R.id.chatConversation)).mRecyclerView;
        ChatJobTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatJobTest.rows(list).size() == messages;
            }
        });
        List<View> rows = ChatJobTest.rows(list);
        controller.pause().stop().destroy();
        return rows;
    }

    /** Taps the conversation's row once the list shows it, until the list asks its question. */
    static void pick(ShareChooseConversationActivity share, String name) {
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        for (int tries = 0; tries < 100 && ShadowDialog.getLatestDialog() == before; tries++) {
            Jobs.idle();
            Jobs.touch(ChatJobTest.row(share.findViewById(R.id.conversationsContainer), name), false);
            if (ShadowDialog.getLatestDialog() == before) {
                SystemClock.sleep(100);
            }
        }
    }

    /** Says yes to the question the list asks before sharing. */
    static void confirm(String question) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.idle();
    }

    @Test
    public void sharedTextAndImageAreSentToTheChosenConversation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatJobTest.playsMedia();
        Jobs.signUp("+34600000002", "sven", "Sven");
        Jobs.signUp("+34600000001", "alice", "Alice");
        Jobs.launch(FenraNorHome.class);
        ChatJobTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Layer.getInstance().isAuthenticated();
            }
        });
        ChatJobTest.conversationWith(app, "sven");
        Jobs.idle();

        // Another app shares a text; the share screen lists the conversations and asks first.
        Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Look at this");
        List<View> rows = openChat(shareTo(text), 1);
        assertEquals(MessageTextView.class, rows.get(0).getClass());
        assertEquals("Look at this", ChatJobTest.find(rows.get(0), TextView.class).getText().toString());

        // Then an image.
        File photo = File.createTempFile("shared", ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF33AA66);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent image = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        rows = openChat(shareTo(image), 2);
        assertEquals(MessageImageView.class, rows.get(1).getClass());
    }

    /** Shares as another app does: the system offers the share screen, where Sven's conversation is picked. */
    static ShareChooseConversationActivity shareTo(Intent send) {
        Application app = RuntimeEnvironment.getApplication();
        List<String> targets = new ArrayList<String>();
        for (ResolveInfo target : app.getPackageManager().queryIntentActivities(send, 0)) {
            targets.add(target.activityInfo.name);
        }
        assertTrue(targets.contains(ShareChooseConversationActivity.class.getName()));
        send.setClassName(app, ShareChooseConversationActivity.class.getName());
        ShareChooseConversationActivity share = Robolectric.buildActivity(ShareChooseConversationActivity.class, send)
                .setup().get();
        Jobs.idle();
        pick(share, "Sven");
        confirm("Share with Sven?");
        return share;
    }
}
