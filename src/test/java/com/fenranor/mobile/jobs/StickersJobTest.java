package com.fenranor.mobile.jobs;import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenranor.mobile.JobTestApplication;
import com.fenranor.mobile.R;
import com.fenranor.mobile.contact.ContactsHelper;
import com.fenranor.mobile.core.bean.UserPreview;
import com.fenranor.mobile.core.client.FenraNorApi;
import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.ui.activity.ChatActivity;
import com.fenranor.mobile.ui.activity.FenraNorHome;
import com.fenranor.mobile.ui.activity.StartActivity;
import com.fenranor.mobile.ui.activity.StickerCollectionDetailActivity;
import com.fenranor.mobile.ui.fragment.StickersFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = JobTestApplication.class,
        instrumentedPackages = "com.talbedor.sdk.device", shadows = Jobs.ShadowSessionRecord.class)
public class StickersJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Idles the main looper a while, giving the app's background threads time. */
    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the services the app started, as Android would, until none is left. */
    @SuppressWarnings("unchecked")
    private void runStartedServices() {
        idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<?> service = Class.forName(intent.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(service)) {
                    Robolectric.buildIntentService((Class<IntentService>) service, intent).create().handleIntent();
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
    }

    private static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs up, starts the app to Home and opens a chat with Bob, whose sticker panel is handed back. */
    private View openStickerPanel() {
        Jobs.signUp("+34611000001", "bob", "Bob");
        Jobs.signUp("+34612345678", "alice", "Alice");
        FenraNorHome home = (FenraNorHome) follow(Robolectric.buildActivity(StartActivity.class).setup().get());
        long end = System.currentTimeMillis() + 10000;
        while (!Layer.getInstance().isAuthenticated() && System.currentTimeMillis() < end) {
            idle();
        }
        // Home fetched the catalogue and unpacked the bundled collections.
        runStartedServices();

        Credentials credentials = Credentials.loadCredentials(app);
        UserPreview bob = FenraNorApi.getInstance().findUser(credentials.user, credentials.password, "bob");
        home.onConversationSelect(ContactsHelper.getInstance().initializeNewConversationFrom(bob));
        ChatActivity chat = (ChatActivity) follow(home);
        runStartedServices();
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
            if (f instanceof StickersFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no sticker panel");
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 3000);
    }

    private int count(String table, String selection, String... args) {
        Cursor cursor = app.getContentResolver().query(DataContract.getContentUri(table), null, selection, args, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** Taps the view as a finger does, once or twice in quick succession. */
    private static void tap(View view, int times) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < times; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
            t += 50;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle();
    }

    /**
     * Clicks the collection of that title in the panel's strip, as a finger does once every row
     * is laid out (the last row bound, not the clicked one, is then the cursor's).
     */
    private static void clickCollection(ListView collections, String title) {
        idle();
        for (int i = 0; i < collections.getAdapter().getCount(); i++) {
            Cursor row = (Cursor) collections.getAdapter().getItem(i);
            if (title.equals(row.getString(row.getColumnIndex("title")))) {
                long id = collections.getAdapter().getItemId(i);
                layOut(collections);
                collections.performItemClick(collections.getChildAt(i), i, id);
                idle();
                return;
            }
        }
        throw new AssertionError("no collection " + title);
    }

    /** The detail screen the strip opened, its "Get" label, then clicking "Get" and letting the services run. */
    private String getFromDetail(Activity chat) {
        Activity detail = follow(chat);
        assertTrue(detail instanceof StickerCollectionDetailActivity);
        TextView get = (TextView) detail.findViewById(R.id.stickerCollectionGet);
        String label = get.getText().toString();
        get.performClick();
        assertTrue(detail.isFinishing());
        runStartedServices();
        return label;
    }

    @Test
    public void collectionsAreListedDownloadedAndUsed() {
        // The device's media player knows the app's sounds (sending plays one).
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(500, 0);
            }
        });
        View panel = openStickerPanel();
        ListView collections = (ListView) panel.findViewById(R.id.stickersTypeList);
        idle();
        // The catalogue from /collections, with the two bundled collections unpacked.
        assertEquals(4, collections.getAdapter().getCount());
        assertTrue(count("sticker", "collectionId=1") > 0);
        assertTrue(count("sticker", "collectionId=2") > 0);
        assertEquals(0, count("sticker", "collectionId=3"));

        clickCollection(collections, "Faces");
        assertEquals(app.getString(R.string.collections_get), getFromDetail((Activity) panel.getContext()));
        assertEquals(4, count("sticker", "collectionId=3"));
        assertEquals(1, count("stickerCollections", "is_purchased=1 AND is_downloaded=1 AND _id=3"));

        // A downloaded collection now shows its stickers in place.
        clickCollection(collections, "Faces");
        assertEquals(null, shadowOf((Activity) panel.getContext()).getNextStartedActivity());
        RecyclerView stickers = (RecyclerView) panel.findViewById(R.id.stickers);
        idle();
        layOut(stickers);
        assertEquals(4, stickers.getAdapter().getItemCount());
        tap(stickers.getChildAt(1), 2);
        assertEquals(1, count("favoriteSticker", null));
        tap(stickers.getChildAt(2), 1);
        assertEquals(1, count("recentSticker", null));

        panel.findViewById(R.id.stickerRecent).performClick();
        idle();
        layOut(stickers);
        assertEquals(1, stickers.getAdapter().getItemCount());
        panel.findViewById(R.id.stickerFavorits).performClick();
        idle();
        layOut(stickers);
        assertEquals(1, stickers.getAdapter().getItemCount());
        // A second double tap takes the favourite back.
        tap(stickers.getChildAt(0), 2);
        assertEquals(0, count("favoriteSticker", null));
    }

    @Test
    public void aPaidCollectionStaysLocked() {
        View panel = openStickerPanel();
        Activity chat = (Activity) panel.getContext();
        ListView collections = (ListView) panel.findViewById(R.id.stickersTypeList);
        clickCollection(collections, "Premium");
        getFromDetail(chat);
        assertEquals(0, count("sticker", "collectionId=4"));

        // Still locked: the strip opens its detail again, which still offers "Get".
        clickCollection(collections, "Premium");
        assertEquals(app.getString(R.string.collections_get), getFromDetail(chat));
        assertEquals(0, count("stickerCollections", "is_purchased=1 AND _id=4"));
    }
}
