package com.fenranor.mobile.jobs;

import static org.junit.Assert.assertEquals;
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
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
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
import com.fenranor.mobile.contact.ContactsHelper;
import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.bean.UserPreview;
import com.fenranor.mobile.core.client.FenraNorApi;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.util.ImageUtil;
import com.fenranor.mobile.ui.activity.ChatActivity;
import com.fenranor.mobile.ui.activity.FenraNorHome;
import com.fenranor.mobile.ui.activity.ImageViewerActivity;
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
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Opening a chat and sending each kind of message through the chat screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JobTestApplication.class, shadows = Jobs.ShadowSessionRecord.class)
public class ChatJobTest {

    /** Idles the main looper until the condition holds, giving background threads time. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The device's media player: it plays the app's sounds and finds any recording two seconds long. */
    static void playsMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(2000, 0);
            }
        });
    }

    /** Opens the private conversation with the user as the app does and returns its id. */
    static String conversationWith(Context context, String userName) {
        Credentials credentials = Credentials.loadCredentials(context);
        UserPreview contact = FenraNorApi.getInstance().findUser(credentials.user, credentials.password, userName);
        return ContactsHelper.getInstance().initializeNewConversationFrom(contact);
    }

    /**
     * Starts the conversation with the user as the app does, then taps it in the home screen's
     * list until the chat starts (a row still being rebound takes no tap).
     */
    static void openChatWith(Context context, FenraNorHome home, String userName, String name) {
        conversationWith(context, userName);
        for (int tries = 0; tries < 100 && shadowOf(home).peekNextStartedActivity() == null; tries++) {
            Jobs.idle();
            Jobs.touch(row(home.findViewById(R.id.viewPager), name), false);
        }
    }

    /** The conversation list's row with this name. */
    static View row(View list, String name) {
        for (View view : Jobs.views(list, R.id.contactName)) {
            if (name.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("no conversation with " + name);
    }

    /** The message rows of the chat list, laid out as the screen shows them. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), MessageStatusView.class) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The icons of the row's sent, received and read ticks. */
    static int[] ticks(View row) {
        MessageStatusView status = find(row, MessageStatusView.class);
        int[] ticks = new int[3];
        for (int i = 0, k = 0; i < status.getChildCount(); i++) {
            if (status.getChildAt(i) instanceof ImageView) {
                ticks[k++] = shadowOf(((ImageView) status.getChildAt(i)).getDrawable()).getCreatedFromResId();
            }
        }
        return ticks;
    }

    /** One touch event on the view, as the finger gives it. */
    static void press(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 5, 5, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void openAChatAndSendEveryKind() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        playsMedia();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
        Jobs.Account quentin = Jobs.signUp("+34600000002", "quentin", "Quentin");
        Jobs.Account alice = Jobs.signUp("+34600000001", "alice", "Alice");

        FenraNorHome home = Jobs.launch(FenraNorHome.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Layer.getInstance().isAuthenticated();
            }
        });
        Jobs.runStartedServices();
        openChatWith(app, home, "quentin", "Quentin");
        Intent chatIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        ActivityController<ChatActivity> chatScreen = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup();
        final ChatActivity chat = chatScreen.get();
        Jobs.runStartedServices();
        View screen = chat.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        final RecyclerView list = ((UltimateRecyclerView) screen.findViewById(R.id.chatConversation)).mRecyclerView;

        // Text
        ((EditText) screen.findViewById(R.id.chatMessageEditText)).setText("Hello Quentin");
        screen.findViewById(R.id.fabSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Sticker, from the sticker panel
        View panel = null;
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
            if (f instanceof StickersFragment) panel = f.getView();
        }
        final ListView collections = (ListView) panel.findViewById(R.id.stickersTypeList);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return collections.getAdapter().getCount() > 0;
            }
        });
        collections.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        collections.layout(0, 0, 200, 2000);
        collections.performItemClick(collections.getChildAt(0), 0, collections.getAdapter().getItemId(0));
        final RecyclerView stickers = (RecyclerView) panel.findViewById(R.id.stickers);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stickers.getAdapter().getItemCount() > 0;
            }
        });
        stickers.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        stickers.layout(0, 0, 200, 2000);
        press(stickers.getChildAt(0), MotionEvent.ACTION_DOWN);
        press(stickers.getChildAt(0), MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        // Image, taken with the device's camera, which writes the picture through the output URI
        // it is handed.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        screen.findViewById(R.id.ivCmCamera).performClick();
        Intent capture = shadowOf(chat).getNextStartedActivityForResult().intent;
        OutputStream out = app.getContentResolver().openOutputStream(
                (Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
        final int[] expected = {3};
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).size() >= expected[0];
            }
        });

        // Video, picked in the gallery and compressed before it is sent
        File video = File.createTempFile("clip", ".mp4");
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "testsrc=size=160x120:rate=10", "-t", "1", "-pix_fmt", "yuv420p", video.getAbsolutePath())
                .redirectErrorStream(true).start();
        assertEquals(0, ffmpeg.waitFor());
        String path = video.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        // The clip's measured rate, in bits per second: its size over its one second.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE,
                String.valueOf(video.length() * 8));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "120");
        ShadowMediaMetadataRetriever.addFrame(path, 500000, bitmap);
        // The device's gallery picks videos.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.android.gallery";
        gallery.activityInfo.name = "com.android.gallery.Pick";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                ImageUtil.getChooseVideoIntent(), gallery);
        screen.findViewById(R.id.ivCmPickVideo).performClick();
        Intent pickVideo = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pickVideo, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedService() != null;
            }
        });
        Jobs.runStartedServices();

        // Audio, recorded while the record button is held
        screen.findViewById(R.id.fabMicrophone).performClick();
        View record = screen.findViewById(R.id.recordBtn);
        press(record, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The microphone's recording, which the device writes while the button is held.
        File recorded = ReflectionHelpers.getField(
                chat.getSupportFragmentManager().findFragmentById(R.id.fragment_container), "outputFile");
        FileOutputStream audio = new FileOutputStream(recorded);
        audio.write(new byte[2048]);
        audio.close();
        press(record, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();

        // Location: Play services' fused location is not on this host, so the device has no
        // last location and the chat says so instead of sending one.
        screen.findViewById(R.id.ivCmLocation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.noGeoTitle),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());

        // Each message is listed in order, sent to Quentin and not yet read by him.
        List<View> rows = rows(list);
        final Class<?>[] kinds = {MessageTextView.class, MessageStickerView.class, MessageImageView.class,
                MessageVideoView.class, MessageAudioView.class};
        assertEquals(kinds.length, rows.size());
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(kinds[i], rows.get(i).getClass());
            int[] ticks = ticks(rows.get(i));
            assertEquals(R.drawable.icon_received, ticks[0]);
            assertEquals(R.drawable.icon_received, ticks[1]);
            assertEquals(R.drawable.icon_pending, ticks[2]);
        }
        assertEquals("Hello Quentin", find(rows.get(0), TextView.class).getText().toString());
        // The compressed video is no larger than the clip it was made from.
        ChatMessage sentVideo = ReflectionHelpers.getField(rows.get(3), "chatMessage");
        assertTrue(sentVideo.getMessageParts().get(0).getSize() <= video.length());
        ShadowDialog.getLatestDialog().dismiss();
        chatScreen.pause().stop().destroy();

        // Quentin opens the chat on his phone, which marks the messages read; Alice's chat then shows
        // them read.
        Jobs.signInToMessaging(quentin);
        Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().pause().stop().destroy();
        Jobs.runStartedServices();
        Jobs.signInToMessaging(alice);
        ActivityController<ChatActivity> againScreen = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup();
        ChatActivity again = againScreen.get();
        Jobs.idle();
        View reopened = again.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        rows = rows(((UltimateRecyclerView) reopened.findViewById(R.id.chatConversation)).mRecyclerView);
        assertEquals(kinds.length, rows.size());
        for (View row : rows) {
            int[] ticks = ticks(row);
            assertEquals(R.drawable.icon_received, ticks[0]);
            assertEquals(R.drawable.icon_received, ticks[1]);
            assertEquals(R.drawable.icon_received, ticks[2]);
        }

        // A tap on the image opens it in the viewer, with its toolbar.
        rows.get(2).findViewById(R.id.messageImage).performClick();
        Intent viewImage = shadowOf(again).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewImage.getComponent().getClassName());
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, viewImage).setup().get();
        assertTrue(viewer.getSupportActionBar() != null);

        // The audio note's long-press menu deletes it.
        rows.get(4).findViewById(R.id.audioText).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        final RecyclerView againList = ((UltimateRecyclerView) reopened.findViewById(R.id.chatConversation)).mRecyclerView;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(againList).size() == kinds.length - 1;
            }
        });
        assertEquals(MessageVideoView.class, rows(againList).get(3).getClass());
        againScreen.pause().stop().destroy();
    }

}
