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

/** A share the user declines (its own class: each test class starts the app in a JVM of its own). */
@RunWith(RobolectricTestRunner.class)
@Config(application = JobTestApplication.class, shadows = Jobs.ShadowSessionRecord.class)
public class ShareDeclineJobTest {

    @Test
    public void aShareTheUserDeclinesIsNotSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Jobs.signUp("+34600000002", "tova", "Tova");
        Jobs.signUp("+34600000001", "alice", "Alice");
        Jobs.launch(FenraNorHome.class);
        ChatJobTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Layer.getInstance().isAuthenticated();
            }
        });
        String withTova = ChatJobTest.conversationWith(app, "tova");
        Jobs.idle();

        Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Look at this")
                .setClassName(app, ShareChooseConversationActivity.class.getName());
        ShareChooseConversationActivity share = Robolectric.buildActivity(ShareChooseConversationActivity.class, text)
                .setup().get();
        Jobs.idle();
        ShareJobTest.pick(share, "Tova");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Jobs.idle();

        assertNull(shadowOf(share).getNextStartedActivity());
        Conversation conversation = Layer.getInstance().getClient().getConversation(Uri.parse(withTova));
        assertEquals(0, LayerMessagesQueryManager.getLastMessagesInConversation(conversation, 10, 0).size());
    }

}
