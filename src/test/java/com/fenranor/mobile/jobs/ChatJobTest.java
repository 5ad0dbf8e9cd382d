package com.fenranor.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenranor.mobile.JobTestApplication;
import com.fenranor.mobile.R;
import com.fenranor.mobile.contact.ContactsHelper;
import com.fenranor.mobile.core.bean.UserPreview;
import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.client.FenraNorApi;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.ui.activity.ChatActivity;
import com.fenranor.mobile.ui.activity.FenraNorHome;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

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

    /** Opens the private conversation with the user as the app does and returns its id. */
    static String conversationWith(Context context, String userName) {
        Credentials credentials = Credentials.loadCredentials(context);
        UserPreview contact = FenraNorApi.getInstance().findUser(credentials.user, credentials.password, userName);
        return ContactsHelper.getInstance().initializeNewConversationFrom(contact);
    }

    /** The rows of the chat list: each message view with the icons of its sent, received and read ticks. */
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

    static void press(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 5, 5, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void openAChatAndSendEveryKind() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The device's media player knows a two-second clip for every source.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(2000, 0);
            }
        });
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
        Jobs.signUp("+34600000002", "bob", "Bob");
        Jobs.signUp("+34600000001", "alice", "Alice");

        FenraNorHome home = Jobs.launch(FenraNorHome.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Layer.getInstance().isAuthenticated();
            }
        });
        Jobs.runStartedServices();
        home.onConversationSelect(conversationWith(app, "bob"));
        Intent chatIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        Jobs.runStartedServices();
        View screen = chat.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        final RecyclerView list = ((UltimateRecyclerView) screen.findViewById(R.id.chatConversation)).mRecyclerView;

        // Text
        ((EditText) screen.findViewById(R.id.chatMessageEditText)).setText("Hello Bob");
        screen.findViewById(R.id.fabSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Sticker, from the sticker panel
        View panel = null;
        for (android.support.v4.app.Fragment f : chat.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.fenranor.mobile.ui.fragment.StickersFragment) panel = f.getView();
        }
        final android.widget.ListView collections = (android.widget.ListView) panel.findViewById(R.id.stickersTypeList);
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
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);

        // Image, picked in the gallery
        File photo = File.createTempFile("photo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        screen.findViewById(R.id.ivCmImage).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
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
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, "200000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "120");
        ShadowMediaMetadataRetriever.addFrame(path, 500000, bitmap);
        // The device's gallery picks videos.
        android.content.pm.ResolveInfo gallery = new android.content.pm.ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "com.android.gallery";
        gallery.activityInfo.name = "com.android.gallery.Pick";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                com.fenranor.mobile.core.util.ImageUtil.getChooseVideoIntent(), gallery);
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
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The microphone's recording, which the device writes while the button is held.
        File recorded = org.robolectric.util.ReflectionHelpers.getField(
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
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());

        // Each message is listed in order, sent to Bob and not yet read by him.
        List<View> rows = rows(list);
        Class<?>[] kinds = {MessageTextView.class, MessageStickerView.class, MessageImageView.class,
                MessageVideoView.class, MessageAudioView.class};
        assertEquals(kinds.length, rows.size());
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(kinds[i], rows.get(i).getClass());
            int[] ticks = ticks(rows.get(i));
            assertEquals(R.drawable.icon_received, ticks[0]);
            assertEquals(R.drawable.icon_received, ticks[1]);
            assertEquals(R.drawable.icon_pending, ticks[2]);
        }
        assertEquals("Hello Bob", find(rows.get(0), android.widget.TextView.class).getText().toString());
    }
}
