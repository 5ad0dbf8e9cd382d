package com.fenranor.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenranor.mobile.JobTestApplication;
import com.fenranor.mobile.R;
import com.fenranor.mobile.core.layer.query.LayerMessagesQueryManager;
import com.fenranor.mobile.core.chat.ChatMediaManager;
import com.fenranor.mobile.core.util.FolderProvider;
import com.fenranor.mobile.ui.activity.ChatOptionsActivity;
import com.fenranor.mobile.ui.activity.ImageViewerActivity;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.MessagePart;
import com.fenranor.mobile.contact.ContactsHelper;
import com.fenranor.mobile.core.bean.UserPreview;
import com.fenranor.mobile.core.client.FenraNorApi;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.util.ImageUtil;
import com.fenranor.mobile.ui.activity.ChatActivity;
import com.fenranor.mobile.ui.activity.FenraNorHome;
import com.fenranor.mobile.ui.fragment.StickersFragment;
import com.fenranor.mobile.ui.view.MessageAudioView;
import com.fenranor.mobile.ui.view.MessageImageView;
import com.fenranor.mobile.ui.view.MessageStatusView;
import com.fenranor.mobile.ui.view.MessageStickerView;
import com.fenranor.mobile.ui.view.MessageTextView;
import com.fenranor.mobile.ui.view.MessageVideoView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * What the chat refuses to send, and a photo from another user fetched before it shows (its own
 * class: each test class starts the app in a JVM of its own).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JobTestApplication.class, shadows = Jobs.ShadowSessionRecord.class)
public class ChatRulesJobTest {

    @Test
    public void blankTextShortRecordingsAndCancelledPicksSendNothing() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Jobs.Account ramona = Jobs.signUp("+34600000002", "ramona", "Ramona");
        Jobs.signUp("+34600000001", "alice", "Alice");
        FenraNorHome home = Jobs.launch(FenraNorHome.class);
        ChatJobTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Layer.getInstance().isAuthenticated();
            }
        });
        ChatJobTest.openChatWith(app, home, "ramona", "Ramona");
        Intent chatIntent = shadowOf(home).getNextStartedActivity();
        ActivityController<ChatActivity> chatScreen = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup();
        ChatActivity chat = chatScreen.get();
        Fragment fragment = chat.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        View screen = fragment.getView();
        RecyclerView list = ((UltimateRecyclerView) screen.findViewById(R.id.chatConversation)).mRecyclerView;

        // Only text with something besides blanks shows the send button instead of the microphone.
        EditText box = (EditText) screen.findViewById(R.id.chatMessageEditText);
        box.setText("   ");
        assertEquals(View.GONE, screen.findViewById(R.id.fabSend).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fabMicrophone).getVisibility());
        box.setText("  a");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fabSend).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fabMicrophone).getVisibility());

        // A gallery left without a choice sends nothing.
        screen.findViewById(R.id.ivCmImage).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);

        // A recording shorter than a second is not sent.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(800, 0);
            }
        });
        screen.findViewById(R.id.fabMicrophone).performClick();
        View record = screen.findViewById(R.id.recordBtn);
        ChatJobTest.press(record, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        File recorded = ReflectionHelpers.getField(fragment, "outputFile");
        FileOutputStream audio = new FileOutputStream(recorded);
        audio.write(new byte[512]);
        audio.close();
        ChatJobTest.press(record, MotionEvent.ACTION_UP);
        Jobs.idle();
        assertEquals(app.getString(R.string.err_audio_not_recorded), ShadowToast.getTextOfLatestToast());

        assertEquals(0, ChatJobTest.rows(list).size());

        // With download media off in the chat options, Alice sends Ramona a photo, too large to
        // travel with its message.
        Robolectric.buildActivity(ChatOptionsActivity.class).setup().get()
                .findViewById(R.id.relative_download_media).findViewById(R.id.switch_from_switch_item).performClick();
        File photo = File.createTempFile("photo", ".png");
        int[] pixels = new int[320 * 240];
        Random noise = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | noise.nextInt(0x1000000);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 320, 240, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        screen.findViewById(R.id.ivCmImage).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Jobs.idle();
        assertEquals(1, ChatJobTest.rows(list).size());
        chatScreen.pause().stop().destroy();

        // Ramona's phone has none of Alice's files: on opening the chat the photo is fetched and
        // then shown, and it is not copied to her gallery.
        Jobs.signInToMessaging(ramona);
        for (File file : FolderProvider.getMediaFolder(app).listFiles()) {
            file.delete();
        }
        Conversation conversation = Layer.getInstance().getClient().getConversation(
                Uri.parse(chatIntent.getStringExtra(ChatActivity.EXTRA_CONVERSATION_ID)));
        MessagePart content = LayerMessagesQueryManager.getLastMessagesInConversation(conversation, 1, 0)
                .get(0).getMessageParts().get(0);
        assertFalse(content.isContentReady());
        ChatActivity ramonasChat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        View ramonasScreen = ramonasChat.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        MessageImageView image = (MessageImageView) ChatJobTest.rows(
                ((UltimateRecyclerView) ramonasScreen.findViewById(R.id.chatConversation)).mRecyclerView).get(0);
        Jobs.idle();
        assertTrue(content.isContentReady());
        String name = ReflectionHelpers.getField(image, "imgFilename");
        assertTrue(ChatMediaManager.getInstance(app).getMedia(name).exists());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name + ".jpg").exists());
        // A tap then opens the fetched photo in the viewer.
        image.findViewById(R.id.messageImage).performClick();
        assertEquals(ImageViewerActivity.class.getName(),
                shadowOf(ramonasChat).getNextStartedActivity().getComponent().getClassName());
    }
}
